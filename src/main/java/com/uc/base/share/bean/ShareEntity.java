package com.uc.base.share.bean;

/**
 * What to share. filePath is a local file; streamUrl is a media file downloaded first when there is
 * no filePath.
 */
public class ShareEntity {
    public String title;
    public String text;
    public String summary;
    public String url;
    public String filePath;
    public String streamUrl;
    public String thumbnailUrl;
    /** MIME type of the share intent. */
    @ShareType
    public String shareType = "text/plain";
    /** 1 puts the url before the text. */
    @ShareType.StyleType
    public int style;
    /** Sent as the name of the short-link request. */
    public String sourceFrom;
}
