package com.google.firebase.components;

/**
 * Thrown for a component whose dependencies cannot be met.
 */
public class DependencyException extends RuntimeException {
    public DependencyException(String message) {
        super(message);
    }
}
