/*
 * Fills the three views that SearchDialogFragment marks with @BindView by looking each up by id in
 * the given root and checking its type, and nulls them again on unbind. ButterKnife.bind in
 * onCreateView creates this binding.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renrelix.digitopper.com.renrelix.R;

public class SearchDialogFragment_ViewBinding implements Unbinder {
  private SearchDialogFragment target;

  public SearchDialogFragment_ViewBinding(SearchDialogFragment target, View source) {
    this.target = target;

    target.loaderProgress = Utils.findRequiredViewAsType(source, R.id.loaderProgress, "field 'loaderProgress'", ProgressBar.class);
    target.loaderMore = Utils.findRequiredViewAsType(source, R.id.loaderMore, "field 'loaderMore'", ProgressBar.class);
    target.no_result_View = Utils.findRequiredViewAsType(source, R.id.no_result_View, "field 'no_result_View'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SearchDialogFragment target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loaderProgress = null;
    target.loaderMore = null;
    target.no_result_View = null;
  }
}
