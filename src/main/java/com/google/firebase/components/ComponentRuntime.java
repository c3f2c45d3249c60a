package com.google.firebase.components;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;
import com.google.firebase.inject.Provider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public final class ComponentRuntime extends AbstractComponentContainer {
    private final EventBus eventBus;
    private final Map<Class<?>, Lazy<?>> providers = new HashMap();
    private final List<Component<?>> components;

    /**
     * Registration order is the event bus first, under EventBus, Subscriber and Publisher, then
     * the components of each registrar in registrars, then additionalComponents; the combined list
     * passes through Component.sortedByDependencies before use.
     */
    public ComponentRuntime(Executor executor, Iterable<ComponentRegistrar> registrars, Component<?>... additionalComponents) {
        this.eventBus = new EventBus(executor);
        List allComponents = new ArrayList();
        allComponents.add(Component.of(this.eventBus, EventBus.class, Subscriber.class, Publisher.class));
        for (ComponentRegistrar registrar : registrars) {
            allComponents.addAll(registrar.getComponents());
        }
        Collections.addAll(allComponents, additionalComponents);
        this.components = Collections.unmodifiableList(Component.sortedByDependencies(allComponents));
        for (Component<?> component : this.components) {
            register(component);
        }
        validateDependencies();
    }

    private void validateDependencies() {
        for (Component<?> component : this.components) {
            for (Dependency dependency : component.getDependencies()) {
                // Only required dependencies must be registered; a missing one aborts
                // construction with DependencyException.
                if (dependency.isRequired() && !this.providers.containsKey(dependency.getInterface())) {
                    throw new DependencyException(String.format("Unsatisfied dependency for component %s: %s", component, dependency.getInterface()));
                }
            }
        }
    }

    private <T> void register(Component<T> component) {
        Lazy lazyProvider = new Lazy(component.getFactory(), new RestrictedComponentContainer(component, this));
        // All classes of one component share a single Lazy, so they resolve to the same
        // instance. A later component claiming the same class replaces the earlier entry.
        for (Class providedInterface : component.getProvidedInterfaces()) {
            this.providers.put(providedInterface, lazyProvider);
        }
    }

    @Override
    public final <T> Provider<T> getProvider(Class<T> cls) {
        Preconditions.checkNotNull(cls, "Null interface requested.");
        // Returns null for a class no component registered.
        return (Provider<T>) this.providers.get(cls);
    }

    public final void initializeEagerComponents(boolean isDefaultApp) {
        for (Component<?> component : this.components) {
            if (component.isAlwaysEager() || (component.isEagerInDefaultApp() && isDefaultApp)) {
                // Requesting the first class is enough because all of a component's classes share
                // one provider.
                get(component.getProvidedInterfaces().iterator().next());
            }
        }
        // Queued events are released only after the eager gets above, so handlers receive them
        // once those components exist.
        this.eventBus.enablePublishingAndFlushPending();
    }
}
