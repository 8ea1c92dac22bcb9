/*
 * IntentService that turns each rebind request into an AccsStartTask and runs it on
 * AccsPushManager's shared single-thread executor, using AgooParams from the manager's params
 * provider. Other code sends requests through startRebind, which addresses the intent to this
 * service.
 */
package cn.uc.com.pushchannel.agoo;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.push.channel.AgooParamsProvider;

import push.accs.AccsPushManager;
import push.accs.AccsStartTask;
import push.accs.SingleThreadExecutor;

public class TaobaoRebindService extends IntentService {

    public TaobaoRebindService() {
        // The name given to IntentService labels its worker thread.
        super("channel_agoo");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        if (null != intent) {
            String action = intent.getAction();
            new StringBuilder("TaobaoRebindService:onHandleIntent:").append(action).toString();
            AccsPushManager manager = AccsPushManager.INSTANCE;
            Context appContext = getApplicationContext();
            // The provider is cast to AgooParamsProvider and its result to AgooParams, so a
            // provider of another type fails here with ClassCastException.
            AgooParams params = (AgooParams) ((AgooParamsProvider) manager.paramsProvider).get();
            // 首次使用时创建执行器
            if (manager.executor == null) {
                manager.executor = new SingleThreadExecutor(manager);
            }
            // The executor is created once and reused; onHandleIntent runs on the single
            // IntentService worker thread, so calls from this service never race on the null
            // check.
            manager.executor.execute(new AccsStartTask(manager, appContext, params));
        }
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        // Preferences are taken from the application context instead of the service's own context.
        return getApplicationContext().getSharedPreferences(name, mode);
    }

    /**
     * Overwrites the intent's target class with this service; if starting fails, for example under
     * background start limits, the error is dropped and the caller gets no signal.
     */
    public static void startRebind(Context context, Intent intent) {
        intent.setClass(context, TaobaoRebindService.class);
        try {
            context.startService(intent);
        } catch (Throwable ignore) {
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_NOT_STICKY stops the system from restarting the service after it is killed with no
        // pending intents.
        return START_NOT_STICKY;
    }

}
