/*
 * Callback for a tap on a list item, given its view and position.
 */
package renrelix.digitopper.com.renrelix.adapter;

import android.view.View;

public interface OnItemClickListener2 {

    void onClick(View view, int position);
}
