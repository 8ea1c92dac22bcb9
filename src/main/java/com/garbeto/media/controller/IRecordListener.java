package com.garbeto.media.controller;

/**
 * Events of one recording, on the main thread.
 */
public interface IRecordListener {
    void onStart();

    void onStop();

    void onPause();

    void onResume();

    void onError(int error);

    void onFirstAudio();

    void onFirstVideo();

    void onAudioFormat();

    void onVideoFormat();
}
