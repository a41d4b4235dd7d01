/*
 * Copies twelve views of MainFragment's layout onto its fields from the root view given to the
 * constructor, and sets them all back to null in unbind. Each lookup throws at once if its id is
 * missing or the view has another class, so a layout change that drops or retypes one of these ids
 * fails as soon as the binding is built, not later at first use. Once unbind has run, the binding
 * holds no target and cannot be unbound again.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;

import renrelix.digitopper.com.renrelix.R;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  public MainFragment_ViewBinding(MainFragment target, View source) {
    this.target = target;

    target.chooseTopics = Utils.findRequiredViewAsType(source, R.id.chooseTopics, "field 'chooseTopics'", Button.class);
    target.try_again = Utils.findRequiredViewAsType(source, R.id.try_again, "field 'try_again'", Button.class);
    target.mainView = Utils.findRequiredViewAsType(source, R.id.mainView, "field 'mainView'", LinearLayout.class);
    target.no_inernet = Utils.findRequiredViewAsType(source, R.id.no_inernet, "field 'no_inernet'", LinearLayout.class);
    target.no_Data_View = Utils.findRequiredViewAsType(source, R.id.no_Data_View, "field 'no_Data_View'", LinearLayout.class);
    target.pagerView = Utils.findRequiredViewAsType(source, R.id.pagerView, "field 'pagerView'", LinearLayout.class);
    // This layout uses the id mShimmerViewContainer, unlike the shimmer_view_container id bound
    // for Cat_Pub_Filter and HomeFragment, so the two ids are not interchangeable between these
    // layouts.
    target.mShimmerViewContainer = Utils.findRequiredViewAsType(source, R.id.mShimmerViewContainer, "field 'mShimmerViewContainer'", ShimmerFrameLayout.class);
    target.pinInterest = Utils.findRequiredViewAsType(source, R.id.pinInterest, "field 'pinInterest'", RelativeLayout.class);
    target.filter = Utils.findRequiredViewAsType(source, R.id.filter, "field 'filter'", ImageView.class);
    // horizontal_list must be a RecyclerView, while the views around it are LinearLayout or
    // RelativeLayout; a layout that swaps the type fails here.
    target.horizontal_list = Utils.findRequiredViewAsType(source, R.id.horizontal_list, "field 'horizontal_list'", RecyclerView.class);
    target.main_horizontal = Utils.findRequiredViewAsType(source, R.id.main_horizontal, "field 'main_horizontal'", LinearLayout.class);
    target.homeClick = Utils.findRequiredViewAsType(source, R.id.homeClick, "field 'homeClick'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this line the null check above throws on any further unbind call.
    this.target = null;

    target.chooseTopics = null;
    target.try_again = null;
    target.mainView = null;
    target.no_inernet = null;
    target.no_Data_View = null;
    target.pagerView = null;
    target.mShimmerViewContainer = null;
    target.pinInterest = null;
    target.filter = null;
    target.horizontal_list = null;
    target.main_horizontal = null;
    // Only the fragment's references are cleared; the views themselves are left as they are.
    target.homeClick = null;
  }
}
