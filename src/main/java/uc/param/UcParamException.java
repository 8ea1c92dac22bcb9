package uc.param;

/** A uc_param_str code that the param model does not support. */
public class UcParamException extends Exception {
    public UcParamException(String message) {
        super(message);
    }
}
