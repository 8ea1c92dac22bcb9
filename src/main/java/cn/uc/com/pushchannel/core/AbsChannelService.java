/*
 * Base for channel services. As a BusinessModule it receives Message2 objects and maps type 65536
 * messages with id 6521, 6526 or 6525 to onRefresh, onEnable or onDisable, using getContext(). Any
 * other message is ignored here.
 */
package cn.uc.com.pushchannel.core;

import android.content.Context;
import android.os.Bundle;

import app.process.ipc.BusinessModule;
import app.process.ipc.Message2;
import app.process.ipc.ProcessComponent;

/**
 * channel service 基类，框架负责channel的启停等操作的分发
 */
public abstract class AbsChannelService extends BusinessModule {

    public AbsChannelService(ProcessComponent manager) {
        super(manager);
    }

    @Override
    public void onMessage(Message2 msg) {
        if (msg.getType() == 65536) {
            short id = msg.getId();
            switch (id) {
                case 6521: {
                    Bundle content = msg.getContent();
                    onRefresh(getContext(), content);
                }
                break;

                case 6526:
                    // Enable and disable pass the "param" Parcelable from the content bundle,
                    // while refresh passes the whole bundle; a missing "param" reaches the
                    // subclass as null.
                    Bundle param = msg.getContent().getParcelable("param");
                    onEnable(getContext(), param);
                    break;

                case 6525:
                    param = msg.getContent().getParcelable("param");
                    onDisable(getContext(), param);
                    break;
            }
        }
    }

    public abstract void onEnable(Context context, Bundle param);

    public abstract void onDisable(Context context, Bundle param);

    public abstract void onRefresh(Context context, Bundle param);

}
