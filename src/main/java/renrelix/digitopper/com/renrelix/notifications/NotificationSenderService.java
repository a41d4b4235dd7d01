package renrelix.digitopper.com.renrelix.notifications;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import renrelix.digitopper.com.renrelix.R;
import renrelix.digitopper.com.renrelix.views.activity.SearchShareAct;

/**
 * Posts the same fixed notification each time an intent is handled; the intent's contents are
 * ignored.
 */
public class NotificationSenderService extends IntentService {

    public NotificationSenderService() {
        super("NotificationSenderService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Context context = getApplicationContext();
        // Build the notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);

        builder.setSmallIcon(R.drawable.main_icon);
        builder.setContentTitle("Latest Coupon");
        builder.setContentText("Get Upto 10% Off on Mobiles");
        // Create the notification that is created when the notification is pressed
        Intent notificationIntent = new Intent(this, SearchShareAct.class);
        // Request code 0 and no flags, so a matching PendingIntent that already exists is reused
        // unchanged.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
        builder.setContentIntent(pendingIntent);
        // Get Notification Manager
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Identifies the notification, e.g. for NotificationManager.cancel().
        int mNotificationId = 001;
        // Build the notification and issues it with notification manager
        notificationManager.notify(mNotificationId, builder.build());
    }
}
