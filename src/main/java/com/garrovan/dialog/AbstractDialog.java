/*
 * Base for data-bound dialogs: subclasses supply a layout and bindView, and this class handles
 * inflation, window gravity and width, cancel-on-touch, showing, and reporting outcomes. Clicks
 * are routed by view id to confirm or cancel, which notify the optional Callback and then dismiss.
 * The lifecycle runs in order: onCreate sets the theme, onCreateView inflates and configures the
 * dialog, onViewCreated runs bindView and then hands the view to the callback, and onStart sizes
 * the window. Every notification is skipped while no callback is set.
 */
package com.garrovan.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;

import app.device.ScreenMetrics;
import h.a.callback.Callback;
import com.garrovan.id.R;
import app.widget.internal.ViewIds;

import java.util.HashMap;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import kotlin.jvm.internal.Intrinsics;

/**
 * T is the layout's binding type, and V is the result type passed to Callback.onResult.
 */
public abstract class AbstractDialog<T extends ViewDataBinding, V> extends DialogFragment implements
    View.OnClickListener {
  /**
   * Optional listener; each notify method does nothing while it is null.
   */
  public Callback<V> callback;
  public T mBinding;


  @Override
  public View onCreateView(LayoutInflater inflater,
      ViewGroup container,
      Bundle savedInstanceState) {
    if (inflater == null) {
      Intrinsics.checkNotNullParameter(null, "inflater");
      throw null;
    }
    // Inflates getLayoutRes without attaching to the container; if no binding comes back, the
    // not-null check that follows throws.
    ViewDataBinding inflated = DataBindingUtil.inflate(
        inflater,
        getLayoutRes(),
        container,
        false
    );
    Intrinsics.checkExpressionValueIsNotNull(inflated, "DataBindingUtil.inflate(\u2026source, container, false)");
    mBinding = (T) inflated;
    T binding = mBinding;
    if (binding == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mBinding");
      throw null;
    }
    // Passes this dialog into the layout as a binding variable before the dialog itself is
    // configured.
    binding.setVariable(2, this);
    Dialog dialog = getDialog();
    if (dialog != null) {
      dialog.setCanceledOnTouchOutside(isCancelableOnTouchOutside());
      // When back is not allowed, BackKeyListener consumes the back key so the dialog stays open.
      if (!isBackKeyAllowed()) {
        dialog.setOnKeyListener(BackKeyListener.INSTANCE);
      }
      Window window = dialog.getWindow();
      if (window != null) {
        // The same getGravity value is read again in onStart to choose the width and the bottom
        // margin.
        window.setGravity(getGravity());
      }
    }
    binding = mBinding;
    if (binding == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mBinding");
      throw null;
    }
    View root = binding.getRoot();
    Intrinsics.checkExpressionValueIsNotNull(root, "mBinding.root");
    return root;
  }

  @Override
  public void onViewCreated(View view,
      Bundle savedInstanceState) {
    if (view == null) {
      Intrinsics.checkNotNullParameter(null, "view");
      throw null;
    }
    T binding = mBinding;
    if (binding == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mBinding");
      throw null;
    }
    // Subclass binding runs first and the callback gets the view afterwards, so attachView sees a
    // fully bound view.
    bindView(view, binding, savedInstanceState);
    dispatchView(view);
  }

  public final void dispatchView(View view) {
    if (view == null) {
      Intrinsics.checkNotNullParameter(null, "view");
      throw null;
    }
    if (callback != null) {
      callback.attachView(view);
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    Dialog dialog = getDialog();
    // The dialog must exist by onStart; if it is null, a NullPointerException is thrown.
    if (dialog == null) {
      Intrinsics.throwNpe();
      throw null;
    }
    Intrinsics.checkExpressionValueIsNotNull(dialog, "dialog!!");
    Window window = dialog.getWindow();
    if (window != null) {
      int gravity = getGravity();
      window.setLayout(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
      // Bottom-gravity dialogs are lifted by the item_dialog_margin_bottom dimension; other
      // gravities keep their default position.
      if (Gravity.BOTTOM == gravity) {
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.y = getResources().getDimensionPixelOffset(R.dimen.item_dialog_margin_bottom);
        window.setAttributes(layoutParams);
      }
    }
  }

  @Override
  public void onCancel(DialogInterface dialog) {
    if (dialog == null) {
      Intrinsics.checkNotNullParameter(null, "dialog");
      throw null;
    }
    // Reports a cancel from the back key or a touch outside; onDismiss runs separately when the
    // dialog closes, so the callback sees onCancel and then onDismiss.
    notifyCancel();
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    if (dialog == null) {
      Intrinsics.checkNotNullParameter(null, "dialog");
      throw null;
    }
    super.onDismiss(dialog);
    // The callback hears of the dismissal only after the framework's own dismiss handling has run.
    notifyDismiss();
  }

  public final void showDefault(FragmentManager manager) {
    if (manager == null) {
      Intrinsics.checkNotNullParameter(null, "manager");
      throw null;
    }
    // Uses the subclass's simple class name as the fragment tag, so each dialog type gets its own
    // tag.
    show(manager, getClass().getSimpleName());
  }

  @Override
  public void show(FragmentManager manager, String tag) {
    if (manager == null) {
      Intrinsics.checkNotNullParameter(null, "manager");
      throw null;
    }
    try {
      super.show(manager, tag);
    } catch (Exception e) {
      e.printStackTrace();
      FragmentTransaction transaction = manager.beginTransaction();
      Intrinsics.checkExpressionValueIsNotNull(transaction, "manager.beginTransaction()");
      transaction.add(this, tag);
      transaction.commitAllowingStateLoss();
    }
  }

  @Override
  public void onClick(View v) {
    if (v == null) {
      Intrinsics.checkNotNullParameter(null, "v");
      throw null;
    }
    int id = v.getId();
    // Only the confirm and cancel ids are handled; clicks from any other view using this listener
    // are ignored.
    if (id == ViewIds.confirm_button) {
      onConfirmClick();
    } else if (id == ViewIds.cancel_button) {
      onCancelClick();
    }
  }

  public final boolean isBackKeyAllowed() {
    return true;
  }

  public int getGravity() {
    return Gravity.CENTER;
  }

  public boolean isCancelableOnTouchOutside() {
    return true;
  }

  public int getDialogTheme() {
    return R.style.DialogStyle;
  }

  public int getDialogWidth() {
    // Width is a truncated fraction of the screen's shorter side: with a 1080-pixel side, a bottom
    // dialog is 1007 px wide and any other gravity 936 px.
    return (int) (ScreenMetrics.getShorterSide() * (Gravity.BOTTOM == getGravity() ? 0.933 : 0.867));
  }

  public final T getBinding() {
    T binding = mBinding;
    if (binding == null) {
      Intrinsics.throwUninitializedPropertyAccessException("mBinding");
      throw null;
    }
    return binding;
  }

  public final void onConfirmClick() {
    // The order is onComplete, then dismissal, then onResult, and onResult runs only when
    // getResult is non-null; the default getResult returns null, so subclasses must override it to
    // deliver a value.
    notifyConfirm();
    dismiss();
    V result = getResult();
    if (null != result) {
      notifyResult(result);
    }
  }

  @Override
  public void dismiss() {
    // Every dismiss allows state loss, so dismissing after the state has been saved does not
    // throw.
    dismissAllowingStateLoss();
  }

  public final void onCancelClick() {
    // A cancel click reports onCancel itself, because dismissing does not go through onCancel.
    notifyCancel();
    dismiss();
  }

  public final void notifyCancel() {
    if (callback != null) {
      callback.onCancel();
    }
  }

  public final Callback<V> getCallback() {
    return callback;
  }

  public abstract int getLayoutRes();

  public abstract void bindView(View fragmentView, T binding, Bundle savedInstanceState);

  public V getResult() {
    return null;
  }

  public final void setCallback(Callback<V> callback) {
    this.callback = callback;
  }

  public final void notifyResult(V result) {
    if (callback != null) {
      callback.onResult(result);
    }
  }

  public final void notifyConfirm() {
    if (callback != null) {
      callback.onComplete();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The theme is set in onCreate, before the dialog is built from it.
    setStyle(STYLE_NORMAL, getDialogTheme());
  }

  public final void notifyDismiss() {
    if (callback != null) {
      callback.onDismiss();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    clearViewCache();
  }

  public void clearViewCache() {
    // Empties viewCache only when it exists.
    if (viewCache != null) {
      viewCache.clear();
    }
  }

  public HashMap viewCache;
}
