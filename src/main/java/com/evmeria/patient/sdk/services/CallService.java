package com.evmeria.patient.sdk.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Started and bound by CallActivity so the app keeps a running service for the length of a call.
 */
public class CallService extends Service {
    public final IBinder binder = new CallServiceBinder();

    public class CallServiceBinder extends Binder {
        public CallService getService() {
            return CallService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Not restarted after the system kills it: without its activity there is no call to keep.
        return START_NOT_STICKY;
    }
}
