package com.google.android.gms.measurement.internal;

import android.content.Context;

import com.google.android.gms.measurement.AppMeasurement;

/**
 * Stand-in for the analytics service: one per process, started by the first getInstance() call,
 * whose measurement API begins with data collection as the start-up bundle says (on when it says
 * nothing).
 */
public class MeasurementService {
    private static MeasurementService service;
    private final AppMeasurement measurement;

    private MeasurementService(StartupParams params) {
        measurement = new AppMeasurement(params.bundle.getBoolean("dataCollectionDefaultEnabled", true));
    }

    public static synchronized MeasurementService getInstance(Context context, StartupParams params) {
        if (service == null) {
            service = new MeasurementService(params);
        }
        return service;
    }

    public AppMeasurement getAppMeasurement() {
        return measurement;
    }
}
