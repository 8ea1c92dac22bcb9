package com.garrovan.business.imagereader

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.business.webview.WebViewRegistry
import com.platform.common.system.navigation.NavigationBarHelper
import com.platform.common.util.lang.text.StringUtils
import com.platform.stat.spm.SpmConfig
import com.uc.sdk.ulog.LogInternal
import com.garrovan.id.R
import com.garrovan.model.entity.Image
import com.zhihu.matisse.internal.entity.Item
import com.zhihu.matisse.internal.ui.BasePreviewActivity
import h.w.a.o_2
import h.x.a.p.a.c

@Route(path = "/imagereader/open")
class ImageReaderActivity : BasePreviewActivity() {

    private fun evaluateCallback(key: String) {
        var callback = intent.getStringExtra(key)
        if (!StringUtils.isNotEmpty(callback)) return
        var index = intent.getIntExtra("webview_index", -1)
        if (index < 0) return
        var param = String.format("{'index':%d}", mPager.currentItem)
        var reference = WebViewRegistry.getInstance().webViews.get(index)
        WebViewRegistry.evaluate(reference?.get(), callback, param)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        c.d()
        c.b.a.also {
            it.e = 1
            it.f = false
        }
        super.onCreate(savedInstanceState)
        mBottomToolbar.visibility = View.GONE
        mButtonApply.visibility = View.GONE
        mTopToolbar.visibility = View.GONE
        var images = try {
            intent.getSerializableExtra("images") as List<Image>
        } catch (e: Exception) {
            LogInternal.e(TAG, "Input params <%s> error.", "images")
            finish()
            return
        }

        var items = ArrayList<Item>()
        if (images.isNotEmpty()) {
            images.forEach {
                val uri = Uri.parse(it.component1())
                items.add(Item(-1L, h.x.a.c.JPEG.toString(), 0L, 0L, uri))
            }
        }
        A.h.addAll(items)
        A.c()
        // Setup pager indicator
        if (items.size > 1) {
            findViewById<View>(R.id.page_indicator_container).also {
                it.visibility = View.VISIBLE
                if (NavigationBarHelper.hasNavigationBar(this)) {
                    var lp = it.layoutParams as RelativeLayout.LayoutParams
                    lp.bottomMargin += K
                }
            }
        }
        mPager.currentItem = intent.getIntExtra("index", 0)

        mPager.a(object : ViewPager.i {
            override fun a(state: Int) {
            }

            override fun a(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun b(position: Int) {
                evaluateCallback("webview_callback_2")
            }

        })
    }

    override fun onStart() {
        super.onStart()
        o_2.b_3.a().b(this, "page_vseek_immerseimage")
        val pageProps = HashMap<String, String>()
        pageProps["spm-cnt"] = SpmConfig.buildSpm("immerseimage")
        pageProps["ev_ct"] = "article"
        o_2.b_3.a().a(this, pageProps)
    }

    override fun onStop() {
        evaluateCallback("webview_callback")
        super.onStop()
    }

    companion object {
        private const val TAG = "ImageReaderActivity"
    }
}
