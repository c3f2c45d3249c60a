package com.google.firebase.components;

import com.google.firebase.inject.Provider;

/**
 * Base of the containers: get() is the instance that getProvider()'s provider gives, or null when
 * no component provides the class.
 */
public abstract class AbstractComponentContainer implements ComponentContainer {
    @Override
    public <T> T get(Class<T> cls) {
        Provider<T> provider = getProvider(cls);
        return provider == null ? null : provider.get();
    }
}
