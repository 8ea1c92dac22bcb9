/*
 * Routed at /search/user, this activity hosts a SearchUserFragment with the launch extras as its
 * arguments, records a page exposure on creation, and hides the soft keyboard when a touch starts
 * outside the focused text field, then dispatches every event normally.
 */
package com.garrovan.business.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.ut.mini.UTPageHitHelper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tordania.framework.activity.BaseActivity;

@Route(path = "/search/user")

public final class SearchUserActivity extends BaseActivity {

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Hide the keyboard when a touch goes down outside the focused text field.
        View currentFocus = getCurrentFocus();
        if (currentFocus instanceof EditText) {
            int[] location = new int[2];
            currentFocus.getLocationOnScreen(location);
            // Maps the raw screen point into the field's parent coordinates: raw position minus
            // the field's screen origin plus its left. Example: field at screen x 100 with getLeft
            // 20, tap at raw x 90 gives 90 + 20 - 100 = 10, which is left of 20 and so outside.
            float rawX = motionEvent.getRawX() + ((float) currentFocus.getLeft()) - ((float) location[0]);
            float rawY = motionEvent.getRawY() + ((float) currentFocus.getTop()) - ((float) location[1]);
            // Only ACTION_DOWN triggers this; the right edge counts as outside but the bottom edge
            // as inside.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && (rawX < ((float) currentFocus.getLeft()) || rawX >= ((float) currentFocus.getRight()) || rawY < ((float) currentFocus.getTop()) || rawY > ((float) currentFocus.getBottom()))) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                IBinder windowToken = currentFocus.getWindowToken();
                inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
                currentFocus.clearFocus();
            }
        }
        // The event is always passed on, so the tap that closed the keyboard still reaches its
        // target view.
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UTPageHitHelper.getInstance().trackExposure(this);
    }

    @Override
    public Fragment getIntentFragment() {
        // With no extras the fragment's arguments are null.
        Fragment fragment = new SearchUserFragment();
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        fragment.setArguments(extras);
        return fragment;
    }
}
