/*
 * Callback whose only method receives a single integer position.
 */
package renrelix.digitopper.com.renrelix.host;

public interface OnPositionSelectedListener {
    void onPositionSelected(int position);
}
