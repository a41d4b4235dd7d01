/*
 * Binds BookMarkFragment's view fields by looking up each id in the inflated layout, and clears
 * them again on unbind. The constructor fills all nine fields through
 * Utils.findRequiredViewAsType, which fails when an id is missing or has another view type. unbind
 * nulls the same nine fields and can succeed only once.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renrelix.digitopper.com.renrelix.R;

public class BookMarkFragment_ViewBinding implements Unbinder {
  private BookMarkFragment target;

  /**
   * Created when ButterKnife.bind(this, v) runs in the fragment's onCreateView; source is the
   * inflated root view.
   */
  public BookMarkFragment_ViewBinding(BookMarkFragment target, View source) {
    this.target = target;

    target.notiList = Utils.findRequiredViewAsType(source, R.id.notiList, "field 'notiList'", RecyclerView.class);
    target.toolTitle = Utils.findRequiredViewAsType(source, R.id.toolTitle, "field 'toolTitle'", TextView.class);
    target.clearAll = Utils.findRequiredViewAsType(source, R.id.clearAll, "field 'clearAll'", TextView.class);
    target.notification_view = Utils.findRequiredViewAsType(source, R.id.notification_view, "field 'notification_view'", LinearLayout.class);
    target.no_Notification = Utils.findRequiredViewAsType(source, R.id.no_Notification, "field 'no_Notification'", LinearLayout.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.txt_head = Utils.findRequiredViewAsType(source, R.id.txt_head, "field 'txt_head'", TextView.class);
    target.txt_con = Utils.findRequiredViewAsType(source, R.id.txt_con, "field 'txt_con'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
  }

  public void unbind() {
    BookMarkFragment target = this.target;
    // A second unbind throws because the target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the views be garbage-collected once the layout is gone.
    target.notiList = null;
    target.toolTitle = null;
    target.clearAll = null;
    target.notification_view = null;
    target.no_Notification = null;
    target.img = null;
    target.txt_head = null;
    target.txt_con = null;
    target.progress = null;
  }
}
