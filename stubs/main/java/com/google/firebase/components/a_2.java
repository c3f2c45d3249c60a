package com.google.firebase.components;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * A component: the classes it provides (e()), its dependencies (f()), its factory (g()) and when
 * it is created: LAZY on first request, ALWAYS_EAGER (i()) or EAGER_IN_DEFAULT_APP (j()) by the
 * container's e().
 */
public final class a_2<T> {
    public static final int LAZY = 0;
    public static final int ALWAYS_EAGER = 1;
    public static final int EAGER_IN_DEFAULT_APP = 2;

    private final Set<Class<? super T>> provided;
    private final Set<e> dependencies;
    private final int instantiation;
    private final c_2<T> factory;

    public a_2(Set<Class<? super T>> provided, Set<e> dependencies, int instantiation, c_2<T> factory) {
        this.provided = Collections.unmodifiableSet(provided);
        this.dependencies = Collections.unmodifiableSet(dependencies);
        this.instantiation = instantiation;
        this.factory = factory;
    }

    /**
     * A lazy component without dependencies that provides an existing instance.
     */
    @SafeVarargs
    public static <T> a_2<T> c(T instance, Class<T> cls, Class<? super T>... more) {
        Set<Class<? super T>> provided = new HashSet<>(Arrays.asList(more));
        provided.add(cls);
        return new a_2<>(provided, Collections.emptySet(), LAZY, container -> instance);
    }

    public Set<Class<? super T>> e() {
        return provided;
    }

    public Set<e> f() {
        return dependencies;
    }

    public c_2<T> g() {
        return factory;
    }

    public boolean i() {
        return instantiation == ALWAYS_EAGER;
    }

    public boolean j() {
        return instantiation == EAGER_IN_DEFAULT_APP;
    }
}
