/*
 * Computes an 11-character hash for each signing certificate of the running app and returns the
 * hashes as a list. getAppSignatures reads the package's signatures through the wrapped context's
 * PackageManager and passes each one, with the package name, to hashSignature, which digests them.
 * A failed package lookup is logged and yields an empty list, and a digest failure skips only that
 * signature.
 */
package renrelix.digitopper.com.renrelix.receivers;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

public class AppSignatureHelper extends ContextWrapper {
    public static final String logTag = "a";

    public AppSignatureHelper(Context context) {
        super(context);
    }

    public ArrayList<String> getAppSignatures() {
        ArrayList<String> appSignatures = new ArrayList<>();

        try {
            String packageName = this.getPackageName();
            Signature[] signatures = this.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            int count = signatures.length;

            for (int index = 0; index < count; ++index) {
                Signature signature = signatures[index];
                String hash = hashSignature(packageName, signature.toCharsString());
                if (hash != null) {
                    appSignatures.add(String.format("%s", hash));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(logTag, "Unable to find package to obtain hash.", e);
        }

        return appSignatures;
    }

    private static String hashSignature(String packageName, String signature) {
        // The digest input is the package name, one space, then the signature's character form,
        // all encoded as UTF-8.
        String appInfo = packageName + " " + signature;

        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                messageDigest.update(appInfo.getBytes(StandardCharsets.UTF_8));
            } else {
                messageDigest.update(appInfo.getBytes(Charset.forName("UTF-8")));
            }

            byte[] hashSignature = messageDigest.digest();
            // Keeps the first 9 of the 32 SHA-256 bytes. 9 bytes encode to exactly 12 base64
            // characters, so no padding arises, and the next line cuts that to 11.
            byte[] truncated = Arrays.copyOfRange(hashSignature, 0, 9);
            String base64Hash = Base64.encodeToString(truncated, Base64.NO_PADDING | Base64.NO_WRAP);
            base64Hash = base64Hash.substring(0, 11);
            Log.e(logTag, String.format("pkg: %s -- hash: %s", packageName, base64Hash));
            return base64Hash;
        } catch (NoSuchAlgorithmException e) {
            Log.e(logTag, "hash:NoSuchAlgorithm", e);
            return null;
        }


    }


}
