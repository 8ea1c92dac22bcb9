/*
 * Turns the result of the share activity started with request code 59998 into a cancel or success
 * call on the stored callback.
 */
package app.share.sender.intent;

import android.app.Activity;
import android.content.Intent;

import com.uc.base.share.ShareActivityResultProxy;

import app.share.api.ShareResult;
import app.share.panel.DirectShare;
import h.g.util.TextUtil;

public class ActivityResultHandler implements ShareActivityResultProxy.OnActivityResultListener {
    public final ShareResult callback;

    public ActivityResultHandler(GeneralIntentSender generalIntentSender, ShareResult callback) {
        this.callback = callback;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for any other request code, or with no callback, are ignored. 59998 is the code
        // GeneralIntentSender passes when it starts the share.
        if (requestCode == 59998 && this.callback != null) {
            TextUtil.concat(" onActivityResult resultCode:", resultCode);
            DirectShare.CallbackWrapper callback = (DirectShare.CallbackWrapper) this.callback;
            // Only RESULT_CANCELED counts as cancel; RESULT_OK or any other result code counts as
            // success.
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else {
                callback.onSuccess();
            }
        }
    }
}
