/*
 * Starts a fragment either by launching a host activity whose intent carries the fragment's class
 * name, or by adding it to a given child FragmentManager. The host activity class comes from
 * BaseHostFragment's host activity map, keyed by fragment class, and is DefaultActivity when the
 * map has no entry. The static methods and startFragmentDefault forward to the Companion instance.
 * startFragment and the no-manager branch of showFragment end in startFragmentInContainer, while
 * startFragmentFromFragment builds the same intent itself and starts it through the fragment. A
 * request code of zero or more asks for a result, and a negative one such as -1 makes a plain
 * start.
 */
package app.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.tordania.framework.BaseHostActivity;
import com.tordania.framework.BaseHostFragment;
import com.tordania.framework.activity.DefaultActivity;
import com.uc.sdk.ulog.LogInternal;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.util.SystemUtil;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FragmentLauncher {

    /**
     * Single shared instance that carries every launch method; its constructor ignores the marker
     * argument.
     */
    public static final Companion Companion = new Companion(null);

    /** Static forms for the Kotlin callers; the request code defaults to -1 (no result). */
    public static void startFragment(Context context, Class<? extends Fragment> cls, Bundle bundle) {
        Companion.startFragment(context, cls, bundle, -1);
    }

    /**
     * Passes the request code through unchanged, so the caller chooses between a plain start and a
     * start for result.
     */
    public static void showFragment(FragmentManager childFragmentManager, Context context, Fragment fragment, Bundle bundle, int requestCode) {
        Companion.showFragment(childFragmentManager, context, fragment, bundle, requestCode);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }

        /**
         * Resolves the container for fragmentCls, then delegates to startFragmentInContainer.
         * Example: a fragment class absent from the host activity map is launched inside
         * DefaultActivity.
         */
        public final void startFragment(Context context, Class<? extends Fragment> fragmentCls, Bundle bundle, int requestCode) {
            // A null context or fragmentCls makes checkNotNullParameter throw, naming the
            // parameter, before any intent is built.
            if (context == null) {
                Intrinsics.checkNotNullParameter(null, "context");
                throw null;
            } else if (fragmentCls != null) {
                Class containerCls = BaseHostFragment.Companion.getHostActivityMap().get(fragmentCls);
                if (containerCls == null) {
                    containerCls = DefaultActivity.class;
                }
                startFragmentInContainer(context, containerCls, fragmentCls, bundle, requestCode);
            } else {
                Intrinsics.checkNotNullParameter(null, "fragmentCls");
                throw null;
            }
        }

        /**
         * Builds the launch intent for an explicit container class and starts it from the given
         * context. The one refused case, a result request from a non-Activity context, is only
         * logged and nothing is returned to the caller.
         */
        public final void startFragmentInContainer(Context context, Class<? extends BaseHostActivity> containerCls, Class<? extends Fragment> fragCls, Bundle bundle, int requestCode) {
            if (context == null) {
                Intrinsics.checkNotNullParameter(null, "context");
                throw null;
            } else if (containerCls == null) {
                Intrinsics.checkNotNullParameter(null, "containerCls");
                throw null;
            } else if (fragCls != null) {
                Intent intent = new Intent(context, containerCls);
                // The fragment is passed as its fully qualified class name under the key
                // BaseHostActivity exposes, not as an instance.
                intent.putExtra(BaseHostActivity.Companion.getFragmentClassKey(), fragCls.getName());
                if (bundle != null) {
                    // Bundle entries are copied after the class name, so a bundle key equal to the
                    // fragment class key would overwrite it.
                    intent.putExtras(bundle);
                }
                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                // context that is not an Activity, such as an application context; setFlags
                // replaces any flags rather than adding to them.
                if (!(context instanceof Activity)) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // Zero counts as a result request. Example: requestCode 5 with an application
                // context starts nothing and only writes the error log, while requestCode -1 falls
                // through to startActivity.
                if (requestCode >= 0) {
                    if (context instanceof Activity) {
                        ((Activity) context).startActivityForResult(intent, requestCode);
                    } else {
                        LogInternal.e("FragmentIntent", "startFragment: fail! context must be instanceof Activity");
                    }
                } else {
                    context.startActivity(intent);
                }
            } else {
                Intrinsics.checkNotNullParameter(null, "fragCls");
                throw null;
            }
        }

        /**
         * Uses the same container lookup and intent as startFragment, but starts through the
         * fragment, so a result goes to that fragment rather than to its activity. requireContext
         * throws if the fragment is not attached, and no NEW_TASK flag is set because the context
         * is the fragment's own.
         */
        public final void startFragmentFromFragment(Fragment fragment, Class<? extends Fragment> fragmentCls, Bundle bundle, int requestCode) {
            if (fragment == null) {
                Intrinsics.checkNotNullParameter(null, "fragment");
                throw null;
            } else if (fragmentCls != null) {
                Class containerCls = BaseHostFragment.Companion.getHostActivityMap().get(fragmentCls);
                if (containerCls == null) {
                    containerCls = DefaultActivity.class;
                }
                Intent intent = new Intent(fragment.requireContext(), containerCls);
                intent.putExtra(BaseHostActivity.Companion.getFragmentClassKey(), fragmentCls.getName());
                if (bundle != null) {
                    intent.putExtras(bundle);
                }
                if (requestCode >= 0) {
                    fragment.startActivityForResult(intent, requestCode);
                } else {
                    fragment.startActivity(intent);
                }
            } else {
                Intrinsics.checkNotNullParameter(null, "fragmentCls");
                throw null;
            }
        }

        /**
         * With a child FragmentManager the given instance is added in place and bundle, context
         * and requestCode are unused. Without one, only the fragment's class travels in the
         * intent, so the passed instance and any state on it do not reach the launched screen.
         */
        public final void showFragment(FragmentManager childFragmentManager, Context context, Fragment fragment, Bundle bundle, int requestCode) {
            if (fragment == null) {
                Intrinsics.checkNotNullParameter(null, "fragment");
                throw null;
            } else if (childFragmentManager != null) {
                FragmentTransaction transaction = childFragmentManager.beginTransaction();
                // A null back stack name still records the transaction, so back pops the added
                // fragment.
                transaction.addToBackStack((String) null);
                // Container id 0 adds the fragment without placing its view in a parent; the
                // simple class name is the tag, so two fragments of one class share a tag.
                transaction.add(0, fragment, fragment.getClass().getSimpleName());
                // commit schedules the transaction rather than running it at once.
                transaction.commit();
            } else {
                Class fragmentCls = fragment.getClass();
                Class containerCls = BaseHostFragment.Companion.getHostActivityMap().get(fragmentCls);
                if (containerCls == null) {
                    containerCls = DefaultActivity.class;
                }
                // With no context the application context from SystemUtil is used; if that is not
                // an Activity, startFragmentInContainer adds NEW_TASK and refuses any result
                // request.
                if (context == null) {
                    context = SystemUtil.appContext;
                    Intrinsics.checkExpressionValueIsNotNull(context, "ApplicationContext.get()");
                }
                startFragmentInContainer(context, containerCls, fragmentCls, bundle, requestCode);
            }
        }

        // Uses -1 as the request code when bit 8 of the mask is set.
        public static void startFragmentDefault(Companion launcher, Context context, Class cls, Bundle bundle, int requestCode, int mask) {
            // Only the bit with value 8 in mask matters. Example: mask 9 gives 9 & 8 = 8, so -1 is
            // used; mask 1 gives 0, so requestCode is kept.
            launcher.startFragment(context, cls, bundle, (mask & 8) != 0 ? -1 : requestCode);
        }
    }
}
