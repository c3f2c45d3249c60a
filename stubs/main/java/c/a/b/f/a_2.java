package c.a.b.f;

/**
 * A provider: hands out an instance on request.
 */
public interface a_2<T> {
    T get();
}
