/*
 * Connects the fragment's selectAll_Ent field to the R.id.selectAll_Ent TextView inside a given
 * root view, and clears that field on unbind.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renrelix.digitopper.com.renrelix.R;

public class Tagfrag_Ent_ViewBinding implements Unbinder {
    private Tagfrag_Ent target;

    public Tagfrag_Ent_ViewBinding(final Tagfrag_Ent target, final View view) {
        this.target = target;

        // Throws if the root has no view with that id or if the view is not a TextView.
        target.selectAll_Ent = Utils.findRequiredViewAsType(view, R.id.selectAll_Ent, "field 'selectAll_Ent'", TextView.class);
    }

    public void unbind() {
        final Tagfrag_Ent target = this.target;
        // A second unbind throws, because the target reference is cleared after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.selectAll_Ent = null;

        this.target = null;
    }
}
