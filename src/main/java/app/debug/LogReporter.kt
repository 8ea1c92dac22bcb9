/*
 * Debug helpers kept in a companion object, covering debug screens, log upload and the prompts
 * that feed it. openDebugText and openDebugInfo open DebugInfoFragment with text or pretty-printed
 * JSON, but only while debug mode is enabled. For an upload, a directory is zipped into the
 * external cache and posted as a multipart form. If the server returns a non-empty body, that
 * value is sent through DingMessenger together with buildLogHeader and the description, and the
 * text goes to the clipboard if that send fails. The `sending` flag is shared by every upload
 * step. promptAndSend chains a work-number prompt, cached in KvStore, with a second dialog that
 * asks for a description.
 */
package app.debug

import app.biz.base.HostConfig
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.databinding.ObservableBoolean
import androidx.fragment.app.Fragment
import app.preset.AppConfig
import app.util.ToastHelper
import app.upload.network.HttpClientProvider
import app.host.FragmentLauncher
import app.log.LogConfig
import app.prefs.KvStore
import app.time.DateFormatCache
import app.util.SystemUtil
import com.garrovan.business.debug.DebugInfoFragment
import com.garrovan.dialog.InputDialog
import com.garrovan.id.R
import h.a.callback.Callback as DialogCallback
import com.google.gson.GsonBuilder
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.Date
import java.util.zip.ZipOutputStream
import androidx.fragment.app.FragmentManager
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider

class LogReporter {

    companion object LogActions {

        /**
         * Evaluated once, when the companion object is first initialized, so later changes to
         * LogConfig do not affect it.
         */
        private val logDir = LogConfig.logDirectory()
        /**
         * Shared busy flag for uploads. It is set at the start of uploadLogs and cleared when the
         * directory is missing, when no zip is created, when the upload fails, or when a response arrives.
         */
        private val sending = ObservableBoolean(false)

        fun getLogDir() = logDir

        /**
         * Recomputed on every call as the cache directory, then a separator, then "ulog", returned
         * as a plain String.
         */
        fun getUlogDir() = LogConfig.cacheDirectory().toString() + File.separator + "ulog"

        fun getSending() = sending

        /**
         * Needs the window token of the activity's content view; if that view is absent the call
         * does nothing.
         */
        fun hideKeyboard(activity: Activity) {
            val contentView = activity.findViewById<View>(android.R.id.content)
            if (contentView != null) {
                (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                        .hideSoftInputFromWindow(contentView.windowToken, 0)
            }
        }

        /**
         * Returns true only when debug mode is on and the fragment has been started, so a caller
         * can fall back on false; the text travels under the "content" key, the same key
         * openDebugInfo uses.
         */
        fun openDebugText(context: Context, content: String): Boolean {
            if (DebugConfig.INSTANCE.isDebugEnabled()) {
                val bundle = Bundle()
                bundle.putString("content", content)
                FragmentLauncher.startFragment(context, DebugInfoFragment::class.java, bundle)
                return true
            }
            return false
        }

        fun openDebugInfo(context: Context, obj: Any): Boolean {
            if (DebugConfig.INSTANCE.isDebugEnabled()) {
                val bundle = Bundle()
                // disableHtmlEscaping keeps characters such as <, > and = literal in the JSON, and
                // pretty printing indents it for reading on screen.
                val builder = GsonBuilder().setPrettyPrinting().disableHtmlEscaping()
                bundle.putString("content", builder.create().toJson(obj))
                FragmentLauncher.startFragment(context, DebugInfoFragment::class.java, bundle)
                return true
            }
            return false
        }

        /**
         * The flag is raised before the existence check so observers see busy at once; after this
         * point zipAndUpload is responsible for lowering it.
         */
        fun uploadLogs(workNumber: String, desc: String) {
            sending.set(true)

            val ulogDir = File(LogConfig.cacheDirectory())
            if (!ulogDir.exists()) {
                sending.set(false)
                return
            }

            zipAndUpload(workNumber, ulogDir, "ulogs", desc)
        }

        /**
         * Holds the zip path so the temporary file is deleted on both failure and response, plus
         * the description and work number needed for the follow-up message.
         */
        private class LogUploadCallback(val outPath: String, val desc: String, val workNumber: String) : Callback {
            override fun onFailure(call: okhttp3.Call, e: IOException) {
                SystemUtil.deleteFileByPath(outPath)
                sending.set(false)

                ToastHelper.show("Upload error." + e.message)
            }

            @SuppressLint("CheckResult")
            override fun onResponse(call: okhttp3.Call, res: String?) {
                // The flag is cleared and the zip deleted before the body is checked, so an empty
                // response leaves no temporary file behind.
                sending.set(false)
                SystemUtil.deleteFileByPath(outPath)

                if (TextUtils.isEmpty(res)) {
                    ToastHelper.show("Send logs fail!")
                    return
                }
                // With desc "crash on login", the text is the header, then "\n\nlogDesc = crash on
                // login\n\nfileUrl = " followed by the response body.
                val logHeaderBuf = buildLogHeader() + "\n\nlogDesc = " + desc + "\n\nfileUrl = " + res
                DingMessenger.sendDingMessage("ULove App Log", logHeaderBuf, workNumber)
                        .subscribe(ClipboardFallbackConsumer(logHeaderBuf))
            }

            /**
             * The `!!` throws if a null is emitted. A false result still means the upload itself
             * worked, so the text is copied for manual sharing.
             */
            class ClipboardFallbackConsumer(val text: String): Consumer<Boolean> {
                override fun accept(success: Boolean?) {
                    if (success!!) {
                        ToastHelper.show("Send logs success!")
                    } else {
                        val clipboardManager = SystemUtil.appContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        clipboardManager.setPrimaryClip(ClipData.newPlainText("ULove App Log", text))
                        ToastHelper.show("Send logs success, but send Dingding Msg fail, the info in the Clipboard now~~")
                    }
                }
            }
        }

        fun zipAndUpload(workNumber: String, logsDir: File, suffix: String, desc: String) {
            // With workNumber "1234", millis 1000 and suffix "ulogs", the result is
            // "vseek_1.0_in9apptrial_1234_1000_ulogs.zip"; the timestamp keeps repeated uploads
            // from overwriting each other.
            val zipFileName = "vseek_" + "1.0" + "_in9apptrial_" + workNumber + "_" + System.currentTimeMillis() + "_" + suffix + ".zip"

            val zipFilePath = StringBuilder()
            zipFilePath.run {
                // The zip goes under the app's external cache directory, and the tmp_logs
                // subfolder is created on demand when that branch runs.
                var externalCacheDir = SystemUtil.appContext.externalCacheDir
                if (!SystemUtil.isEmpty("tmp_logs")) {
                    externalCacheDir = File(externalCacheDir, "tmp_logs")
                    if (!externalCacheDir.exists()) {
                        externalCacheDir.mkdirs()
                    }
                }
                append(externalCacheDir!!.absolutePath)
                append(File.separator).append(zipFileName)
            }
            val zipFilePathS = zipFilePath.toString()
            val logsPath = logsDir.absolutePath

            // Zip the log directory; failures are ignored and leave whatever was written
            var fileOut: FileOutputStream? = null
            var zipOut: ZipOutputStream? = null
            try {
                fileOut = FileOutputStream(zipFilePathS)
                zipOut = ZipOutputStream(fileOut)
                val logsFile = File(logsPath)
                // The directory is passed to SystemUtil.zipFiles as its parent path, with a
                // trailing separator, and its own name as separate arguments.
                SystemUtil.zipFiles(logsFile.parent + File.separator, logsFile.name, zipOut)
                zipOut.finish()
            } catch (ignored: Exception) {
            } finally {
                // The zip stream is closed before the file stream it wraps, each in its own try,
                // so a failure closing one still lets the other close.
                try {
                    zipOut?.close()
                } catch (ignored: Exception) {
                }
                try {
                    fileOut?.close()
                } catch (ignored: Exception) {
                }
            }

            val zipFile = File(zipFilePathS)
            // Only the file's existence is checked, so any file that FileOutputStream created is
            // sent.
            if (zipFile.exists()) {
                val logUploadCallback = LogUploadCallback(zipFilePathS, desc, workNumber)
                val requestBody = MultipartBody.Builder().apply {
                    setType(MultipartBody.FORM)
                    // The server receives the zip in the form field "file", under its generated
                    // name and typed as octet-stream.
                    addPart(MultipartBody.Part.createFormData("file", zipFile.name, zipFile.asRequestBody("application/octet-stream".toMediaType())))
                }.build()

                Request.Builder().run {
                    url(HostConfig.resolve("http://log-upload.example") + "/file")
                    addHeader("Content-Type", "multipart/form-data")
                    post(requestBody)
                    build()
                }.let {
                    val call: okhttp3.Call = HttpClientProvider.factory.getClient().newCall(it)
                    // enqueue returns at once, and the flag stays raised until LogUploadCallback
                    // runs through the UploadCallback wrapper.
                    call.enqueue(UploadCallback(logUploadCallback))
                }
            } else {
                // No zip means no request is sent, so the flag must be lowered here or it would
                // stay busy.
                sending.set(false)
            }
        }

        /**
         * Formats the current moment with a cached pattern at second precision on a 24-hour clock.
         */
        val currentTime: String
            get() {
                val date = Date()
                return DateFormatCache.getDateFormat("yyyy-MM-dd HH:mm:ss").format(date.time)
            }

        /**
         * The dialog is only shown when the Observable is subscribed, and again for each new
         * subscription.
         */
        fun showInputDialog(activity: Activity?, fm: FragmentManager, text: String, hint: String)
                : Observable<String> {
            return Observable.create(InputDialogSubscriber(text, hint, fm, activity))
        }

        private class InputDialogSubscriber(val text: String, val hint: String, val fm: FragmentManager, val activity: Activity?)
            : ObservableOnSubscribe<String> {

            override fun subscribe(emitter: ObservableEmitter<String>) {
                val dialog = InputDialog.Companion.newInstance(text, hint)
                dialog.showDefault(fm)
                // Only onResult emits and completes; cancel or dismiss leave the stream open with
                // no value. onDismiss throws if activity is null.
                dialog.callback = object : DialogCallback<String> {
                    override fun onResult(result: String) {
                        emitter.onNext(result)
                        emitter.onComplete()
                    }

                    override fun attachView(rootView: View) {
                    }

                    override fun onComplete() {
                    }

                    override fun onCancel() {
                    }

                    override fun onDismiss() {
                        hideKeyboard(activity!!)
                    }
                }
            }
        }

        fun promptWorkNumber(fragment: Fragment): Observable<String> {
            // A stored work number is emitted at once and no dialog appears.
            val workNumber = KvStore.getString("7da7a15d6717eb9306bf21436c00f4cb")
            return if (SystemUtil.isNotEmpty(workNumber)) {
                Observable.just(workNumber)
            } else {
                // doOnNext saves only non-empty input. Empty input shows a toast but is still
                // passed downstream.
                showInputDialog(fragment.activity, fragment.childFragmentManager, workNumber, fragment.getString(R.string.send_app_info_tips))
                        .doOnNext{
                            if (SystemUtil.isNotEmpty(it)) {
                                KvStore.putString("7da7a15d6717eb9306bf21436c00f4cb", it)
                            } else {
                                ToastHelper.show(fragment.requireContext(), "Go to hell", Toast.LENGTH_SHORT)
                            }
                        }
                        .observeOn(AndroidSchedulers.mainThread())
            }
        }

        /**
         * AutoDispose disposes the work-number subscription at the fragment's matching lifecycle
         * event.
         */
        @SuppressLint("CheckResult")
        fun promptAndSend(fragment: Fragment) {
            promptWorkNumber(fragment)
                    .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(fragment)))
                    .subscribe(SendLogsConsumer(fragment))
        }

        private class SendLogsConsumer(val fragment: Fragment): Consumer<String> {
            /**
             * The description dialog's subscription is not tied to AutoDispose; both the work
             * number and the entered text reach DescriptionConsumer.
             */
            override fun accept(workNumber: String?) {
                showInputDialog(fragment.requireActivity(), fragment.childFragmentManager, "", "log description")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(DescriptionConsumer(workNumber))
            }
        }

        /**
         * Fire and forget: the returned Process is neither waited on nor read, and any Throwable
         * is swallowed.
         */
        fun execCommand(cmd: String) {
            try {
                Runtime.getRuntime().exec(cmd)
            } catch (ignored: Throwable) {
            }
        }

        /**
         * Builds "key = value" lines separated by blank lines and starting with a newline;
         * deviceId, userId and ch are read at call time, and every other value is a fixed literal.
         */
        fun buildLogHeader(): String {
            return ("\n"
                    + "app = "
                    + "vseek"
                    + "\n\n"
                    + "deviceId = "
                    + app.device.DeviceInfo.getDeviceId()
                    + "\n\n"
                    + "userId = "
                    + AppConfig.App.getUserId()
                    + "\n\n"
                    + "version = "
                    + "1.0"
                    + "\n\n"
                    + "subver = "
                    + "in9apptrial"
                    + "\n\n"
                    + "seq = "
                    + "200320112648"
                    + "\n\n"
                    + "commitSHA = "
                    + "0801445"
                    + "\n\n"
                    + "versioncode = "
                    + 1
                    + "\n\n"
                    + "bid = "
                    + "666"
                    + "\n\n"
                    + "ch = "
                    + AppConfig.App.getChannel())
        }
    }
}
