package com.google.android.gms.measurement.a;

import android.os.Bundle;

/**
 * Stand-in for the analytics service's start-up parameters: the bundle it is started with.
 */
public final class o {
    final Bundle bundle;

    private o(Bundle bundle) {
        this.bundle = bundle;
    }

    public static o a(Bundle bundle) {
        return new o(bundle);
    }
}
