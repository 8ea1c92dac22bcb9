/*
 * Carries the reply to a JS bridge call: a success flag, an error code and message, and a JSON
 * payload. It also holds the request it answers. That field is transient, so Java serialization
 * and Gson's default serialization leave it out while the other four fields are written.
 */
package com.garrovan.business.reader.jsbridge;

import app.jsbridge.api.JsRequest;
import androidx.annotation.Keep;
import com.google.gson.JsonElement;

import kotlin.jvm.internal.Intrinsics;

@Keep
public final class JSResponse {

  public String errorCode;

  public String errorMessage;

  public boolean success;

  public JsonElement data;

  /**
   * Set only to non-null values by the constructor and setter; it stays null only if assigned
   * directly, since the field is public.
   */
  public transient JsRequest request;

  /**
   * The null check runs before the assignment, so a null request throws and never replaces the
   * current one.
   */
  public final void setRequest(JsRequest request) {
    if (request == null) {
      Intrinsics.checkNotNullParameter(request, "<set-?>");
      throw null;
    }
    this.request = request;
  }

  public JSResponse(JsRequest request) {
    if (request == null) {
      Intrinsics.checkNotNullParameter(request, "request");
      throw null;
    }
    this.request = request;
  }

  public final JsonElement getData() {
    return this.data;
  }

  public final String getErrorCode() {
    return this.errorCode;
  }

  public final String getErrorMessage() {
    return this.errorMessage;
  }

  public final JsRequest getRequest() {
    return this.request;
  }

  public final boolean getSuccess() {
    return this.success;
  }

  /**
   * Returns the same flag as getSuccess.
   */
  public final boolean isSuccess() {
    return this.success;
  }

  public final void setData(JsonElement jsValue) {
    this.data = jsValue;
  }

  public final void setErrorCode(String str) {
    this.errorCode = str;
  }

  public final void setErrorMessage(String str) {
    this.errorMessage = str;
  }

  public final void setSuccess(boolean z) {
    this.success = z;
  }
}
