/*
 * Holds one static flag, marked @Keep so code shrinking keeps it.
 */
package com.uc.dorrerix;

import androidx.annotation.Keep;

@Deprecated
public class XSdkInner {
  @Keep
  public static boolean sDirStatFlag = false;

  public XSdkInner() {
  }
}
