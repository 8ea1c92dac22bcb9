/*
 * Sends analytics events through the default UT tracker, with an spm value built from up to three
 * segments. Both methods choose the spm the same way: only spmB when spmC is empty, spmB and spmC
 * when spmD is empty, and all three otherwise. trackSpmClick sends a control hit and can also
 * carry the spm over to the next page. trackSpmExpose sends a custom hit bound to an event page.
 * Both set ev_ct to post before adding the caller's properties.
 */
package app.publish.tracking;

import android.text.TextUtils;

import com.platform.stat.spm.SpmConfig;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders.UTControlHitBuilder;
import com.ut.mini.UTHitBuilders.UTCustomHitBuilder;
import com.ut.mini.UTHitBuilders.UTHitBuilder;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class SpmTracker {

    /**
     * Shared instance; the class holds no state, so callers can all use this one.
     */
    public static final SpmTracker instance = new SpmTracker();

    public final void trackSpmClick(String spmB, String spmC, String spmD, String controlName, Map<String, String> arg, boolean needSpmInHeader) {
        if (spmB == null) {
            Intrinsics.checkNotNullParameter(spmB, "spmB");
            throw null;
        } else if (controlName == null) {
            Intrinsics.checkNotNullParameter(controlName, "controlName");
            throw null;
        } else {
            UTHitBuilder eventBuilder = new UTControlHitBuilder(controlName);
            String spm;
            // TextUtils.isEmpty treats null and an empty string alike, so both fall through to the
            // shorter spm. Example: spmC navigate with spmD null picks buildSpm(spmB, navigate).
            if (TextUtils.isEmpty(spmC)) {
                spm = SpmConfig.Companion.getSpm(spmB);
            } else if (TextUtils.isEmpty(spmD)) {
                spm = SpmConfig.Companion.buildSpm(spmB, spmC);
            } else {
                spm = SpmConfig.Companion.buildSpmWithD(spmB, spmC, spmD);
            }

            eventBuilder.setProperty("spm", spm);
            eventBuilder.setProperty("ev_ct", "post");
            if (arg != null) { // 将传入的参数添加到事件中
                eventBuilder.setProperties(arg);
            }

            UTAnalytics.getInstance().getDefaultTracker().send(eventBuilder.build());
            // When requested, the same spm is computed again and passed to
            // updateNextPageProperties under spm-url, so it applies to the page opened next rather
            // than to this event.
            if (needSpmInHeader) {
                Map<String, String> headerProps = new HashMap<>();
                if (TextUtils.isEmpty(spmC)) {
                    spm = SpmConfig.Companion.getSpm(spmB);
                } else if (TextUtils.isEmpty(spmD)) {
                    spm = SpmConfig.Companion.buildSpm(spmB, spmC);
                } else {
                    spm = SpmConfig.Companion.buildSpmWithD(spmB, spmC, spmD);
                }


                headerProps.put("spm-url", spm);
                UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(headerProps);
            }

        }
    }

    public final void trackSpmExpose(String spmB, String spmC, String spmD, String controlName, String arg, Map<String, String> props) {
        if (spmB == null) {
            Intrinsics.checkNotNullParameter(spmB, "spmB");
            throw null;
        } else if (controlName == null) {
            Intrinsics.checkNotNullParameter(controlName, "controlName");
            throw null;
        } else {
            UTCustomHitBuilder exposureEventBuilder = new UTCustomHitBuilder(controlName);
            String spm;
            if (TextUtils.isEmpty(spmC)) {
                spm = SpmConfig.Companion.getSpm(spmB);
            } else if (TextUtils.isEmpty(spmD)) {
                spm = SpmConfig.Companion.buildSpm(spmB, spmC);
            } else {
                spm = SpmConfig.Companion.buildSpmWithD(spmB, spmC, spmD);
            }

            exposureEventBuilder.setProperty("spm", spm);
            exposureEventBuilder.setProperty("ev_ct", "post");
            // arg names the event page, for example page_vseek_post in the publish result events.
            // props is applied after spm and ev_ct.
            exposureEventBuilder.setEventPage(arg);
            if (props != null) {
                exposureEventBuilder.setProperties(props);
            }

            UTAnalytics.getInstance().getDefaultTracker().send(exposureEventBuilder.build());
        }
    }
}
