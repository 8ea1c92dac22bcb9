package app.share.item;

import com.uc.base.share.bean.ShareType;

/**
 * 分享内容
 *
 */
public class ShareContent {
    /*{@link ShareType}*/
    @ShareType
    public String type;
    /**
     * 分享的类型
     */
    @ShareType.StyleType
    public int styleType;

    /**
     * 标题
     */
    public String title;
    /**
     * 文本
     */
    public String text;
    /**
     * 超链接
     */
    public String url;

    /**
     * 简介
     */
    public String summary;

    /**
     * 设置图片或其他文件地址
     */
    public String filePath;

}
