/*
 * Hosts one fragment, chosen by a class name in the launching intent, and forwards input and focus
 * events to listeners kept in a HostCallbackRegistry. onCreate builds the registry first. On first
 * creation only, it adds the intent's fragment. When HostStateHolder.store reports inactive, it
 * relaunches the cached class in a cleared task. Touch and key events go to registered listeners
 * in list order and stop at the first that returns true, otherwise falling back to the framework.
 * Every focus listener hears of focus changes, while a back press is offered only to the first
 * back listener.
 */
package com.tordania.framework;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.device2.ActivityTracker;
import app.host.HostCallbackRegistry;
import app.host.HostEventRegistry;
import app.host.HostStateHolder;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Activity that dispatches key, touch, window focus and back events to the callbacks
 * registered with it through {@link HostEventRegistry}.
 */
public class BaseHostActivity extends AppCompatActivity implements HostEventRegistry {
    /**
     * Lets callers read the intent extra key through getFragmentClassKey without touching the
     * static field directly.
     */
    public static final BaseHostActivity.Companion Companion = new BaseHostActivity.Companion();
    public HostCallbackRegistry mHostImpl;
    /**
     * Extra key whose string value must be a fully qualified fragment class name;
     * getIntentFragment reads it to pick the hosted fragment.
     */
    public static final String fragmentTag = BaseHostActivity.class.getName()+"_fragment";

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState )
    {
        // Created before super.onCreate so the registry already exists when fragments restored
        // there reach the add and remove methods, which use mHostImpl without a null check.
        mHostImpl = new HostCallbackRegistry(this);
        // If bundle is null, it's the first time calling onCreate(...)
        super.onCreate(savedInstanceState);
        // On a restore the fragment manager re-creates the previously added fragment itself, so
        // adding it again here would stack a second instance.
        if (savedInstanceState == null){
            Intent intent = this.getIntent();
            Bundle extra = intent != null ? intent.getExtras() : null;
            Fragment fragment = getIntentFragment();
            if (fragment != null){
                // merge the intent extras into the arguments the fragment already has
                Bundle arguments = fragment.getArguments();
                // Extras overwrite arguments that share a key: arguments {id=1, mode=a} plus
                // extras {id=2} leave {id=2, mode=a}. With no prior arguments, the extras bundle
                // itself, possibly null, becomes the arguments.
                if (arguments != null) { if (extra != null) arguments.putAll(extra); extra = arguments; }
                fragment.setArguments(extra);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                // The fragment is the activity's only content, so it is kept off the back stack
                // and back presses go through onBackPressed instead.
                fragmentTransaction.disallowAddToBackStack();
                // Placed in the window's root content view under the tag fragment_impl, which is a
                // different string from fragmentTag.
                fragmentTransaction.add(android.R.id.content, fragment, "fragment_impl");
                // Allowing state loss avoids the exception a commit would throw once state has
                // been saved; the transaction still runs asynchronously.
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
        // restart from the entry activity in a cleared task
        if (!HostStateHolder.store.isActive()){
            // This check runs on every creation, restores included; with no cached class the
            // activity simply carries on.
            Class clazz = HostStateHolder.store.getCachedClass();
            if (clazz != null){
                Intent intent = new Intent(this, clazz);
                // NEW_TASK with CLEAR_TASK empties the task the new activity lands in and makes
                // clazz its root; this activity does not finish itself here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // The tracker is told only after the framework's own teardown has run.
        ActivityTracker.onActivityDestroyed(this);
    }

    public static final class Companion {
        private Companion() {
        }

        @NonNull
        public final String getFragmentClassKey() {
            return BaseHostActivity.fragmentTag;
        }
    }

    // instantiates the fragment whose class name is passed in the intent
    @Nullable
    public Fragment getIntentFragment(){
        Intent intent = this.getIntent();
        if (intent != null){
            String fragName = intent.getStringExtra(fragmentTag);
            if (fragName != null){
                FragmentManager fragmentManager = getSupportFragmentManager();
                // Builds the fragment through the manager's FragmentFactory with this activity's
                // class loader. An unknown class name makes instantiate throw, so null here means
                // only that there is no intent or no extra.
                return fragmentManager.getFragmentFactory().instantiate(this.getClassLoader (), fragName);
            }
        }
        return null;
    }

    @Override
    public void addFocusCallback( @NonNull FocusListener cb )
    {
        mHostImpl.addFocusCallback( cb );
    }

    @Override
    public void removeFocusCallback( @NonNull FocusListener cb )
    {
        mHostImpl.removeFocusCallback( cb );
    }

    @Override
    public void addTouchCallback( @NonNull TouchListener cb )
    {
        mHostImpl.addTouchCallback( cb );
    }

    @Override
    public void removeTouchCallback( @NonNull TouchListener cb )
    {
        mHostImpl.removeTouchCallback( cb );
    }

    @Override
    public void addKeyCallback( @NonNull KeyEvent.Callback cb )
    {
        mHostImpl.addKeyCallback( cb );
    }

    @Override
    public void removeKeyCallback( @NonNull KeyEvent.Callback cb )
    {
        mHostImpl.removeKeyCallback( cb );
    }

    @Override
    public boolean onTouchEvent( @NonNull MotionEvent ev )
    {
        // The first listener that returns true consumes the event, and later listeners and the
        // framework never see it.
        for (TouchListener cb : mHostImpl.touchCallbacks)
        {
            if (cb.onDispatchTouchEvent( ev ))
                return true;
        }
        return super.onTouchEvent( ev );
    }

    @Override
    public void onWindowFocusChanged( boolean hasFocus )
    {
        super.onWindowFocusChanged( hasFocus );
        // Focus cannot be consumed: super runs first, then every listener is told.
        for (FocusListener cb : mHostImpl.focusCallbacks)
        {
            cb.onWindowFocusChanged( hasFocus );
        }
    }

    @Override
    public void addBackCallback( @NonNull BackPressListener cb )
    {
        mHostImpl.addBackCallback( cb );
    }

    @Override
    public void removeBackCallback( @NonNull BackPressListener cb )
    {
        mHostImpl.removeBackCallback( cb );
    }

    @Override
    public void onBackPressed()
    {
        // Only the head of backCallbacks is asked. If it declines, other registered listeners are
        // skipped and the default back handling runs.
        BackPressListener cb = mHostImpl.backCallbacks.isEmpty() ? null : mHostImpl.backCallbacks.get(0);
        if (cb == null || !cb.onBackPressed2())
            super.onBackPressed();
    }

    @Override
    public boolean onKeyDown( int keyCode, @NonNull KeyEvent event )
    {
        // onKeyUp, onKeyMultiple and onKeyLongPress below repeat this first-true-wins walk over
        // keyCallbacks.
        for (KeyEvent.Callback cb : mHostImpl.keyCallbacks)
        {
            if (cb.onKeyDown( keyCode, event ))
                return true;
        }
        return super.onKeyDown( keyCode, event );
    }

    @Override
    public boolean onKeyUp(int keyCode, @NonNull KeyEvent event) {
        for (KeyEvent.Callback cb : mHostImpl.keyCallbacks)
        {
            if (cb.onKeyUp( keyCode, event ))
                return true;
        }
        return super.onKeyUp( keyCode, event );
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, @NonNull KeyEvent event) {
        for (KeyEvent.Callback cb : mHostImpl.keyCallbacks)
        {
            if (cb.onKeyMultiple( keyCode, repeatCount, event ))
                return true;
        }
        return super.onKeyMultiple( keyCode, repeatCount, event );
    }

    @Override
    public boolean onKeyLongPress(int keyCode, @NonNull KeyEvent event) {
        for (KeyEvent.Callback cb : mHostImpl.keyCallbacks)
        {
            if (cb.onKeyLongPress( keyCode, event ))
                return true;
        }
        return super.onKeyLongPress( keyCode, event );
    }

}
