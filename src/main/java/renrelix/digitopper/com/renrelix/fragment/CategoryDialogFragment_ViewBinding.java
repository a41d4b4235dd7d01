/*
 * Binds five views found in a source view onto fields of a CategoryFragment when constructed, and
 * clears those same fields on unbind, which may run only once per binding.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renrelix.digitopper.com.renrelix.R;

public class CategoryDialogFragment_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the bound fields; set to null by the first unbind.
   */
  private CategoryFragment target;

  public CategoryDialogFragment_ViewBinding(CategoryFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another type, naming the
    // quoted field in the message.
    target.followingButton = Utils.findRequiredViewAsType(source, R.id.followingButton, "field 'followingButton'", ImageView.class);
    target.tapUpdate = Utils.findRequiredViewAsType(source, R.id.tapUpdate, "field 'tapUpdate'", TextView.class);
    target.updating_layout = Utils.findRequiredViewAsType(source, R.id.updating_layout, "field 'updating_layout'", RelativeLayout.class);
    target.update_txt = Utils.findRequiredViewAsType(source, R.id.update_txt, "field 'update_txt'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    CategoryFragment target = this.target;
    // A second call finds the target already null and fails instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to these views.
    target.followingButton = null;
    target.tapUpdate = null;
    target.updating_layout = null;
    target.update_txt = null;
    target.progressBar = null;
  }
}
