/*
 * Adds a report item to a web reader's menu and handles it. The article must be set before
 * parseArguments runs, or the lateinit access throws. parseArguments adds recommendation
 * parameters to the article URL and stores it under "url" before the base class reads the
 * arguments. shouldIntercept handles only the report item: it sends a click event with the current
 * page's parameters and opens a report page through ARouter.
 */
package app.reader.report

import android.os.Bundle
import android.view.Menu
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.Postcard
import com.garrovan.business.reader.webview.WebReaderFragment
import com.garrovan.business.reader.webview.WebReaderSource
import com.garrovan.business.reader.webview.WebViewFragment
import com.garrovan.id.R
import com.garrovan.model.entity.Article
import app.host.FragmentLauncher
import app.util.SystemUtil
import app.config.ConfigReader
import com.platform.stat.spm.SpmConfig
import com.ut.mini.UTAnalytics
import com.ut.mini.UTHitBuilders.UTControlHitBuilder
import com.ut.mini.UTHitBuilders.UTHitBuilder

class ReportMenuSource(fragment: Fragment) : WebReaderSource(fragment) {
    lateinit var article: Article

    override fun parseArguments(arguments: Bundle?) {
        val extra = article.extra
        var url = article.action_url
        // Parameters are added only when there is a URL and extra data; reco_tm is added even when
        // reco_id is empty.
        if (!url.isNullOrEmpty() && extra != null) {
            if (!extra.reco_id.isNullOrEmpty()) {
                url = SystemUtil.appendQueryParam(
                    url,
                    "reco_id=" + extra.reco_id
                )
            }
            url = SystemUtil.appendQueryParam(
                url,
                "reco_tm=" + extra.reco_tm
            )
        }
        // Stored before the super call so the base parsing sees the amended URL; with null
        // arguments nothing is stored.
        arguments?.putString("url", url)
        super.parseArguments(arguments)
        // Set after the super call, so these values win over anything set during base parsing.
        excludedParams = arrayOf("reco_id", "item_id", "item_type", "product_tag")
        extraSource = article.title
        showProgressBar = false
    }

    override fun shouldIntercept(itemId: Int): Boolean {
        if (itemId != R.string.report) return false
        val report: UTHitBuilder = UTControlHitBuilder("report")
        report.setProperty("spm", SpmConfig.PageTracker.getSpm("article", "navigatemenu", "1"))
        val currentFragment = fragment
        // Other fragment types send the event without page parameters.
        if (currentFragment is WebReaderFragment) {
            report.setProperties(currentFragment.loadedParams)
        } else if (currentFragment is WebViewFragment) {
            report.setProperties(currentFragment.pageParams)
        }
        report.setProperty("ev_ct", "article")
        UTAnalytics.getInstance().getDefaultTracker().send(report.build())

        val host = ConfigReader.getString("web_host_url", "http://reader-web.test.example")
        // Without extra or its reco_id, reco_id is sent empty.
        val recoId = article.extra?.reco_id ?: ""
        val postcard: Postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/reader/open")
        // For article id 42 and reco_id "r1" this gives host +
        // "/report?content_type=article&item_id=42&reco_id=r1". The cast throws if navigation
        // returns no Fragment.
        val reportFragment = postcard.withString("url", host + "/report?content_type=article&item_id=" + article.id + "&reco_id=" + recoId).navigation() as Fragment
        FragmentLauncher.showFragment(null, null, reportFragment, reportFragment.arguments, -1)
        // Returning true marks the item as handled.
        return true
    }

    override fun setupMenu(menu: Menu) {
        // The item id and title are both R.string.report, which is why shouldIntercept compares
        // itemId with that string resource.
        menu.add(0, R.string.report, 0, R.string.report)
    }
}
