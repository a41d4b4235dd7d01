/*
 * Binds Know_Following's recyclerView to the followingList view, throwing IllegalStateException
 * when that id is missing or is not a RecyclerView; unbind only clears the stored fragment
 * reference.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import renrelix.digitopper.com.renrelix.R;

public class Know_Following_ViewBinding implements Unbinder {
  private Know_Following target;

  public Know_Following_ViewBinding(Know_Following target, View source) {
    this.target = target;

    target.recyclerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.followingList, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    this.target = null;
  }
}
