/*
 * Binds ProfileManagement's title and back views from the source view, and unbind clears both
 * fields and throws if the bindings were already cleared.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renrelix.digitopper.com.renrelix.R;

public class ProfileManagement_ViewBinding implements Unbinder {
  private ProfileManagement target;

  public ProfileManagement_ViewBinding(ProfileManagement target, View source) {
    this.target = target;

    // Both lookups fail at bind time if the layout lacks the id or the view has a different type.
    target.toolTitle = Utils.findRequiredViewAsType(source, R.id.toolTitle, "field 'toolTitle'", TextView.class);
    target.backPress = Utils.findRequiredViewAsType(source, R.id.backPress, "field 'backPress'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ProfileManagement target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolTitle = null;
    target.backPress = null;
  }
}
