package com.garrovan.business.reader.jsapi;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import account.manager.AccountManager2;

import com.tordania.account.core.data.source.local.AccountInfo;
import com.uc.base.share.IShare;
import com.uc.base.share.ShareCallback;
import com.uc.base.share.ShareHelper;
import com.uc.base.share.ShareManager;
import com.uc.base.share.bean.ShareEntity;
import com.garrovan.business.reader.jsbridge.JSResponse;
import com.garrovan.business.search.SearchAddProductActivity;
import com.garrovan.model.entity.Interact;
import com.garrovan.model.entity.Product;

import app.annotation.Keep;
import app.base.exp.ExpManager;
import app.base.json.JsonHelper;
import app.context.ApplicationContext;
import app.feed.events.EventHub;
import app.feed.events.ItemEvent;
import app.jsbridge.api.JsRequest;
import app.jsbridge.dialog.JsShareCallback;
import app.jsbridge.dialog.SelectProductListener;
import app.jsbridge.dialog.ShareImageTask;
import app.jsbridge.dialog.ShortLinkCallback;
import app.jsbridge.handler.AbstractJsAPIHandler;
import app.prefs.KvStore;
import app.search.SelectProductManager;
import app.url.params.AppUrlParams;
import app.url.params.UrlNormalizer;
import app.widget.toast.Toaster;
import spacex.SpacexInitializer;

import h.l.c.e0.s_2;
import h.l.c.k;
import h.l.c.q_2;
import h.l.c.t_2;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import junit.framework.Assert;

import w.b0.o_2;
import w.w.c.DefaultConstructorMarker;
import w.w.c.Intrinsics;

public final class BizJSApiHandler extends AbstractJsAPIHandler {
    public final UrlNormalizer paramParser = new UrlNormalizer();

    @Override
    public void addAllowedMethods() {
        allowedMethods.add("getCurrentLoggedUser");
        allowedMethods.add("getUCParams");
    }

    @Override
    public JSResponse handleRequest(JsRequest request) throws Exception {
        if (null == request) {
            Intrinsics.a("request");
            throw null;
        }
        JSResponse response = new JSResponse(request);
        if (o_2.a("getCurrentLoggedUser", request.methodName, true)) {
            AccountInfo accountInfo = AccountManager2.Companion.getInstance().getAccountInfo();
            if (null != accountInfo) {
                response.setSuccess(true);
                response.setData(JsonHelper.gson.b(accountInfo));
                return response;
            }
            response.setSuccess(true);
            return response;
        }
        if (o_2.a("getUCParams", request.methodName, true)) {
            t_2 args = request.args;
            if (null == args) {
                Intrinsics.a();
                throw null;
            }
            q_2 val = args.a.get("params");
            Intrinsics.a(val, "request.args!!.get(\"params\")");
            String params = val.f();
            HashMap<String, String> extra = new HashMap();
            UrlNormalizer paramParser = this.paramParser;
            Intrinsics.a((Object) params, "params");
            Map<String, String> ret = paramParser.cache.parse(params, true);
            if (null != ret) {
                for (Map.Entry<String, String> item : ret.entrySet()) {
                    String value = URLDecoder.decode(item.getValue(), "UTF-8");
                    Intrinsics.a((Object) value, "URLDecoder.decode(value, \"UTF-8\")");
                    extra.put(item.getKey(), value);
                }
            }
            extra.putAll(AppUrlParams.expander.getUcParams());
            response.setData(JsonHelper.gson.b(extra));
            response.setSuccess(true);
            return response;
        }
        if (o_2.a("couponCopyToast", request.methodName, true)) {
            t_2 args2 = request.args;
            if (null == args2) {
                Intrinsics.a();
                throw null;
            }
            q_2 val2 = args2.a.get("message");
            Intrinsics.a(val2, "request.args!!.get(\"message\")");
            String message = val2.f();
            t_2 args3 = request.args;
            if (null == args3) {
                Intrinsics.a();
                throw null;
            }
            q_2 val3 = args3.a.get("duration");
            Intrinsics.a(val3, "request.args!!.get(\"duration\")");
            int duration = val3.c();
            Toaster.Companion toaster = Toaster.Companion;
            Context appContext = ApplicationContext.appContext;
            Intrinsics.a(appContext, "ApplicationContext.get()");
            Intrinsics.a((Object) message, "message");
            toaster.show(appContext, message, duration >= 3 ? 1 : 0);
            response.setSuccess(true);
            return response;
        }
        if (o_2.a("getSetting", request.methodName, true)) {
            HashMap<String, String> ret2 = new HashMap();
            k gson = JsonHelper.gson;
            t_2 args4 = request.args;
            if (null == args4) {
                Intrinsics.a();
                throw null;
            }
            ArrayList<String> rets = (ArrayList) gson.a(args4, new StringListType().b);
            for (String i : rets) {
                Intrinsics.a((Object) i, "i");
                ret2.put(i, KvStore.companion.getString(i));
            }
            return response;
        }
        if (o_2.a("getInteractData.userFollow", request.methodName, true)) {
            response.setSuccess(true);
            response.setErrorMessage("Data not found.");
            return response;
        }
        if (o_2.a("setInteractData.userFollow", request.methodName, true)) {
            response.setSuccess(true);
            t_2 userArgs = request.args;
            if (null == userArgs) {
                Intrinsics.a();
                throw null;
            }
            Object cast = s_2.a(UserInteractData.class).cast(JsonHelper.gson.a((q_2) userArgs, (Type) UserInteractData.class));
            UserInteractData rsp = (UserInteractData) cast;
            CharSequence id = rsp.getId$app_release();
            if (null == id || id.length() == 0 || rsp.getData$app_release() == null) {
                return response;
            }
            EventHub.Companion companion = EventHub.Companion;
            String id$app_release = rsp.getId$app_release();
            if (null == id$app_release) {
                Intrinsics.a();
                throw null;
            }
            UserInteract data$app_release = rsp.getData$app_release();
            if (null == data$app_release) {
                Intrinsics.a();
                throw null;
            }
            companion.updateUserRelation(id$app_release, data$app_release.getFollowStatus$app_release());
            return response;
        }
        if (o_2.a("broadcast.socialPost", request.methodName, true)) {
            response.setSuccess(true);
            return response;
        }
        if (o_2.a("getInteractData.article", request.methodName, true)) {
            response.setSuccess(true);
            response.setErrorMessage("Data not found.");
            return response;
        }
        if (o_2.a("setInteractData.article", request.methodName, true)) {
            response.setSuccess(true);
            t_2 articleArgs = request.args;
            if (null == articleArgs) {
                Intrinsics.a();
                throw null;
            }
            Object cast2 = s_2.a(ArticleInteractData.class).cast(JsonHelper.gson.a((q_2) articleArgs, (Type) ArticleInteractData.class));
            ArticleInteractData rsp2 = (ArticleInteractData) cast2;
            if (rsp2.getData$app_release() == null || rsp2.getId$app_release() == null) {
                return response;
            }
            Interact it = rsp2.getData$app_release();
            if (null == it) {
                Intrinsics.a();
                throw null;
            }
            if (it.getLike_status() >= 0) {
                ItemEvent itemEvent = new ItemEvent();
                String id2 = rsp2.getId$app_release();
                if (null == id2) {
                    Intrinsics.a();
                    throw null;
                }
                itemEvent.id = id2;
                Interact data$app_release2 = rsp2.getData$app_release();
                if (null == data$app_release2) {
                    Intrinsics.a();
                    throw null;
                }
                itemEvent.likeStatus = data$app_release2.getLike_status();
                Interact data$app_release3 = rsp2.getData$app_release();
                if (null == data$app_release3) {
                    Intrinsics.a();
                    throw null;
                }
                itemEvent.likeCount = data$app_release3.getLike_count();
                EventHub.Companion.postItemUpdate(itemEvent);
            }
            Interact data$app_release4 = rsp2.getData$app_release();
            if (null == data$app_release4) {
                Intrinsics.a();
                throw null;
            }
            if (data$app_release4.getComment_count() < 0) {
                return response;
            }
            EventHub.Companion companion2 = EventHub.Companion;
            String id$app_release2 = rsp2.getId$app_release();
            if (null == id$app_release2) {
                Intrinsics.a();
                throw null;
            }
            Interact data$app_release5 = rsp2.getData$app_release();
            if (null == data$app_release5) {
                Intrinsics.a();
                throw null;
            }
            companion2.postArticleRelation(id$app_release2, data$app_release5.getComment_count());
            return response;
        }
        if (o_2.a("share.query", request.methodName, true)) {
            return response;
        }
        if (o_2.a("shortLink", request.methodName, true)) {
            response.setSuccess(true);
            t_2 linkArgs = request.args;
            if (null == linkArgs) {
                Intrinsics.a();
                throw null;
            }
            Object cast3 = s_2.a(ShorLinkEntity.class).cast(JsonHelper.gson.a((q_2) linkArgs, (Type) ShorLinkEntity.class));
            ShorLinkEntity rsp3 = (ShorLinkEntity) cast3;
            String longUrl = rsp3.getLongUrl();
            if (longUrl == null) {
                return response;
            }
            ShareHelper.shortenUrl(longUrl, null, new ShortLinkCallback(longUrl, request, rsp3));
            return response;
        }
        if (o_2.a("share", request.methodName, true)) {
            response.setSuccess(true);
            t_2 shareArgs = request.args;
            if (null == shareArgs) {
                Intrinsics.a();
                throw null;
            }
            Object cast4 = s_2.a(ShareData.class).cast(JsonHelper.gson.a((q_2) shareArgs, (Type) ShareData.class));
            ShareData rsp4 = (ShareData) cast4;
            JsShareCallback shareCallback = new JsShareCallback(request, rsp4);
            // Set when a base64 image is decoded in the background and that task performs the share
            w.w.c.q_2 handled = new w.w.c.q_2();
            handled.element = false;
            if (rsp4.getData() != null) {
                try {
                    ShareEntityEx data = rsp4.getData();
                    if (data != null) {
                        String imageData = data.getImageData();
                        if (imageData != null && o_2.b(imageData, "data:image/jpeg;base64,", true)) {
                            handled.element = true;
                            t.a.b0.b.b().a(new ShareImageTask(imageData, this, handled, rsp4, request, shareCallback));
                        }
                    }
                } catch (Exception e) {
                }
                if (!handled.element) {
                    Intrinsics.a(rsp4, "shareData");
                    performShare(rsp4, request, shareCallback);
                }
            }
            return response;
        } else if (o_2.a("getExpsParamForSceneId", request.methodName, true)) {
            t_2 args5 = request.args;
            if (null == args5) {
                Intrinsics.a();
                throw null;
            }
            q_2 val4 = args5.a.get("sceneId");
            if (val4 == null) {
                response.setSuccess(false);
                response.setErrorMessage("sceneId is null.");
                return response;
            }
            String sceneId = val4.f();
            HashMap<String, String> map = new HashMap();
            ExpManager expManager = ExpManager.INSTANCE;
            Intrinsics.a((Object) sceneId, "sceneId");
            map.put("expsParam", expManager.getExpsParam(sceneId).toString());
            ExpManager.INSTANCE.refresh();
            SpacexInitializer sdk = SpacexInitializer.Holder.instance;
            Assert.assertNotNull(sdk.delegate);
            Map<String, String> sceneTriggeredExpIds = sdk.delegate.getTriggeredExpIds(sceneId);
            Intrinsics.a(sceneTriggeredExpIds, "SpaceXSDK.getInstance().\u2026iggeredExpIds(scenarioId)");
            map.put("sceneTriggeredExpIds", sceneTriggeredExpIds.toString());
            map.put("allTriggeredExpIds", ExpManager.INSTANCE.getAllTriggeredExpIds().toString());
            map.put("ab_id", ExpManager.INSTANCE.getAbId());
            response.setData(JsonHelper.gson.b(map));
            response.setSuccess(true);
            return response;
        } else if (o_2.a("selectProduct", request.methodName, true)) {
            response.setSuccess(true);
            t_2 selectArgs = request.args;
            if (null == selectArgs) {
                Intrinsics.a();
                throw null;
            }
            SelectProductData rsp5 = (SelectProductData) s_2.a(SelectProductData.class).cast(JsonHelper.gson.a((q_2) selectArgs, (Type) SelectProductData.class));
            if (null == rsp5) {
                return response;
            }
            SelectProductListener selectListener = new SelectProductListener(this, request, rsp5);
            if (null == request.fragment) {
                return response;
            }
            SelectProductManager manager = SelectProductManager.Companion.getInstance();
            Fragment fragment = request.fragment;
            if (null == fragment) {
                Intrinsics.a();
                throw null;
            }
            manager.listener = selectListener;
            Intent intent = new Intent(fragment.N0(), SearchAddProductActivity.class);
            intent.putExtra("qword", "test");
            fragment.startActivityForResult(intent, 10001);
            return response;
        } else {
            response.setSuccess(false);
            response.setErrorMessage("No such method.");
            return response;
        }
    }

    public final void performShare(ShareData rsp, JsRequest request, ShareCallback callback) {
        final IShare shareInstance;
        Context context;
        ShareEntity sword;
        int type = rsp.getType();
        if (type == 1) {
            shareInstance = ShareManager.createShareInstance(ShareManager.Type.TypeAll);
            WebView webView = request.webView;
            if (null == webView) {
                Intrinsics.a();
                throw null;
            }
            context = webView.getContext();
            sword = rsp.getData();
            if (null == sword) {
                Intrinsics.a();
                throw null;
            }
        } else {
            if (type == 10) {
                if (null == rsp.getPlatform()) {
                    return;
                }
                String platform = rsp.getPlatform();
                if (null == platform) {
                    Intrinsics.a();
                    throw null;
                }
                shareInstance = ShareManager.createShareInstance(platform, null);
                WebView webView2 = request.webView;
                if (null == webView2) {
                    Intrinsics.a();
                    throw null;
                }
                context = webView2.getContext();
                sword = rsp.getData();
                if (null == sword) {
                    Intrinsics.a();
                    throw null;
                }
            } else {
                shareInstance = ShareManager.createShareInstance(ShareManager.Type.TypePreset);
                WebView webView3 = request.webView;
                if (null == webView3) {
                    Intrinsics.a();
                    throw null;
                }
                context = webView3.getContext();
                sword = rsp.getData();
                if (null == sword) {
                    Intrinsics.a();
                    throw null;
                }
            }
        }
        shareInstance.share(context, sword, callback);
    }

    @Keep
    public final class SelectProductData {
        private ShareEvent events;

        public final ShareEvent getEvents$app_release() {
            return this.events;
        }

        public final void setEvents$app_release(ShareEvent shareEvent) {
            this.events = shareEvent;
        }
    }

    @Keep
    public final class SelectProductDataRsp {
        private List<Product> data = new ArrayList();

        public final void setData$app_release(List<Product> list) {
            if (list != null) {
                this.data = list;
            } else {
                Intrinsics.a("<set-?>");
                throw null;
            }
        }

        public final List<Product> getData$app_release() {
            return this.data;
        }
    }

    @Keep
    public final class ArticleInteractData {
        private Interact data;
        private String id;

        public final Interact getData$app_release() {
            return this.data;
        }

        public final String getId$app_release() {
            return this.id;
        }

        public final void setData$app_release(Interact interact) {
            this.data = interact;
        }

        public final void setId$app_release(String str) {
            this.id = str;
        }
    }

    @Keep
    public final class UserInteractData {
        private UserInteract data;
        private String id;

        public final UserInteract getData$app_release() {
            return this.data;
        }

        public final String getId$app_release() {
            return this.id;
        }

        public final void setData$app_release(UserInteract userInteract) {
            this.data = userInteract;
        }

        public final void setId$app_release(String str) {
            this.id = str;
        }
    }

    @Keep
    public final class UserInteract {
        private int followStatus;

        public final int getFollowStatus$app_release() {
            return this.followStatus;
        }

        public final void setFollowStatus$app_release(int i) {
            this.followStatus = i;
        }
    }

    @Keep
    public static final class ShareEntityEx extends ShareEntity implements Serializable {
        public static final CompanionObject Companion = new CompanionObject(null);
        private static final long serialVersionUID = 2386763888832L;
        private String imageData;

        public final String getImageData() {
            return this.imageData;
        }

        public final void setImageData(String str) {
            this.imageData = str;
        }

        public static final class CompanionObject {
            private CompanionObject() {
            }

            public CompanionObject(DefaultConstructorMarker defaultConstructorMarker) {
                this();
            }
        }
    }

    @Keep
    public static final class ShareData {
        private ShareEntityEx data;
        private ShareEvent events;
        private String platform;
        private int type;

        public final ShareEntityEx getData() {
            return this.data;
        }

        public final ShareEvent getEvents() {
            return this.events;
        }

        public final String getPlatform() {
            return this.platform;
        }

        public final int getType() {
            return this.type;
        }

        public final void setData(ShareEntityEx sword) {
            this.data = sword;
        }

        public final void setEvents(ShareEvent shareEvent) {
            this.events = shareEvent;
        }

        public final void setPlatform(String str) {
            this.platform = str;
        }

        public final void setType(int i) {
            this.type = i;
        }
    }

    @Keep
    public static final class ShareEvent {
        private String onCancel;
        private String onFail;
        private String onSelect;
        private String onSuccess;

        public final String getOnCancel() {
            return this.onCancel;
        }

        public final String getOnFail() {
            return this.onFail;
        }

        public final String getOnSelect() {
            return this.onSelect;
        }

        public final String getOnSuccess() {
            return this.onSuccess;
        }

        public final void setOnCancel(String str) {
            this.onCancel = str;
        }

        public final void setOnFail(String str) {
            this.onFail = str;
        }

        public final void setOnSelect(String str) {
            this.onSelect = str;
        }

        public final void setOnSuccess(String str) {
            this.onSuccess = str;
        }
    }

    @Keep
    public static final class ShorLinkEntity {
        private ShortLinkEvent events;
        private String longUrl;

        public final ShortLinkEvent getEvents() {
            return this.events;
        }

        public final String getLongUrl() {
            return this.longUrl;
        }

        public final void setEvents(ShortLinkEvent shortLinkEvent) {
            this.events = shortLinkEvent;
        }

        public final void setLongUrl(String str) {
            this.longUrl = str;
        }
    }

    @Keep
    public static final class ShortLinkEvent {
        private String onFail;
        private String onSuccess;

        public final String getOnFail() {
            return this.onFail;
        }

        public final String getOnSuccess() {
            return this.onSuccess;
        }

        public final void setOnFail(String str) {
            this.onFail = str;
        }

        public final void setOnSuccess(String str) {
            this.onSuccess = str;
        }
    }
}
