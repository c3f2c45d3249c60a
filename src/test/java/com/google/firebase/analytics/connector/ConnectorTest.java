/*
 * Runs the analytics connector against a live component runtime under Robolectric, checking that
 * repeated lookups share one connector and that a published data-collection change reaches the
 * measurement object.
 */
package com.google.firebase.analytics.connector;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.android.gms.measurement.AppMeasurement;
import com.google.android.gms.measurement.internal.MeasurementService;
import com.google.firebase.DataCollectionDefaultChange;
import com.google.firebase.FirebaseApp;
import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.events.Event;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ConnectorTest {
    @Test
    public void defaultAppGetsOneConnectorThatFollowsDataCollectionChanges() {
        Context context = RuntimeEnvironment.getApplication();
        // The direct executor makes delivery synchronous, so a publish has reached its handler
        // before the next assertion runs.
        ComponentRuntime container = new ComponentRuntime(Runnable::run, Collections.emptyList());
        // Starting the runtime releases its pending queue; without this the publish below would
        // only be queued and the flag would not change.
        container.initializeEagerComponents(true);
        Subscriber subscriber = container.get(Subscriber.class);
        // The test depends on this being the default app: only then does getInstance subscribe the
        // handler the final assertion needs.
        FirebaseApp app = new FirebaseApp(true, false);

        AnalyticsConnector connector = AnalyticsConnectorImpl.getInstance(app, context, subscriber);
        assertSame(connector, AnalyticsConnectorImpl.getInstance(app, context, subscriber));
        // Read through the service because the connector's field is private; the assertions depend
        // on the service handing back the same measurement object the connector uses.
        AppMeasurement measurement = MeasurementService.getInstance(context, null).getAppMeasurement();
        assertFalse(measurement.dataCollectionEnabled);

        // Publishing enabled=true reaches the handler subscribed in getInstance, which sets the
        // flag on the measurement object.
        container.get(Publisher.class).publish(new Event<>(DataCollectionDefaultChange.class, new DataCollectionDefaultChange(true)));
        assertTrue(measurement.dataCollectionEnabled);
    }
}
