/*
 * An IntentService whose handler takes no action on the intents it is given.
 */
package renrelix.digitopper.com.renrelix.notifications;

import android.app.IntentService;
import android.content.Intent;

public class EasyMessageService extends IntentService {
    @Override
    protected void onHandleIntent(Intent intent) {

    }

    public EasyMessageService() {
        super(null);
    }
}
