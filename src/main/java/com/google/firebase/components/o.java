package com.google.firebase.components;

import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Events published before e() runs are queued in b; after e(), b is null and c() dispatches
 * directly. Nothing restores the queue.
 */
class o implements c.a.b.e.c_2, c.a.b.e.d {
    private final Executor c;
    private Queue<c.a.b.e.a_2<?>> b;
    private final Map<Class<?>, ConcurrentHashMap<c.a.b.e.b_2<Object>, Executor>> a;

    o(Executor executor) {
        this.a = new HashMap();
        this.b = new ArrayDeque();
        this.c = executor;
    }

    /**
     * The entry set is a live view of a ConcurrentHashMap, so callers can iterate it outside this
     * lock while handlers are being added.
     */
    private synchronized Set<Map.Entry<c.a.b.e.b_2<Object>, Executor>> d(c.a.b.e.a_2<?> event) {
        ConcurrentHashMap concurrentHashMap;
        concurrentHashMap = (ConcurrentHashMap) this.a.get(event.b());
        return concurrentHashMap == null ? Collections.emptySet() : concurrentHashMap.entrySet();
    }

    @Override
    public <T> void a(Class<T> cls, c.a.b.e.b_2<? super T> eventHandler) {
        // Handlers registered without an executor run on the default executor c.
        b(cls, this.c, eventHandler);
    }

    @Override
    public synchronized <T> void b(Class<T> cls, Executor executor, c.a.b.e.b_2<? super T> eventHandler) {
        Preconditions.checkNotNull(cls);
        Preconditions.checkNotNull(eventHandler);
        Preconditions.checkNotNull(executor);
        if (!this.a.containsKey(cls)) {
            this.a.put(cls, new ConcurrentHashMap());
        }
        ((ConcurrentHashMap) this.a.get(cls)).put(eventHandler, executor);
    }

    public void c(c.a.b.e.a_2<?> event) {
        Preconditions.checkNotNull(event);
        // The null check and the add share the lock with e(), so no event is queued after the
        // queue has been taken.
        synchronized (this) {
            if (this.b != null) {
                this.b.add(event);
                return;
            }
        }
        for (Map.Entry<c.a.b.e.b_2<Object>, Executor> entry : d(event)) {
            entry.getValue().execute(p.a(entry, event));
        }
    }

    final void e() {
        Queue queue = null;
        synchronized (this) {
            if (this.b != null) {
                Queue queue2 = this.b;
                // Clearing b under the lock switches to direct dispatch. The taken queue is
                // replayed outside the lock, in publish order, so handlers never run while holding
                // it. A second call finds null and does nothing.
                this.b = null;
                queue = queue2;
            }
        }
        if (queue != null) {
            for (c.a.b.e.a_2 event : (Queue<c.a.b.e.a_2>) queue) {
                c(event);
            }
        }
    }
}
