package com.garbeto.media.facade.record;

/**
 * Clip recording and combining events of ShortVideoController, on the main thread.
 */
public interface ShortVideoListener {
    void onRecordStart();

    void onRecordStop(boolean success);

    void onRecordError(int error);

    void onRecordTimeUpdate(long time);

    void reachMin();

    void reachMax();

    void reachZero();

    void onCombineStop(String path);

    void onCombineError(int error);
}
