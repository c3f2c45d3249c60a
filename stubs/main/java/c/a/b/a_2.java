package c.a.b;

/**
 * Stand-in for the app's data-collection change event: a is the new setting.
 */
public class a_2 {
    public final boolean a;

    public a_2(boolean enabled) {
        a = enabled;
    }
}
