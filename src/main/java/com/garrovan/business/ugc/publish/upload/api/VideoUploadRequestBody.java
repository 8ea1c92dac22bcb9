/*
 * A plain holder with getters and setters over four public fields that describe one uploaded video
 * for the publish request. @Keep keeps the class and its members through code shrinking, so the
 * field names stay as written.
 */
package com.garrovan.business.ugc.publish.upload.api;

import androidx.annotation.Keep;

/**
 * One uploaded video as the publish request carries it: its url, duration in seconds and size.
 */
@Keep
public final class VideoUploadRequestBody {
   public String url;
   public int duration;
   public int src_width;
   public int src_height;

   public final String getUrl() {
      return this.url;
   }

   public final int getDuration() {
      return this.duration;
   }

   public final int getSrc_width() {
      return this.src_width;
   }

   public final int getSrc_height() {
      return this.src_height;
   }

   public final void setUrl(String url) {
      this.url = url;
   }

   public final void setDuration(int duration) {
      this.duration = duration;
   }

   public final void setSrc_width(int src_width) {
      this.src_width = src_width;
   }

   public final void setSrc_height(int src_height) {
      this.src_height = src_height;
   }
}
