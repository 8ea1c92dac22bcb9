/*
 * Inflates every layout listed in the four data-binding layout tables through DataBindingUtil
 * inside one running activity. It then walks each binding's class chain by reflection to check
 * that every non-static View field was filled. Failures of any kind are collected rather than
 * thrown, so one run reports every broken layout. A single assertion at the end lists them all
 * with the total count.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.garrovan.id.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import app.video.databinding.VideoDataBinderMapper;
import app.widget.internal.DialogDataBinderMapper;

import static org.junit.Assert.assertTrue;

/** Every layout the app's mappers list inflates through DataBindingUtil into its binding, each bound view found. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsInflateTest {
    @Test
    public void everyMappedLayoutBindsAllItsViews() throws Exception {
        ShadowChoreographer.setPaused(true); // the app's frame monitor posts a frame callback each frame
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup, so AppCompat views inflated later resolve the app's theme
        // attributes.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity context = controller.setup().get(); // some views need their activity
        LayoutInflater inflater = LayoutInflater.from(context);
        List<String> faults = new ArrayList<>();
        // Counts every entry across all tables, for the failure message.
        int count = 0;
        for (SparseIntArray table : new SparseIntArray[]{AppDataBinderMapper.layoutIdLookup,
                app.databinding3.DataBinderMapperImpl.layoutIds, DialogDataBinderMapper.sLayoutIdMap,
                VideoDataBinderMapper.layoutIds}) {
            for (int i = 0; i < table.size(); i++, count++) {
                // Only the keys are used: each key is a layout resource id, which also gives the
                // name used in fault messages.
                int layout = table.keyAt(i);
                String name = context.getResources().getResourceEntryName(layout);
                try {
                    // Each layout is attached to a fresh FrameLayout parent, so layout params from
                    // its root are applied.
                    ViewDataBinding binding = DataBindingUtil.inflate(inflater, layout, new FrameLayout(context), true);
                    if (binding == null) {
                        faults.add(name + ": no binding");
                        continue;
                    }
                    // Walks up to, but not including, ViewDataBinding, so fields declared at every
                    // subclass level are checked.
                    for (Class<?> c = binding.getClass(); c != ViewDataBinding.class; c = c.getSuperclass()) {
                        for (Field f : c.getDeclaredFields()) {
                            // Static fields are skipped because they do not belong to this binding
                            // instance.
                            if (View.class.isAssignableFrom(f.getType()) && !Modifier.isStatic(f.getModifiers())
                                    && !f.getName().matches("m[A-Z].*")) { // mX: a variable, not a view
                                f.setAccessible(true);
                                // A null view field means inflation did not bind that view.
                                if (f.get(binding) == null) {
                                    faults.add(name + ": " + c.getSimpleName() + "." + f.getName() + " not found");
                                }
                            }
                        }
                    }
                } catch (RuntimeException | LinkageError e) {
                    // Errors are recorded, not rethrown, so the remaining layouts still run;
                    // LinkageError covers classes that fail to load or link.
                    Throwable cause = e;
                    // Follows the cause chain to the innermost exception, which names the
                    // underlying failure.
                    while (cause.getCause() != null) {
                        cause = cause.getCause();
                    }
                    // The top stack frame of that cause shows where it was thrown.
                    faults.add(name + ": " + cause + " at " + cause.getStackTrace()[0]);
                }
            }
        }
        // One assertion covers all layouts, and its message gives the count and each fault on its
        // own line.
        assertTrue(count + " layouts; faults:\n" + String.join("\n", faults), faults.isEmpty());
    }
}
