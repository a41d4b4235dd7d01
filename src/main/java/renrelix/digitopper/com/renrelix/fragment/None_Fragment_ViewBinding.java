/*
 * Binds None_Fragment's nine @BindView fields to views in the inflated layout and clears them on
 * unbind; ButterKnife.bind(this, rootView) in onCreateView creates this binding.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;

import renrelix.digitopper.com.renrelix.R;

public class None_Fragment_ViewBinding implements Unbinder {
  private None_Fragment target;

  @UiThread
  public None_Fragment_ViewBinding(None_Fragment target, View source) {
    this.target = target;

    // view_1 and main_view_cat are stored as plain View, so no class check applies to them.
    target.view_1 = Utils.findRequiredView(source, R.id.view_1, "field 'view_1'");
    target.hash_Name = Utils.findRequiredViewAsType(source, R.id.hash_Name, "field 'hash_Name'", TextView.class);
    target.tapUpdate = Utils.findRequiredViewAsType(source, R.id.tapUpdate, "field 'tapUpdate'", TextView.class);
    target.updating_layout = Utils.findRequiredViewAsType(source, R.id.updating_layout, "field 'updating_layout'", RelativeLayout.class);
    target.update_txt = Utils.findRequiredViewAsType(source, R.id.update_txt, "field 'update_txt'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.shimmer_view_container = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'shimmer_view_container'", ShimmerFrameLayout.class);
    target.main_cat_name = Utils.findRequiredViewAsType(source, R.id.main_cat_name, "field 'main_cat_name'", TextView.class);
    target.main_view_cat = Utils.findRequiredView(source, R.id.main_view_cat, "field 'main_view_cat'");
  }

  @Override
  @CallSuper
  public void unbind() {
    None_Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view_1 = null;
    target.hash_Name = null;
    target.tapUpdate = null;
    target.updating_layout = null;
    target.update_txt = null;
    target.progressBar = null;
    target.shimmer_view_container = null;
    target.main_cat_name = null;
    target.main_view_cat = null;
  }
}
