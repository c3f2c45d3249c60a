package com.google.android.gms.measurement;

/**
 * Stand-in for the analytics service's measurement API: it records no events and only keeps the
 * data-collection setting it is given.
 */
public class AppMeasurement {
    public boolean dataCollectionEnabled;

    public AppMeasurement(boolean dataCollectionEnabled) {
        this.dataCollectionEnabled = dataCollectionEnabled;
    }

    public void setDataCollectionEnabled(boolean enabled) {
        dataCollectionEnabled = enabled;
    }
}
