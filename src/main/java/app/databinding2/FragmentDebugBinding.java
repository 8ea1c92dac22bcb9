/*
 * Data binding for the debug screen. It maps the layout's views by id, then wires click listeners
 * whenever its fragment or presenter variable changes. Each setter sets a bit in mDirtyFlags and
 * requests a rebind. executeBindings takes and clears the flags under the lock and rebuilds only
 * the listener groups whose bit, or the invalidate-all bit, is set. A null variable clears its
 * listeners.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.databinding.DataBindingComponent;

import com.garrovan.business.debug.DebugFragment;
import com.garrovan.business.debug.TestShareFragment;
import com.garrovan.id.BR;
import com.garrovan.id.R;

import app.debug.DebugViewModel;

/**
 * Binding of fragment_debug. The fragment variable drives the buttons: the first opens the
 * entered URL, the second the share test page, the third the contact page and the fourth the QR
 * scanner; the presenter's actions have a button each below.
 */
public class FragmentDebugBinding extends DebugFragmentBinding {
    /**
     * Maps each view id to its slot in the array that mapBindings fills. Slot 0 is the root
     * layout, which has no entry here.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.edit_text, 1);
        sViewsWithIds.put(R.id.first_button, 2);
        sViewsWithIds.put(R.id.go_immersive, 3);
        sViewsWithIds.put(R.id.second_button, 4);
        sViewsWithIds.put(R.id.go_others, 5);
        sViewsWithIds.put(R.id.third_button, 6);
        sViewsWithIds.put(R.id.fourth_button, 7);
        sViewsWithIds.put(R.id.spacex_debug, 8);
        sViewsWithIds.put(R.id.spin_environment, 9);
    }

    public final LinearLayout rootLayout;
    /**
     * Bit 1 is the presenter, bit 2 the fragment and bit 4 invalidate-all. The constructor's
     * invalidateAll replaces this all-ones start with 4.
     */
    private long mDirtyFlags = -1L;

    public FragmentDebugBinding(DataBindingComponent bindingComponent, View root) {
        // 10 slots: one for the root plus the nine ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private FragmentDebugBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the slot numbers above, so moving an id to another slot means changing
        // its cast here too.
        super(bindingComponent, root, 0, (EditText) bindings[1], (Button) bindings[2],
                (CheckBox) bindings[3], (Button) bindings[4], (CheckBox) bindings[5],
                (Button) bindings[6], (Button) bindings[7], (CheckBox) bindings[8],
                (Spinner) bindings[9]);
        rootLayout = (LinearLayout) bindings[0];
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void setPresenter(DebugViewModel presenterIn) {
        this.presenter = presenterIn;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        requestRebind();
    }

    @Override
    public void setFragment(DebugFragment fragmentIn) {
        this.fragment = fragmentIn;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.fragment == variableId) {
            setFragment((DebugFragment) variable);
        } else if (8 == variableId) {
            setPresenter((DebugViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only the invalidate-all bit. Because 4 lies in both masks, 6 and 5, the next
            // pass rebinds both listener groups.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and clearing happen together under the lock, so a setter running during this
            // pass sets a fresh bit and causes another rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // Mask 6 is the fragment bit 2 plus invalidate-all 4. For example, after setPresenter
        // alone the flags are 1, so 1 & 6 is 0 and the fragment listeners are left as they are.
        if ((dirtyFlags & 6L) != 0L) {
            final DebugFragment f = fragment;
            firstButton.setOnClickListener(f == null ? null : v -> f.openEnteredUrl());
            thirdButton.setOnClickListener(f == null ? null : v -> f.openContactPage());
            fourthButton.setOnClickListener(f == null ? null : v -> f.scanQrCode());
            secondButton.setOnClickListener(f == null ? null : v -> f.startHostedFragment(TestShareFragment.class, null, -1));
        }
        if ((dirtyFlags & 5L) != 0L) {
            final DebugViewModel p = presenter;
            // Each id's index is the action number present switches on, so this array and that
            // switch must keep the same order.
            int[] ids = {R.id.debug_clear_logs, R.id.debug_clear_data, R.id.debug_logout, R.id.debug_send_log, R.id.debug_send_info,
                    R.id.debug_send_content, R.id.debug_share_app_info, R.id.debug_share_info, R.id.debug_work_number,
                    R.id.debug_push_test, R.id.debug_cms, R.id.debug_reader, R.id.debug_supercache, R.id.debug_video_reader};
            for (int i = 0; i < ids.length; i++) {
                final int action = i;
                getRoot().findViewById(ids[i]).setOnClickListener(p == null ? null : v -> present(p, action));
            }
        }
    }

    /** The presenter's actions, in the order of the buttons below the checkboxes. */
    private static void present(DebugViewModel p, int action) {
        switch (action) {
            case 0: p.clearCaches(); break;
            case 1: p.clearAppData(); break;
            case 2: p.logout(); break;
            case 3: p.sendLog(); break;
            case 4: p.sendAppInfo(); break;
            case 5: p.sendWithContent(); break;
            case 6: p.shareAppInfo(); break;
            case 7: p.shareInfo(); break;
            case 8: p.requestWorkNumber(); break;
            case 9: p.sendPushTest(); break;
            case 10: p.subscribeCmsUpdates(); break;
            case 11: p.openReader(); break;
            case 12: p.openVseekPage(); break;
            // Index 13, the last id, reaches default and opens the video reader.
            default: p.openVideoReader(); break;
        }
    }
}
