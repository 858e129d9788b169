/*
 * Posts or removes a single notification, id 17, that reports a cache size formatted with the
 * localized unit strings. showNotification makes sure the channel exists, then builds a
 * notification whose tap opens MainActivity and removes the notification. hideNotification cancels
 * the same id, so a later show replaces the earlier one rather than adding a second.
 */
package com.quaranor.orangecleaner.classes;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.Spanned;

import com.quaranor.orangecleaner.MainActivity;
import com.quaranor.orangecleaner.R;

public class Notifications {
    /**
     * Id shared by the channel created below and the builder, so the notification is posted on
     * that channel.
     */
    private final static String CHANNEL_ID = "1212";

    @SuppressLint("WrongConstant")
    public static void hideNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Must match the id used in showNotification.notify.
        notificationManager.cancel(17);
    }

    @SuppressLint("WrongConstant")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void showNotification(Context context, long cacheSize) {
        String text = Utils.getSizeText(cacheSize, context.getString(R.string.bytes), context.getString(R.string.kb), context.getString(R.string.mb), context.getString(R.string.gb));

        // Where Versions.isHoneycomb holds, CLEAR_TASK is added so the tap starts MainActivity in
        // a fresh task instead of on top of an existing one.
        int flags = Versions.isHoneycomb() ?
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK :
                Intent.FLAG_ACTIVITY_NEW_TASK;
        // The string resources take the size text as a format argument and contain HTML, which
        // fromHtml turns into styled text.
        Spanned message = Html.fromHtml(context.getString(R.string.notification_message, text));
        Spanned bigMessage = Html.fromHtml(context.getString(R.string.notification_message_big, text));

        Intent intent = new Intent(context, MainActivity.class).setFlags(flags);
        // On API 26 and later a notification posted to a channel that does not exist is not shown,
        // so the channel is created first; repeating the call with the same id does not create a
        // second channel.
        createNotificationChannel(context);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(context.getString(R.string.notification_title))
                .setSmallIcon(R.mipmap.icon)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(bigMessage))
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setAutoCancel(true)
                .build();
        notificationManager.notify(17, notification);
    }

    private static void createNotificationChannel(Context context) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getString(R.string.app_title);
            String description = context.getString(R.string.notification_title);
            // Default importance makes the notification appear in the shade and play the sound set
            // in the builder.
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }
}
