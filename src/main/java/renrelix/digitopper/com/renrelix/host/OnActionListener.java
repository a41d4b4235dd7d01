/*
 * Callback with a single method that takes no arguments and returns nothing.
 */
package renrelix.digitopper.com.renrelix.host;

public interface OnActionListener {
    void onAction();
}
