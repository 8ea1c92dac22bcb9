/*
 * Empty marker type; the login observers cast it to AccountClientCallback before use.
 */
package account.login.provider;

public interface LoginListener {

}
