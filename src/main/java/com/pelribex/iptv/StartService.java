/*
 * Service whose start command launches MainActivity in a new task; it offers no binding.
 */
package com.pelribex.iptv;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pelribex.iptv.activities.MainActivity;

public class StartService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent intentMain = new Intent(getApplicationContext(), MainActivity.class);
        // Required because the activity is started from the application context rather than from
        // an activity.
        intentMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplicationContext().startActivity(intentMain);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
