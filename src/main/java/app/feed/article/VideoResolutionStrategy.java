/*
 * Chooses which of a video's three URLs to play, low (1), standard (2) or high (3) definition, and
 * remembers the choice per video id. getVideoUrl reuses a resolution already stored for the vid.
 * Otherwise getSuitableVideoUrl picks one from the configured speed when it is positive, or else
 * from the network type and measured speed. It then records the resolution, its source and both
 * speeds in static maps that the getters read back. Nothing in this class removes entries, so a
 * vid keeps its first choice.
 */
package app.feed.article;

import com.uc.sdk.ulog.LogInternal;
import com.garrovan.model.entity.Video;

import java.util.HashMap;
import java.util.List;

import app.base.device.net.monitor.NetMonitor;
import app.net.NetType;
import app.config.ConfigReader;
import app.common.util.android.network.NetworkInfo;
import app.core.network.VideoSpeedConfig;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class VideoResolutionStrategy {
    /**
     * Keyed by vid; these four maps are filled together in getSuitableVideoUrl and only read
     * elsewhere in this class.
     */
    public static final HashMap<String, Integer> resolutions = new HashMap<>();
    public static final HashMap<String, Double> trafficSpeeds = new HashMap<>();
    public static final HashMap<String, String> sources = new HashMap<>();
    public static final HashMap<String, Double> apolloSpeeds = new HashMap<>();
    public static final VideoResolutionStrategy.Companion Companion = new VideoResolutionStrategy.Companion((DefaultConstructorMarker) null);

    public static final class Companion {
        /**
         * Reads a "low;high" pair, e.g. the default "100;300": speeds below 100 give 1, from 100
         * to below 300 give 2, and 300 or more give 3. Anything other than two parts, a part that
         * is not an integer, or low not below high falls back to 2.
         */
        public final int getResolutionFromConfig(String configKey, String defText, double curAvgSpeed) {
            String configText = ConfigReader.Companion.getString(configKey, defText);

            List configs = StringsKt.split(configText, new String[]{";"}, false, 0);
            if (configs.size() != 2) {
                return 2;
            } else {
                Integer lowSpeed = StringsKt.toIntOrNull((String) configs.get(0));
                Integer highSpeed = StringsKt.toIntOrNull((String) configs.get(1));
                LogInternal.d("VideoResolutionStrategy", "getResolutionFromConfig configKey " + configKey + ", curAvgSpeed: " + curAvgSpeed + ", lowSpeed: " + lowSpeed + ", highSpeed: " + highSpeed);
                if (lowSpeed != null && highSpeed != null && Intrinsics.compare(lowSpeed.intValue(), highSpeed.intValue()) < 0) {
                    return Double.compare(curAvgSpeed, (double) lowSpeed) < 0 ? 1 : (Double.compare(curAvgSpeed, (double) highSpeed) < 0 ? 2 : 3);
                } else {
                    return 2;
                }
            }
        }

        public final double getTrafficSpeed(Video video) {
            if (video == null) {
                Intrinsics.checkNotNullParameter(null, "video");
                throw null;
            }

            // Returns 0.0 both for a missing or empty vid and for a vid never passed through
            // getSuitableVideoUrl.
            return video.getVid() == null || video.getVid().length() == 0 ? 0.0D : (trafficSpeeds.get(video.getVid()) == null ? 0.0D : trafficSpeeds.get(video.getVid()));
        }

        public final String getSource(Video video) {
            if (video == null) {
                Intrinsics.checkNotNullParameter(null, "video");
                throw null;
            }

            if (video.getVid() != null && video.getVid().length() != 0) {
                String vid = video.getVid();
                String source = sources.get(vid);
                if (source != null) {
                    return source;
                }
            }

            // Same fallback for a missing vid and for one with no recorded source.
            return "unknow";
        }

        public final double getApolloSpeed(Video video) {
            if (video == null) {
                Intrinsics.checkNotNullParameter(null, "video");
                throw null;
            }

            return video.getVid() != null && video.getVid().length() != 0 ? (apolloSpeeds.get(video.getVid()) == null ? 0.0D : apolloSpeeds.get(video.getVid())) : 0.0D;
        }

        public final int getResolution(Video video) {
            if (video == null) {
                Intrinsics.checkNotNullParameter(null, "video");
                throw null;
            }

            // -1 stands for no recorded resolution, distinct from the 1 to 3 this class stores.
            return video.getVid() != null && video.getVid().length() != 0 ? (resolutions.get(video.getVid()) == null ? -1 : resolutions.get(video.getVid())) : -1;
        }

        public final String getVideoUrl(Video video) {
            if (video == null) {
                Intrinsics.checkNotNullParameter(null, "video");
                throw null;
            }

            if (video.getVid() != null && video.getVid().length() != 0) {
                String videoResKey = video.getVid();
                Integer videoRes = resolutions.get(videoResKey);
                LogInternal.d("VideoResolutionStrategy", "getVideoUrl vid: " + video.getVid() + ", videoRes: " + videoRes);
                // A recorded choice wins even if the network has changed since, which keeps one
                // video on a single quality.
                if (videoRes != null) {
                    int resolution = videoRes;
                    return this.getUrlForResolution(video, resolution);
                } else {
                    return this.getSuitableVideoUrl(video);
                }
            } else {
                return this.getSuitableVideoUrl(video);
            }

        }

        public final String getSuitableVideoUrl(Video video) {
            String source;
            int solution;
            double curAvgSpeed;

            //根据 apolloSpeed 判断 solution
            double apolloSpeed = VideoSpeedConfig.Companion.getInstance().apolloSpeed;
            // A positive configured speed overrides the network measurement; 200 with the default
            // "100;300" picks 2, with source apollo.
            if (apolloSpeed > (double) 0) {
                solution = this.getResolutionFromConfig("apollo_speed_config", "100;300", apolloSpeed);
                source = "apollo";
            } else {
                //根据 当前网络速率 判断 solution
                curAvgSpeed = NetMonitor.Companion.getInstance().getSpeed();
                switch (NetType.getCurrentType()) {
                    // no network, or one of unknown class
                    case -1:
                    case 0: {
                        int level = NetworkInfo.getSpeedLevel();
                        // Speed levels map as follows: 0 or below to 2, 1 and 2 to 1, 3 and 4 to
                        // 2, above 4 to 3.
                        if (level <= 0 || (level > 2 && level <= 4)) {
                            solution = 2;
                        } else if (level > 4) {
                            solution = 3;
                        } else {
                            solution = 1;
                        }
                        source = "net_type";
                        break;
                    }
                    default:
                        // Any other network type uses the measured average speed; 700 with the
                        // default "550;1000" gives 2.
                        solution = this.getResolutionFromConfig("traffic_speed_config", "550;1000", curAvgSpeed);
                        source = "traffic";
                }
            }

            String url = this.getUrlForResolution(video, solution);
            String vid = video.getVid();
            // Without a vid the choice is not stored, so each call for such a video decides again.
            if (vid != null) {
                resolutions.put(vid, solution);
                sources.put(vid, source);
                // The speed is read from NetMonitor again here rather than reusing curAvgSpeed,
                // which is unset on the apollo path.
                trafficSpeeds.put(vid, NetMonitor.Companion.getInstance().getSpeed());
                apolloSpeeds.put(vid, apolloSpeed);
            }

            LogInternal.d("VideoResolutionStrategy", "getSuitableVideoUrl vid: " + video.getVid() + ", from " + source + ", solution: " + solution);
            return url;
        }

        public final String getUrlForResolution(Video video, int resolution) {
            String url;
            switch (resolution) {
                case 1:
                    url = video.getVideo_ld_url();
                    break;
                case 2:
                // Any level other than 1 or 3, including -1, falls back to the standard-definition
                // URL.
                default:
                    url = video.getVideo_sd_url();
                    break;
                case 3:
                    url = video.getVideo_hd_url();
            }

            return url;
        }

        public final void checkH265Decode() {
            // Runs the HEVC probe on RxJava's io scheduler so codec enumeration stays off the
            // calling thread; this call returns before the probe finishes.
            io.reactivex.schedulers.Schedulers.io().scheduleDirect(H265ProbeTask.instance);
        }

        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
