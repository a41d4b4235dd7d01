/*
 * Connects the fragment's buildFeed field to the R.id.buildFeed Button inside a given root view,
 * and clears that field again on unbind.
 */
package renrelix.digitopper.com.renrelix.fragment;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import renrelix.digitopper.com.renrelix.R;

public class SlideNonFollowing_ViewBinding implements Unbinder {
    private SlideNonFollowing target;

    public SlideNonFollowing_ViewBinding(SlideNonFollowing target, View source) {
        this.target = target;

        // Throws if the root has no view with that id or if the view is not a Button.
        target.buildFeed = Utils.findRequiredViewAsType(source, R.id.buildFeed, "field 'buildFeed'", Button.class);
    }

    public void unbind() {
        SlideNonFollowing target = this.target;
        // A second unbind throws, because the target reference is cleared after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.buildFeed = null;

        this.target = null;
    }
}
