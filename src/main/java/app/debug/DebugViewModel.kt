/*
 * Backs a debug screen whose actions collect app and log info, send it with a work number through
 * DingMessenger, upload caches, clear data, fire a test push and open internal pages.
 * attachFragment must run before any action that reads fragment: dialogs, contexts and AutoDispose
 * scopes all come from it. The work number lives in KvStore under one fixed key and is mirrored
 * into the workNumber observable. Most actions are RxJava chains that prompt through LogReporter
 * dialogs, send, and report the result with a toast. The busy flag is shared with LogReporter, so
 * uploads started here and there drive the same bindings.
 */
package app.debug

import app.biz.base.HostConfig
import android.annotation.SuppressLint
import android.app.Application
import android.util.Pair
import android.widget.Toast
import androidx.databinding.ObservableField
import androidx.fragment.app.Fragment
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.Lifecycle
import app.cms.CmsService
import app.cms.update.CmsUpdates
import app.feedback.TouchFeedback
import app.host.FragmentLauncher
import app.base.network.ApiClientFactory
import app.prefs.KvStore
import app.router.UrlRouter
import com.uber.autodispose.AutoDispose
import app.time.DateFormatCache
import app.util.ToastHelper
import app.util.ApplicationContext
import app.util.SystemUtil
import com.alibaba.android.arouter.launcher.ARouter
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.uc.sdk.ulog.LogInternal
import com.garrovan.business.debug.DebugFragment
import com.garrovan.business.debug.DebugPushResponse
import com.garrovan.id.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.io.File
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import org.json.JSONObject

class DebugViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Set only in attachFragment; reading it earlier throws UninitializedPropertyAccessException,
     * so every dialog, toast or lifecycle-scoped action depends on that call having happened.
     */
    private lateinit var fragment: DebugFragment

    /**
     * Seeded from KvStore in attachFragment and updated by requestWorkNumber, sendAppInfo and
     * sendWithContent; sendLog reads a number but does not store it here.
     */
    val workNumber = ObservableField<String>()
    /**
     * This is the same ObservableField as LogReporter.getSending(), so bindings see uploads started
     * through LogReporter as well.
     */
    val busy = LogReporter.getSending()

    fun attachFragment(fragment: DebugFragment) {
        this.fragment = fragment

        // An empty stored value leaves workNumber unset (null) instead of setting it to an empty
        // string.
        val number = KvStore.getString("7da7a15d6717eb9306bf21436c00f4cb")
        if (number.isNotEmpty()) {
            workNumber.set(number)
        }
    }

    fun doNothing() {}

    fun buildInfoText() : String {
        // Uses the application context only, so this works even before attachFragment; each value
        // is followed by a blank line.
        val info = StringBuilder()
            .append("Feed: ").append(TouchFeedback.feed(ApplicationContext.get())).append("\n\n")
            .append("Login: ").append(TouchFeedback.login(ApplicationContext.get())).append("\n\n")
            .toString()

        return info
    }

    fun requestWorkNumber()
    {
        // The currently stored number pre-fills the dialog.
        val number = KvStore.getString("7da7a15d6717eb9306bf21436c00f4cb")
        LogReporter.showInputDialog(fragment.requireActivity(), fragment.requireFragmentManager(),
                                 number, fragment.getString(R.string.send_app_info_tips))
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(fragment)))
            .subscribe({
                // An empty or null answer shows a toast and leaves KvStore unchanged, yet
                // workNumber below is still set to that answer, so the field and the stored value
                // can differ until the next attachFragment.
                if (it == null || it.isEmpty()) {
                    ToastHelper.show(fragment.requireContext(), "Go to hell", Toast.LENGTH_SHORT)
                }
                else {
                    KvStore.putString("7da7a15d6717eb9306bf21436c00f4cb", it)
                }

                workNumber.set(it)
            })
    }

    fun clearCaches() {
        // Both log directories, with paths taken from LogReporter, are cleared one after the
        // other.
        SystemUtil.deleteChildren(File(LogReporter.getLogDir()))
        SystemUtil.deleteChildren(File(LogReporter.getUlogDir()))
    }

    fun clearAppData() {
        val pkg = SystemUtil.packageName
        // pm clear on the app's own package wipes its data and ends its process, so no code after
        // this call can count on running.
        LogReporter.execCommand("pm clear $pkg")
    }

    fun logout() {
        // Delegates entirely to LogReporter.promptAndSend; no state of this view model is touched.
        LogReporter.promptAndSend(fragment)
    }

    fun sendAppInfo()
    {
        // Each work number emitted is first stored in workNumber, then the LogReporter header is
        // sent under it; the Boolean result picks the toast text, and an error shows the failure
        // toast.
        LogReporter.promptWorkNumber(fragment)
            .flatMap { workNumber.set(it)
                DingMessenger.sendDingMessage("ULove App Info", LogReporter.buildLogHeader(), it)
            }
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(fragment)))
            .subscribe({ ToastHelper.show(fragment.requireContext(), if (it) "Send success" else "Send Fail", Toast.LENGTH_SHORT) },
                       { ToastHelper.show(fragment.requireContext(), "Send Fail", Toast.LENGTH_SHORT) })
    }

    fun shareAppInfo()
    {
        // Double line breaks are collapsed pairwise before display, e.g. "A\n\nB" becomes "A\nB"
        // and four breaks become two.
        LogReporter.openDebugText(fragment.requireContext(), LogReporter.buildLogHeader().replace("\n\n", "\n"))
    }

    fun shareInfo() {
        // Unlike shareAppInfo, the blank lines of buildInfoText are kept.
        LogReporter.openDebugText(fragment.requireContext(), buildInfoText())
    }

    fun sendLog() {
        // The description dialog opens only after a work number is emitted; its inner
        // subscription, subscribed on the main thread, is separate from the outer AutoDispose
        // scope and hands each description to a ReportConsumer built with this view model and the
        // number.
        LogReporter.promptWorkNumber(fragment)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(fragment)))
            .subscribe { number ->
                LogReporter.showInputDialog(fragment.requireActivity(), fragment.childFragmentManager,
                                         "", "log description")
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(ReportConsumer(this, number))
            }
    }

    fun uploadSupercache(model: String, desc: String) {
        // Setting the shared flag first lets bindings on busy show progress; only the missing-file
        // branch resets it here, otherwise the flag is still true when this method returns.
        LogReporter.getSending().set(true)

        // Resolves to the "supercache" entry directly under the app's filesDir.
        val file = File("${ApplicationContext.get().filesDir}${File.separator}supercache")
        if (!file.exists()) {
            LogReporter.getSending().set(false)
            return
        }

        // model and desc pass through unchanged; "supercache" is the label sent with the upload.
        LogReporter.zipAndUpload(model, file, "supercache", desc)
    }

    /**
     * Keeps the argument order used in sendAppInfo: the content (second) is the message body and
     * the number (first) goes last.
     */
    private object PairMapper : Function<Pair<String, String>, Observable<Boolean>> {
        override fun apply(pair: Pair<String, String>): Observable<Boolean> {
            return DingMessenger.sendDingMessage("ULove App Info", pair.second, pair.first)
        }
    }

    fun sendWithContent() {
        // zip pairs the n-th number with the n-th content, so a send waits for both dialogs, and
        // if either completes without emitting, nothing is sent.
        val numberTransform : Observable<String>
            = LogReporter.promptWorkNumber(fragment)
        val contentTransform
            = LogReporter.showInputDialog(fragment.requireActivity(), fragment.childFragmentManager, "", "input content")

        Observable.zip(numberTransform, contentTransform,
                       BiFunction<String, String, Pair<String, String>> { number, content ->
                           workNumber.set(number)
                           Pair(number, content)
                       })
            .flatMap(PairMapper)
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(fragment)))
            .subscribe({
                           if (it) {
                               ToastHelper.show(fragment.requireContext(), "Send Success", Toast.LENGTH_SHORT)
                           }
                           else {
                               ToastHelper.show(fragment.requireContext(), "Send Fail, Please try", Toast.LENGTH_SHORT)
                           }
                       },
                       { ToastHelper.show(fragment.requireContext(), "Send Fail, Please try", Toast.LENGTH_SHORT) })
    }

    /**
     * Runs on the main thread because sendPushTest observes there, and toasts by the response's
     * success flag.
     */
    object PushResultConsumer : Consumer<DebugPushResponse?> {
        override fun accept(it: DebugPushResponse?) {
            if (it!!.success) ToastHelper.show("send suscess")
            else ToastHelper.show("send fail")
        }
    }

    /**
     * Every error from the push request gives the same toast; the throwable itself is not logged.
     */
    object ErrorConsumer : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            ToastHelper.show("send exception")
        }
    }

    /**
     * Logs each CMS response at info level under the tag "abc".
     */
    object LogConsumer : Consumer<com.google.gson.JsonObject> {
        override fun accept(it: com.google.gson.JsonObject?) {
            LogInternal.i("abc", it.toString())
        }
    }

    @SuppressLint("CheckResult")
    fun sendPushTest()
    {
        // A JSONException from any put skips the remaining puts, but the request below is still
        // sent with whatever had been added.
        val push = JSONObject()
        try {
            push.put("_isSystemDebug", false)
            push.put("bt", 0)
            push.put("bus", "WAUP")
            push.put("cid", "")
            push.put("content", "test")
            push.put("deletable", 1)
            push.put("der", 0)
            push.put("expired", "1h")
            push.put("forceShow", 1)
            push.put(
                "icon",
                "https://images.news18.com/ibnlive/uploads/302x200/jpg/2018/09/Rahul-Gandhi.jpg"
            )
            push.put("light", 1)
            push.put("maxSendNum", 0)
            push.put("openWith", "URL")
            push.put("poster", "")
            push.put("pushMsgId", 0)
            push.put("replace", 0)
            push.put("sound", 1)
            push.put("startTime", -1)
            push.put("stats", true)
            push.put("style", 1)
            push.put("ticker", "ticker test")
            push.put("title", "test")
            push.put("type", "ANDROID_NOTIFICATION")
            push.put("vibrate", 1)

            push.put("url", "intent://com.example.shop#Intent;scheme=exampleshop;package=com.example.shop;S.router=/reader/open;S.url=http%3A%2F%2Fm.shop.example%2Fproduct%3Fitem_id%3D2578149590162555%26pc_compatibility%3D1%26is_hot%3D1;end")
            val attr = JSONObject()
            attr.put("dn", app.device.DeviceInfo.getDeviceId())
            push.put("attrs", attr)
            val extra = JSONObject()
            extra.put("activity", "")
            extra.put("bus_country", "\u5370\u5ea6\u5c3c\u897f\u4e9a")
            extra.put("bus_desc", "")
            extra.put("bus_type", "m579889858e01c902390a44367c0590de4")
            extra.put("channel", "gcm")
            extra.put("contentType", 0)
            extra.put("creater_name", "umeng")
            extra.put("language", "english")
            extra.put("pfid", "288")
            extra.put("platform", "android browser")
            extra.put("query_count", 27)
            extra.put("test", 1)
            extra.put("wa_log", "log")
            push.put("extra", extra)
            val notif = JSONObject()
            notif.put("bg", 1)
            notif.put("fg", 1)
            notif.put("unactive", 1)
            push.put("notification", notif)

            // data is stored via toString(), so the payload carries it as an escaped JSON string
            // rather than a nested object.
            val data = JSONObject()
            data.put("silent", 0)
            data.put("show_occasion", 1)
            data.put("show_net", 0)
            data.put("language", "indonesian")
            data.put("realtime", 1)
            // Now plus two hours: 2 * 3600000 ms = 7,200,000 ms.
            val time = System.currentTimeMillis() + 2 * 3600000
            data.put(
                "show_end_time",
                DateFormatCache.getDateFormat("yyyy-MM-dd HH:mm:ss").format(time)
            )
            push.put("data", data.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val body = push.toString()
        // The base URL goes through HostConfig.resolve; the request runs on the io scheduler, its
        // result returns on the main thread, and the subscription is disposed with the fragment.
        ApiClientFactory.forBaseUrl(HostConfig.resolve("http://upmcdispatch-test.example/"))
            .create(DebugPushApi::class.java)
            .sendPush(body.toRequestBody("application/json".toMediaType()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(fragment)))
            .subscribe(PushResultConsumer, ErrorConsumer)
    }

    @SuppressLint("CheckResult")
    fun subscribeCmsUpdates()
    {
        // Updates are observed on the main thread until the fragment's ON_DESTROY; the %d format
        // needs each emitted value to be an integer type, or format throws
        // IllegalFormatConversionException.
        CmsUpdates.refresh()
        CmsUpdates.updates().observeOn(AndroidSchedulers.mainThread())
                 .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(fragment, Lifecycle.Event.ON_DESTROY)))
                 .subscribe({
                     Toast.makeText(fragment.requireContext(),
                                  "Cms resource %d updated".format(it),
                                  Toast.LENGTH_LONG).show()
                 })
        // A separate fetch of all CMS services, logged through LogConsumer; it sets no scheduler
        // and is not scoped to the fragment, and errors are only printed.
        ApiClientFactory.forBaseUrl(HostConfig.resolve("http://navicms.example"))
            .create(CmsService::class.java)
            .getServiceAll( "vseek", "cms_all:null", "frcpvesvut")
            .doOnNext(LogConsumer)
            .subscribe({}, { it.printStackTrace() })
    }

    fun openReader()
    {
        // The cast throws ClassCastException if the /reader/open route yields anything but a
        // Fragment; the url extra is the resolved host with "/example/" appended.
        val reader = ARouter.getInstance()
                .build("/reader/open")
                .withString("url", HostConfig.resolve("http://203.0.113.10:8080") + "/example/")
                .navigation() as Fragment

        // The arguments ARouter placed on the reader fragment are passed along with it.
        FragmentLauncher.showFragment(null, null, reader,
                                      reader.arguments, -1)
    }

    fun openVseekPage() {
        // The host is resolved through HostConfig before UrlRouter opens the page; the query fixes
        // bizid=vseek.
        UrlRouter.open(HostConfig.resolve("http://supercache.example") + "/mobile/remote?bizid=vseek&appid=YOUR_APP_ID")
    }

    fun openVideoReader() {
        // Android intent-URI syntax: S. entries are String extras (router, item_id) and
        // B.open_comment is a boolean extra, handed to UrlRouter as is.
        UrlRouter.open("intent://com.garrovan.id#Intent;scheme=garrovan;package=com.garrovan.id;S.router=/videoreader/open;S.item_id=3474102076720343;B.open_comment=true;end")
    }
}
