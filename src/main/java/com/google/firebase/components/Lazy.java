package com.google.firebase.components;

import com.google.firebase.inject.Provider;

final class Lazy<T> implements Provider<T> {
    private static final Object UNINITIALIZED = new Object();
    private volatile Provider<T> provider;
    /**
     * The private sentinel UNINITIALIZED marks not yet created, so a null from the factory is
     * cached like any other value.
     */
    private volatile Object instance = UNINITIALIZED;

    Lazy(ComponentFactory<T> componentFactory, ComponentContainer componentContext) {
        this.provider = FactoryProvider.of(componentFactory, componentContext);
    }

    @Override
    public final T get() {
        Object obj = this.instance;
        if (obj == UNINITIALIZED) {
            synchronized (this) {
                obj = this.instance;
                if (obj == UNINITIALIZED) {
                    obj = this.provider.get();
                    this.instance = obj;
                    // Dropping the factory after its one use lets it be collected; both fields are
                    // volatile for the unlocked read above.
                    this.provider = null;
                }
            }
        }
        return (T) obj;
    }
}
