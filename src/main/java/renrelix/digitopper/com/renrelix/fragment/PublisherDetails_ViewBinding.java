/*
 * Binds PublisherDetails' ten views, the toolbar title, back control, send button, six text inputs
 * and progress bar, from an inflated layout, and clears them again. The constructor resolves each
 * id in the source view and requires the listed type, failing at bind time on any id that is
 * missing or has the wrong type. unbind detaches the target first and then sets each of the ten
 * fields to null, so the fragment no longer refers to the old views.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renrelix.digitopper.com.renrelix.R;

public class PublisherDetails_ViewBinding implements Unbinder {
  private PublisherDetails target;

  public PublisherDetails_ViewBinding(PublisherDetails target, View source) {
    this.target = target;

    target.toolTitle = Utils.findRequiredViewAsType(source, R.id.toolTitle, "field 'toolTitle'", TextView.class);
    target.backPress = Utils.findRequiredViewAsType(source, R.id.backPress, "field 'backPress'", RelativeLayout.class);
    // The send button must be a Button, because PublisherDetails toggles its clickable state while
    // a request runs.
    target.send_button = Utils.findRequiredViewAsType(source, R.id.send_button, "field 'send_button'", Button.class);
    target.edit_name = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'edit_name'", EditText.class);
    target.edit_email = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'edit_email'", EditText.class);
    target.edit_phone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'edit_phone'", EditText.class);
    target.edit_pub_name = Utils.findRequiredViewAsType(source, R.id.edit_pub_name, "field 'edit_pub_name'", EditText.class);
    target.edit_designation = Utils.findRequiredViewAsType(source, R.id.edit_designation, "field 'edit_designation'", EditText.class);
    target.optout_reason = Utils.findRequiredViewAsType(source, R.id.optout_reason, "field 'optout_reason'", EditText.class);
    // The progress bar is also bound as a required view, so the layout must contain mainProgress
    // even though it is shown only during a request.
    target.mainProgress = Utils.findRequiredViewAsType(source, R.id.mainProgress, "field 'mainProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    PublisherDetails target = this.target;
    // Calling unbind twice throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments, any later use of these fields in PublisherDetails, such as a late
    // network callback touching mainProgress, would find null.
    target.toolTitle = null;
    target.backPress = null;
    target.send_button = null;
    target.edit_name = null;
    target.edit_email = null;
    target.edit_phone = null;
    target.edit_pub_name = null;
    target.edit_designation = null;
    target.optout_reason = null;
    target.mainProgress = null;
  }
}
