/*
 * Looks up the warning and MainView views in a source view, stores them in the activity's fields,
 * and sets those fields back to null on unbind.
 */
package renrelix.digitopper.com.renrelix.views.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renrelix.digitopper.com.renrelix.R;

public class WebViewAct_Advance_ViewBinding implements Unbinder {

    private WebViewAct_Advance target;

    public WebViewAct_Advance_ViewBinding(WebViewAct_Advance target, View source) {

        this.target = target;

        // Throws if the view is missing or of the wrong type. The string names the field in that
        // error.
        target.warning = Utils.findRequiredViewAsType(source, R.id.warning, "field 'warning'", ImageView.class);
        target.MainView = Utils.findRequiredViewAsType(source, R.id.MainView, "field 'MainView'", RelativeLayout.class);
    }

    @Override
    public void unbind() {

        WebViewAct_Advance target = this.target;
        // A second unbind call finds target null and returns without doing anything.
        if (target == null)
            return;
        this.target = null;

        target.warning = null;
        target.MainView = null;
    }
}
