package com.google.android.gms.measurement.internal;

import android.os.Bundle;

/**
 * Stand-in for the analytics service's start-up parameters: the bundle it is started with.
 */
public final class StartupParams {
    final Bundle bundle;

    private StartupParams(Bundle bundle) {
        this.bundle = bundle;
    }

    public static StartupParams of(Bundle bundle) {
        return new StartupParams(bundle);
    }
}
