/*
 * Adapts a ComponentFactory to the Provider interface by pairing it with the container the factory
 * builds from; Lazy holds one of these per component and calls it at most once.
 */
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

/**
 * Wraps a factory and a component context to get an instance from the factory.
 */
final class FactoryProvider implements Provider {
    private final ComponentFactory factory;
    private final ComponentContainer container;

    private FactoryProvider(ComponentFactory componentFactory, ComponentContainer componentContext) {
        this.factory = componentFactory;
        this.container = componentContext;
    }

    public static Provider of(ComponentFactory componentFactory, ComponentContainer componentContext) {
        return new FactoryProvider(componentFactory, componentContext);
    }

    @Override
    public final Object get() {
        // Each call runs the factory again with the same container, so caching is left to the
        // caller.
        return this.factory.create(this.container);
    }
}
