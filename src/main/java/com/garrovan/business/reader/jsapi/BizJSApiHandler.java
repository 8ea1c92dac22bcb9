/*
 * Answers JavaScript bridge calls from a web page by matching the request's method name,
 * case-insensitively, against a fixed chain of names and filling one JSResponse built from that
 * request. Most branches read request.args with the shared Gson into one of the nested holder
 * classes, then read app state (account info, key-value settings, experiment data, URL parameters)
 * or push updates into EventHub. Share, shortLink and selectProduct only start work that finishes
 * later: a background image task, a URL-shortening callback, or a product-picker activity whose
 * result goes to a listener stored on SelectProductManager. Direct shares go through performShare,
 * which picks a share implementation from the payload's type. StringListType supplies the generic
 * list type that getSetting deserializes into.
 */
package com.garrovan.business.reader.jsapi;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.tordania.account.core.AccountManager;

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

import androidx.annotation.Keep;
import app.base.exp.ExpManager;
import app.json.GsonHolder;
import app.util.ApplicationContext;
import app.feed.events.EventHub;
import app.feed.events.ItemEvent;
import app.jsbridge.api.JsRequest;
import app.jsbridge.dialog.JsShareCallback;
import app.jsbridge.dialog.SelectProductCallback;
import app.jsbridge.dialog.ShareImageTask;
import app.jsbridge.dialog.ShortLinkCallback;
import app.jsbridge.handler.JsApiHandler;
import app.prefs.KvStore;
import app.search.SelectProductManager;
import app.url.params.AppUrlParams;
import app.url.params.UrlNormalizer;
import app.util.ToastHelper;
import spacex.SpacexInitializer;

import com.google.gson.internal.Primitives;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import junit.framework.Assert;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Apart from paramParser, the only state shared between calls is the listener this class stores on
 * the SelectProductManager singleton.
 */
public final class BizJSApiHandler extends JsApiHandler {
    /**
     * One instance is reused by every getUCParams call; its expander turns the page's params
     * string into a key/value map.
     */
    public final UrlNormalizer paramParser = new UrlNormalizer();

    @Override
    public void addAllowedMethods() {
        // Only these two names are added to the base class's allowedMethods collection, while
        // handleRequest below still has branches for many more names.
        allowedMethods.add("getCurrentLoggedUser");
        allowedMethods.add("getUCParams");
    }

    @Override
    public JSResponse handleRequest(JsRequest request) throws Exception {
        // A null request ends in an exception thrown by the Kotlin null check, so no response is
        // produced for it.
        if (null == request) {
            Intrinsics.checkNotNullParameter(null, "request");
            throw null;
        }
        // Every branch fills and returns this one response; names are matched ignoring case, so
        // "GETSETTING" reaches the getSetting branch.
        JSResponse response = new JSResponse(request);
        if (StringsKt.equals("getCurrentLoggedUser", request.methodName, true)) {
            AccountInfo accountInfo = AccountManager.Companion.getInstance().getAccountInfo();
            // With no signed-in account the call still succeeds but carries no data, so success
            // alone does not mean a user is present.
            if (null != accountInfo) {
                response.setSuccess(true);
                response.setData(GsonHolder.gson.toJsonTree(accountInfo));
                return response;
            }
            response.setSuccess(true);
            return response;
        }
        if (StringsKt.equals("getUCParams", request.methodName, true)) {
            JsonObject args = request.args;
            if (null == args) {
                Intrinsics.throwNpe();
                throw null;
            }
            JsonElement val = args.get("params");
            // A missing params key fails this check and throws, so the page has to send one.
            Intrinsics.checkExpressionValueIsNotNull(val, "request.args!!.get(\"params\")");
            String params = val.getAsString();
            HashMap<String, String> extra = new HashMap();
            UrlNormalizer paramParser = this.paramParser;
            Intrinsics.checkExpressionValueIsNotNull(params, "params");
            Map<String, String> ret = paramParser.expander.expandToMap(params, true);
            if (null != ret) {
                for (Map.Entry<String, String> item : ret.entrySet()) {
                    // Each value is URL-decoded as UTF-8, so "%20" and "+" both become spaces;
                    // keys are kept as given.
                    String value = URLDecoder.decode(item.getValue(), "UTF-8");
                    Intrinsics.checkExpressionValueIsNotNull(value, "URLDecoder.decode(value, \"UTF-8\")");
                    extra.put(item.getKey(), value);
                }
            }
            // App parameters are merged after the page's own, so when both have the same key the
            // app value replaces the decoded page value.
            extra.putAll(AppUrlParams.expander.collectParams());
            response.setData(GsonHolder.gson.toJsonTree(extra));
            response.setSuccess(true);
            return response;
        }
        if (StringsKt.equals("couponCopyToast", request.methodName, true)) {
            JsonObject args2 = request.args;
            if (null == args2) {
                Intrinsics.throwNpe();
                throw null;
            }
            JsonElement val2 = args2.get("message");
            Intrinsics.checkExpressionValueIsNotNull(val2, "request.args!!.get(\"message\")");
            String message = val2.getAsString();
            JsonObject args3 = request.args;
            if (null == args3) {
                Intrinsics.throwNpe();
                throw null;
            }
            JsonElement val3 = args3.get("duration");
            Intrinsics.checkExpressionValueIsNotNull(val3, "request.args!!.get(\"duration\")");
            // duration is read as an int; a missing duration key fails the check above and throws
            // before any toast is shown.
            int duration = val3.getAsInt();
            ToastHelper.Companion toaster = ToastHelper.Companion;
            Context appContext = ApplicationContext.appContext;
            Intrinsics.checkExpressionValueIsNotNull(appContext, "ApplicationContext.get()");
            Intrinsics.checkExpressionValueIsNotNull(message, "message");
            // Durations of 3 or more pass 1 and anything lower passes 0; for example 2 gives 0 and
            // 5 gives 1.
            toaster.showToast(appContext, message, duration >= 3 ? 1 : 0);
            response.setSuccess(true);
            return response;
        }
        if (StringsKt.equals("getSetting", request.methodName, true)) {
            HashMap<String, String> ret2 = new HashMap();
            Gson gson = GsonHolder.gson;
            JsonObject args4 = request.args;
            if (null == args4) {
                Intrinsics.throwNpe();
                throw null;
            }
            // keyNameList is read as a JSON string array, using StringListType to give Gson the
            // element type.
            ArrayList<String> rets = (ArrayList) gson.fromJson(args4.get("keyNameList"), new StringListType().getType());
            for (String i : rets) {
                Intrinsics.checkExpressionValueIsNotNull(i, "i");
                // Duplicate key names collapse into one map entry; each value is whatever KvStore
                // returns for that key.
                ret2.put(i, KvStore.companion.getString(i));
            }
            response.setData(gson.toJsonTree(ret2));
            response.setSuccess(true);
            return response;
        }
        if (StringsKt.equals("getInteractData.userFollow", request.methodName, true)) {
            // Reports success together with a "Data not found." message, so callers have to look
            // at the message as well as the success flag.
            response.setSuccess(true);
            response.setErrorMessage("Data not found.");
            return response;
        }
        if (StringsKt.equals("setInteractData.userFollow", request.methodName, true)) {
            // Success is set first, so every early return below still reports success even when
            // nothing is posted.
            response.setSuccess(true);
            JsonObject userArgs = request.args;
            if (null == userArgs) {
                Intrinsics.throwNpe();
                throw null;
            }
            Object cast = Primitives.wrap(UserInteractData.class).cast(GsonHolder.gson.fromJson((JsonElement) userArgs, (Type) UserInteractData.class));
            UserInteractData rsp = (UserInteractData) cast;
            CharSequence id = rsp.getId$app_release();
            // An empty or null id, or no data object, ends here without posting; for example
            // {"id":""} posts nothing.
            if (null == id || id.length() == 0 || rsp.getData$app_release() == null) {
                return response;
            }
            EventHub.Companion companion = EventHub.Companion;
            String id$app_release = rsp.getId$app_release();
            if (null == id$app_release) {
                Intrinsics.throwNpe();
                throw null;
            }
            UserInteract data$app_release = rsp.getData$app_release();
            if (null == data$app_release) {
                Intrinsics.throwNpe();
                throw null;
            }
            // The follow status is passed on unchanged with the id to EventHub.
            companion.updateUserRelation(id$app_release, data$app_release.getFollowStatus$app_release());
            return response;
        }
        if (StringsKt.equals("broadcast.socialPost", request.methodName, true)) {
            // Acknowledged with success and nothing else.
            response.setSuccess(true);
            return response;
        }
        if (StringsKt.equals("getInteractData.article", request.methodName, true)) {
            // Gives the same reply as getInteractData.userFollow.
            response.setSuccess(true);
            response.setErrorMessage("Data not found.");
            return response;
        }
        if (StringsKt.equals("setInteractData.article", request.methodName, true)) {
            // Success is set before parsing, so the early returns below also report success.
            response.setSuccess(true);
            JsonObject articleArgs = request.args;
            if (null == articleArgs) {
                Intrinsics.throwNpe();
                throw null;
            }
            Object cast2 = Primitives.wrap(ArticleInteractData.class).cast(GsonHolder.gson.fromJson((JsonElement) articleArgs, (Type) ArticleInteractData.class));
            ArticleInteractData rsp2 = (ArticleInteractData) cast2;
            // Without both an id and a data object, no event is posted.
            if (rsp2.getData$app_release() == null || rsp2.getId$app_release() == null) {
                return response;
            }
            Interact it = rsp2.getData$app_release();
            if (null == it) {
                Intrinsics.throwNpe();
                throw null;
            }
            // A negative like_status skips the like update; zero or above posts the id, like
            // status and like count together as one ItemEvent.
            if (it.getLike_status() >= 0) {
                ItemEvent itemEvent = new ItemEvent();
                String id2 = rsp2.getId$app_release();
                if (null == id2) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                itemEvent.id = id2;
                Interact data$app_release2 = rsp2.getData$app_release();
                if (null == data$app_release2) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                itemEvent.likeStatus = data$app_release2.getLike_status();
                Interact data$app_release3 = rsp2.getData$app_release();
                if (null == data$app_release3) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                itemEvent.likeCount = data$app_release3.getLike_count();
                EventHub.Companion.postItemUpdate(itemEvent);
            }
            Interact data$app_release4 = rsp2.getData$app_release();
            if (null == data$app_release4) {
                Intrinsics.throwNpe();
                throw null;
            }
            // The comment count is handled on its own: with like_status -1 and comment_count 4
            // only postArticleRelation runs, while comment_count -1 stops here after any like
            // update.
            if (data$app_release4.getComment_count() < 0) {
                return response;
            }
            EventHub.Companion companion2 = EventHub.Companion;
            String id$app_release2 = rsp2.getId$app_release();
            if (null == id$app_release2) {
                Intrinsics.throwNpe();
                throw null;
            }
            Interact data$app_release5 = rsp2.getData$app_release();
            if (null == data$app_release5) {
                Intrinsics.throwNpe();
                throw null;
            }
            companion2.postArticleRelation(id$app_release2, data$app_release5.getComment_count());
            return response;
        }
        if (StringsKt.equals("share.query", request.methodName, true)) {
            // Returns the new response without setting success or data.
            return response;
        }
        if (StringsKt.equals("shortLink", request.methodName, true)) {
            // Success is set at once; the short link itself is not part of this response.
            response.setSuccess(true);
            JsonObject linkArgs = request.args;
            if (null == linkArgs) {
                Intrinsics.throwNpe();
                throw null;
            }
            Object cast3 = Primitives.wrap(ShorLinkEntity.class).cast(GsonHolder.gson.fromJson((JsonElement) linkArgs, (Type) ShorLinkEntity.class));
            ShorLinkEntity rsp3 = (ShorLinkEntity) cast3;
            String longUrl = rsp3.getLongUrl();
            // Without longUrl nothing is shortened and the reply carries only the success flag.
            if (longUrl == null) {
                return response;
            }
            // Shortening does not finish inside this call; ShortLinkCallback is given the long
            // URL, the request and the parsed entity for when shortenUrl calls it back.
            ShareHelper.shortenUrl(longUrl, null, new ShortLinkCallback(longUrl, request, rsp3));
            return response;
        }
        if (StringsKt.equals("share", request.methodName, true)) {
            // Success is reported whether or not a share actually starts below.
            response.setSuccess(true);
            JsonObject shareArgs = request.args;
            if (null == shareArgs) {
                Intrinsics.throwNpe();
                throw null;
            }
            Object cast4 = Primitives.wrap(ShareData.class).cast(GsonHolder.gson.fromJson((JsonElement) shareArgs, (Type) ShareData.class));
            ShareData shareData = (ShareData) cast4;
            JsShareCallback shareCallback = new JsShareCallback(request, shareData);
            // Set when a base64 image is decoded in the background and that task performs the share
            kotlin.jvm.internal.Ref.BooleanRef handled = new kotlin.jvm.internal.Ref.BooleanRef();
            handled.element = false;
            // With no data object nothing is shared at all, although the reply still reports
            // success.
            if (shareData.getData() != null) {
                try {
                    ShareEntityEx data = shareData.getData();
                    if (data != null) {
                        String imageData = data.getImageData();
                        // Only a JPEG data-URL prefix, compared ignoring case, takes the
                        // background path; any other imageData value, such as a PNG data URL, is
                        // shared directly.
                        if (imageData != null && StringsKt.startsWith(imageData, "data:image/jpeg;base64,", true)) {
                            // The flag is set before scheduling, so the check below never shares
                            // directly as well, however fast or slow the task runs.
                            handled.element = true;
                            // Runs on RxJava's io scheduler, off the calling thread.
                            io.reactivex.schedulers.Schedulers.io().scheduleDirect(new ShareImageTask(imageData, this, handled, shareData, request, shareCallback));
                        }
                    }
                } catch (Exception e) {
                }
                // Also reached after an exception was swallowed above; if it came before the flag
                // was set, the share still happens directly here.
                if (!handled.element) {
                    Intrinsics.checkExpressionValueIsNotNull(shareData, "shareData");
                    performShare(shareData, request, shareCallback);
                }
            }
            return response;
        } else if (StringsKt.equals("getExpsParamForSceneId", request.methodName, true)) {
            JsonObject args5 = request.args;
            if (null == args5) {
                Intrinsics.throwNpe();
                throw null;
            }
            JsonElement val4 = args5.get("sceneId");
            // A missing sceneId is the only case in this branch that reports failure.
            if (val4 == null) {
                response.setSuccess(false);
                response.setErrorMessage("sceneId is null.");
                return response;
            }
            String sceneId = val4.getAsString();
            HashMap<String, String> map = new HashMap();
            ExpManager expManager = ExpManager.INSTANCE;
            Intrinsics.checkExpressionValueIsNotNull(sceneId, "sceneId");
            // expsParam is read before refresh() runs, while the triggered-ID entries below are
            // read after it; every value is sent in its toString() form.
            map.put("expsParam", expManager.getExpsParam(sceneId).toString());
            ExpManager.INSTANCE.refresh();
            SpacexInitializer sdk = SpacexInitializer.Holder.instance;
            // JUnit's assertNotNull throws an AssertionFailedError when the SDK has no manager,
            // which ends the request with that error.
            Assert.assertNotNull(sdk.manager);
            Map<String, String> sceneTriggeredExpIds = sdk.manager.getTriggeredExperiments(sceneId);
            Intrinsics.checkExpressionValueIsNotNull(sceneTriggeredExpIds, "SpaceXSDK.getInstance().\u2026iggeredExpIds(scenarioId)");
            map.put("sceneTriggeredExpIds", sceneTriggeredExpIds.toString());
            map.put("allTriggeredExpIds", ExpManager.INSTANCE.getAllTriggeredExpIds().toString());
            // ab_id is the only entry stored as the returned string itself, not as a toString() of
            // a collection.
            map.put("ab_id", ExpManager.INSTANCE.getAbId());
            response.setData(GsonHolder.gson.toJsonTree(map));
            response.setSuccess(true);
            return response;
        } else if (StringsKt.equals("selectProduct", request.methodName, true)) {
            response.setSuccess(true);
            JsonObject selectArgs = request.args;
            if (null == selectArgs) {
                Intrinsics.throwNpe();
                throw null;
            }
            SelectProductData rsp5 = (SelectProductData) Primitives.wrap(SelectProductData.class).cast(GsonHolder.gson.fromJson((JsonElement) selectArgs, (Type) SelectProductData.class));
            // A null parse result returns success without opening the picker.
            if (null == rsp5) {
                return response;
            }
            SelectProductCallback selectListener = new SelectProductCallback(this, request, rsp5);
            // Without a hosting fragment there is nothing to launch the picker from, so the call
            // succeeds and does nothing more.
            if (null == request.fragment) {
                return response;
            }
            SelectProductManager manager = SelectProductManager.Companion.getInstance();
            Fragment fragment = request.fragment;
            if (null == fragment) {
                Intrinsics.throwNpe();
                throw null;
            }
            // The listener is stored before the activity starts; the manager holds a single
            // listener, so a later selectProduct call replaces one still waiting.
            manager.listener = selectListener;
            Intent intent = new Intent(fragment.requireContext(), SearchAddProductActivity.class);
            // The picker is launched from the fragment with request code 10001.
            fragment.startActivityForResult(intent, 10001);
            return response;
        } else {
            // Any name not matched above fails with "No such method."
            response.setSuccess(false);
            response.setErrorMessage("No such method.");
            return response;
        }
    }

    /**
     * Picks a share implementation from rsp's type, takes the Context from the request's WebView,
     * and shares rsp's data entity, reporting through callback; it is called directly from
     * handleRequest or by the background image task.
     */
    public final void performShare(ShareData rsp, JsRequest request, ShareCallback callback) {
        final IShare shareInstance;
        Context context;
        ShareEntity sword;
        int type = rsp.getType();
        // Type 1 uses the share instance that offers every target.
        if (type == 1) {
            shareInstance = ShareManager.createShareInstance(ShareManager.Type.TypeAll);
            WebView webView = request.webView;
            if (null == webView) {
                Intrinsics.throwNpe();
                throw null;
            }
            context = webView.getContext();
            sword = rsp.getData();
            if (null == sword) {
                Intrinsics.throwNpe();
                throw null;
            }
        } else {
            // Type 10 shares to the single platform named in the payload.
            if (type == 10) {
                if (null == rsp.getPlatform()) {
                    // A type-10 payload without a platform returns without sharing and without
                    // calling the callback.
                    return;
                }
                String platform = rsp.getPlatform();
                if (null == platform) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                shareInstance = ShareManager.createShareInstance(platform, null);
                WebView webView2 = request.webView;
                if (null == webView2) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                context = webView2.getContext();
                sword = rsp.getData();
                if (null == sword) {
                    Intrinsics.throwNpe();
                    throw null;
                }
            } else {
                // Every other type, including 0 when the JSON has no type field, uses the preset
                // share instance.
                shareInstance = ShareManager.createShareInstance(ShareManager.Type.TypePreset);
                WebView webView3 = request.webView;
                if (null == webView3) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                context = webView3.getContext();
                sword = rsp.getData();
                if (null == sword) {
                    Intrinsics.throwNpe();
                    throw null;
                }
            }
        }
        // All three paths need request.webView and a non-null data entity, or the null checks
        // above throw before this line.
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
                Intrinsics.checkNotNullParameter(list, "<set-?>");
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
        /**
         * A fixed ID, so Java serialization does not compute one from the class's shape.
         */
        private static final long serialVersionUID = 2386763888832L;
        private String imageData;

        public final String getImageData() {
            return this.imageData;
        }

        public final void setImageData(String str) {
            this.imageData = str;
        }

        /**
         * Has no members; its public constructor only delegates to the private one.
         */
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
