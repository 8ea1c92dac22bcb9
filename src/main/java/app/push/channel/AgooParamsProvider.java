package app.push.channel;

import cn.uc.com.pushchannel.agoo.AgooParams;

/** Supplies the Agoo registration parameters (app key, secret, ttid) when a rebind runs. */
public interface AgooParamsProvider {
    AgooParams get();
}
