package com.google.firebase.components;

import java.util.HashSet;
import java.util.Set;

/**
 * The container that one component's factory sees: it hands out only the classes the component
 * declares as dependencies, from the whole container.
 */
final class s extends i {
    private final Set<Class<?>> dependencies = new HashSet<>();
    private final b_2 container;

    s(a_2<?> component, b_2 container) {
        for (e dependency : component.f()) {
            dependencies.add(dependency.b());
        }
        this.container = container;
    }

    @Override
    public <T> c.a.b.f.a_2<T> b(Class<T> cls) {
        if (!dependencies.contains(cls)) {
            throw new IllegalArgumentException("Undeclared dependency requested: " + cls);
        }
        return container.b(cls);
    }
}
