package com.google.firebase.components;

/**
 * A component factory: builds the instance from the container it is given.
 */
public interface ComponentFactory<T> {
    T create(ComponentContainer container);
}
