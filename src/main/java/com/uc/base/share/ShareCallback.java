package com.uc.base.share;

/**
 * Share progress and result. Events: 1 direct share started, 2 panel shown, 3 item picked,
 * 4 content ready to send.
 */
public interface ShareCallback {
    void onShareEvent(int event, int layer, String pkgName, String clsName);

    void onShareCancel(int cancelCode, String pkgName, String clsName);

    void onShareFail(int errorCode, String pkgName, String clsName, String errorMsg);

    void onShareSuccess(String pkgName, String clsName);
}
