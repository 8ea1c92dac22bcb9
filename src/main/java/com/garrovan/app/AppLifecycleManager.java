/*
 * Forwards app visibility changes: when the observed lifecycle reaches ON_START or ON_STOP, a
 * business message with code 1011 or 1012 is sent through ProcessClient, naming the current
 * process as both endpoints, and RxFlags.stateRelay receives true for foreground or false for
 * background.
 */
package com.garrovan.app;

import app.process.ProcessInfo;
import app.process.ipc.Message2;
import app.process.ipc.ProcessClient;
import app.rx.RxFlags;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public final class AppLifecycleManager implements LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public final void onAppBackground() {
        ProcessClient.getInstance().sendMessage(Message2.obtainBusinessMessage((short) 1012, ProcessInfo.instance.current(), ProcessInfo.instance.current()));
        RxFlags.stateRelay.accept(false);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void onAppForeground() {
        ProcessClient.getInstance().sendMessage(Message2.obtainBusinessMessage((short) 1011, ProcessInfo.instance.current(), ProcessInfo.instance.current()));
        RxFlags.stateRelay.accept(true);
    }
}
