// Stand-in for the Apollo keep-rule annotation (marks classes kept for runtime reflection).
package com.uc.apollo.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface KeepForRuntime {
}
