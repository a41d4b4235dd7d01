package renrelix.digitopper.com.renrelix.notifications;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {
    // The code to execute when the broadcast is received.
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e("Receiver", "I'm in!!!");
        // Start the service, keeping the device awake while it is launching.
        Intent serviceIntent = new Intent(context,NotificationWakefulService.class);
        Log.e("SimpleWakefulReceiver", "Starting service @ " + SystemClock.elapsedRealtime());
        // startWakefulService takes a wake lock tied to serviceIntent, and it is released only
        // when completeWakefulIntent is called with that intent. The broadcast's extras are not
        // copied into the service intent.
        startWakefulService(context, serviceIntent);
    }
}
