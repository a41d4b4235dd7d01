/*
 * Binds NotificationFragment's six @BindView fields to views in the inflated layout and sets them
 * back to null on unbind.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renrelix.digitopper.com.renrelix.R;

public class NotificationFragment_ViewBinding implements Unbinder {
  private NotificationFragment target;

  @UiThread
  public NotificationFragment_ViewBinding(NotificationFragment target, View source) {
    this.target = target;

    target.notiList = Utils.findRequiredViewAsType(source, R.id.notiList, "field 'notiList'", RecyclerView.class);
    target.toolTitle = Utils.findRequiredViewAsType(source, R.id.toolTitle, "field 'toolTitle'", TextView.class);
    target.clearAll = Utils.findRequiredViewAsType(source, R.id.clearAll, "field 'clearAll'", TextView.class);
    target.notification_view = Utils.findRequiredViewAsType(source, R.id.notification_view, "field 'notification_view'", LinearLayout.class);
    target.no_Notification = Utils.findRequiredViewAsType(source, R.id.no_Notification, "field 'no_Notification'", LinearLayout.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.notiList = null;
    target.toolTitle = null;
    target.clearAll = null;
    target.notification_view = null;
    target.no_Notification = null;
    target.progress = null;
  }
}
