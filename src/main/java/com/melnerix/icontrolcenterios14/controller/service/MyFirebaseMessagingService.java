/*
 * Receives Firebase Cloud Messaging pushes and turns each one into background work, a visible
 * notification, or both. onMessageReceived checks the data payload and the notification payload
 * independently, so a message carrying both enqueues a MyWorker job and also posts a notification.
 * showNotification builds a tap intent back to ICenterActivity, creates the notification channel
 * on API 26+, and posts under a fixed ID, so a newer push replaces the previous one instead of
 * stacking. onNewToken hands each refreshed registration token to sendTokenToServer.
 */
package com.melnerix.icontrolcenterios14.controller.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.melnerix.icontrolcenterios14.R;
import com.melnerix.icontrolcenterios14.controller.activity.ICenterActivity;
import com.melnerix.icontrolcenterios14.controller.utils.MyWorker;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Firebase calls this for every data message, but a notification-only message arrives here
     * only while the app is in the foreground; in the background the system tray shows it
     * directly.
     */
    @Override
    public void onMessageReceived(RemoteMessage message) {
        Log.d("MyFirebaseMsgService", "From: " + message.getFrom());

        // Check if message contains data payload
        if (message.getData().size() > 0) {
            Log.d("MyFirebaseMsgService", "Message data payload: " + message.getData());

            // Schedule WorkManager work
            scheduleWorker();
        }

        // Check if message contains a notification payload
        if (message.getNotification() != null) {
            Log.d("MyFirebaseMsgService", "Message Notification Body: " + message.getNotification().getBody());
            String notificationBody = message.getNotification().getBody();
            // A notification payload with only a title and no body posts nothing, since the body
            // is the only text passed on.
            if (message.getNotification().getBody() != null) {
                showNotification(notificationBody);
            }
        }
    }


    /**
     * Firebase calls this whenever it issues a new registration token, including the first one
     * after install, so any server-side copy must be refreshed from here.
     */
    @Override
    public void onNewToken(String token) {
        Log.d("MyFirebaseMsgService", "Refreshed token: " + token);

        sendTokenToServer(token);
    }

    public final void sendTokenToServer(String token) {
    }

    public final void scheduleWorker() {
        // A plain one-time request with no constraints or input data, so WorkManager runs MyWorker
        // once, as soon as it can.
        OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(MyWorker.class)
                .build();

        // Enqueue the work request
        WorkManager.getInstance(this).beginWith(workRequest).enqueue();
    }

    public final void showNotification(String messageBody) {
        Intent intent = new Intent(this, ICenterActivity.class);
        // If ICenterActivity is already in the task, the activities above it are cleared instead
        // of a second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 and the same intent make every notification share one PendingIntent;
        // FLAG_IMMUTABLE keeps the receiver from altering it and is required when targeting API
        // 31+.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent, PendingIntent.FLAG_IMMUTABLE);

        // The same ID goes to the builder and to the channel created below; on API 26+ a
        // notification whose channel ID has no matching channel is not shown.
        String channelId = getString(R.string.default_notification_channel_id);
        String channelName = getString(R.string.default_notification_channel_name);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.icon_store)
                        .setContentTitle(getString(R.string.fcm_message))
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Safe check for using notification channels in API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Calling this on every notification is harmless because recreating an existing
            // channel ID does not reset the importance the user may have changed.
            NotificationChannel channel = new NotificationChannel(channelId,
                    channelName,
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // The constant ID 0 means each new message overwrites the notification already on screen.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
