/*
 * Reports connectivity each time a broadcast arrives, counting the active network as connected
 * when it is connected or connecting. When not connected it sends a system "INTERNET_LOST"
 * broadcast, and in either case it passes the result to the static listener, which any code can
 * set and all instances share. Nothing happens if ConnectivityManager is unavailable.
 */
package renrelix.digitopper.com.renrelix.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetConnectionReciever extends BroadcastReceiver {

    public static NetworkStateListener listener;

    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;


        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        boolean connected = false;
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // null when there is no active network
            connected = (networkInfo != null && networkInfo.isConnectedOrConnecting());
            if (!connected) {
                context.sendBroadcast(new Intent("INTERNET_LOST"));
            }
            if (listener != null) {
                listener.onNetworkStateChanged(connected);
            }

        }


    }

    public interface NetworkStateListener {
        void onNetworkStateChanged(boolean isConnected);
    }
}
