package com.google.firebase.components;

/**
 * A component factory: builds the instance from the container it is given.
 */
public interface c_2<T> {
    T a(b_2 container);
}
