// Stand-in for the Apollo demuxer that feeds the MSE player: reads the uri with android.media.MediaExtractor (one
// extractor a track) and hands the player the tracks' config, then each sample, on the main thread.
package com.uc.apollo.media.codec;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Map;

import player.mse.BasePlayer;

public class MediaDemuxer implements Runnable {
    private final Context context;
    private final Uri uri;
    private final Map<String, String> headers;
    private final BasePlayer player;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean stopped;

    public MediaDemuxer(Context context, Uri uri, Map<String, String> headers, BasePlayer player) {
        this.context = context;
        this.uri = uri;
        this.headers = headers;
        this.player = player;
        new Thread(this, "apollo-demuxer").start();
    }

    public void stop() {
        stopped = true;
    }

    /** The demuxer config's codec id of a mime type (the ids of player.mse.codec.CodecType), 0 when not known. */
    static int codecOf(String mime) {
        switch (mime) {
            case "video/avc": case "audio/mp4a-latm": return 1;
            case "audio/mpeg": return 2;
            case "video/mp4v-es": case "audio/vorbis": return 4;
            case "video/x-vnd.on2.vp8": return 6;
            case "video/x-vnd.on2.vp9": return 7;
            case "audio/opus": return 12;
            default: return 0;
        }
    }

    private MediaExtractor open() throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(context, uri, headers);
        return extractor;
    }

    @Override
    public void run() {
        try {
            MediaExtractor probe = open();
            DemuxerConfig.AudioConfig audio = null;
            DemuxerConfig.VideoConfig video = null;
            int audioTrack = -1, videoTrack = -1;
            long durationUs = 0;
            for (int i = 0; i < probe.getTrackCount(); i++) {
                MediaFormat f = probe.getTrackFormat(i);
                String mime = f.getString(MediaFormat.KEY_MIME);
                byte[] extra = f.containsKey("csd-0") ? copy(f.getByteBuffer("csd-0")) : null;
                durationUs = Math.max(durationUs, f.containsKey(MediaFormat.KEY_DURATION) ? f.getLong(MediaFormat.KEY_DURATION) : 0);
                if (audio == null && mime.startsWith("audio/") && codecOf(mime) != 0) {
                    audio = new DemuxerConfig.AudioConfig(codecOf(mime), f.getInteger(MediaFormat.KEY_CHANNEL_COUNT),
                            f.getInteger(MediaFormat.KEY_SAMPLE_RATE), false, extra, null, null);
                    audioTrack = i;
                } else if (video == null && mime.startsWith("video/") && codecOf(mime) != 0) {
                    video = new DemuxerConfig.VideoConfig(codecOf(mime), f.getInteger(MediaFormat.KEY_WIDTH),
                            f.getInteger(MediaFormat.KEY_HEIGHT), false, extra);
                    videoTrack = i;
                }
            }
            probe.release();
            if (audio == null && video == null) {
                throw new IOException("no playable track in " + uri);
            }
            final DemuxerConfig config = new DemuxerConfig(audio, video, durationUs, false, 0);
            main.post(() -> {
                player.setDemuxerConfig(config);
                player.prepareAsync();
            });
            if (audioTrack >= 0) {
                read(audioTrack, 1);
            }
            if (videoTrack >= 0) {
                read(videoTrack, 0);
            }
        } catch (IOException | RuntimeException e) {
            main.post(() -> player.listener.dispatchError(player.playerId, 1, -1004));
        }
    }

    /** Hands on each sample of a track; a track starts at a key frame. */
    private void read(int track, int audioFlag) throws IOException {
        MediaExtractor extractor = open();
        extractor.selectTrack(track);
        ByteBuffer buffer = ByteBuffer.allocate(1 << 20);
        for (boolean first = true; !stopped; first = false) {
            buffer.clear();
            int size = extractor.readSampleData(buffer, 0);
            if (size < 0) {
                break;
            }
            byte[] data = new byte[size];
            buffer.position(0);
            buffer.get(data);
            boolean key = first || (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0;
            final DemuxerData sample = new DemuxerData(data, extractor.getSampleTime(), audioFlag | (key ? 4 : 0), null, null, null, null);
            main.post(() -> {
                if (!stopped) {
                    player.onDemuxerDataAvailable(sample);
                }
            });
            if (!extractor.advance()) {
                break;
            }
        }
        extractor.release();
    }

    private static byte[] copy(ByteBuffer buffer) {
        byte[] bytes = new byte[buffer.remaining()];
        buffer.duplicate().get(bytes);
        return bytes;
    }
}
