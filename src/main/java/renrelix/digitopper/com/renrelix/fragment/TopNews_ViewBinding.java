/*
 * Looks up seven views by id in a given root view, stores them in fields of a HomeFragment, and
 * nulls those fields again on unbind. The constructor must run with the fragment's inflated root
 * before those fields are read, and unbind may be called only once.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;

import renrelix.digitopper.com.renrelix.R;

/**
 * Binds the layout's views into HomeFragment fields and keeps the target so those fields can be
 * released later.
 */
public class TopNews_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards is what marks the bindings as
   * cleared.
   */
  private HomeFragment target;

  public TopNews_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the source or the view is not of the given
    // class; the quoted string names the field in that error.
    target.mShimmerViewContainer = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'mShimmerViewContainer'", ShimmerFrameLayout.class);
    target.no_Data_View = Utils.findRequiredViewAsType(source, R.id.no_Data_View, "field 'no_Data_View'", LinearLayout.class);
    target.no_inernet = Utils.findRequiredViewAsType(source, R.id.no_inernet, "field 'no_inernet'", LinearLayout.class);
    target.mainView = Utils.findRequiredViewAsType(source, R.id.mainView, "field 'mainView'", LinearLayout.class);
    target.horizontal_list = Utils.findRequiredViewAsType(source, R.id.horizontal_list, "field 'horizontal_list'", RecyclerView.class);
    target.main_horizontal = Utils.findRequiredViewAsType(source, R.id.main_horizontal, "field 'main_horizontal'", LinearLayout.class);
    target.try_again = Utils.findRequiredViewAsType(source, R.id.try_again, "field 'try_again'", Button.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before nulling the fields makes any later unbind call fail at the
    // check above.
    this.target = null;

    target.mShimmerViewContainer = null;
    target.no_Data_View = null;
    target.no_inernet = null;
    target.mainView = null;
    target.horizontal_list = null;
    target.main_horizontal = null;
    target.try_again = null;
  }
}
