/*
 * Connects the fragment's selectAll_Know field to the R.id.selectAll_Know TextView inside a given
 * root view, and clears that field on unbind.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renrelix.digitopper.com.renrelix.R;

public class Tagfrag_Know_ViewBinding implements Unbinder {
    private Tagfrag_Know target;

    public Tagfrag_Know_ViewBinding(final Tagfrag_Know target, final View view) {
        this.target = target;

        // Throws if the root has no view with that id or if the view is not a TextView.
        target.selectAll_Know = Utils.findRequiredViewAsType(view, R.id.selectAll_Know, "field 'selectAll_Know'", TextView.class);
    }

    public void unbind() {
        final Tagfrag_Know target = this.target;
        // A second unbind throws, because the target reference is cleared after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.selectAll_Know = null;

        this.target = null;
    }
}
