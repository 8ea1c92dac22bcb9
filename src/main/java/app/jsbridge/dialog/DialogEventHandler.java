/*
 * Forwards a dialog's button events to the page that opened it. Each callback looks up its
 * callback name in the dialog's events and invokes it on the request's WebView through the bridge
 * invoker with an empty argument. Extend sends onMiddle, complete sends onConfirm and cancel sends
 * onCancel. When the dialog data has no events, nothing is sent.
 */
package app.jsbridge.dialog;

import android.webkit.WebView;

import app.core.base.web.WebViewRegistry;
import app.jsbridge.api.JsRequest;
import com.garrovan.business.reader.jsapi.UIBehaviorJSApiHandler;
import com.garrovan.dialog.VerticleButtonDialog;

import kotlin.jvm.internal.Intrinsics;

public final class DialogEventHandler extends VerticleButtonDialog.DefaultExtendDialogListener {

    public final UIBehaviorJSApiHandler.DialogData dialogData;

    public final JsRequest request;

    @Override
    public void onExtend() {
        if (this.dialogData.getEvents() != null) {
            WebViewRegistry.JsBridgeInvoker jSBridgeInvoker = WebViewRegistry.companion;
            WebView webView = this.request.webView;
            UIBehaviorJSApiHandler.DialogEvents events = this.dialogData.getEvents();
            // getEvents is called a second time, so its result is null-checked again; the earlier
            // check does not cover the new call.
            if (events != null) {
                jSBridgeInvoker.invokeCallback(webView, events.getOnMiddle(), "");
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
    }

    @Override
    public void onComplete() {
        if (this.dialogData.getEvents() != null) {
            WebViewRegistry.JsBridgeInvoker jSBridgeInvoker = WebViewRegistry.companion;
            WebView webView = this.request.webView;
            UIBehaviorJSApiHandler.DialogEvents events = this.dialogData.getEvents();
            if (events != null) {
                jSBridgeInvoker.invokeCallback(webView, events.getOnConfirm(), "");
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
    }

    @Override
    public void onCancel() {
        if (this.dialogData.getEvents() != null) {
            WebViewRegistry.JsBridgeInvoker jSBridgeInvoker = WebViewRegistry.companion;
            WebView webView = this.request.webView;
            UIBehaviorJSApiHandler.DialogEvents events = this.dialogData.getEvents();
            if (events != null) {
                jSBridgeInvoker.invokeCallback(webView, events.getOnCancel(), "");
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
    }

    /**
     * Neither argument is null-checked here. A null dialogData or request fails only when a button
     * callback runs.
     */
    public DialogEventHandler(UIBehaviorJSApiHandler.DialogData dialogData, JsRequest jsRequest) {
        super();
        this.dialogData = dialogData;
        this.request = jsRequest;
    }
}
