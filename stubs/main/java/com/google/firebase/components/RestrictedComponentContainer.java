package com.google.firebase.components;

import com.google.firebase.inject.Provider;

import java.util.HashSet;
import java.util.Set;

/**
 * The container that one component's factory sees: it hands out only the classes the component
 * declares as dependencies, from the whole container.
 */
final class RestrictedComponentContainer extends AbstractComponentContainer {
    private final Set<Class<?>> dependencies = new HashSet<>();
    private final ComponentContainer container;

    RestrictedComponentContainer(Component<?> component, ComponentContainer container) {
        for (Dependency dependency : component.getDependencies()) {
            dependencies.add(dependency.getInterface());
        }
        this.container = container;
    }

    @Override
    public <T> Provider<T> getProvider(Class<T> cls) {
        if (!dependencies.contains(cls)) {
            throw new IllegalArgumentException("Undeclared dependency requested: " + cls);
        }
        return container.getProvider(cls);
    }
}
