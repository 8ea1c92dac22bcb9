/*
 * Lets a caller handle a few recording events by overriding only those. Each of the nine methods
 * has an empty body, so any event left alone is dropped.
 */
package com.garbeto.media.controller;

/**
 * IRecordListener that ignores every event; override the ones needed.
 */
public class SimpleRecordListener implements IRecordListener {
    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onError(int error) {
    }

    @Override
    public void onFirstAudio() {
    }

    @Override
    public void onFirstVideo() {
    }

    @Override
    public void onAudioFormat() {
    }

    @Override
    public void onVideoFormat() {
    }
}
