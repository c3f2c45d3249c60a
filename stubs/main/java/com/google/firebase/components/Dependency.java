package com.google.firebase.components;

/**
 * A component's dependency: the class it needs and whether it is required.
 */
public final class Dependency {
    private final Class<?> cls;
    private final boolean required;

    public Dependency(Class<?> cls, boolean required) {
        this.cls = cls;
        this.required = required;
    }

    public Class<?> getInterface() {
        return cls;
    }

    public boolean isRequired() {
        return required;
    }
}
