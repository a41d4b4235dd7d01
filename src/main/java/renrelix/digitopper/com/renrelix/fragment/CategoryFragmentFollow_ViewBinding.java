/*
 * Connects views from an inflated layout to fields of a CategoryFragmentFollow, then clears them
 * again. The constructor looks up each view by resource id under the given root and stores it on
 * the fragment. unbind drops the stored target and sets each of those fields back to null. Create
 * one instance per view hierarchy and call unbind on it once.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;

import renrelix.digitopper.com.renrelix.R;

public class CategoryFragmentFollow_ViewBinding implements Unbinder {
  private CategoryFragmentFollow target;

  /**
   * Each lookup throws if source has no view with that id or the view has another type, so a
   * layout missing any of these nine ids fails here and not later.
   */
  public CategoryFragmentFollow_ViewBinding(CategoryFragmentFollow target, View source) {
    this.target = target;

    target.tapUpdate = Utils.findRequiredViewAsType(source, R.id.tapUpdate, "field 'tapUpdate'", TextView.class);
    target.updating_layout = Utils.findRequiredViewAsType(source, R.id.updating_layout, "field 'updating_layout'", RelativeLayout.class);
    target.update_txt = Utils.findRequiredViewAsType(source, R.id.update_txt, "field 'update_txt'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.followingButton = Utils.findRequiredViewAsType(source, R.id.followingButton, "field 'followingButton'", ImageView.class);
    target.no_inernet = Utils.findRequiredViewAsType(source, R.id.no_inernet, "field 'no_inernet'", LinearLayout.class);
    target.try_again = Utils.findRequiredViewAsType(source, R.id.try_again, "field 'try_again'", Button.class);
    target.no_publisher = Utils.findRequiredViewAsType(source, R.id.no_publisher, "field 'no_publisher'", TextView.class);
    target.shimmer_view_container = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'shimmer_view_container'", ShimmerFrameLayout.class);
  }

  @Override
  public void unbind() {
    CategoryFragmentFollow target = this.target;
    // A second unbind call throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the fragment from holding on to its views once they are gone.
    target.tapUpdate = null;
    target.updating_layout = null;
    target.update_txt = null;
    target.progressBar = null;
    target.followingButton = null;
    target.no_inernet = null;
    target.try_again = null;
    target.no_publisher = null;
    target.shimmer_view_container = null;
    
  }
}
