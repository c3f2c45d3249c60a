/*
 * Describes a component and orders a list of them by depth-first search: the providers of a
 * component's dependencies are placed before it, a dependency that no component provides is
 * skipped, and reaching a component again before it is placed throws DependencyException.
 */
package com.google.firebase.components;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A component: the classes it provides, its dependencies, its factory and when it is created:
 * LAZY on first request, ALWAYS_EAGER or EAGER_IN_DEFAULT_APP by the container's
 * initializeEagerComponents().
 */
public final class Component<T> {
    public static final int LAZY = 0;
    public static final int ALWAYS_EAGER = 1;
    public static final int EAGER_IN_DEFAULT_APP = 2;

    private final Set<Class<? super T>> provided;
    private final Set<Dependency> dependencies;
    private final int instantiation;
    private final ComponentFactory<T> factory;

    public Component(Set<Class<? super T>> provided, Set<Dependency> dependencies, int instantiation,
                     ComponentFactory<T> factory) {
        this.provided = Collections.unmodifiableSet(provided);
        this.dependencies = Collections.unmodifiableSet(dependencies);
        this.instantiation = instantiation;
        this.factory = factory;
    }

    /**
     * A lazy component without dependencies that provides an existing instance.
     */
    @SafeVarargs
    public static <T> Component<T> of(T instance, Class<T> cls, Class<? super T>... more) {
        Set<Class<? super T>> provided = new HashSet<>(Arrays.asList(more));
        provided.add(cls);
        return new Component<>(provided, Collections.emptySet(), LAZY, container -> instance);
    }

    /**
     * Orders components so that each comes after the components that provide its dependencies.
     */
    public static List<Component<?>> sortedByDependencies(List<Component<?>> components) {
        Map<Class<?>, Component<?>> providers = new HashMap<>();
        for (Component<?> component : components) {
            for (Class<?> cls : component.getProvidedInterfaces()) {
                providers.put(cls, component);
            }
        }
        List<Component<?>> ordered = new ArrayList<>();
        Set<Component<?>> visiting = new HashSet<>();
        for (Component<?> component : components) {
            add(component, providers, visiting, ordered);
        }
        return ordered;
    }

    private static void add(Component<?> component, Map<Class<?>, Component<?>> providers,
                            Set<Component<?>> visiting, List<Component<?>> ordered) {
        if (ordered.contains(component)) {
            return;
        }
        if (!visiting.add(component)) {
            throw new DependencyException("Dependency cycle at component providing " + component.getProvidedInterfaces());
        }
        for (Dependency dependency : component.getDependencies()) {
            Component<?> provider = providers.get(dependency.getInterface());
            if (provider != null) {
                add(provider, providers, visiting, ordered);
            }
        }
        ordered.add(component);
    }

    public Set<Class<? super T>> getProvidedInterfaces() {
        return provided;
    }

    public Set<Dependency> getDependencies() {
        return dependencies;
    }

    public ComponentFactory<T> getFactory() {
        return factory;
    }

    public boolean isAlwaysEager() {
        return instantiation == ALWAYS_EAGER;
    }

    public boolean isEagerInDefaultApp() {
        return instantiation == EAGER_IN_DEFAULT_APP;
    }
}
