/*
 * Renders a contact screen from a JSON list of contact groups read through ConfigReader, and
 * reports the page to the analytics tracker. onCreateView parses the JSON with Gson, then inflates
 * one titled section per group with one clickable card per item inside it. Each card gets an
 * exposure tag, and page exposure is tracked only after all cards exist. buildPageInfo is the one
 * source of page name and spm for onVisible, the exposure tags and the static trackItemClick, so
 * exposure and click events carry the same base properties plus url and user_name.
 */
package com.garrovan.business.contact

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import com.alibaba.android.arouter.facade.annotation.Route
import app.config.ConfigReader
import app.json.GsonHolder
import com.platform.stat.spm.SpmConfig
import app.util2.AppUtils
import app.ui.click.ThrottledClickListener
import com.tordania.framework.fragment.BaseFragment
import feed.model.PageStatInfo
import com.google.gson.reflect.TypeToken
import app.databinding2.ContactCardBinding
import app.databinding2.LinearTextBinding
import app.databinding2.TitleBarBaseBinding
import com.garrovan.id.R
import com.garrovan.model.entity.ContactUsGroup
import com.garrovan.model.entity.ContactUsItem
import app.contact.ContactClickListener
import com.ut.mini.UTAnalytics
import com.ut.mini.UTHitBuilders.UTControlHitBuilder
import com.ut.mini.UTPageHitHelper

@Route(path = "/setting/contact")
class FragmentContactUs : BaseFragment() {

    private lateinit var binding: TitleBarBaseBinding
    /**
     * Holds the parsed groups; a failed parse leaves it unchanged (null at first), and while it is
     * null no sections are added.
     */
    private var groups: List<ContactUsGroup>? = null

    /**
     * Runs on every visibility change: page appear and page name first, then properties. The extra
     * map is merged last, so its keys win over spm-cnt or ev_ct on a clash.
     */
    override fun onVisible() {
        val pageStatInfo = buildPageInfo()

        UTAnalytics.getInstance().getDefaultTracker().pageAppear(activity, pageStatInfo.page)
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(activity, pageStatInfo.page)

        val builder2: MutableMap<String, String> = HashMap()
        builder2["spm-cnt"] = SpmConfig.wrapSpm(pageStatInfo.spm)
        builder2["ev_ct"] = pageStatInfo.ev_ct

        pageStatInfo.extra?.let {
            builder2.putAll(it)
        }

        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(activity, builder2)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_contact_us, container, false)
        try {
            // The second argument is an inline JSON array in the shape parsed below: groups with a
            // group title and items with name, icon and action_url.
            val jsonString = ConfigReader.getString(
                "contact_us_info",
                "[\n    {\n        \"group\": \"Instagram\",\n        \"items\": [\n            {\n                \"name\": \"@shop.fashion\",\n                \"icon\": \"http://img.example/logo/fashion_96.png\",\n                \"action_url\": \"https://www.instagram.com/shop.fashion/\"\n            },\n            {\n                \"name\": \"@shop.beauty\",\n                \"icon\": \"http://img.example/logo/beauty_96.png\",\n                \"action_url\": \"https://www.instagram.com/shop.beauty/\"\n            },\n            {\n                \"name\": \"@shop_lifehack\",\n                \"icon\": \"http://img.example/logo/lifehack_96.png\",\n                \"action_url\": \"https://www.instagram.com/shop_lifehack/\"\n            }\n        ]\n    },\n    {\n        \"group\": \"Facebook\",\n        \"items\": [\n            {\n                \"name\": \"@shopexample\",\n                \"icon\": \"http://img.example/logo/512%20(1).png\",\n                \"action_url\": \"https://www.facebook.com/shopexample/\"\n            },\n            {\n                \"name\": \"@shopfashion\",\n                \"icon\": \"http://img.example/logo/fashion_96.png\",\n                \"action_url\": \"https://www.facebook.com/shopfashion-100000000000001\"\n            },\n            {\n                \"name\": \"@shopbeauty\",\n                \"icon\": \"http://img.example/logo/beauty_96.png\",\n                \"action_url\": \"https://www.facebook.com/shopbeauty-100000000000002/\"\n            },\n            {\n                \"name\": \"@shop_lifehack\",\n                \"icon\": \"http://img.example/logo/lifehack_96.png\",\n                \"action_url\": \"https://www.facebook.com/shop_lifehack-100000000000003/\"\n            }\n        ]\n    }\n]"
            )
            // getParameterized builds the List<ContactUsGroup> type at runtime so Gson creates
            // ContactUsGroup objects rather than maps; a parse error is caught and groups keeps
            // its old value.
            groups = GsonHolder.getGson().fromJson(
                jsonString,
                TypeToken.getParameterized(List::class.java, ContactUsGroup::class.java).type
            ) as List<ContactUsGroup>?

        } catch (e: Exception) {
        }

        val list = groups
        if (list != null) {
            list.forEachIndexed { index, group ->
                val bodingView: LinearTextBinding = DataBindingUtil.inflate(layoutInflater, R.layout.item_contact_us_group, binding.containerLayout, true)
                // The section is attached to containerLayout at inflation, so its layoutParams
                // come from that parent; the as? cast skips the margin when they are not
                // LinearLayout params.
                val lp = bodingView.root.layoutParams as? LinearLayout.LayoutParams
                if (lp != null) {
                    // Index 0 uses contact_margin_top_first and every later section
                    // contact_margin_top, e.g. three groups give first, normal, normal.
                    lp.topMargin = resources.getDimensionPixelSize(if (index == 0) R.dimen.contact_margin_top_first else R.dimen.contact_margin_top)
                }
                bodingView.titleView.text = group.group ?: ""
                group.items?.forEach {
                    // Cards go into the section's own container, so items stay under their group
                    // title in JSON order.
                    val itemView: ContactCardBinding = DataBindingUtil.inflate(layoutInflater, R.layout.item_contact_us, bodingView.container, true)
                    AppUtils.bindImageFromUrl(itemView.iconView, it.icon, null, null, 0, null, false, null, null, 0f, 0f)
                    itemView.nameView.text = it.name
                    itemView.root.setOnClickListener(ThrottledClickListener(
                        ContactClickListener(it, bodingView, this)
                    ))
                    // Exposure data is the base page map plus url and user_name, with nulls stored
                    // as empty strings; trackItemClick builds the same keys.
                    UTAnalytics.getInstance().getDefaultTracker().setExposureTag(
                        itemView.root, "list", it.name, buildPageInfo().toMap().toMutableMap().apply {
                            put("url", it.action_url ?: "")
                            put("user_name", it.name ?: "")
                        }
                    )
                }
            }
        }

        // Called after every card has its exposure tag, so all tags are in place when exposure
        // tracking runs.
        UTPageHitHelper.getInstance().trackExposure(requireActivity())
        return binding.root
    }

    /**
     * Builds a fresh PageStatInfo on each call; spm comes from SpmConfig.buildPage for the contact
     * list page.
     */
    fun buildPageInfo(): PageStatInfo {
        val spm = SpmConfig.buildPage("contact", "list")
        return PageStatInfo(
            "page_vseek_contact",
            "user",
            spm,
            null
        )
    }

    companion object {
        @JvmStatic
        fun trackItemClick(fragment: FragmentContactUs, model: ContactUsItem) {
            val map = fragment.buildPageInfo().toMap().toMutableMap().apply {
                put("url", model.action_url ?: "")
                put("user_name", model.name ?: "")
            }
            val event = UTControlHitBuilder(fragment.buildPageInfo().page, "contact").apply { this.setProperties(map) }
            UTAnalytics.getInstance().getDefaultTracker().send(event.build())
        }
    }

}
