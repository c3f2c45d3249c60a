package com.google.firebase.components;

import java.util.Map;

/**
 * Delivers one event to the handler held as the entry's key; the entry's value is the executor
 * that runs this.
 */
final class p implements Runnable {
    private final Map.Entry b;
    private final c.a.b.e.a_2 c;

    private p(Map.Entry entry, c.a.b.e.a_2 event) {
        this.b = entry;
        this.c = event;
    }

    public static Runnable a(Map.Entry entry, c.a.b.e.a_2 event) {
        return new p(entry, event);
    }

    @Override
    public final void run() {
        ((c.a.b.e.b_2) this.b.getKey()).a(this.c);
    }
}
