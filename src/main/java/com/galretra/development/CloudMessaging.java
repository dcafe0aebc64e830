/*
 * Handles Firebase Cloud Messaging callbacks and turns each message that carries a notification
 * payload into a local notification that opens SplashActivity. An image URL in the payload is
 * downloaded and used as the large icon, with the launcher icon as fallback. On API 26 and later a
 * high-importance channel is created before posting.
 */
package com.galretra.development;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.oman27.wallpaperflagindia.R;
import com.safedk.android.internal.partials.FirebaseCloudMessagingNetworkBridge;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CloudMessaging
extends FirebaseMessagingService {
    /**
     * Only logs that a token was refreshed; the token itself is not used.
     */
    @Override
    public final void onNewToken(String token) {
        Log.d("MyFirebaseMsgService", "Refreshed token");
    }

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());
        if (remoteMessage.getData().size() > 0) {
            Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());
        }
        if (remoteMessage.getNotification() != null) {
            Log.d("MyFirebaseMsgService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
        // data-only messages have nothing to display
        if (remoteMessage.getNotification() == null) {
            return;
        }
        String title = remoteMessage.getNotification().getTitle();
        String body = remoteMessage.getNotification().getBody();
        // imageLink is null when the payload has no image, which selects the launcher icon below.
        String imageLink = remoteMessage.getNotification().getImageUrl() != null ? remoteMessage.getNotification().getImageUrl().toString() : null;
        Uri imageUri = imageLink != null ? Uri.parse(imageLink) : null;
        Intent intent = new Intent(this, SplashActivity.class);
        // Tapping reuses an existing SplashActivity and clears those above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The pending intent works once; from API 31 it must also say whether it is mutable.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        Bitmap bitmap;
        if (imageUri != null) {
            String imageUrl = imageUri.toString();
            try {
                // The image is fetched synchronously on the messaging thread, then its stream and
                // connection are closed; a network error falls back to the launcher icon.
                HttpURLConnection connection = (HttpURLConnection) new URL(imageUrl).openConnection();
                connection.setDoInput(true);
                connection.connect();
                InputStream inputStream = FirebaseCloudMessagingNetworkBridge.urlConnectionGetInputStream(connection);
                // decodeStream returns null for data it cannot decode as an image, and the
                // notification then has no large icon.
                bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                connection.disconnect();
            }
            catch (IOException ex) {
                // Only IOException is caught, which includes malformed URLs as well as connection
                // and read failures.
                bitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher);
            }
        } else {
            bitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher);
        }
        // The same channel id from a string resource is used for the builder and for the channel.
        String channelId = this.getString(R.string.default_notification_channel_id);
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The defaults are sound, vibration and lights; the channel's own settings take over from
        // API 26.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId).setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_VIBRATE | NotificationCompat.DEFAULT_LIGHTS).setSmallIcon(R.mipmap.ic_launcher).setContentTitle(title).setLargeIcon(bitmap).setContentText(body).setStyle(new NotificationCompat.BigTextStyle().bigText(body)).setColor(Color.argb(100, 216, 27, 96)).setAutoCancel(true).setSound(soundUri).setVibrate(new long[]{500L, 500L, 500L, 1000L}).setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from API 26; creating one with an existing id keeps the earlier settings.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = new NotificationChannel(channelId, "Notification Message", NotificationManager.IMPORTANCE_HIGH);
            // The pattern waits 500 ms, vibrates 500 ms, pauses 500 ms and vibrates 1000 ms,
            // matching the builder's.
            channel.setVibrationPattern(new long[]{500L, 500L, 500L, 1000L});
            notificationManager.createNotificationChannel(channel);
        }
        // A fixed id means each new message replaces the notification posted for the previous one.
        notificationManager.notify(92929, builder.build());
    }
}
