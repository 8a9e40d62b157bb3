package com.briteria.briteria.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * stores the service interface once the billing service is connected
 * <p/>
 * Execution context: UI
 */
final class ServiceConnectionListener implements ServiceConnection {
    final MainActivity activity;

    ServiceConnectionListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    /**
     * Wraps the binder each time the billing service connects.
     */
    public final void onServiceConnected(ComponentName name, IBinder service) {
        activity.billingClient = com.a.a.a.b.a(service);
    }

    /**
     * Disconnection leaves billingClient as it was.
     */
    public final void onServiceDisconnected(ComponentName name) {
    }
}
