package com.uc.base.share.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Marks a share error code: 1000 invalid parameters, 1001 no intent, 1002 no activity, 1003 start
 * failed, 1004 copy failed, 1005 Facebook error, 2001 media download failed.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface ErrorCode {
}
