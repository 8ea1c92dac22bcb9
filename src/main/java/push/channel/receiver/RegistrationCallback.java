/*
 * Result callback for registration sends: success sets the reported flag so reportRegistration
 * stops resending, errors leave it unset, and the handler argument is ignored.
 */
package push.channel.receiver;

import app.util.SystemUtil;

import common.settings.SettingsUtil;

import push.channel.callback.MessageSender;

public class RegistrationCallback implements MessageSender.ResultCallback {
    public RegistrationCallback(PushMessageHandler handler) {
    }

    @Override
    public void onSuccess(String msg) {
        SettingsUtil.addBoolean(SystemUtil.appContext, "24d2ae1b1f294fd24c9af42cbf802622", true);
    }

    @Override
    public void onError(int errCode, String errMsg) {

    }
}
