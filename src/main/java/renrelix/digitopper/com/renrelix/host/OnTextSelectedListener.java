/*
 * Callback whose only method receives one String code value.
 */
package renrelix.digitopper.com.renrelix.host;

public interface OnTextSelectedListener {
    void onTextSelected(String qstnCode);
}
