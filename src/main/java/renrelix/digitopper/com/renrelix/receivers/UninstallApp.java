/*
 * Shows a short "App UnIstalled" toast and logs an error-level line for every broadcast delivered
 * to it, without reading the intent.
 */
package renrelix.digitopper.com.renrelix.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

public class UninstallApp extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Toast.makeText(context,"App UnIstalled",Toast.LENGTH_SHORT).show();
        Log.e("Uninstall","CleanReceiver Called");
    }
}
