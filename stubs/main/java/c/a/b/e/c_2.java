package c.a.b.e;

/**
 * An event publisher.
 */
public interface c_2 {
    void c(a_2<?> event);
}
