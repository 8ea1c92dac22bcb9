/*
 * Shows a bottom sheet that lists menu item titles in a vertical RecyclerView, with a divider
 * drawn between rows. Tapping a row serializes the matching item to JSON and sends it through
 * WebViewRegistry's bridge to the onSelect callback in the listener's data, inside the request's
 * WebView, and then dismisses the sheet. The listener passed in must be a ContextMenuCallback,
 * because the click handler casts it to that type, and the JSON comes from that callback's own
 * items rather than the adapter's.
 */
package com.garrovan.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.Keep;
import app.json.GsonHolder;
import app.core.base.web.WebViewRegistry;
import app.widget.internal.DialogLayoutIds;
import app.widget.internal.DrawableResIds;
import com.garrovan.id.R;
import app.widget.internal.databinding.BottomSheetContextMenuBinding2;
import com.garrovan.business.reader.jsapi.ContextMenuCallback;
import com.garrovan.business.reader.jsapi.UIBehaviorJSApiHandler;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;

import kotlin.jvm.internal.Intrinsics;

public class BottomSheetContextMenuDialog extends BottomSheetDialog {

  /**
   * Listener type accepted by the constructor; the row click handler casts it to
   * ContextMenuCallback.
   */
  public interface OnItemSelectListener {
    void onItemSelect(int index);

    void onCancel();
  }

  public BottomSheetContextMenuBinding2 binding;

  public BottomSheetContextMenuDialog(Context context,
      ContextMenuItem[] items,
      OnItemSelectListener listener) {
    // Uses the dimBackgroundDiaolg style; the binding is inflated without a parent and becomes the
    // sheet's content at the end of the constructor.
    super(context, R.style.dimBackgroundDiaolg);
    LayoutInflater inflater = LayoutInflater.from(context);
    binding = BottomSheetContextMenuBinding2.inflate(inflater);

    // The adapter's items and listener are assigned directly before it is attached, because it has
    // no constructor that takes them.
    ContextMenuAdapter adapter = new ContextMenuAdapter();
    adapter.items = items;
    adapter.listener = listener;
    binding.recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
    binding.recyclerView.setAdapter(adapter);
    binding.recyclerView.addItemDecoration(
        new RecyclerView.ItemDecoration() {
          public Drawable divider = context.getDrawable(DrawableResIds.shape_divider_verticle);
          public final Rect bounds = new Rect();

          @Override
          public void onDraw(Canvas c, RecyclerView parent,
              RecyclerView.State state) {
            c.save();
            final int left;
            final int right;

            // With padding clipping on, dividers span only the padded content area and are clipped
            // to it; otherwise they run the full width.
            if (parent.getClipToPadding()) {
              left = parent.getPaddingLeft();
              right = parent.getWidth() - parent.getPaddingRight();
              c.clipRect(left, parent.getPaddingTop(), right,
                  parent.getHeight() - parent.getPaddingBottom());
            } else {
              left = 0;
              right = parent.getWidth();
            }

            final int childCount = parent.getChildCount();
            // Stops before the last child, so no divider sits under the final row; with 3 visible
            // rows, dividers are drawn under rows 0 and 1 only.
            for (int i = 0; i < childCount - 1; i++) {
              final View child = parent.getChildAt(i);
              parent.getDecoratedBoundsWithMargins(child, bounds);
              // The divider's bottom follows the row's decorated bottom plus its translationY, so
              // it moves with animated rows, and it extends upward into the row by its intrinsic
              // height.
              final int bottom =
                  bounds.bottom + Math.round(child.getTranslationY());
              final int top = bottom - divider.getIntrinsicHeight();
              divider.setBounds(left, top, right, bottom);
              divider.draw(c);
            }
            // Restores the canvas so the clip does not affect later drawing.
            c.restore();
          }
        }
    );

    adapter.notifyDataSetChanged();
    setContentView(binding.getRoot());
  }

  public class ContextMenuAdapter extends RecyclerView.Adapter {

    public ContextMenuItem[] items;
    public OnItemSelectListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      MenuViewHolder vh = (MenuViewHolder) holder;
      ContextMenuItem[] items = this.items;
      // A null array or a position outside it leaves the holder unbound.
      if (items != null && items.length > position && position >= 0) {
        ContextMenuItem item = items[position];
        vh.titleView.setText(item.title);
        // The position is stored on the holder so the click handler knows which item was tapped.
        vh.position = position;
        vh.titleView.setOnClickListener(vh);
      }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
        int viewType) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      View view = inflater.inflate(DialogLayoutIds.base_text_menu_item, parent, false);
      return new MenuViewHolder(view);
    }

    @Override
    public int getItemCount() {
      return items != null ? items.length : 0;
    }

    public class MenuViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

      public int position;
      public TextView titleView;

      public MenuViewHolder(
          View itemView) {
        super(itemView);
        // titleView is set only when the inflated item root is a TextView.
        if (itemView instanceof TextView) {
          this.titleView = (TextView) itemView;
          titleView.setOnClickListener(this);
        }
      }

      @Override
      public void onClick(View v) {
        OnItemSelectListener listener = ContextMenuAdapter.this.listener;
        if (listener != null) {
          int position = this.position;
          // Reports the chosen item to the page's onSelect callback as JSON
          ContextMenuCallback selectListener = (ContextMenuCallback) listener;
          // Without events nothing is sent to the page, but the sheet still dismisses.
          if (selectListener.getData().getEvents() != null) {
            WebViewRegistry.JsBridgeInvoker bridge = WebViewRegistry.Companion;
            WebView webView = selectListener.getRequest().webView;
            UIBehaviorJSApiHandler.ContextMenuEvents events = selectListener.getData().getEvents();
            if (events == null) {
              Intrinsics.throwNpe();
              throw null;
            }
            String onSelect = events.getOnSelect();
            Gson gson = GsonHolder.gson;
            ContextMenuItem[] items = selectListener.getData().getItems();
            if (items == null) {
              Intrinsics.throwNpe();
              throw null;
            }
            // The JSON is built from the callback data's items at the adapter position.
            String json = gson.toJson(items[position]);
            Intrinsics.checkExpressionValueIsNotNull(json, "GsonHolder.gson.toJson(data.items!![position])");
            bridge.invokeCallback(webView, onSelect, json);
          }
        }
        // Runs on every click, even when there is no listener or no events.
        BottomSheetContextMenuDialog.this.dismiss();
      }
    }
  }

  /**
   * Kept from code shrinking so Gson can serialize title and value under their field names.
   */
  @Keep
  public class ContextMenuItem {

    public String title;
    public String value;
  }
}
