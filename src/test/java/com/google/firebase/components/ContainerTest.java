/*
 * Exercises ComponentRuntime and EventBus directly: lazy creation and sharing, refusal of unmet
 * required dependencies, eager start with queued-event replay, and per-handler executors. The
 * created list records each factory run and each delivered event in order, so one assertion checks
 * both what happened and its sequence.
 */
package com.google.firebase.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.google.firebase.events.Event;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Executor;

public class ContainerTest {
    interface Engine {}

    static class Pump implements Engine {}

    static class Seal {
        final Pump pump;

        Seal(Pump pump) {
            this.pump = pump;
        }
    }

    /**
     * JUnit makes a new test instance per method, so each test starts with an empty list.
     */
    private final List<String> created = new ArrayList<>();

    /**
     * Builds a component that provides only cls, with the given instantiation mode and
     * dependencies; its factory logs the simple class name after the wrapped factory returns, so a
     * component built from its dependencies is logged after them.
     */
    private <T> Component<T> component(Class<T> cls, int instantiation, ComponentFactory<T> factory, Dependency... dependencies) {
        return new Component<>(new HashSet<>(Collections.singleton(cls)), new HashSet<>(Arrays.asList(dependencies)),
                instantiation, container -> {
                    T instance = factory.create(container);
                    created.add(cls.getSimpleName());
                    return instance;
                });
    }

    @SuppressWarnings("unchecked")
    @Test
    public void resolvesEachComponentOnceWhenFirstAskedWithItsDependencies() {
        // Registered under both Pump and Engine, so both classes share one Lazy and resolve to the
        // same object.
        Component<Pump> pump = new Component<>(new HashSet<>(Arrays.asList(Pump.class, Engine.class)), Collections.emptySet(),
                Component.LAZY, container -> {
                    created.add("Pump");
                    return new Pump();
                });
        Component<Seal> seal = component(Seal.class, Component.LAZY, container -> new Seal(container.get(Pump.class)),
                new Dependency(Pump.class, true));
        // Seal is listed before the Pump it depends on; nothing is created until asked and
        // validation runs after all are registered, so this order is accepted.
        ComponentRuntime container = new ComponentRuntime(Runnable::run, Collections.emptyList(), seal, pump);
        // Construction runs no factory, since every component here is lazy and the runtime is
        // never started.
        assertEquals(Collections.emptyList(), created);
        Seal first = container.get(Seal.class);
        assertSame(first, container.get(Seal.class));
        // Asking for Engine yields the very Pump the Seal was built with, because Pump's classes
        // share one instance.
        assertSame(first.pump, container.get(Engine.class));
        // Pump is logged first because Seal's factory asks for it before Seal's own wrapper logs.
        assertEquals(Arrays.asList("Pump", "Seal"), created);
    }

    @Test
    public void refusesAComponentWhoseRequiredDependencyNobodyProvides() {
        Component<Seal> seal = component(Seal.class, Component.LAZY, container -> new Seal(null), new Dependency(Pump.class, true));
        // A required dependency with no provider fails in the constructor's validation pass.
        assertThrows(DependencyException.class, () -> new ComponentRuntime(Runnable::run, Collections.emptyList(), seal));
        Component<Seal> optional = component(Seal.class, Component.LAZY, container -> new Seal(null), new Dependency(Pump.class, false));
        // The same gap is accepted once the dependency is optional; the constructor completing is
        // the check.
        new ComponentRuntime(Runnable::run, Collections.emptyList(), optional);
    }

    @Test
    public void eagerStartCreatesEagerComponentsThenDeliversQueuedEventsInOrder() {
        // One component per instantiation mode, so the start's choices can be read off the log.
        Component<Pump> always = component(Pump.class, Component.ALWAYS_EAGER, container -> new Pump());
        Component<Seal> inDefaultApp = component(Seal.class, Component.EAGER_IN_DEFAULT_APP, container -> new Seal(null));
        Component<String> lazy = component(String.class, Component.LAZY, container -> "lazy");
        ComponentRuntime container = new ComponentRuntime(Runnable::run, Collections.emptyList(), always, inDefaultApp, lazy);
        // Subscriber and Publisher come from the event bus the runtime registers itself.
        Subscriber subscriber = container.get(Subscriber.class);
        Publisher publisher = container.get(Publisher.class);
        subscriber.subscribe(Integer.class, event -> created.add("event " + event.getPayload()));
        // Published before the start, both events are queued, so nothing is logged yet.
        publisher.publish(new Event<>(Integer.class, 1));
        publisher.publish(new Event<>(Integer.class, 2));
        assertEquals(Collections.emptyList(), created);
        container.initializeEagerComponents(true);
        // Eager components are created before the queue is replayed, the events keep publish
        // order, and the lazy String is never created.
        assertEquals(Arrays.asList("Pump", "Seal", "event 1", "event 2"), created);
        publisher.publish(new Event<>(Integer.class, 3));
        // After the start, publishing dispatches at once on the direct executor; index 4 is the
        // entry after the four above.
        assertEquals("event 3", created.get(4));
    }

    @Test
    public void startOutsideTheDefaultAppCreatesOnlyAlwaysEagerComponents() {
        Component<Pump> always = component(Pump.class, Component.ALWAYS_EAGER, container -> new Pump());
        Component<Seal> inDefaultApp = component(Seal.class, Component.EAGER_IN_DEFAULT_APP, container -> new Seal(null));
        // With isDefaultApp false only the always-eager Pump is built; the default-app-only Seal
        // stays lazy.
        new ComponentRuntime(Runnable::run, Collections.emptyList(), always, inDefaultApp).initializeEagerComponents(false);
        assertEquals(Collections.singletonList("Pump"), created);
    }

    @Test
    public void busDeliversEachEventToEveryHandlerOfItsTypeOnItsExecutor() {
        EventBus bus = new EventBus(Runnable::run);
        // Enabled first, so publishes dispatch directly instead of queuing.
        bus.enablePublishingAndFlushPending();
        List<Runnable> onOwnExecutor = new ArrayList<>();
        // An executor that only collects tasks, to show the second handler waits for its own
        // executor.
        Executor ownExecutor = onOwnExecutor::add;
        bus.subscribe(String.class, event -> created.add("first " + event.getPayload()));
        bus.subscribe(String.class, ownExecutor, event -> created.add("second " + event.getPayload()));
        // This handler must not fire for the String event, since handlers are looked up by event
        // type.
        bus.subscribe(Integer.class, event -> created.add("number " + event.getPayload()));
        bus.publish(new Event<>(String.class, "leak"));
        // Only the default-executor handler ran synchronously; the other delivery sits in the list
        // until it is run by hand.
        assertEquals(Collections.singletonList("first leak"), created);
        assertEquals(1, onOwnExecutor.size());
        onOwnExecutor.get(0).run();
        assertEquals(Arrays.asList("first leak", "second leak"), created);
    }
}
