/*
 * Base activity that styles the status bar, animates every start and finish, and ties an SDK
 * initializer and a debug-only test kit to the resume and pause cycle. onCreate calls
 * initStatusBar, which reads the translucent flag set through setTranslucent and the overridable
 * getStatusBarColor. The four start overrides and finish use the overridable getEnterAnim and
 * getExitAnim. onResume creates and initializes mWoodPeckerInit and onPause releases it. When
 * debug is enabled, both also drive the test kit through invokeStatic.
 */
package com.tordania.framework.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.tordania.framework.BaseHostActivity;

import app.common.ui.statusbar.ImmersiveStatusBar;
import app.debug.DebugConfig;
import com.garrovan.id.R;
import app.init.SdkInitializer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class BaseActivity extends BaseHostActivity {

    /**
     * Read only by initStatusBar, which runs in onCreate, so it must be set before that to take
     * effect.
     */
    public boolean translucent;

    // Shares its name with Activity.setTranslucent (public since API 30): here it only asks for a
    // transparent status bar, the window itself is not converted.
    @Override
    public boolean setTranslucent(boolean translucent) {
        this.translucent = translucent;
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // Returning -1 from getExitAnim skips the custom transition; otherwise the activity
        // beneath gets no enter animation (0) and this one plays the exit animation.
        if (getExitAnim() != -1) {
            overridePendingTransition(0, getExitAnim());
        }
    }

    /**
     * Used for the status bar only when translucent is false; subclasses override it to change the
     * color.
     */
    public int getStatusBarColor() {
        return ContextCompat.getColor(this, R.color.black);
    }

    public void initStatusBar() {
        // Below API 23 the status bar is left as the theme sets it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        if (translucent) {
            ImmersiveStatusBar.Companion.setTransparent(this, 0);
        } else {
            ImmersiveStatusBar.Companion.setColor(this, getStatusBarColor());
            ImmersiveStatusBar.Companion.setLightMode(this.getWindow(), false);
        }

    }

    /**
     * 更改默认动画
     * <p>
     * 进入动画
     */
    public int getEnterAnim() {
        return R.anim.slide_in_right;
    }

    /**
     * 更改默认动画
     * <p>
     * 退出动画
     */
    public int getExitAnim() {
        return R.anim.slide_out_right;
    }

    /**
     * Each of the four start overloads calls overridePendingTransition right after the start, so
     * the new activity enters with getEnterAnim while this one fades out.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(getEnterAnim(), android.R.anim.fade_out);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(getEnterAnim(), android.R.anim.fade_out);
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        super.startActivity(intent, options);
        overridePendingTransition(getEnterAnim(), android.R.anim.fade_out);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        overridePendingTransition(getEnterAnim(), android.R.anim.fade_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate, so the status bar is set up before the base class's creation
        // steps.
        initStatusBar();

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new instance is made on every resume and onPause releases it, so each resume and pause
        // pair owns one instance.
        mWoodPeckerInit = new SdkInitializer();
        mWoodPeckerInit.initialize(this);

        if (DebugConfig.INSTANCE.isDebugEnabled()) {
            try {
                // Any failure to find or call the test kit is swallowed by the outer catch, so
                // builds without it resume normally; install only runs when getApplication returns
                // an application.
                Application application = (Application) invokeStatic("com.uc.utest.pikachukit.PikachuKit", "getApplication");
                if (application != null) {
                    Object[] args = {application};
                    Class[] parameterTypes = {Application.class};
                    // Install the test kit reflectively; it is only present in test builds
                    try {
                        Class<?> pikachuKit = Class.forName("com.uc.utest.pikachukit.PikachuKit");
                        if (pikachuKit != null) {
                            try {
                                Method install = pikachuKit.getDeclaredMethod("install", parameterTypes);
                                install.setAccessible(true);
                                install.invoke(null, args);
                            } catch (SecurityException | NoSuchMethodException | IllegalArgumentException
                                    | IllegalAccessException | InvocationTargetException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Throwable ignored) {
                    }
                    invokeStatic("com.uc.utest.pikachukit.PikachuKit", "show");
                }
            } catch (Exception e) {
            }
        }

        // In its own guard, so show is still attempted when getApplication throws or returns null.
        if (DebugConfig.INSTANCE.isDebugEnabled()) {
            try {
                invokeStatic("com.uc.utest.pikachukit.PikachuKit", "show");
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onPause() {
        // Releases the instance created in the matching onResume, before the kit is hidden and
        // super.onPause runs.
        mWoodPeckerInit.release();
        if (DebugConfig.INSTANCE.isDebugEnabled()) {
            try {
                invokeStatic("com.uc.utest.pikachukit.PikachuKit", "hide");
            } catch (Exception e) {
            }
        }
        super.onPause();
    }

    /**
     * Null until the first onResume.
     */
    public SdkInitializer mWoodPeckerInit;

    // Calls a static no-argument method by class and method name.
    private static Object invokeStatic(String className, String methodName) throws Exception {
        // setAccessible lets non-public methods be called; a missing class or method reaches the
        // caller as an exception.
        Method method = Class.forName(className).getDeclaredMethod(methodName);
        method.setAccessible(true);
        return method.invoke(null);
    }
}
