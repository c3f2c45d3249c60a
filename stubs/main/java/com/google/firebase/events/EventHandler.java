package com.google.firebase.events;

/**
 * An event handler.
 */
public interface EventHandler<T> {
    void handle(Event<T> event);
}
