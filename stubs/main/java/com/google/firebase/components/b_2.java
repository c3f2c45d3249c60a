package com.google.firebase.components;

/**
 * A component container: an instance (a()) or a provider (b()) for a class.
 */
public interface b_2 {
    <T> T a(Class<T> cls);

    <T> c.a.b.f.a_2<T> b(Class<T> cls);
}
