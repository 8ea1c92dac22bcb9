package push.accs;

import android.content.Context;

import java.util.concurrent.Executor;

import app.push.channel.AgooParamsProvider;
import cn.uc.com.pushchannel.agoo.AgooParams;

/**
 * Holds the ACCS/Agoo channel state of this process: the parameter provider used by rebinds and
 * the single executor that runs the registration tasks.
 */
public final class AccsPushManager {
    public static final AccsPushManager INSTANCE = new AccsPushManager();

    public Object paramsProvider;
    public Executor executor;
    public Context context;

    private AccsPushManager() {
    }

    /** Makes the channel ready for rebinds; with no provider installed the parameters are empty. */
    public synchronized void registerForChannel(Context context) {
        this.context = context.getApplicationContext();
        if (paramsProvider == null) {
            paramsProvider = new AgooParamsProvider() {
                @Override
                public AgooParams get() {
                    return new AgooParams();
                }
            };
        }
    }
}
