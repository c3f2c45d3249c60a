package com.google.firebase.events;

/**
 * An event publisher.
 */
public interface Publisher {
    void publish(Event<?> event);
}
