package com.pelribex.iptv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelribex.iptv.data.SharedKit;

/**
 * Starts StartService (which opens the app) when the device has booted, if the user turned "start
 * on boot" on in the general settings.
 */
public class BootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Other broadcasts reaching this receiver are ignored. The setting is read at boot, so
        // changing it takes effect on the next boot.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()) && SharedKit.getStartAppStatus(context)) {
            context.startService(new Intent(context, StartService.class));
        }
    }
}
