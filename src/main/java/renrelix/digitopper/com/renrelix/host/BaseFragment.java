/*
 * Empty abstract Fragment subclass that adds no members of its own.
 */
package renrelix.digitopper.com.renrelix.host;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment{
}
