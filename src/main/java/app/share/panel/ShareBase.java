package app.share.panel;

import android.content.Context;

import com.uc.base.share.IShare;
import com.uc.base.share.ShareCallback;
import com.uc.base.share.bean.DisplayParams;
import com.uc.base.share.bean.ShareEntity;

import app.share.ShareInterceptor;

/**
 * Base for share strategies. Every IShare method here does nothing, so subclasses override only
 * what they use.
 */
public abstract class ShareBase implements IShare{

    public DisplayParams displayParams;

    public void release() {

    }

    /** Called once a panel share has built its dialog, before it is filled and shown. */
    public void onPanelCreated() {

    }

    @Override
    public void setShareInterceptor(ShareInterceptor shareInterceptor) {

    }

    @Override
    public void share(Context context, ShareEntity shareEntity, ShareCallback callback) {

    }

}
