/*
 * Logs each share callback at debug level under the "TestShare" tag. Every message names the
 * method and shows each argument inside square brackets. The logger changes no state and gives
 * nothing back to the share flow.
 */
package com.garrovan.business.debug;

import com.uc.base.share.ShareCallback;
import com.uc.sdk.ulog.LogInternal;

public final class ShareCallbackLogger implements ShareCallback {
   @Override
   public void onShareCancel(int cancelCode, String pkgName, String clsName) {
      // The StringBuilder only joins the values, so a null pkgName or clsName shows up as the text
      // "null".
      StringBuilder builder = new StringBuilder();
      builder.append("onShareCancel() called with: cancelCode = [").append(cancelCode).append("], pkgName = [").append(pkgName).append("], clsName = [").append(clsName).append(']');
      LogInternal.d("TestShare", builder.toString());
   }

   @Override
   public void onShareEvent(int event, int layer, String pkgName, String clsName) {
      StringBuilder builder = new StringBuilder();
      builder.append("onShareEvent() called with: event = [").append(event).append("], layer = [").append(layer).append("], pkgName = [").append(pkgName).append("], clsName = [").append(clsName).append(']');
      LogInternal.d("TestShare", builder.toString());
   }

   @Override
   public void onShareFail(int errorCode, String pkgName, String clsName, String errorMsg) {
      StringBuilder builder = new StringBuilder();
      builder.append("onShareFail() called with: errorCode = [").append(errorCode).append("], pkgName = [").append(pkgName).append("], clsName = [").append(clsName).append("], errorMsg = [").append(errorMsg).append(']');
      LogInternal.d("TestShare", builder.toString());
   }

   @Override
   public void onShareSuccess(String pkgName, String clsName) {
      // Uses the same format as the other callbacks, but is built by string concatenation.
      LogInternal.d("TestShare", "onShareSuccess() called with: pkgName = [" + pkgName + "], clsName = [" + clsName + ']');
   }
}
