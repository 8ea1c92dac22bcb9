/*
 * Builds the follow tab's screen by placing the view made by its RecommendFragment parent inside a
 * FeedFollowBinding layout that adds a floating row with a clickable image. onCreateView assigns
 * binding before anything reads it, and each later read is checked and throws if binding is unset.
 * trackFollowSearch sends one UT control hit for the follow search entry. onDestroyView empties
 * viewCache after the parent has torn down its view.
 */
package com.garrovan.business.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import app.ui.click.ThrottledClickListener;
import app.common.ui.statusbar.ImmersiveStatusBar;
import com.platform.stat.spm.SpmConfig;
import com.ut.mini.UTAnalytics;
import app.databinding2.FeedFollowBinding;
import com.ut.mini.UTHitBuilders.UTControlHitBuilder;
import com.ut.mini.UTHitBuilders.UTHitBuilder;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class FeedFollowFragment extends RecommendFragment {
   /**
    * Assigned in onCreateView before the parent's view is built; every other read in this class
    * comes after that assignment.
    */
   public FeedFollowBinding binding;
   /**
    * Emptied by clearViewCache; while it is null, clearing does nothing.
    */
   public HashMap viewCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       if (inflater == null) {
          Intrinsics.checkNotNullParameter(null, "inflater");
           throw null;
       } else {
           // Inflated with the fragment's own inflater and not attached to container, because the
           // fragment manager attaches the returned root itself.
           FeedFollowBinding feedBinding = FeedFollowBinding.inflate(this.getLayoutInflater(), container, false);
           Intrinsics.checkExpressionValueIsNotNull(feedBinding, "FragmentFeedFollowBindin\u2026flater, container, false)");
          this.binding = feedBinding;
          View view = super.onCreateView(inflater, container, savedInstanceState);
          // The inherited view fills contentFrame.
          ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
          FeedFollowBinding frameBinding = this.binding;
          if (frameBinding == null) {
              Intrinsics.throwUninitializedPropertyAccessException("binding");
             throw null;
          } else {
              // Index 0 makes the feed the first child of contentFrame, so any children the layout
              // already declares there draw above it.
              frameBinding.contentFrame.addView(view, 0, params);
              FeedFollowBinding imageBinding = this.binding;
              if (imageBinding == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("binding");
                 throw null;
              } else {
                  // Taps on the image go through ThrottledClickListener, which wraps a
                  // FloatClickHandler built with this fragment.
                  imageBinding.imageView.setOnClickListener(new ThrottledClickListener(new FloatClickHandler(this)));
                  ImmersiveStatusBar.Companion controller = ImmersiveStatusBar.Companion;
                  FeedFollowBinding layoutBinding = this.binding;
                  if (layoutBinding == null) {
                      Intrinsics.throwUninitializedPropertyAccessException("binding");
                     throw null;
                  } else {
                      LinearLayout layout = layoutBinding.llFloat;
                      Intrinsics.checkExpressionValueIsNotNull(layout, "binding.llFloat");
                      // fitStatusBar adapts llFloat to the status bar area.
                      controller.fitStatusBar(layout);
                      ViewDataBinding binding = this.binding;
                      if (binding == null) {
                          Intrinsics.throwUninitializedPropertyAccessException("binding");
                         throw null;
                      } else {
                          View root = binding.getRoot();
                          Intrinsics.checkExpressionValueIsNotNull(root, "binding.root");
                          // The returned root now holds the parent's view inside contentFrame.
                          return root;
                      }
                  }
              }
          }
       }
    }

   /**
    * Sends a UT control hit on page page_vseek_follow, with args as the control name, spm built by
    * SpmConfig from follow and search, and ev_ct home; a null args throws before any hit is built.
    */
   public final void trackFollowSearch(String args) {
      if (args == null) {
          Intrinsics.checkNotNullParameter(null, "args");
         throw null;
      } else {
         String spm = SpmConfig.Companion.build("follow", "search");
         UTHitBuilder event = new UTControlHitBuilder("page_vseek_follow", args);
         event.setProperty("spm", spm);
         event.setProperty("ev_ct", "home");
         UTAnalytics.getInstance().getDefaultTracker().send(event.build());
      }
   }

   @Override
   public void clearViewCache() {
      HashMap cache = this.viewCache;
      if (cache != null) {
         cache.clear();
      }

   }

    @Override
    public void onDestroyView() {
       // The parent tears down first, and then the cache is emptied so nothing in it outlives the
       // destroyed view.
       super.onDestroyView();
       this.clearViewCache();
    }
}
