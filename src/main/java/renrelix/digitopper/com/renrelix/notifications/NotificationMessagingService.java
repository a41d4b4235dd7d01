/*
 * Turns each incoming Firebase message that has a notification payload into a posted system
 * notification. It may download the payload's icon URL as a bitmap, then builds a big-picture or
 * big-text notification whose tap opens the click_action activity or SearchShareAct. It also sets
 * AppHelper.openInbox, makes sure the channel exists on Android 8.0 and later, and posts the
 * notification. The builder, manager and bitmap are fields that are overwritten on every message.
 */
package renrelix.digitopper.com.renrelix.notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.net.HttpURLConnection;
import java.net.URL;

import renrelix.digitopper.com.renrelix.R;
import renrelix.digitopper.com.renrelix.model.MultiViewRequest;
import renrelix.digitopper.com.renrelix.util.AppHelper;
import renrelix.digitopper.com.renrelix.views.activity.SearchShareAct;

public class NotificationMessagingService extends FirebaseMessagingService {

    private int notificationId = 100;
    NotificationManager notificationManager;
    Bitmap largeIcon;
    NotificationCompat.Builder builder;
    MultiViewRequest multiViewRequest;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // A data-only message has no title or body to show.
        if (remoteMessage.getNotification() == null) return;
        multiViewRequest = new MultiViewRequest();
        try {
            if (remoteMessage.getNotification().getIcon() != null){
                // downloadBitmap catches its own errors and returns null, so a failed fetch leaves
                // largeIcon null instead of reaching this catch.
                largeIcon = downloadBitmap(remoteMessage.getNotification().getIcon());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String messageBody = remoteMessage.getNotification().getBody();

        // The same resource string is used here, when the channel is created and in setChannelId,
        // so on Android 8.0+ the notification lands in the channel this method creates.
        String NOTIFICATION_CHANNEL_ID = getString(R.string.fcm_app_Id);

        String notifyOpenUrl = remoteMessage.getNotification().getClickAction();
        // click_action from the payload becomes the intent action, so an activity must declare a
        // matching intent filter; without one the story screen opens. The data map is passed under
        // "data" as its toString text, not as separate extras.
        Intent intent = notifyOpenUrl != null ? new Intent(notifyOpenUrl) : new Intent(this, SearchShareAct.class);
        intent.putExtra("data", remoteMessage.getData().toString());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every message with
        // the same target, because extras are ignored when intents are compared. A newer message's
        // data therefore replaces the extras of an older notification.
        PendingIntent pendingIntent = PendingIntent.getActivity(NotificationMessagingService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AppHelper.openInbox = true;

        builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);

        builder.setSmallIcon(R.drawable.main_icon);

        // With an icon URL the picture is shown expanded; otherwise the body is shown as big text.
        // Both branches show the body as the content text.
        if (remoteMessage.getNotification().getIcon()!= null) {
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle()
                    .bigPicture(largeIcon);
            builder.setContentTitle(remoteMessage.getNotification().getTitle())
                    .setContentText(messageBody)
                    .setStyle(bigPictureStyle)
                    .setAutoCancel(true)
                    .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                    .setContentIntent(pendingIntent);
        } else {

            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();

            builder.setContentTitle(remoteMessage.getNotification().getTitle())
                    .setContentText(messageBody)
                    .setStyle(bigTextStyle.bigText(messageBody))
                    .setAutoCancel(true)
                    .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                    .setContentIntent(pendingIntent);
        }

        notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Re-creating a channel whose id already exists does not change its importance, lights or
        // vibration, so edits to these settings apply only to a newly created channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel mChannel = new NotificationChannel(getString(R.string.fcm_app_Id), "RenreLix", importance);
            mChannel.enableLights(true);
            mChannel.setShowBadge(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            // Times are in milliseconds and alternate wait and vibrate, starting with a wait: 100
            // ms pause, 200 ms vibrate, 300 ms pause, 400 ms vibrate, and so on.
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            assert notificationManager != null;
            builder.setChannelId(getString(R.string.fcm_app_Id));

            notificationManager.createNotificationChannel(mChannel);
        }

        assert notificationManager != null;
        // The fixed id 0 makes each new notification replace the previous one instead of stacking.
        notificationManager.notify(0, builder.build());

    }

    //The method will return Bitmap from an image URL
    public Bitmap downloadBitmap(String url) {
        try {
            URL imageURL = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) imageURL.openConnection();
            conn.setDoInput(true);
            conn.connect();
            return BitmapFactory.decodeStream(conn.getInputStream());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
