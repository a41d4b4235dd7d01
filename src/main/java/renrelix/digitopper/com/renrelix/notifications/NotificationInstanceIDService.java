/*
 * On each token refresh, reads the current instance-ID token and prints it both to standard output
 * and to the error log.
 */
package renrelix.digitopper.com.renrelix.notifications;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class NotificationInstanceIDService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        System.out.println("my firebase token "+refreshedToken);

        Log.e("my firebase token ","" + refreshedToken);
    }
}
