/*
 * Connects the fragment's selectAll field to the R.id.selectAll TextView inside a given root view,
 * and clears that field on unbind.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renrelix.digitopper.com.renrelix.R;

public class Tagfrag_News_ViewBinding implements Unbinder {
    private Tagfrag_News target;

    public Tagfrag_News_ViewBinding(final Tagfrag_News target, final View view) {
        this.target = target;

        // Throws if the root has no view with that id or if the view is not a TextView.
        target.selectAll = Utils.findRequiredViewAsType(view, R.id.selectAll, "field 'selectAll'", TextView.class);
    }

    public void unbind() {
        final Tagfrag_News target = this.target;
        // A second unbind throws, because the target reference is cleared after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.selectAll = null;

        this.target = null;
    }
}
