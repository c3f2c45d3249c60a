package c.a.b.e;

import java.util.concurrent.Executor;

/**
 * An event subscriber: registers a handler for one event type, on a default or a given executor.
 */
public interface d {
    <T> void a(Class<T> cls, b_2<? super T> handler);

    <T> void b(Class<T> cls, Executor executor, b_2<? super T> handler);
}
