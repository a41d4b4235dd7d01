/*
 * On each instance-ID token refresh, fetches the current token and writes it to the error log
 * twice under the tag "TAG".
 */
package renrelix.digitopper.com.renrelix.notifications;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseInstanceService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.e("TAG", "Refreshed token: " + refreshedToken);
        logToken(refreshedToken);
    }

    /**
     * Only logs a second time; the token is not stored or sent anywhere.
     */
    private void logToken(String refreshedToken) {
        Log.e("TAG", "Refreshed token2: " + refreshedToken);
    }

}
