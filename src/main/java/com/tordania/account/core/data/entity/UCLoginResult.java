package com.tordania.account.core.data.entity;

import androidx.annotation.Keep;

/** A login call's result: code 0 is success, any other value is the error code. */
@Keep
public class UCLoginResult {
    public long code;

    public boolean isSuccess() {
        return code == 0L;
    }
}
