/*
 * Loads share settings from the "share_test.json" asset and shows the raw JSON. When the entry
 * carries a JPEG data URI, it writes the image to the app cache directory, shares it with
 * ShareManager.Type.TypeAll and shows the decoded picture. readShareJson supplies the text, and
 * onCreateView parses it with Gson into BizJSApiHandler.ShareData. ShareCallbackLogger reports how
 * the share ends.
 */
package com.garrovan.business.debug;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.SystemUtil;
import app.json.GsonHolder;
import app.databinding2.ShareTestActivityBinding;
import com.tordania.framework.fragment.BaseFragment;
import com.uc.base.share.IShare;
import com.uc.base.share.ShareManager;
import com.uc.base.share.bean.ShareEntity;
import com.garrovan.business.reader.jsapi.BizJSApiHandler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Scanner;
import java.util.UUID;

public final class TestShareFragment extends BaseFragment {
   public ShareTestActivityBinding binding;
   public HashMap viewCache;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      this.binding = ShareTestActivityBinding.inflate(inflater, container, false);
      Context context = this.requireContext();
      String json = this.readShareJson(context);
      // A missing, unreadable or empty asset gives null here, and the page then shows only the
      // inflated layout.
      if (json != null && json.length() != 0) {
         BizJSApiHandler.ShareData shareData = GsonHolder.gson.fromJson(json, BizJSApiHandler.ShareData.class);
         TextView infoView = this.binding.titleView; // the tv_info view
         infoView.setText(json);

         try {
            BizJSApiHandler.ShareEntityEx entity = shareData.getData();
            if (entity != null) {
               String imageData = entity.getImageData();
               // Only image data that starts with the JPEG base64 prefix is decoded and shared.
               // Any other data leaves the page showing just the JSON.
               if (imageData != null && kotlin.text.StringsKt.startsWith(imageData, "data:image/jpeg;base64,", true)) {
                  byte[] imageBytes = Base64.decode(kotlin.text.StringsKt.replace(imageData, "data:image/jpeg;base64,", "", false), Base64.DEFAULT);
                  // The random UUID gives each run its own cache file, named "<uuid>.jpg". Files
                  // from earlier runs are not removed here.
                  String fileName = UUID.randomUUID().toString() + ".jpg";
                  Context appContext = SystemUtil.appContext;
                  File cacheDir = appContext.getCacheDir();
                  String cachePath = cacheDir.getPath();
                  File bitmapFile = new File(cachePath, fileName);
                  SystemUtil.writeFileSafely(bitmapFile, imageBytes, 0, imageBytes.length);
                  // The path is set on the entity that getData returns, and the share call below
                  // also takes its entity from getData.
                  ShareEntity shareEntity = shareData.getData();
                  if (shareEntity != null) {
                     shareEntity.filePath = bitmapFile.getAbsolutePath();
                  }

                  IShare share = ShareManager.createShareInstance(ShareManager.Type.TypeAll);
                  Context shareContext = this.requireContext();
                  BizJSApiHandler.ShareEntityEx shareEntityEx = shareData.getData();
                  if (shareEntityEx != null) {
                     share.share(shareContext, shareEntityEx, new ShareCallbackLogger());
                     // The preview is decoded from the same bytes in memory, not read back from
                     // the written file.
                     Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                     this.binding.imageView.setImageBitmap(bitmap);
                  }
               }
            }
         } catch (Exception e) {
            // a failed test share leaves the page as it is
         }
      }

      return this.binding.getRoot();
   }

   public final String readShareJson(Context context) {
      try {
         // If the asset is missing, open throws, and the outer catch turns that into a null
         // result.
         InputStream input = context.getAssets().open("share_test.json");
         String json = null;
         try {
            // The "\\A" delimiter matches only the start of input, so the scanner returns the
            // whole stream as one token. An empty stream has no token.
            Scanner scanner = new Scanner(input, "UTF-8").useDelimiter("\\A");
            if (scanner.hasNext()) {
               json = scanner.next();
            } else {
               json = null;
            }

            input.close();
         } catch (IOException e) {
            e.printStackTrace();
         }

         // an empty asset is reported like a read failure
         if (json == null) {
            // The outer catch below handles this exception, so callers get null instead of an
            // exception.
            throw new NullPointerException();
         }

         return json;
      } catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   @Override
   public void clearViewCache() {
      if (this.viewCache != null) {
         this.viewCache.clear();
      }

   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.clearViewCache();
   }
}
