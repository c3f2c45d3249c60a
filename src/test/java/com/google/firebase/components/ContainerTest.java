package com.google.firebase.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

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

    private final List<String> created = new ArrayList<>();

    private <T> a_2<T> component(Class<T> cls, int instantiation, c_2<T> factory, e... dependencies) {
        return new a_2<>(new HashSet<>(Collections.singleton(cls)), new HashSet<>(Arrays.asList(dependencies)),
                instantiation, container -> {
                    T instance = factory.a(container);
                    created.add(cls.getSimpleName());
                    return instance;
                });
    }

    @SuppressWarnings("unchecked")
    @Test
    public void resolvesEachComponentOnceWhenFirstAskedWithItsDependencies() {
        a_2<Pump> pump = new a_2<>(new HashSet<>(Arrays.asList(Pump.class, Engine.class)), Collections.emptySet(),
                a_2.LAZY, container -> {
                    created.add("Pump");
                    return new Pump();
                });
        a_2<Seal> seal = component(Seal.class, a_2.LAZY, container -> new Seal(container.a(Pump.class)),
                new e(Pump.class, true));
        m container = new m(Runnable::run, Collections.emptyList(), seal, pump);
        assertEquals(Collections.emptyList(), created);
        Seal first = container.a(Seal.class);
        assertSame(first, container.a(Seal.class));
        assertSame(first.pump, container.a(Engine.class));
        assertEquals(Arrays.asList("Pump", "Seal"), created);
    }

    @Test
    public void refusesAComponentWhoseRequiredDependencyNobodyProvides() {
        a_2<Seal> seal = component(Seal.class, a_2.LAZY, container -> new Seal(null), new e(Pump.class, true));
        assertThrows(h.class, () -> new m(Runnable::run, Collections.emptyList(), seal));
        a_2<Seal> optional = component(Seal.class, a_2.LAZY, container -> new Seal(null), new e(Pump.class, false));
        new m(Runnable::run, Collections.emptyList(), optional);
    }

    @Test
    public void eagerStartCreatesEagerComponentsThenDeliversQueuedEventsInOrder() {
        a_2<Pump> always = component(Pump.class, a_2.ALWAYS_EAGER, container -> new Pump());
        a_2<Seal> inDefaultApp = component(Seal.class, a_2.EAGER_IN_DEFAULT_APP, container -> new Seal(null));
        a_2<String> lazy = component(String.class, a_2.LAZY, container -> "lazy");
        m container = new m(Runnable::run, Collections.emptyList(), always, inDefaultApp, lazy);
        c.a.b.e.d subscriber = container.a(c.a.b.e.d.class);
        c.a.b.e.c_2 publisher = container.a(c.a.b.e.c_2.class);
        subscriber.a(Integer.class, event -> created.add("event " + event.a()));
        publisher.c(new c.a.b.e.a_2<>(Integer.class, 1));
        publisher.c(new c.a.b.e.a_2<>(Integer.class, 2));
        assertEquals(Collections.emptyList(), created);
        container.e(true);
        assertEquals(Arrays.asList("Pump", "Seal", "event 1", "event 2"), created);
        publisher.c(new c.a.b.e.a_2<>(Integer.class, 3));
        assertEquals("event 3", created.get(4));
    }

    @Test
    public void startOutsideTheDefaultAppCreatesOnlyAlwaysEagerComponents() {
        a_2<Pump> always = component(Pump.class, a_2.ALWAYS_EAGER, container -> new Pump());
        a_2<Seal> inDefaultApp = component(Seal.class, a_2.EAGER_IN_DEFAULT_APP, container -> new Seal(null));
        new m(Runnable::run, Collections.emptyList(), always, inDefaultApp).e(false);
        assertEquals(Collections.singletonList("Pump"), created);
    }

    @Test
    public void busDeliversEachEventToEveryHandlerOfItsTypeOnItsExecutor() {
        o bus = new o(Runnable::run);
        bus.e();
        List<Runnable> onOwnExecutor = new ArrayList<>();
        Executor ownExecutor = onOwnExecutor::add;
        bus.a(String.class, event -> created.add("first " + event.a()));
        bus.b(String.class, ownExecutor, event -> created.add("second " + event.a()));
        bus.a(Integer.class, event -> created.add("number " + event.a()));
        bus.c(new c.a.b.e.a_2<>(String.class, "leak"));
        assertEquals(Collections.singletonList("first leak"), created);
        assertEquals(1, onOwnExecutor.size());
        onOwnExecutor.get(0).run();
        assertEquals(Arrays.asList("first leak", "second leak"), created);
    }
}
