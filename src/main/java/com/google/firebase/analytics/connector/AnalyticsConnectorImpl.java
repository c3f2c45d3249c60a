/*
 * Creates one analytics connector per process around the measurement API from MeasurementService,
 * using double-checked locking on the volatile instance. For the default app, it puts the app's
 * data-collection default into the start-up bundle. It also subscribes to
 * DataCollectionDefaultChange events, which pass each new setting to the connector's
 * AppMeasurement. Every call after the first still checks its arguments, then returns the first
 * instance, whatever app or context it is given.
 */
package com.google.firebase.analytics.connector;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.AppMeasurement;
import com.google.android.gms.measurement.internal.MeasurementService;
import com.google.android.gms.measurement.internal.StartupParams;
import com.google.firebase.DataCollectionDefaultChange;
import com.google.firebase.FirebaseApp;
import com.google.firebase.events.Subscriber;

public class AnalyticsConnectorImpl implements AnalyticsConnector {
    /**
     * Volatile, so a thread that reads it as non-null outside the lock also sees a fully built
     * connector.
     */
    private static volatile AnalyticsConnector instance;
    private final AppMeasurement appMeasurement;

    private AnalyticsConnectorImpl(AppMeasurement appMeasurement) {
        Preconditions.checkNotNull(appMeasurement);
        this.appMeasurement = appMeasurement;
    }

    public static AnalyticsConnector getInstance(FirebaseApp firebaseApp, Context context, Subscriber subscriber) {
        Preconditions.checkNotNull(firebaseApp);
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(subscriber);
        // The application context must not be null, although only context itself is passed on.
        Preconditions.checkNotNull(context.getApplicationContext());
        if (instance == null) {
            synchronized (AnalyticsConnectorImpl.class) {
                // Checked again under the lock, because another thread may have built the instance
                // between the first check and taking the lock.
                if (instance == null) {
                    Bundle bundle = new Bundle(1);
                    if (firebaseApp.isDefaultApp()) {
                        // Runnable::run delivers the event on the publishing thread. The handler
                        // takes the class lock, so it waits until the assignment below has
                        // finished before reading instance.
                        subscriber.subscribe(DataCollectionDefaultChange.class, Runnable::run, event -> {
                            boolean enabled = event.getPayload().enabled;
                            synchronized (AnalyticsConnectorImpl.class) {
                                ((AnalyticsConnectorImpl) instance).appMeasurement.setDataCollectionEnabled(enabled);
                            }
                        });
                        // The key is set only for the default app; otherwise the bundle passed on
                        // stays empty.
                        bundle.putBoolean("dataCollectionDefaultEnabled", firebaseApp.isDataCollectionDefaultEnabled());
                    }
                    instance = new AnalyticsConnectorImpl(MeasurementService.getInstance(context, StartupParams.of(bundle)).getAppMeasurement());
                }
            }
        }
        return instance;
    }
}
