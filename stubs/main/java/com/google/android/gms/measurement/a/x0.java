package com.google.android.gms.measurement.a;

import android.content.Context;

import com.google.android.gms.measurement.AppMeasurement;

/**
 * Stand-in for the analytics service: one per process, started by the first h() call, whose
 * measurement API begins with data collection as the start-up bundle says (on when it says
 * nothing).
 */
public class x0 {
    private static x0 service;
    private final AppMeasurement measurement;

    private x0(o params) {
        measurement = new AppMeasurement(params.bundle.getBoolean("dataCollectionDefaultEnabled", true));
    }

    public static synchronized x0 h(Context context, o params) {
        if (service == null) {
            service = new x0(params);
        }
        return service;
    }

    public AppMeasurement I() {
        return measurement;
    }
}
