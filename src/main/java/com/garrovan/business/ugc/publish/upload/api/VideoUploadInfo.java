package com.garrovan.business.ugc.publish.upload.api;

import androidx.annotation.Keep;

/**
 * The data of /v1/upload/videoPart and /v1/upload/complete. all_status 200 with a video_url marks
 * a finished upload.
 */
@Keep
public final class VideoUploadInfo {
   public int all_status;
   public String video_url;

   public final int getAll_status() {
      return this.all_status;
   }

   public final String getVideo_url() {
      return this.video_url;
   }

   public final void setAll_status(int all_status) {
      this.all_status = all_status;
   }

   public final void setVideo_url(String video_url) {
      this.video_url = video_url;
   }
}
