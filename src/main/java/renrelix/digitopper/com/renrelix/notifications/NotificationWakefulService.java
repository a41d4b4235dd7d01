/*
 * An IntentService whose handler only writes one fixed error-level log line for each intent, on a
 * worker thread named by its constructor.
 */
package renrelix.digitopper.com.renrelix.notifications;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

public class NotificationWakefulService extends IntentService {

    public NotificationWakefulService() {
        super("Cashback IntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.e("Join","IntentService");
    }
}
