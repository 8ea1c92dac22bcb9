/*
 * Holds the success flag and url of a file upload response. @Keep stops code shrinking from
 * removing or renaming its fields and accessors.
 */
package com.garrovan.business.debug;

import androidx.annotation.Keep;

@Keep
public final class FileUploadManager$FileResponse {
   public boolean success;
   public String url;

   public final boolean getSuccess$app_release() {
      return this.success;
   }

   public final String getUrl$app_release() {
      return this.url;
   }

   public final void setSuccess$app_release(boolean success) {
      this.success = success;
   }

   public final void setUrl$app_release(String url) {
      this.url = url;
   }
}
