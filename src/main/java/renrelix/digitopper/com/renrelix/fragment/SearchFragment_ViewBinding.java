/*
 * Binds the four annotated views of SearchFragment from the inflated layout and clears them again
 * on unbind.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renrelix.digitopper.com.renrelix.R;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  /**
   * findRequiredViewAsType throws if an id is missing from the layout or has another view type, so
   * such a layout fails here at bind time.
   */
  public SearchFragment_ViewBinding(SearchFragment target, View source) {
    this.target = target;

    target.loaderProgress = Utils.findRequiredViewAsType(source, R.id.loaderProgress, "field 'loaderProgress'", ProgressBar.class);
    target.loaderMore = Utils.findRequiredViewAsType(source, R.id.loaderMore, "field 'loaderMore'", ProgressBar.class);
    target.no_result_View = Utils.findRequiredViewAsType(source, R.id.no_result_View, "field 'no_result_View'", LinearLayout.class);
    target.followingList = Utils.findRequiredViewAsType(source, R.id.followingList, "field 'followingList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchFragment target = this.target;
    // The target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loaderProgress = null;
    target.loaderMore = null;
    target.no_result_View = null;
    target.followingList = null;
  }
}
