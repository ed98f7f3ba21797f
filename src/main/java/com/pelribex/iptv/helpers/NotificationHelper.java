/*
 * Keeps a count of active recordings and mirrors it in a single ongoing notification. The
 * constructor registers the notification channel, and add and minus change the count. Each change
 * either posts the notification again under the fixed id 1234 or, once the count reaches zero,
 * cancels it.
 */
package com.pelribex.iptv.helpers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.pelribex.iptv.R;

/**
 * Tracks how many channels are being recorded and keeps one ongoing notification for them: add
 * and minus change the count and post the notification again, or remove it at zero.
 */
public class NotificationHelper {
    /**
     * Number of recordings currently shown; minus never lets it drop below zero.
     */
    private int count = 0;
    private Context cx;
    private static final String CHANNEL_ID = "1234322"; // The id of the channel.


    public NotificationHelper(Context context){
        this.cx = context;
        createNotificationChannel();
    }

    /**
     * Rebuilds the whole notification from count and posts it under id 1234, which replaces the
     * previous one, and setOnlyAlertOnce keeps the repeat posts silent. Text example: count 1
     * gives "1 channel" and count 3 gives "3 channels".
     */
    private void update(){
        NotificationManager notificationManager =
                (NotificationManager) cx.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(cx, CHANNEL_ID);
        notificationBuilder.setContentTitle("Recording")
                .setContentText(count + " channel"+(count >1?"s":""))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(cx.getResources(),
                        R.drawable.ic_record))
                .setColor(cx.getResources().getColor(R.color.colorAccent))
                .setProgress(0,0,true)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);

        notificationManager.notify(1234, notificationBuilder.build());

    }


    private void createNotificationChannel() {
        // Notification channels exist only from API 26, and on those versions a notification
        // posted to an unregistered CHANNEL_ID is not shown, so this runs in the constructor
        // before any update.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "myChannel";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, name, importance);
            mChannel.setDescription("myChannel");
            NotificationManager notificationManager = cx.getSystemService(NotificationManager.class);

            notificationManager.createNotificationChannel(mChannel);
        }
    }

    private void cansale(){
        NotificationManager notificationManager =
                (NotificationManager) cx.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(1234);
        // cancelAll also removes every other notification this app has posted, not only id 1234.
        notificationManager.cancelAll();
    }

    public static void cansaleAll(Context cx){
        NotificationManager notificationManager =
                (NotificationManager) cx.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    public void add(){
        count ++;
        update();
    }
    public void minus(){
        // Calling minus more times than add is clamped: a count of 0 stays 0 after minus, and the
        // notification is cancelled again.
        count--;
        if(count < 0){
            count = 0;
        }

        if(count == 0){
            cansale();
        } else
            update();

    }

}
