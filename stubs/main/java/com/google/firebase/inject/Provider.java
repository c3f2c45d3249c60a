package com.google.firebase.inject;

/**
 * A provider: hands out an instance on request.
 */
public interface Provider<T> {
    T get();
}
