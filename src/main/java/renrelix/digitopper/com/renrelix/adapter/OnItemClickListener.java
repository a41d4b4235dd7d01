/*
 * Callback for a tapped view together with its list position.
 */
package renrelix.digitopper.com.renrelix.adapter;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int pos);
}
