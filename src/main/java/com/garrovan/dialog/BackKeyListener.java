package com.garrovan.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

// Consumes the back key so the dialog cannot be closed with it
public final class BackKeyListener implements DialogInterface.OnKeyListener {
  public final static BackKeyListener INSTANCE = new BackKeyListener();

  @Override
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
    // Returns true for every back key event, so neither down nor up reaches the dialog; other keys
    // pass through.
    return keyCode == KeyEvent.KEYCODE_BACK;
  }
}
