package com.uc.base.share.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a share MIME type such as "text/plain" or "image/*". */
@Retention(RetentionPolicy.SOURCE)
public @interface ShareType {

    /** Marks a text layout style: 1 puts the url first. */
    @Retention(RetentionPolicy.SOURCE)
    @interface StyleType {
    }
}
