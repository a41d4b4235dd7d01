/*
 * Assigns the annotated view fields of an EnterTainmentFragment from an inflated layout and clears
 * them again on unbind. The constructor finds each of the nine views by id under the given root.
 * unbind forgets the target and nulls those same fields.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;

import renrelix.digitopper.com.renrelix.R;

public class EnterTainmentFragment_ViewBinding implements Unbinder {
  private EnterTainmentFragment target;

  /**
   * Any id missing from source, or bound to a view of another class, makes its lookup throw and
   * aborts construction.
   */
  public EnterTainmentFragment_ViewBinding(EnterTainmentFragment target, View source) {
    this.target = target;

    target.tapUpdate = Utils.findRequiredViewAsType(source, R.id.tapUpdate, "field 'tapUpdate'", TextView.class);
    target.mShimmerViewContainer = Utils.findRequiredViewAsType(source, R.id.shimmer_view_container, "field 'mShimmerViewContainer'", ShimmerFrameLayout.class);
    target.no_inernet = Utils.findRequiredViewAsType(source, R.id.no_inernet, "field 'no_inernet'", LinearLayout.class);
    target.no_Data_View = Utils.findRequiredViewAsType(source, R.id.no_Data_View, "field 'no_Data_View'", LinearLayout.class);
    target.mainView = Utils.findRequiredViewAsType(source, R.id.mainView, "field 'mainView'", LinearLayout.class);
    target.chooseTopics = Utils.findRequiredViewAsType(source, R.id.chooseTopics, "field 'chooseTopics'", Button.class);
    target.try_again = Utils.findRequiredViewAsType(source, R.id.try_again, "field 'try_again'", Button.class);
    target.txt_con = Utils.findRequiredViewAsType(source, R.id.txt_con, "field 'txt_con'", TextView.class);
    target.update_txt = Utils.findRequiredViewAsType(source, R.id.update_txt, "field 'update_txt'", TextView.class);
  }

  @Override
  public void unbind() {
    EnterTainmentFragment target = this.target;
    // Only the first unbind succeeds; after that, target is null and the call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // newsRecycler, swipeRefresh, updatingLayout and progressBar are not reset here, because the
    // fragment assigns them itself with findViewById.
    target.tapUpdate = null;
    target.mShimmerViewContainer = null;
    target.no_inernet = null;
    target.no_Data_View = null;
    target.mainView = null;
    target.chooseTopics = null;
    target.try_again = null;
    target.txt_con = null;
    target.update_txt = null;
    
  }
}
