package app.share.sender;

import android.content.Context;

import app.share.api.ShareResult;
import app.share.item.ShareContent;

/**
 * 分享数据发送器
 *
 */
public interface ShareSender {
    /**
     * 发送
     *
     * @param content  分享的内容
     * @param callback 分享结果回调(会有相应的回调)
     * @return true: 分享流程开始; false: 不走后续分享流程
     */
    boolean send(final ShareContent content, ShareResult callback);

    /**
     * 初始化
     *
     * @param context   上下文
     * @param appPackage 分享到的包名
     * @param appClass 跳转到类名
     */
    void init(Context context, String appPackage, String appClass);

}
