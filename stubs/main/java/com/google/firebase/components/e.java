package com.google.firebase.components;

/**
 * A component's dependency: the class it needs (b()) and whether it is required (c()).
 */
public final class e {
    private final Class<?> cls;
    private final boolean required;

    public e(Class<?> cls, boolean required) {
        this.cls = cls;
        this.required = required;
    }

    public Class<?> b() {
        return cls;
    }

    public boolean c() {
        return required;
    }
}
