/*
 * Callback whose only method receives a single String result.
 */
package renrelix.digitopper.com.renrelix.host;

public interface OnResultReceivedListener {
    void onResultReceived(String res);
}
