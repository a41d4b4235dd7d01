/*
 * Reuses FileProvider behavior unchanged under this package's own class name.
 */
package renrelix.digitopper.com.renrelix.permissions;

import android.support.v4.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
