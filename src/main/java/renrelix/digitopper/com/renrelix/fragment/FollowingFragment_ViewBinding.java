/*
 * Connects FollowingFragment's progress field to the view with that id when ButterKnife.bind runs,
 * and clears it on unbind.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renrelix.digitopper.com.renrelix.R;

public class FollowingFragment_ViewBinding implements Unbinder {
  private FollowingFragment target;

  public FollowingFragment_ViewBinding(FollowingFragment target, View source) {
    this.target = target;

    // Throws if the layout has no ProgressBar with id progress.
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field \'progress\'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    FollowingFragment target = this.target;
    // A second unbind on the same binding throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress = null;
  }
}
