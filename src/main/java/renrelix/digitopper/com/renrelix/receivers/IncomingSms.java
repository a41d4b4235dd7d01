/*
 * Turns each SMS PDU in the received intent's "pdus" extra into a code string. It rebroadcasts the
 * code in-process as an "otp" intent with a "message" extra through LocalBroadcastManager. Any
 * failure while parsing, such as missing extras or a body without a colon, is caught and logged,
 * and that also abandons the remaining PDUs.
 */
package renrelix.digitopper.com.renrelix.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.util.Log;

public class IncomingSms extends BroadcastReceiver {
    final SmsManager smsManager = SmsManager.getDefault();

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        SmsMessage[] msgs;
        String msgBody = "";

        String msg_from;
        if (bundle != null) {
            try {
                Object[] pdus = (Object[]) bundle.get("pdus");
                msgs = new SmsMessage[pdus.length];
                // Each PDU is parsed and broadcast on its own, so a message spread over several
                // PDUs gives one broadcast per part.
                for (int i = 0; i < msgs.length; i++) {
                    msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                    msg_from = msgs[i].getDisplayOriginatingAddress();
                    msgBody = msgs[i].getDisplayMessageBody();
                    // Keeps the text between the first and second colon, then drops its last
                    // character: "Code:4821." becomes "4821." and then "4821". A body with no
                    // colon throws here.
                    msgBody = msgBody.split(":")[1];
                    String otp = msgBody.substring(0, msgBody.length() - 1);
                    Log.i("SmsReceiver", "senderNum: " + msg_from + "; message: " + otp);

                    Intent intent1 = new Intent("otp");
                    intent1.putExtra("message", otp);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent1);

                }
            } catch (Exception e) {
                Log.e("SmsReceiver", "Exception smsReceiver" + e);

            }
        }
    }
}
