package uc.param;

/** Supplies the values of the uc_param_str codes that UcParamExpander expands. */
public interface UcParamModel {
    /** The key a code is written under. */
    String normalizeKey(String key);

    /** The value of a normalized key; throws for a key it does not support. */
    String getValue(String key, boolean allowNoBase64) throws UcParamException;
}
