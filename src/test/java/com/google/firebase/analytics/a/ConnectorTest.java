package com.google.firebase.analytics.a;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.android.gms.measurement.AppMeasurement;
import com.google.android.gms.measurement.a.x0;
import com.google.firebase.components.m;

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
        m container = new m(Runnable::run, Collections.emptyList());
        container.e(true);
        c.a.b.e.d subscriber = container.a(c.a.b.e.d.class);
        c.a.b.b_2 app = new c.a.b.b_2(true, false);

        a_2 connector = b_2.a(app, context, subscriber);
        assertSame(connector, b_2.a(app, context, subscriber));
        AppMeasurement measurement = x0.h(context, null).I();
        assertFalse(measurement.dataCollectionEnabled);

        container.a(c.a.b.e.c_2.class).c(new c.a.b.e.a_2<>(c.a.b.a_2.class, new c.a.b.a_2(true)));
        assertTrue(measurement.dataCollectionEnabled);
    }
}
