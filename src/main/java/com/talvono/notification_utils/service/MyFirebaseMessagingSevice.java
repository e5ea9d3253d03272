/*
 * Handles two push-messaging callbacks. When the device token is refreshed, it is saved locally
 * and, if a user is signed in, under that user's id in the tokens table. When a data message
 * arrives, the handler moves to the main thread, reads the title and body keys from the data map
 * and passes them to displayCustomNotificationForOrders. That method builds a notification that
 * opens HomeActivity: on Android O and later it uses one cached channel, and on older versions it
 * uses a builder with no channel. The notification manager and the channel are cached in fields
 * and reused for the life of the service instance.
 */
package com.talvono.notification_utils.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.talvono.HomeActivity;
import com.talvono.R;
import com.talvono.common.Constants;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.json.JSONObject;

public class MyFirebaseMessagingSevice extends FirebaseMessagingService {

    /** Shared preferences that keep the device's last token, stored for a user at sign-in. */
    public static final String TOKEN_PREFS = "Device_Token";

    /**
     * Fetched on the first notification and reused afterwards; the pre-O branch fetches its own
     * manager and does not use this field.
     */
    private NotificationManager notifManager;
    /**
     * Created once per service instance, so its name and description come from the first message
     * shown and later titles do not change it.
     */
    private NotificationChannel mChannel;

    /**
     * Keeps the device's new token and stores it for the signed-in user, which the chat reads to
     * push a message to this device.
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        getSharedPreferences(TOKEN_PREFS, MODE_PRIVATE).edit().putString("token", token).apply();
        // Without a signed-in user the database write is skipped and only the preferences copy
        // remains.
        if (FirebaseAuth.getInstance().getCurrentUser() != null) {
            FirebaseDatabase.getInstance().getReference(Constants.TOKENS_TBL)
                    .child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("token").setValue(token);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.e("NOTIFICATION", remoteMessage.getData().toString());

        // The notification work is posted to the main looper, so onMessageReceived returns before
        // the notification is shown.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Map<String,String> data = remoteMessage.getData();
                // Wrapping the data map in a JSONObject makes getString throw when a key is
                // missing. For example, a message with a body but no title is only logged by the
                // catch below, and no notification is shown.
                JSONObject object = new JSONObject(data);
                try {
                    String title = object.getString("title");
                    String body = object.getString("body");
                    displayCustomNotificationForOrders(title,body);

                } catch (Exception E) {
                    Log.e("Ser_Exp" ,E.getLocalizedMessage());
                }
            }
        });
    }


    private void displayCustomNotificationForOrders(String title,String body) {
        if (notifManager == null) {
            notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // 1251 serves as the PendingIntent request code in both branches and as the notification
        // id on pre-O devices.
        int notificationId = 1251;
        // All notifications share the one channel with id "0", so its importance and vibration are
        // fixed when it is first created.
        String channelId = "0";
        String channelName = title;
        int importance = NotificationManager.IMPORTANCE_HIGH;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (mChannel == null) {
                mChannel = new NotificationChannel(channelId, channelName, importance);
                mChannel.setDescription(body);
                mChannel.enableVibration(true);
                notifManager.createNotificationChannel(mChannel);
            }
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, channelId);
            // setFlags replaces the flags added above, leaving SINGLE_TOP plus CLEAR_TOP, so a tap
            // brings an existing HomeActivity forward instead of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // FLAG_ONE_SHOT lets this tap intent be sent only once.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent,
                    PendingIntent.FLAG_ONE_SHOT);
            mBuilder.setContentTitle(title)
                    .setSmallIcon(R.drawable.app_logo) // required
                    .setContentText(body)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.app_logo))
                    .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                    .setContentIntent(pendingIntent)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            Notification notification = mBuilder.build();
            // Posted under id 0, so each new message replaces the previous notification instead of
            // adding another.
            notifManager.notify(0, notification);
        } else {

            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent,
                    PendingIntent.FLAG_ONE_SHOT);
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // Before Android O there are no channels, so this builder takes no channel id and sets
            // sound and colour on the notification itself.
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(this)
                            .setContentTitle(title)
                            .setContentText(body)
                            .setAutoCancel(true)
                            .setColor(ContextCompat.getColor(getBaseContext(), R.color.colorPrimary))
                            .setSound(soundUri)
                            .setSmallIcon(R.drawable.app_logo)
                            .setContentIntent(pendingIntent)
                            .setStyle(new NotificationCompat.BigTextStyle()
                                    .setBigContentTitle(title)

                                    .bigText(body));

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Using id 1251 again means each new message replaces the notification already shown
            // on these versions.
            notificationManager.notify(notificationId, notificationBuilder.build());
        }
    }


}
