/*
 * Fills the view fields of a CategoryFragment from an inflated layout and empties them on unbind.
 * Each view is found by id under the root passed to the constructor and assigned to the fragment.
 * unbind forgets the target first and then nulls the same nine fields, so the instance can be used
 * for one unbind only.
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

public class CategoryFragment_ViewBinding implements Unbinder {
  private CategoryFragment target;

  /**
   * A missing id or a view of the wrong class makes the matching lookup throw, which stops
   * construction before any later field is set.
   */
  public CategoryFragment_ViewBinding(CategoryFragment target, View source) {
    this.target = target;

    target.tapUpdate = Utils.findRequiredViewAsType(source, R.id.tapUpdate, "field 'tapUpdate'", TextView.class);
    target.updating_layout = Utils.findRequiredViewAsType(source, R.id.updating_layout, "field 'updating_layout'", RelativeLayout.class);
    target.update_txt = Utils.findRequiredViewAsType(source, R.id.update_txt, "field 'update_txt'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.followingButton = Utils.findRequiredViewAsType(source, R.id.followingButton, "field 'followingButton'", ImageView.class);
    target.no_inernet = Utils.findRequiredViewAsType(source, R.id.no_inernet, "field 'no_inernet'", LinearLayout.class);
    target.try_again = Utils.findRequiredViewAsType(source, R.id.try_again, "field 'try_again'", Button.class);
    target.shimmer_view_container = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'shimmer_view_container'", ShimmerFrameLayout.class);
    target.no_publisher = Utils.findRequiredViewAsType(source, R.id.no_publisher, "field 'no_publisher'", TextView.class);
  }

  @Override
  public void unbind() {
    CategoryFragment target = this.target;
    // Guards against repeated calls: once target is cleared, calling again raises
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With these references dropped, the fragment no longer keeps the old view tree reachable.
    target.tapUpdate = null;
    target.updating_layout = null;
    target.update_txt = null;
    target.progressBar = null;
    target.followingButton = null;
    target.no_inernet = null;
    target.try_again = null;
    target.shimmer_view_container = null;
    target.no_publisher = null;
    
  }
}
