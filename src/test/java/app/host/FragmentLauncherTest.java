/*
 * Checks FragmentLauncher.startFragment. From an application context it starts DefaultActivity in
 * a new task, and building that activity from the captured intent shows the given fragment with
 * its arguments. With a request code it starts for a result only when it is given an activity, and
 * starts nothing otherwise.
 */
package app.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.tordania.framework.activity.DefaultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.start.Host;

/** P02-10: a fragment class and its arguments open in DefaultActivity. */
@RunWith(RobolectricTestRunner.class)
public class FragmentLauncherTest {
    /**
     * A minimal fragment returning a plain view, so it can report itself visible once attached.
     */
    public static class Shown extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
            return new View(requireContext());
        }
    }

    @Test
    public void fragmentOpensInDefaultActivity() throws Exception {
        Host.vsync();
        Application app = RuntimeEnvironment.getApplication();
        Bundle args = new Bundle();
        args.putString("title", "t");
        // Started from the application, not an activity, with request code -1.
        FragmentLauncher.Companion.startFragment(app, Shown.class, args, -1);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(DefaultActivity.class.getName(), intent.getComponent().getClassName());
        // NEW_TASK is required because an application context has no task of its own to start an
        // activity into.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The captured intent is replayed into a real DefaultActivity, so the test sees what the
        // host builds from it.
        DefaultActivity host = Robolectric.buildActivity(DefaultActivity.class, intent).setup().get();
        // Lets Host run pending work, so the fragment is in place before the lookup.
        Host.run(100);
        // fragment_impl is the tag under which the host adds the shown fragment.
        Fragment shown = host.getSupportFragmentManager().findFragmentByTag("fragment_impl");
        assertTrue(shown instanceof Shown);
        assertTrue(shown.isVisible());
        // The bundle passed to startFragment reaches the fragment unchanged.
        assertEquals("t", shown.requireArguments().getString("title"));
    }

    /** A request code asks the starting activity for a result; without an activity nothing starts. */
    @Test
    public void requestCodeNeedsAnActivity() {
        Host.vsync();
        Application app = RuntimeEnvironment.getApplication();
        // Built through setup, so it is a live activity that can start another one for a result.
        DefaultActivity from = Robolectric.buildActivity(DefaultActivity.class).setup().get();
        FragmentLauncher.Companion.startFragment(from, Shown.class, null, 7);
        // Request code 7 is recorded on the start, which shows the launcher started the activity
        // for a result.
        assertEquals(7, shadowOf(from).getNextStartedActivityForResult().requestCode);
        // Clears the application's queue, so the next check sees only what the second call starts.
        shadowOf(app).clearNextStartedActivities();
        FragmentLauncher.Companion.startFragment(app, Shown.class, null, 7);
        // The same request code with an application context starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
