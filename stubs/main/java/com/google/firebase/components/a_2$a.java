package com.google.firebase.components;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Orders components so that each comes after the components that provide its dependencies.
 */
public final class a_2$a {
    public static List<a_2<?>> c(List<a_2<?>> components) {
        Map<Class<?>, a_2<?>> providers = new HashMap<>();
        for (a_2<?> component : components) {
            for (Class<?> cls : component.e()) {
                providers.put(cls, component);
            }
        }
        List<a_2<?>> ordered = new ArrayList<>();
        Set<a_2<?>> visiting = new HashSet<>();
        for (a_2<?> component : components) {
            add(component, providers, visiting, ordered);
        }
        return ordered;
    }

    private static void add(a_2<?> component, Map<Class<?>, a_2<?>> providers, Set<a_2<?>> visiting,
                            List<a_2<?>> ordered) {
        if (ordered.contains(component)) {
            return;
        }
        if (!visiting.add(component)) {
            throw new h("Dependency cycle at component providing " + component.e());
        }
        for (e dependency : component.f()) {
            a_2<?> provider = providers.get(dependency.b());
            if (provider != null) {
                add(provider, providers, visiting, ordered);
            }
        }
        ordered.add(component);
    }
}
