/*
 * Binds NotificationHelp's annotated view fields from an inflated layout and clears them again.
 * The constructor resolves each id in the source view and assigns the result to the matching
 * field, and unbind sets every one of those fields back to null.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renrelix.digitopper.com.renrelix.R;

public class NotificationHelp_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind runs; it is the flag that stops bindings from being
   * cleared twice.
   */
  private NotificationHelp target;

  public NotificationHelp_ViewBinding(NotificationHelp target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has the wrong
    // type, so a layout change that drops or retypes one of these views fails at bind time.
    target.toolTitle = Utils.findRequiredViewAsType(source, R.id.toolTitle, "field 'toolTitle'", TextView.class);
    target.backPress = Utils.findRequiredViewAsType(source, R.id.backPress, "field 'backPress'", RelativeLayout.class);
    target.oneplus = Utils.findRequiredViewAsType(source, R.id.oneplus, "field 'oneplus'", LinearLayout.class);
    target.oppo = Utils.findRequiredViewAsType(source, R.id.oppo, "field 'oppo'", LinearLayout.class);
    target.redmi = Utils.findRequiredViewAsType(source, R.id.redmi, "field 'redmi'", LinearLayout.class);
    target.vivo = Utils.findRequiredViewAsType(source, R.id.vivo, "field 'vivo'", LinearLayout.class);
    target.other_phone = Utils.findRequiredViewAsType(source, R.id.other_phone, "field 'other_phone'", LinearLayout.class);
    target.not_resolve = Utils.findRequiredViewAsType(source, R.id.not_resolve, "field 'not_resolve'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NotificationHelp target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields keeps the fragment from holding on to views after they have been
    // unbound.
    target.toolTitle = null;
    target.backPress = null;
    target.oneplus = null;
    target.oppo = null;
    target.redmi = null;
    target.vivo = null;
    target.other_phone = null;
    target.not_resolve = null;
  }
}
