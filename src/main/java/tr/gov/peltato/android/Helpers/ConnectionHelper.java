/*
 * Declares a helper class with no fields or methods.
 */
package tr.gov.peltato.android.Helpers;

public class ConnectionHelper {
}
