package app.channel.agoo;

/** Result of a setAlias request; alias holds the alias asked for until the reply comes. */
public abstract class AliasCallback {
    public String alias;

    public abstract void onSuccess();

    public abstract void onFailure(String errorCode, String errorMessage);
}
