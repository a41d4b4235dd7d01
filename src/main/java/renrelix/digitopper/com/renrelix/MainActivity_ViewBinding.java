/*
 * Binds ten views of a MainActivity to its fields from a root view, and clears them again. The
 * constructor looks up each view by id with its expected type and stores it in the matching field
 * of the target. unbind then drops the stored target and sets every one of those fields to null.
 * Construction comes first, and unbind may run only once after it.
 */
package renrelix.digitopper.com.renrelix;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;

@SuppressWarnings("unchecked")
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields were filled. It is held from construction until unbind, and null here
   * means the bindings are cleared.
   */
  private MainActivity target;

  /**
   * Each lookup is a required one, so Butter Knife fails at once if an id is missing or of another
   * type. The quoted text names the field in that error.
   */
  public MainActivity_ViewBinding(MainActivity target, View view) {
    this.target = target;
    target.mShimmerViewContainer = Utils.findRequiredViewAsType(view, R.id.shimmer_view_container, "field 'mShimmerViewContainer'", ShimmerFrameLayout.class);
    target.no_Data_View = Utils.findRequiredViewAsType(view, R.id.no_Data_View, "field 'no_Data_View'", LinearLayout.class);
    target.no_inernet = Utils.findRequiredViewAsType(view, R.id.no_inernet, "field 'no_inernet'", LinearLayout.class);
    target.mainView = Utils.findRequiredViewAsType(view, R.id.mainView, "field 'mainView'", LinearLayout.class);
    target.chooseTopics = Utils.findRequiredViewAsType(view, R.id.chooseTopics, "field 'chooseTopics'", Button.class);
    target.try_again = Utils.findRequiredViewAsType(view, R.id.try_again, "field 'try_again'", Button.class);
    target.horizontal_list = Utils.findRequiredViewAsType(view, R.id.horizontal_list, "field 'horizontal_list'", RecyclerView.class);
    target.main_horizontal = Utils.findRequiredViewAsType(view, R.id.main_horizontal, "field 'main_horizontal'", LinearLayout.class);
    target.pinInterest = Utils.findRequiredViewAsType(view, R.id.pinInterest, "field 'pinInterest'", RelativeLayout.class);
    target.filter = Utils.findRequiredViewAsType(view, R.id.filter, "field 'filter'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local and the field is nulled before the views are cleared. A
    // second unbind therefore finds null and throws instead of passing silently.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the activity's views be released while the activity itself lives on.
    target.mShimmerViewContainer = null;
    target.no_Data_View = null;
    target.no_inernet = null;
    target.mainView = null;
    target.chooseTopics = null;
    target.try_again = null;
    target.horizontal_list = null;
    target.main_horizontal = null;
    target.pinInterest = null;
    target.filter = null;
  }
}
