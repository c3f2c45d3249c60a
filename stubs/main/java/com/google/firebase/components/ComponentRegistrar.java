package com.google.firebase.components;

import java.util.List;

/**
 * A component registrar: the components a library contributes.
 */
public interface ComponentRegistrar {
    List<Component<?>> getComponents();
}
