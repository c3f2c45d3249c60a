package com.google.firebase.components;

import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public final class m extends i {
    private final o c;
    private final Map<Class<?>, q<?>> b = new HashMap();
    private final List<a_2<?>> a_5;

    /**
     * Registration order is the event bus o first, under o, d and c_2, then the components of each
     * d in iterable, then componentArr; the combined list passes through a_2$a.c before use.
     */
    public m(Executor executor2, Iterable<d> iterable, a_2<?>... componentArr) {
        this.c = new o(executor2);
        List arrayList = new ArrayList();
        arrayList.add(a_2.c(this.c, o.class, c.a.b.e.d.class, c.a.b.e.c_2.class));
        for (d components : iterable) {
            arrayList.addAll(components.getComponents());
        }
        Collections.addAll(arrayList, componentArr);
        this.a_5 = Collections.unmodifiableList(a_2$a.c(arrayList));
        for (a_2<?> component : this.a_5) {
            d(component);
        }
        c();
    }

    private void c() {
        for (a_2<?> component : this.a_5) {
            for (e dependency : component.f()) {
                // Only dependencies whose c() is true must be registered; a missing one aborts
                // construction with h.
                if (dependency.c() && !this.b.containsKey(dependency.b())) {
                    throw new h(String.format("Unsatisfied dependency for component %s: %s", new Object[]{component, dependency.b()}));
                }
            }
        }
    }

    private <T> void d(a_2<T> component) {
        q lazyProvider = new q(component.g(), new s(component, this));
        // All classes of one component share a single lazy q, so they resolve to the same
        // instance. A later component claiming the same class replaces the earlier entry.
        for (Class put : component.e()) {
            this.b.put(put, lazyProvider);
        }
    }

    @Override
    public final <T> c.a.b.f.a_2<T> b(Class<T> cls) {
        Preconditions.checkNotNull(cls, "Null interface requested.");
        // Returns null for a class no component registered.
        return (c.a.b.f.a_2<T>) this.b.get(cls);
    }

    public final void e(boolean z) {
        for (a_2<?> component : this.a_5) {
            if (component.i() || (component.j() && z)) {
                // Requesting the first class is enough because all of a component's classes share
                // one provider.
                a((Class) component.e().iterator().next());
            }
        }
        // Queued events are released only after the eager gets above, so handlers receive them
        // once those components exist.
        this.c.e();
    }
}
