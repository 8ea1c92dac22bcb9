/*
 * Checked exception with only the default no-argument constructor.
 */
package app.error;

public class ConfigException extends Exception {
}
