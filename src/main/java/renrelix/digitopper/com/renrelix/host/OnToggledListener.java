/*
 * Callback whose only method receives one boolean flag value.
 */
package renrelix.digitopper.com.renrelix.host;

public interface OnToggledListener {
    void onToggled(boolean flag);
}
