/*
 * Binds the FeedBack view fields to views in its layout and clears them again, in the form
 * ButterKnife.bind finds by the target class name. The constructor and unbind cover the same
 * thirteen fields.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renrelix.digitopper.com.renrelix.R;

public class FeedBack_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, after which a second unbind throws.
     */
    private FeedBack target;

    /**
     * Any id missing from source, or bound to a view of another type, throws IllegalStateException
     * naming the field from its quoted description.
     */
    public FeedBack_ViewBinding(FeedBack target, View source) {
        this.target = target;

        target.toolTitle = Utils.findRequiredViewAsType(source, R.id.toolTitle, "field 'toolTitle'", TextView.class);
        target.backPress = Utils.findRequiredViewAsType(source, R.id.backPress, "field 'backPress'", RelativeLayout.class);
        target.send_button = Utils.findRequiredViewAsType(source, R.id.send_button, "field 'send_button'", Button.class);
        target.help = Utils.findRequiredViewAsType(source, R.id.help, "field 'help'", RadioButton.class);
        target.bug = Utils.findRequiredViewAsType(source, R.id.bug, "field 'bug'", RadioButton.class);
        target.suggestion = Utils.findRequiredViewAsType(source, R.id.suggestion, "field 'suggestion'", RadioButton.class);
        target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", RadioButton.class);
        target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", RadioButton.class);
        target.feedback_type = Utils.findRequiredViewAsType(source, R.id.feedback_type, "field 'feedback_type'", RadioGroup.class);
        target.contact_type = Utils.findRequiredViewAsType(source, R.id.contact_type, "field 'contact_type'", RadioGroup.class);
        target.feedback_comment = Utils.findRequiredViewAsType(source, R.id.feedback_comment, "field 'feedback_comment'", EditText.class);
        target.contact = Utils.findRequiredViewAsType(source, R.id.contact, "field 'contact'", EditText.class);
        target.mainProgress = Utils.findRequiredViewAsType(source, R.id.mainProgress, "field 'mainProgress'", ProgressBar.class);
    }

    /**
     * Nulling the fields drops the fragment's hold on the views; the fragment must not use them
     * after this.
     */
    public void unbind() {
        FeedBack target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolTitle = null;
        target.backPress = null;
        target.send_button = null;
        target.help = null;
        target.bug = null;
        target.suggestion = null;
        target.email = null;
        target.phone = null;
        target.feedback_type = null;
        target.contact_type = null;
        target.feedback_comment = null;
        target.contact = null;
        target.mainProgress = null;
    }
}
