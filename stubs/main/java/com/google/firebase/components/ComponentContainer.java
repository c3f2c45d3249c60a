package com.google.firebase.components;

import com.google.firebase.inject.Provider;

/**
 * A component container: an instance (get()) or a provider (getProvider()) for a class.
 */
public interface ComponentContainer {
    <T> T get(Class<T> cls);

    <T> Provider<T> getProvider(Class<T> cls);
}
