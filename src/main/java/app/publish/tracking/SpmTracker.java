package app.publish.tracking;

import android.text.TextUtils;

import common.spm.SpmConfig;
import h.w.a.UTAnalytics;
import h.w.a.q_2;
import h.w.a.r_2;
import h.w.a.s_2;

import java.util.HashMap;
import java.util.Map;

import w.w.c.Intrinsics;

/**
 * Shared tracker that sends click and exposure events with an spm value and ev_ct "post".
 */
public final class SpmTracker {

    public static final SpmTracker instance = new SpmTracker();

    public final void trackSpmClick(String spmB, String spmC, String spmD, String controlName, Map<String, String> arg, boolean needSpmInHeader) {
        if (spmB == null) {
            Intrinsics.a("spmB");
            throw null;
        } else if (controlName == null) {
            Intrinsics.a("controlName");
            throw null;
        } else {
            s_2 eventBuilder = new q_2(controlName);
            String spm;
            // spm depth follows the first empty part. With spmC empty only spmB is used, even if
            // spmD is set. With spmD empty the result is B.C, otherwise B.C.D.
            if (TextUtils.isEmpty(spmC)) {
                spm = SpmConfig.Companion.getSpm(spmB);
            } else if (TextUtils.isEmpty(spmD)) {
                spm = SpmConfig.Companion.buildSpm(spmB, spmC);
            } else {
                spm = SpmConfig.Companion.buildSpmWithD(spmB, spmC, spmD);
            }

            eventBuilder.a("spm", spm);
            eventBuilder.a("ev_ct", "post");
            // Caller parameters are added after spm and ev_ct, and only when the map is non-null.
            if (arg != null) { // 将传入的参数添加到事件中
                eventBuilder.a(arg);
            }

            UTAnalytics.b_3.a().a(eventBuilder.a());
            // The spm is worked out again with the same rules and stored as the "spm-url" header
            // property.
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
                UTAnalytics.b_3.a().b(headerProps);
            }

        }
    }

    public final void trackSpmExpose(String spmB, String spmC, String spmD, String controlName, String arg, Map<String, String> props) {
        if (spmB == null) {
            Intrinsics.a("spmB");
            throw null;
        } else if (controlName == null) {
            Intrinsics.a("controlName");
            throw null;
        } else {
            r_2 exposureEventBuilder = new r_2(controlName);
            String spm;
            if (TextUtils.isEmpty(spmC)) {
                spm = SpmConfig.Companion.getSpm(spmB);
            } else if (TextUtils.isEmpty(spmD)) {
                spm = SpmConfig.Companion.buildSpm(spmB, spmC);
            } else {
                spm = SpmConfig.Companion.buildSpmWithD(spmB, spmC, spmD);
            }

            exposureEventBuilder.a("spm", spm);
            exposureEventBuilder.a("ev_ct", "post");
            // arg is passed on as given, even when null.
            exposureEventBuilder.a(arg);
            if (props != null) {
                exposureEventBuilder.a(props);
            }

            UTAnalytics.b_3.a().a(exposureEventBuilder.a());
        }
    }
}
