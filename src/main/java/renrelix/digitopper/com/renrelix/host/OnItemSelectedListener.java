/*
 * Callback receiving an integer position together with a MultiViewInterest object.
 */
package renrelix.digitopper.com.renrelix.host;

import renrelix.digitopper.com.renrelix.model.MultiViewInterest;

public interface OnItemSelectedListener {
    void onItemSelected(int position, MultiViewInterest interest);
}
