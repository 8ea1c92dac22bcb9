/*
 * Shows a debug text and the device id through data binding: onCreateView inflates the layout and
 * hands it this fragment, whose getContent and getDeviceId the layout reads.
 */
package com.garrovan.business.debug;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tordania.framework.fragment.BaseFragment;

import app.databinding2.DebugInfoFragmentBinding;
import app.device.DeviceInfo;

/** Shows a debug text (the "content" argument) under a toolbar titled with the device id. */
public final class DebugInfoFragment extends BaseFragment {
    public DebugInfoFragmentBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DebugInfoFragmentBinding.inflate(inflater, container, false);
        binding.setFragment(this);
        return binding.getRoot();
    }

    public String getContent() {
        Bundle arguments = getArguments();
        // Without arguments, or without a "content" entry, the text is null.
        return arguments != null ? arguments.getString("content") : null;
    }

    public String getDeviceId() {
        return DeviceInfo.getDeviceId();
    }
}
