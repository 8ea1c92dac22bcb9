/*
 * Keeps weak references to a fragment and its activity so that holding this object does not keep
 * them reachable, and opens a Matisse selection on the fragment while it is still alive.
 */
package app.fragment2;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.SelectionCreator;

import java.lang.ref.WeakReference;
import java.util.Set;

public final class FragmentWeakRefs {
    public final WeakReference<Activity> activityRef;
    public final WeakReference<Fragment> fragmentRef;

    public FragmentWeakRefs(Fragment fragment) {
        // getActivity returns null when the fragment is not attached, and the reference then holds
        // null from the start.
        FragmentActivity activity = fragment.getActivity();
        this.activityRef = new WeakReference<>(activity);
        this.fragmentRef = new WeakReference<>(fragment);
    }

    /**
     * Returns null once the fragment has been collected; otherwise starts a selection limited to
     * the given set.
     */
    public SelectionCreator createSession(Set<MimeType> permissions) {
        Fragment fragment = fragmentRef.get();
        if (fragment == null) {
            return null;
        }
        return Matisse.from(fragment).choose(permissions);
    }
}
