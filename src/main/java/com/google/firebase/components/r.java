package com.google.firebase.components;

/**
 * Wraps a factory and a component context to get an instance from the factory.
 */
final class r implements c.a.b.f.a_2 {
    private final c_2 a;
    private final b_2 b;

    private r(c_2 componentFactory, b_2 componentContext) {
        this.a = componentFactory;
        this.b = componentContext;
    }

    public static c.a.b.f.a_2 a(c_2 componentFactory, b_2 componentContext) {
        return new r(componentFactory, componentContext);
    }

    @Override
    public final Object get() {
        return this.a.a(this.b);
    }
}
