/*
 * Connects the fragment's annotated view fields to views in its inflated layout and later clears
 * them. The constructor runs through ButterKnife.bind(this, rootView); it looks up each id in the
 * source view and assigns the matching field. unbind nulls the same fields and the stored target.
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

public class PublisherNameFragment_ViewBinding implements Unbinder {
  private PublisherNameFragment target;

  public PublisherNameFragment_ViewBinding(PublisherNameFragment target, View source) {
    this.target = target;

    // findRequiredView and findRequiredViewAsType throw if the id is missing from the layout,
    // naming the field in the message.
    target.view_1 = Utils.findRequiredView(source, R.id.view_1, "field 'view_1'");
    target.hash_Name = Utils.findRequiredViewAsType(source, R.id.hash_Name, "field 'hash_Name'", TextView.class);
    target.tapUpdate = Utils.findRequiredViewAsType(source, R.id.tapUpdate, "field 'tapUpdate'", TextView.class);
    target.updating_layout = Utils.findRequiredViewAsType(source, R.id.updating_layout, "field 'updating_layout'", RelativeLayout.class);
    target.update_txt = Utils.findRequiredViewAsType(source, R.id.update_txt, "field 'update_txt'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.shimmer_view_container = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'shimmer_view_container'", ShimmerFrameLayout.class);
  }

  @Override
  public void unbind() {
    PublisherNameFragment target = this.target;
    // A second unbind finds the target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view_1 = null;
    target.hash_Name = null;
    target.tapUpdate = null;
    target.updating_layout = null;
    target.update_txt = null;
    target.progressBar = null;
    target.shimmer_view_container = null;
  }
}
