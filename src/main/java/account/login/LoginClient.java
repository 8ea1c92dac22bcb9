/*
 * Empty marker type; BaseLoginProvider casts it to AccountClient to reach its account handler.
 */
package account.login;

public interface LoginClient {

}
