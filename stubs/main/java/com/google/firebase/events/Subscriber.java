package com.google.firebase.events;

import java.util.concurrent.Executor;

/**
 * An event subscriber: registers a handler for one event type, on a default or a given executor.
 */
public interface Subscriber {
    <T> void subscribe(Class<T> cls, EventHandler<? super T> handler);

    <T> void subscribe(Class<T> cls, Executor executor, EventHandler<? super T> handler);
}
