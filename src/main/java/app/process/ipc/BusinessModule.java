/*
 * Base for a message handler in one process. It holds a category that the dispatcher compares with
 * business messages and receives messages through onMessage. It registers with its
 * ProcessComponent only on the first register call after creation or after an unregister.
 */
package app.process.ipc;

import android.content.Context;

import h.g.util.TextUtil;

public abstract class BusinessModule {
    public Context getContext() {
        return component.context;
    }

    public BusinessModule(ProcessComponent component) {
        this.component = component;
        this.category = 0;
    }

    public BusinessModule(ProcessComponent component, int category) {
        // An explicit category must lie in 1..0x3fff, so 0x4000 is rejected and its hex value is
        // put in the exception text. The one-argument constructor leaves category at 0.
        boolean categoryOK = category > 0 && category < 0x4000;
        if (!categoryOK) {
            throw new IllegalArgumentException(TextUtil.newBuilder("businessCategory取值区间为[0x1,0x3fff], 当前取值为：")
                    .append(Integer.toHexString(category))
                    .toString());
        }
        this.component = component;
        this.category = category;
    }

    public int category;

    public ProcessComponent component;

    public boolean registered;

    public int getCategory() {
        return category;
    }

    /**
     * 消息处理回调
     *
     * @param msg 消息内容
     */
    public abstract void onMessage(Message2 msg);


    public void register() {
        if (registered) {
            return;
        }
        registered = true;

        component.registerBusiness(this);
    }

    public void unregister() {
        if (!registered) {
            return;
        }
        registered = false;
        component.unregisterBusiness(this);
    }
}
