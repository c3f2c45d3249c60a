/*
 * Wraps one handler entry and one event as a Runnable, so that EventBus can give each delivery to
 * the executor stored as that entry's value; run() passes the event to the entry's key handler.
 */
package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;

import java.util.Map;

final class EventDelivery implements Runnable {
    private final Map.Entry handlerEntry;
    private final Event event;

    private EventDelivery(Map.Entry entry, Event event) {
        this.handlerEntry = entry;
        this.event = event;
    }

    public static Runnable of(Map.Entry entry, Event event) {
        return new EventDelivery(entry, event);
    }

    @Override
    public final void run() {
        ((EventHandler) this.handlerEntry.getKey()).handle(this.event);
    }
}
