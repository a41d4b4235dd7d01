/*
 * Single method that takes one boolean flag and returns a boolean answer.
 */
package renrelix.digitopper.com.renrelix.host;

public interface OnFlagCheckListener {
    boolean accepts(boolean isNSFWOff);
}
