/*
 * Empty interface that declares no methods and adds no behaviour.
 */
package renrelix.digitopper.com.renrelix.host;

public interface Marker {}
