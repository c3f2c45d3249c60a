package com.google.firebase.components;

/**
 * Base of the containers: a() is the instance that b()'s provider gives, or null when no
 * component provides the class.
 */
public abstract class i implements b_2 {
    @Override
    public <T> T a(Class<T> cls) {
        c.a.b.f.a_2<T> provider = b(cls);
        return provider == null ? null : provider.get();
    }
}
