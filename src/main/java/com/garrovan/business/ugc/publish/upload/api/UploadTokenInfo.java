package com.garrovan.business.ugc.publish.upload.api;

import androidx.annotation.Keep;

/**
 * The data of /v1/upload/token: the token every part upload of one task sends.
 */
@Keep
public final class UploadTokenInfo {
   public String token;

   public final String getToken() {
      return this.token;
   }

   public final void setToken(String token) {
      this.token = token;
   }
}
