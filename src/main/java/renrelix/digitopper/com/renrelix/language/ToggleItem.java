/*
 * Holds a label and an enabled flag. The label is fixed by the constructor, and only the flag can
 * change afterwards, through setEnabled.
 */
package renrelix.digitopper.com.renrelix.language;

public class ToggleItem {
    String label;
    boolean enabled;

    public ToggleItem(String label,boolean enabled){
        this.label=label;
        this.enabled=enabled;
    }

    public String getLabel() {
        return label;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled=enabled;
    }
}
