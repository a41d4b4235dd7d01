/*
 * Callback receiving a single integer count from whoever notifies it.
 */
package renrelix.digitopper.com.renrelix.host;

public interface OnCountChangedListener {
    void onCountChanged(int count);
}
