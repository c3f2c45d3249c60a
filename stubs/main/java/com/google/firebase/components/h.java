package com.google.firebase.components;

/**
 * Thrown for a component whose dependencies cannot be met.
 */
public class h extends RuntimeException {
    public h(String message) {
        super(message);
    }
}
