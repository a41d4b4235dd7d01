/*
 * Copies five views of the Cat_Pub_Filter layout onto that fragment's fields from the root view
 * given to the constructor, and sets them back to null in unbind. Utils.findRequiredViewAsType
 * throws when an id is absent or the view has another class, so the layout must contain all five
 * ids with these types. The error message names the field, so a failure shows which lookup broke.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;

import renrelix.digitopper.com.renrelix.R;

public class Cat_Pub_Filter_ViewBinding implements Unbinder {
  private Cat_Pub_Filter target;

  public Cat_Pub_Filter_ViewBinding(Cat_Pub_Filter target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    target.updating_layout = Utils.findRequiredViewAsType(source, R.id.updating_layout, "field 'updating_layout'", RelativeLayout.class);
    target.update_txt = Utils.findRequiredViewAsType(source, R.id.update_txt, "field 'update_txt'", TextView.class);
    target.tapUpdate = Utils.findRequiredViewAsType(source, R.id.tapUpdate, "field 'tapUpdate'", TextView.class);
    target.shimmer_view_container = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'shimmer_view_container'", ShimmerFrameLayout.class);
  }

  @Override
  public void unbind() {
    Cat_Pub_Filter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping target before the fields are cleared means a second unbind hits the null check
    // above and throws, instead of nulling the fields of a screen that is already gone.
    this.target = null;

    target.progressBar = null;
    target.updating_layout = null;
    target.update_txt = null;
    target.tapUpdate = null;
    target.shimmer_view_container = null;
  }
}
