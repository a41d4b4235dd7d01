/*
 * Wires the inbox fragment's views: the constructor looks up five views in the inflated source by
 * id and assigns them to the fragment's fields, throwing IllegalStateException when an id is
 * absent or the view has another type. unbind drops only this object's reference to the fragment,
 * and the fragment's fields keep their views.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import renrelix.digitopper.com.renrelix.R;

public class InboxFragment_ViewBinding implements Unbinder {
  private InboxFragment target;

  public InboxFragment_ViewBinding(InboxFragment target, View source) {
    this.target = target;

    target.notiList = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.notiList, "field 'notiList'", RecyclerView.class);
    target.toolTitle = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.toolTitle, "field 'toolTitle'", TextView.class);
    target.clearAll = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.clearAll, "field 'clearAll'", TextView.class);
    target.notification_view = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.notification_view, "field 'notification_view'", LinearLayout.class);
    target.no_Notification = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.no_Notification, "field 'no_Notification'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    this.target = null;
  }
}
