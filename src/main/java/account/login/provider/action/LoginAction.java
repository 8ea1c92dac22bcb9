package account.login.provider.action;

/** An action handed to a login provider while its login runs; value is the action's data. */
public class LoginAction<T> {
    public T value;
}
