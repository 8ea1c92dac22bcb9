/*
 * Shows a list of images passed in the launching intent as a full-screen pager, reusing the
 * Matisse preview screen with its toolbars and apply button hidden. onCreate resets the shared
 * SelectionSpec, fills the preview adapter with one Item per image, shows a page indicator for
 * more than one image and jumps to the requested start page. A web page that opened the viewer can
 * name JavaScript callbacks in the intent. evaluateCallback runs one on the registered WebView
 * with the current page index whenever a page is selected and again when the screen stops.
 */
package com.garrovan.business.imagereader

import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import app.core.base.web.WebViewRegistry
import com.platform.common.system.navigation.NavigationBarHelper
import app.util.SystemUtil
import com.platform.stat.spm.SpmConfig
import com.uc.sdk.ulog.LogInternal
import com.garrovan.id.R
import com.garrovan.model.entity.Image
import com.zhihu.matisse.internal.entity.Item
import com.zhihu.matisse.internal.ui.BasePreviewActivity
import com.ut.mini.UTAnalytics
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.internal.entity.SelectionSpec

@Route(path = "/imagereader/open")
open class ImageReaderActivity : BasePreviewActivity() {

    /**
     * Returns quietly unless the intent names a non-empty callback for this key and a non-negative
     * "webview_index". If page 2 is showing, the callback receives {'index':2}. The registry entry
     * at that index is dereferenced with a safe call, so null is passed on when the entry is
     * missing.
     */
    private fun evaluateCallback(key: String) {
        var callback = intent.getStringExtra(key)
        if (!SystemUtil.isNotEmpty(callback)) return
        var index = intent.getIntExtra("webview_index", -1)
        if (index < 0) return
        var param = String.format("{'index':%d}", mPager.currentItem)
        var reference = WebViewRegistry.getInstance().webViews.get(index)
        WebViewRegistry.evaluate(reference?.get(), callback, param)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The spec is reset and set to portrait, non-countable before super.onCreate, so the base
        // preview setup reads these values and not a previous picker's.
        SelectionSpec.getCleanInstance()
        SelectionSpec.getInstance().also {
            it.orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            it.countable = false
        }
        super.onCreate(savedInstanceState)
        mBottomToolbar.visibility = View.GONE
        mButtonApply.visibility = View.GONE
        mTopToolbar.visibility = View.GONE
        // A missing or wrongly typed "images" extra makes the cast throw. The screen then logs the
        // error and closes before any adapter work.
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
                // The first component of each Image is parsed as the URI. Id -1, JPEG type and
                // zero size and duration are fixed for every item.
                val uri = Uri.parse(it.component1())
                items.add(Item(-1L, MimeType.JPEG.toString(), 0L, 0L, uri))
            }
        }
        mAdapter.items.addAll(items)
        mAdapter.notifyDataSetChanged()
        // Setup pager indicator
        if (items.size > 1) {
            findViewById<View>(R.id.page_indicator_container)!!.also {
                it.visibility = View.VISIBLE
                if (NavigationBarHelper.hasNavigationBar(this)) {
                    var lp = it.layoutParams as RelativeLayout.LayoutParams
                    lp.bottomMargin += mNavigationBarHeight
                }
            }
        }
        // Set after the adapter holds the items, so a non-zero start index has a page to land on.
        // It falls back to the first page when the extra is absent.
        mPager.currentItem = intent.getIntExtra("index", 0)

        mPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Fires on every page change, using a different callback key from the one used in
                // onStop.
                evaluateCallback("webview_callback_2")
            }

        })
    }

    override fun onStart() {
        super.onStart()
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(this, "page_vseek_immerseimage")
        val pageProps = HashMap<String, String>()
        pageProps["spm-cnt"] = SpmConfig.buildSpm("immerseimage")
        pageProps["ev_ct"] = "article"
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(this, pageProps)
    }

    override fun onStop() {
        // Runs before super.onStop so the web page learns the page index showing when the viewer
        // stopped.
        evaluateCallback("webview_callback")
        super.onStop()
    }

    companion object {
        private const val TAG = "ImageReaderActivity"
    }
}
