package account.base;

/**
 * Tag interface of 'account/base'.
 */
public interface AccountMarker {}
