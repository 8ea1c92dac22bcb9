/*
 * Holds a source image address and a thumbnail address together with the image's width and height,
 * all read and written through plain getters and setters. @Keep stops code shrinking from removing
 * or renaming these members.
 */
package com.garrovan.business.engine.upload;

import androidx.annotation.Keep;

@Keep
public final class ImageUploadInfo {
   public int height;
   public String source_img;
   public String thumb_img;
   public int width;

   public final int getHeight() {
      return this.height;
   }

   public final String getSource_img() {
      return this.source_img;
   }

   public final String getThumb_img() {
      return this.thumb_img;
   }

   public final int getWidth() {
      return this.width;
   }

   public final void setHeight(int height) {
      this.height = height;
   }

   public final void setSource_img(String source_img) {
      this.source_img = source_img;
   }

   public final void setThumb_img(String thumb_img) {
      this.thumb_img = thumb_img;
   }

   public final void setWidth(int width) {
      this.width = width;
   }
}
