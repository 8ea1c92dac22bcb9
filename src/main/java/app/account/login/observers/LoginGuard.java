/*
 * Gates an action behind login. checkLogin returns true when AccountManager reports a logged-in
 * user. Otherwise it opens the "/account/login/main" route through ARouter, passing text as
 * "title" and entry as "entry_type", and returns false so the caller can stop. The Companion
 * singleton is built once in the static initializer.
 */
package app.account.login.observers;

import com.tordania.account.core.AccountManager;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class LoginGuard {
    public static final Companion Companion;

    public static final class Companion {
        public Companion(final DefaultConstructorMarker marker) {
        }

        public final boolean checkLogin(final String text, final String entry) {
            // Both arguments must be non-null; either being null throws before any login check.
            Intrinsics.checkParameterIsNotNull(text, "text");
            Intrinsics.checkParameterIsNotNull(entry, "entry");

            if (!AccountManager.Companion.getInstance().loggedIn) {
                com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/account/login/main").withString("title", text)
                        .withString("entry_type", entry)
                        .navigation();
                return false;
            }

            return true;
        }
    }

    static {
        Companion = new Companion((DefaultConstructorMarker)null);
    }
}
