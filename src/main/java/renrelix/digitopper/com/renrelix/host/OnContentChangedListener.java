/*
 * Callback taking a boolean; BookMarkFragment casts its activity to it and passes true.
 */
package renrelix.digitopper.com.renrelix.host;

public interface OnContentChangedListener {
    void onContentChanged(boolean isContentAvailble);
}
