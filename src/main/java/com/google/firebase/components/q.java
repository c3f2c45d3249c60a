package com.google.firebase.components;

final class q<T> implements c.a.b.f.a_2<T> {
    private static final Object c = new Object();
    private volatile c.a.b.f.a_2<T> b;
    /**
     * The private sentinel c marks not yet created, so a null from the factory is cached like any
     * other value.
     */
    private volatile Object a = c;

    q(c_2<T> componentFactory, b_2 componentContext) {
        this.b = r.a(componentFactory, componentContext);
    }

    @Override
    public final T get() {
        Object obj = this.a;
        if (obj == c) {
            synchronized (this) {
                obj = this.a;
                if (obj == c) {
                    obj = this.b.get();
                    this.a = obj;
                    // Dropping the factory after its one use lets it be collected; both fields are
                    // volatile for the unlocked read above.
                    this.b = null;
                }
            }
        }
        return (T) obj;
    }
}
