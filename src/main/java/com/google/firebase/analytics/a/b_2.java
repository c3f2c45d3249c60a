package com.google.firebase.analytics.a;

import android.content.Context;
import android.os.Bundle;

import c.a.b.e.d;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.measurement.AppMeasurement;
import com.google.android.gms.measurement.a.o;
import com.google.android.gms.measurement.a.x0;

import java.util.concurrent.ConcurrentHashMap;

public class b_2 implements a_2 {
    private static volatile a_2 b;
    private final AppMeasurement a;

    private b_2(AppMeasurement appMeasurement) {
        Preconditions.checkNotNull(appMeasurement);
        this.a = appMeasurement;
        new ConcurrentHashMap();
    }

    public static a_2 a(c.a.b.b_2 firebaseApp, Context context, d subscriber) {
        Preconditions.checkNotNull(firebaseApp);
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(subscriber);
        Preconditions.checkNotNull(context.getApplicationContext());
        // Double-checked locking on the volatile field: only the first call builds the instance,
        // and later calls return it whatever arguments they pass.
        if (b == null) {
            synchronized (b_2.class) {
                if (b == null) {
                    Bundle bundle = new Bundle(1);
                    if (firebaseApp.k()) {
                        // Runnable::run delivers the event on the publishing thread. The handler
                        // takes the class lock, so it waits until the assignment below has
                        // finished before reading b.
                        subscriber.b(c.a.b.a_2.class, Runnable::run, event -> {
                            boolean enabled = ((c.a.b.a_2) event.a()).a;
                            synchronized (b_2.class) {
                                ((b_2) b).a.a(enabled);
                            }
                        });
                        // The key is set only when firebaseApp.k() is true; otherwise the bundle
                        // passed on stays empty.
                        bundle.putBoolean("dataCollectionDefaultEnabled", firebaseApp.j());
                    }
                    b = new b_2(x0.h(context, o.a(bundle)).I());
                }
            }
        }
        return b;
    }
}
