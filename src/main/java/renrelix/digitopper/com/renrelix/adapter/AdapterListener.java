/*
 * Declares an empty interface with no methods, so implementing it adds no behavior.
 */
package renrelix.digitopper.com.renrelix.adapter;

public interface AdapterListener {

}
