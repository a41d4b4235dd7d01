/*
 * Callback whose only method receives one boolean named back.
 */
package renrelix.digitopper.com.renrelix.host;

public interface OnStateChangedListener {
    void onStateChanged(boolean back);
}
