/*
 * Debug screen that switches the backend environment, toggles a stored flag, opens typed or
 * scanned URLs and forwards activity results. A spinner choice sets the environment, reinitialises
 * SecureSignature for its slot, fetches CMS data, clears the database on an io thread, and on
 * success saves the environment, clears shared preferences and schedules a restart one second
 * later. Whatever the fetch result code, the in-memory environment is then reset to null and the
 * signature reinitialised again. The layout binds this fragment and a DebugViewModel as presenter,
 * so its buttons call the public methods here.
 */
package com.garrovan.business.debug

import app.biz.base.HostConfig
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.annotation.Route
import app.cms.CmsService
import app.util.ApplicationContext
import app.prefs.KvStore
import app.security.SecureSignature
import com.tordania.framework.fragment.BaseFragment
import app.callback.EnvConfig
import app.util.ToastHelper
import com.uber.autodispose.AutoDispose
import base.util.SharedPrefsUtils
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.uc.sdk.ulog.LogInternal
import com.garrovan.business.contact.FragmentContactUs
import app.databinding2.DebugFragmentBinding
import com.garrovan.id.R
import com.garrovan.model.entity.Topic
import app.debug.DebugViewModel
import app.search.SelectProductManager
import app.router.UrlRouter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

@Route(path = "/debug/home")
class DebugFragment : BaseFragment() {
    /**
     * Android calls onItemSelected once when the spinner is first laid out; this flag swallows
     * that first call so showing the current environment does not trigger a switch.
     */
    private var spinnerReady = false
    private lateinit var binding: DebugFragmentBinding
    private lateinit var viewModel: DebugViewModel

    override fun onVisible() {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The theme must be set before inflation for the inflated views to use it.
        requireActivity().setTheme(R.style.BaseAppTheme_Debug)

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_debug, container, false)
        binding.setFragment(this)
        viewModel = ViewModelProviders.of(this).get(DebugViewModel::class.java)
        viewModel.attachFragment(this)
        binding.setPresenter(viewModel)
        binding.spinEnvironment.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                if (!spinnerReady) {
                    spinnerReady = true
                } else {
                    val item = binding.spinEnvironment.adapter.getItem(position) as String
                    switchEnvironment(item)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        }
        // The current environment is matched case-insensitively against R.array.env; with entries
        // [a, b] and env "B" the spinner starts at 1, and an empty or unmatched env starts at 0.
        var defaultPos = 0
        val env = EnvConfig.getEnv()
        val envList = resources.getStringArray(R.array.env)
        if (env.isNotEmpty()) {
            for ((index, s) in envList.withIndex()) {
                if (env.equals(s, ignoreCase = true)) {
                    defaultPos = index
                    break
                }
            }
        }
        binding.spinEnvironment.setSelection(defaultPos)
        binding.spacexDebug.isChecked = KvStore.instance.getBoolean("eafea14a9bcfe854cff57869672da865", false)
        binding.spacexDebug.setOnCheckedChangeListener { buttonView, isChecked ->
            if (KvStore.instance.getBoolean("eafea14a9bcfe854cff57869672da865", false) != isChecked) {
                KvStore.instance.putBooleanCommit("eafea14a9bcfe854cff57869672da865", isChecked, false)
                ToastHelper.show(requireContext(), "Ready to reboot app after 1s", 0)
                AndroidSchedulers.mainThread().scheduleDirect(CacheResetTask, 1, TimeUnit.SECONDS)
            }
        }
        return binding.root
    }

    fun switchEnvironment(env: String) {
        EnvConfig.setEnv(env)
        // The app slot is read after setEnv, so SecureSignature is initialised for the newly
        // chosen environment.
        val appSlot = EnvConfig.getAppSlot()
        EnvConfig.getSlotName()
        SecureSignature.companion.init(
            ApplicationContext.get(),
            appSlot,
            "",
            false,
            null
        )

        // A case-insensitive "release" picks the production CMS host, any other name the test
        // host, both passed through HostConfig.resolve.
        val baseUrl = HostConfig.resolve(if ("release".equals(env, ignoreCase = true)) "http://navicms.example" else "http://cms-test.example")
        // Result codes arrive on the io scheduler, where DatabaseClearConsumer clears tables for
        // codes of zero or more, then move to the main thread; AutoDispose ends the subscription
        // with this fragment's lifecycle.
        CmsService.fetch(baseUrl)
            .observeOn(Schedulers.io())
            .doOnNext(DatabaseClearConsumer)
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(AutoDispose.autoDisposable<Int>(AndroidLifecycleScopeProvider.from(this)))
            .subscribe {
                // Only this branch calls saveEnv; a negative code shows a failure toast and keeps
                // the stored environment.
                if (it >= 0) {
                    EnvConfig.saveEnv(env)
                    SharedPrefsUtils.clearAll()
                    ToastHelper.show(
                        requireContext(),
                        "Ready to reboot app after 1s",
                        0
                    )
                    AndroidSchedulers.mainThread().scheduleDirect(CacheResetTask, 1, TimeUnit.SECONDS)
                } else {
                    ToastHelper.show(requireContext(), "request cms fail", 0)
                }
                // Both branches end here: the environment override is dropped and SecureSignature
                // is reinitialised for the resulting slot.
                EnvConfig.setEnv(null)
                val resetSlot = EnvConfig.getAppSlot()
                EnvConfig.getSlotName()
                SecureSignature.companion.init(
                    ApplicationContext.get(),
                    resetSlot,
                    "",
                    false,
                    null
                )
            }
    }

    fun openEnteredUrl() {
        val url = binding.editText.text.toString()
        // Empty input is ignored; the two check boxes become the two routing flags.
        if (url.isNotEmpty()) {
            UrlRouter.openWithFlags(url, requireContext(), binding.goImmersive.isChecked, binding.goOthers.isChecked)
        }
    }

    fun scanQrCode() {
        // Without an app handling the scan intent, startActivityForResult throws, and the catch
        // shows a toast and tries to open a store page, ignoring any failure of that too.
        try {
            val intent = Intent("com.google.zxing.client.android.SCAN")
            intent.putExtra("SCAN_MODE", "QR_CODE_MODE")
            startActivityForResult(intent, REQUEST_CODE_SCAN)
        } catch (anfe: Exception) {
            Toast.makeText(requireContext(), "Please install ZXing (Barcode Scanner)", Toast.LENGTH_LONG).show()
            try {
                startActivity(Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.google.zxing.client.android")))
            } catch (e: Exception) {
            }
        }
    }

    fun openContactPage() {
        startHostedFragment(FragmentContactUs::class.java, null, -1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A null result Intent is ignored for every request code.
        if (data == null) return

        when(requestCode) {
            REQUEST_CODE_SCAN -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Only a successful scan is routed, using its SCAN_RESULT extra.
                    UrlRouter.route(data.getStringExtra("SCAN_RESULT"))
                }
            }

            10001 -> {
                (SelectProductManager.instance.value as SelectProductManager).onActivityResult(resultCode, data)
            }

            53879 -> {
                if (resultCode == Activity.RESULT_OK) {
                    val topic = data.getSerializableExtra("topic") as? Topic
                    LogInternal.d("DebugDebug", topic.toString())
                    topic?.id
                }
            }
        }
    }

    companion object {
        private const val REQUEST_CODE_SCAN = 193
    }
}
