/*
 * A service that does nothing on create and returns null from onBind, so it can only be started,
 * not bound.
 */
package com.zalvolio.video.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

public class WebApiService extends Service {

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
