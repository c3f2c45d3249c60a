package c.a.b.e;

/**
 * An event handler.
 */
public interface b_2<T> {
    void a(a_2<T> event);
}
