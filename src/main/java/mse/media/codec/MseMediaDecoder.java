/*
 * Buffers demuxed audio and video samples in per-track queues and feeds them to two decoders, one
 * sample in flight per track, keeping the tracks within about one second of each other.
 * onDataReceived appends samples and posts buffer-size limits. feedAudioDecoder and
 * feedVideoDecoder move the head sample into a decoded queue and pass it to the decoder, whose
 * onDecodeResult callback updates positions and picks which track to feed next or stall.
 * Config-change samples rebuild both decoders, and seek clears every queue and flushes the
 * decoders. A 600 ms tick watches the audio position to report buffering start, progress and end;
 * queues and flags are plain unlocked fields.
 */
package mse.media.codec;

import android.media.MediaCrypto;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Surface;

import com.UCMobile.Apollo.MediaCodec;
import com.UCMobile.Apollo.MediaPlayer;
import com.uc.apollo.base.ConfigFile;
import com.uc.apollo.media.codec.DemuxerConfig;
import com.uc.apollo.media.codec.DemuxerData;

import player.common.Constants;
import media.push.util.MediaPushUtils;
import player.mse.BasePlayer;
import player.mse.CodecSupport;
import player.mse.MsePlayer;
import player.mse.PlayerState;
import player.mse.codec.CodecType;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.LinkedList;

/**
 * The constructor and every report cast listener to MsePlayer.PlayerWrapperListener, so a Listener
 * of any other type fails with ClassCastException when this object is built.
 */
public class MseMediaDecoder implements DemuxerSink
{
    public static String logTag = Constants.TAG_PREFIX + "mse.MediaDM";
    /**
     * Wall-clock ms of the last buffer-limit post, used by updateBufferLimits to throttle posts to
     * one per 20 or 200 ms.
     */
    public long lastAdjustTime;
    public Surface surface;
    public String codecTag = logTag;
    public Listener listener = null;
    public VideoDecoder videoDecoder = null;
    public AudioDecoder audioDecoder = null;
    public float volumeLeft = 1;
    public float volumeRight = 1;
    public boolean muted = false;
    /**
     * While true, onDataReceived discards incoming non-key video frames so the video queue always
     * starts at a key frame.
     */
    public boolean expectingKeyFrame = true;
    /**
     * Bucket from 1 to 3 for the video queue length (1 is under 20 samples, 2 is under 80);
     * updateBufferLimits posts again when a bucket changes.
     */
    public int videoQueueLevel = 1;
    public int audioQueueLevel = 1;
    /**
     * Sum of getDataSize over samples in videoQueue, raised on add and lowered on each poll, so
     * the mean sample size can be derived.
     */
    public long videoQueueBytes = 0;
    public long audioQueueBytes = 0;
    /**
     * Positions are in ms; sample timestamps are in microseconds and are divided by 1000 wherever
     * they set these fields.
     */
    public long audioPositionMs = 0;
    public long videoPositionMs = 0;
    /**
     * Set when audio ran more than 1000 ms ahead of video; feedAudioDecoder returns at once until
     * scheduleAudioFeed clears it.
     */
    public boolean audioStalled = false;
    public boolean videoStalled = false;
    public long startTimeMs = 0;
    public int playState = PlayerState.IDLE.value;
    /**
     * True while a video sample is handed to the decoder and no result has come back; it blocks a
     * second feed on the same track.
     */
    public boolean videoDecoding = false;
    public boolean audioDecoding = false;
    /**
     * Set by seek and cleared by the first accepted audio position; while set, onDecodeError
     * ignores errors.
     */
    public boolean seeking = false;
    /**
     * Set by seek on a running player; the next video sample from onDataReceived restarts playback
     * and clears it.
     */
    public boolean pendingRestart = false;
    public long lastSeekTime = 0;
    public Runnable audioRunnable = null;
    public Runnable videoRunnable = null;
    /**
     * When true, rebalanceQueues keeps audio samples far from the first video timestamp; seek sets
     * it and dropVideoBefore clears it.
     */
    public boolean keepAudioQueue = false;
    /**
     * True between the tick that first sees a frozen audio position and the tick that sees it move
     * again.
     */
    public boolean measuring = false;
    public long lastSampledPosition = 0;
    public int codecType = 0;
    public String apolloVersion = null;
    /**
     * Bytes of samples received since buffering started, not bytes output by a decoder.
     */
    public long bytesDecoded = 0;
    public long measureStartTime = 0;
    public long lastReportTime = 0;
    /**
     * Together with intervalCount this holds the mean buffering duration, seeded with one 3000 ms
     * interval so the first estimate has a base.
     */
    public long totalIntervalMs = 3000;
    public long intervalCount = 1;
    /**
     * Multiplies the expected buffering duration; reportBufferProgress raises it by 0.2 when the
     * estimate advances with no new bytes.
     */
    public float speedFactor = 1;
    public int lastPercent = 0;
    public long lastBytesDecoded = 0;
    public boolean encrypted = false;
    public boolean resumeRequested = false;
    public boolean videoWaitingData = false;
    public boolean audioWaitingData = false;
    /**
     * Bound to the constructing thread's looper; every feed message, retry runnable and progress
     * tick runs on that thread.
     */
    public Handler handler = new DecoderHandler(this, Looper.myLooper());
    public LinkedList<DemuxerData> videoQueue = new LinkedList<>();
    public LinkedList<DemuxerData> audioQueue = new LinkedList<>();
    public LinkedList<DemuxerData> videoRetryQueue = new LinkedList<>();
    public LinkedList<DemuxerData> audioRetryQueue = new LinkedList<>();
    /**
     * Samples handed to the video decoder since the last codec-config sample or key frame;
     * rebalanceQueues can push them back onto videoQueue.
     */
    public LinkedList<DemuxerData> videoDecodedQueue = new LinkedList<>();
    public LinkedList<DemuxerData> audioDecodedQueue = new LinkedList<>();
    /**
     * Configs waiting to apply: handleConfigChange takes the head, and seek keeps only the newest.
     */
    public LinkedList<DemuxerConfig> pendingConfigs = new LinkedList<>();
    /**
     * Wall time of the last accepted audio position, passed to both decoders with each sample.
     */
    public long lastUpdateTime;
    public DemuxerConfig config;
    public MediaCrypto crypto;

    /**
     * Static and holding a WeakReference, so queued messages do not keep the decoder object
     * reachable; once it is collected, messages are dropped.
     */
    public static class DecoderHandler extends Handler
    {
        public WeakReference<MseMediaDecoder> ownerRef;

        @Override
        public void handleMessage(Message msg)
        {
            MseMediaDecoder owner = this.ownerRef.get();
            if (owner == null) {
                return;
            }
            switch (msg.what)
            {
                case MSG_FEED_AUDIO:
                    owner.feedAudioDecoder();
                    break;
                case MSG_FEED_VIDEO:
                    owner.feedVideoDecoder();
                    break;
                // Only end-of-stream results reach here. The other track may be stalled waiting
                // for this one, so it is fed again, and completion is dispatched once neither
                // track has a sample in flight.
                case MSG_DECODER_RESULT:
                    DecodeResult result = (DecodeResult)msg.obj;
                    if (result.audio)
                    {
                        if (owner.videoStalled) {
                            owner.scheduleVideoFeed();
                        }
                        owner.audioDecoding = false;
                        owner.audioDecodedQueue.clear();
                    }
                    else
                    {
                        if (owner.audioStalled) {
                            owner.scheduleAudioFeed();
                        }
                        owner.videoDecoding = false;
                        owner.videoDecodedQueue.clear();
                    }
                    if ((!owner.audioDecoding) && (!owner.videoDecoding))
                    {
                        owner.playState = PlayerState.COMPLETED.value;
                        BasePlayer player = ((MsePlayer.PlayerWrapperListener) owner.listener).player;

                        player.backDispatcher.dispatchComplete(player.playerId);
                    }
                    break;
                case MSG_PROGRESS_INTERVAL:
                    MseMediaDecoder.onProgressTick(owner);
                    break;
            }
        }

        public DecoderHandler(MseMediaDecoder owner, Looper looper)
        {
            super(looper);
            this.ownerRef = new WeakReference<>(owner);
        }
    }

    /**
     * Shortest gap in ms between two progress reports made from onDataReceived during buffering.
     */
    private static final int MAX_AUDIO_TICKLISH_MS = 200;
    private static final int PROGRESS_SCHEDULE_INTERVAL_MS = 600;
    private static final int MSG_FEED_AUDIO = 1;
    private static final int MSG_FEED_VIDEO = 2;
    private static final int MSG_DECODER_RESULT = 3;
    private static final int MSG_PROGRESS_INTERVAL = 4;

    /**
     * The codec type is chosen in three steps. An explicit 0 or 1 beats the config's
     * mCodecVersion, and a config-file value other than -1 beats both. Example: codec 5,
     * mCodecVersion 1 and config file -1 give preferred 1 and codecType 1.
     */
    public MseMediaDecoder(Listener l, DemuxerConfig cfg, MediaCrypto c, int codec)
    {
        audioPositionMs = 0L;
        lastUpdateTime = System.currentTimeMillis();
        listener = l;
        config = cfg;
        crypto = c;
        int configVersion = config.mCodecVersion;
        int requested;
        if (codec == 1) {
            requested = 1;
        } else if (codec == 0) {
            requested = 0;
        } else {
            requested = -1;
        }
        int preferred = requested != -1 ? requested : configVersion;
        // a value from the config file overrides the requested codec type
        int configured = ConfigFile.getMediaCodecType();
        codecType = configured != -1 ? configured : preferred;
        // Type 1 needs both support checks to pass; otherwise, or if either check throws, the
        // decoder falls back to type 0.
        if (codecType == 1)
        {
            try
            {
                if ((CodecSupport.isAvailable()) && (MediaCodec.isSupported()))
                {
                    apolloVersion = MediaPlayer.getVersionString();
                }
                else
                {
                    codecType = 0;
                }
            }
            catch (Throwable t) {
                String msg = "check apollo media codec support failure: " + t;
                codecType = 0;
            }
        }
        Listener listener = this.listener;
        // report the codec type in use
        ((MsePlayer.PlayerWrapperListener) listener).player.postMessage(86, codecType, apolloVersion);

        // Example: codecType 0 gives logTag followed by "System".
        codecTag = (logTag + (codecType == 1 ? "Apollo" : codecType == 0 ? "System" : "Unknown"));
    }

    public boolean hasDecoders()
    {
        return (this.audioDecoder != null) || (this.videoDecoder != null);
    }

    public interface Listener
    {
        void onEvent(int what, int extra);
    }

    /**
     * A tick that finds the audio position equal to the previous tick's starts buffering or
     * reports progress. A tick that finds it moved ends buffering and adds the duration to the
     * mean. Example: seed 3000/1 plus a 1500 ms episode gives 4500/2, a 2250 ms mean. The tick
     * reschedules itself every 600 ms until pause or seek removes it.
     */
    public static void onProgressTick(final MseMediaDecoder owner)
    {
        long position = owner.getAudioPosition();
        if (owner.lastSampledPosition == position)
        {
            if (!owner.measuring)
            {
                owner.measuring = true;
                owner.bytesDecoded = 0L;
                owner.lastPercent = 0;
                owner.speedFactor = 1;
                owner.lastBytesDecoded = 0L;
                owner.measureStartTime = System.currentTimeMillis();
                Listener listener = owner.listener;
                MsePlayer player = ((MsePlayer.PlayerWrapperListener) listener).player;
                // buffering started
                player.postMessage(52, 1, null);
            }
            else
            {
                owner.reportBufferProgress();
            }
        }
        else
        {
            if (owner.measuring)
            {
                owner.measuring = false;
                // buffering ended
                ((MsePlayer.PlayerWrapperListener) owner.listener).player
                    .postMessage(53, 1, null);
                long interval = System.currentTimeMillis() - owner.measureStartTime;
                owner.totalIntervalMs += interval;
                owner.intervalCount += 1L;
            }
            owner.lastSampledPosition = position;
        }
        owner.handler.sendEmptyMessageDelayed(MSG_PROGRESS_INTERVAL, PROGRESS_SCHEDULE_INTERVAL_MS);
    }

    /**
     * Feeds one audio sample if the player is started, no sample is in flight and audio is not
     * stalled. Retried samples go before new ones.
     */
    public void feedAudioDecoder()
    {
        if (!isStarted()) {
            return;
        }
        if (audioDecoding) {
            return;
        }
        if (audioStalled) {
            return;
        }
        audioDecoding = true;
        // This call does the feeding itself, so any queued feed message would be a duplicate.
        handler.removeMessages(MSG_FEED_AUDIO);
        DemuxerData demuxed = null;
        if (audioRetryQueue.size() > 0)
        {
            demuxed = audioRetryQueue.peek();
            audioRetryQueue.poll();
        }
        else
        {
            demuxed = audioQueue.peek();
            if (demuxed != null) {
                // A config-change sample rebuilds the decoders and restarts playback, so this feed
                // stops here.
                if (handleConfigChange(demuxed)) {
                    return;
                }
                // Recorded as decoded before it leaves audioQueue, so rebalanceQueues can restore
                // it.
                audioDecodedQueue.add(demuxed);
                audioQueue.poll();
                audioQueueBytes -= demuxed.getDataSize();
                updateBufferLimits();
            }
        }
        // codec config data starts a new decoded sequence
        if ((demuxed != null) && (demuxed.isCodecConfig())) {
            audioDecodedQueue.clear();
        }
        audioStalled = false;
        // demuxed is null when both queues are empty, and it is still passed to decode.
        audioDecoder.decode(demuxed, lastUpdateTime, audioPositionMs, encrypted);
    }

    /**
     * Same flow as feedAudioDecoder, plus a key frame resets the decoded history.
     */
    public void feedVideoDecoder()
    {
        if (!isStarted()) {
            return;
        }
        if (videoDecoding) {
            return;
        }
        if (videoStalled) {
            return;
        }
        videoDecoding = true;

        handler.removeMessages(MSG_FEED_VIDEO);

        DemuxerData demuxed = null;
        if (videoRetryQueue.size() > 0)
        {
            demuxed = videoRetryQueue.peek();
            videoRetryQueue.poll();
        }
        else
        {
            demuxed = videoQueue.peek();
            if (demuxed != null) {
                if (handleConfigChange(demuxed)) {
                    return;
                }
                // key frame
                if (demuxed.isKeyFrame()) {
                    dropVideoBefore();
                }
                videoDecodedQueue.add(demuxed);
                videoQueue.poll();
                videoQueueBytes -= demuxed.getDataSize();
                updateBufferLimits();
            }
        }
        if ((demuxed != null) && (demuxed.isCodecConfig())) {
            videoDecodedQueue.clear();
        }
        videoStalled = false;
        videoDecoder.decode(demuxed, lastUpdateTime, audioPositionMs, encrypted);
    }

    /**
     * Removes every handler message and retry first, so no feed runs against a decoder being torn
     * down. For audio, release runs in finally even if stop or flush throws, and exceptions are
     * swallowed.
     */
    public final void releaseDecoders() {
        handler.removeCallbacksAndMessages(null);
        audioRetryQueue.clear();
        videoRetryQueue.clear();
        cancelPendingTasks();
        if (audioDecoder != null) {
            try {
                try {
                    audioDecoder.stop();
                    audioDecoder.flush();
                } finally {
                    audioDecoder.release();
                }
            } catch (Exception e) {
                String msg = "destroy audio decoder exception: " + e;
            }

            audioDecoder = null;
        }
        if (videoDecoder != null)
        {
            try
            {
                // Under the video decoder's lock, started is cleared and buffers reset before the
                // codec stops. Flush and release follow in finally even if stop throws.
                videoDecoder.lock.lock();
                try {
                    videoDecoder.started = false;
                    videoDecoder.resetBuffers();
                    videoDecoder.codec.stop();
                } finally {
                    videoDecoder.lock.unlock();
                    videoDecoder.flush();
                    videoDecoder.release();
                }
                videoDecoder = null;
            }
            catch (Exception e)
            {
                String msg = "destroy video decoder exception: " + e;
            }
            videoDecoder = null;
        }
    }

    /**
     * Builds a format for the active codec type and adds codec-specific data from the extra data
     * when it parses. Then it creates the decoder, seeks it to audioPositionMs, applies volume,
     * configures, starts and caches its buffers. Failures propagate to initDecoders.
     */
    public final void setupAudioDecoder()
            throws Exception
    {
        audioDecoding = false;
        String mimeType = MediaPushUtils.getAudioMimeType(config.mAudioConfig.mAudioCodec);
        DecoderFormat format;
        if (codecType == 1)
        {
            DecoderFormat.ApolloFormat f = new DecoderFormat.ApolloFormat();
            f.format = com.UCMobile.Apollo.codec.MediaFormat.createAudioFormat(mimeType, config.mAudioConfig.mSamplingRate, config.mAudioConfig.mChannels);

            format = f;
        }
        else
        {
            DecoderFormat.SystemFormat f = new DecoderFormat.SystemFormat();
            f.format = android.media.MediaFormat.createAudioFormat(mimeType, config.mAudioConfig.mSamplingRate, config.mAudioConfig.mChannels);

            format = f;
        }

        parseExtraData:
        if (config.mAudioConfig.mExtraData != null)
        {
            byte[] extraData = config.mAudioConfig.mExtraData;
            int audioCodec = config.mAudioConfig.mAudioCodec;
            // The case labels are CodecType ordinals, not raw codec ints.
            switch (CodecType.getCodecFromInt(audioCodec).ordinal())
            {
                case 1: // AAC
                    // Reads the MPEG-4 AudioSpecificConfig fields in order: a 5-bit object type, a
                    // 4-bit sampling-frequency index and a 4-bit channel configuration. Index 15
                    // means a 24-bit explicit frequency follows, which is skipped.
                    BitReader reader = new BitReader(extraData);
                    int objectType = reader.readBits(5);
                    int frequencyIndex = reader.readBits(4);
                    if (15 == frequencyIndex)
                    {
                        reader.bitOffset += 24;
                    }
                    int channelConfiguration = reader.readBits(4);

                    // Out-of-range fields leave the format with no csd-0.
                    if ((objectType < 1) || (objectType > 4) || (frequencyIndex == 0) || (channelConfiguration > 7))
                    {
                        break;
                    }
                    // Repacks the fields into two bytes. Example: object type 2, index 4, channels
                    // 2 give byte0 = 2<<3 | 4>>1 = 0x12 and byte1 = 2<<3 | 0<<7 = 0x10.
                    ByteBuffer buffer = ByteBuffer.wrap(new byte[] { (byte)(objectType << 3 | frequencyIndex >> 1), (byte)(channelConfiguration << 3 | (frequencyIndex & 0x1) << 7) });

                    format.setBuffer("csd-0", buffer);

                    format.setInt("is-adts", 1);
                    break;
                case 4: // Vorbis
                    if (extraData.length == 0) {
                        break;
                    }
                    // The first byte must say two laced headers come before the codec setup
                    // header.
                    if (extraData[0] != 2) {
                        String msg =
                            "Invalid number of vorbis headers before the codec header: " + extraData[0];

                        break;
                    }
                    int[] headerSizes = new int[2];
                    int index = 0;
                    int offset = 1;
                    // Sizes use Xiph lacing: each lace byte adds its value, and a byte under 255
                    // ends that size. offset moves past each lace byte plus the bytes it counts,
                    // so it ends past both leading headers.
                    for (int i = 0; i < headerSizes.length; i++) {
                        headerSizes[i] = 0;
                        while (offset < extraData.length) {
                            int n = extraData[(++index)] & 0xFF;
                            offset += n + 1;
                            // An int overflow of offset abandons csd parsing and leaves the format
                            // without codec data.
                            if (offset < 0) {
                                break parseExtraData;
                            }
                            headerSizes[i] += n;
                            if (n < 255) {
                                break;
                            }
                        }
                        // When the sizes reach or pass the end of the data, no csd is set at all.
                        if (offset >= extraData.length) {
                            break parseExtraData;
                        }
                    }
                    // Example: bytes 2, 30, 100 give index 2 and offset 1+31+101 = 133. csd-0 is
                    // bytes 3 to 32, and csd-1 runs from byte 133 to the end, skipping the second
                    // header.
                    ByteBuffer buffer0 = ByteBuffer.allocate(headerSizes[0]);
                    buffer0.put(extraData, index + 1, headerSizes[0]);
                    buffer0.flip();
                    format.setBuffer("csd-0", buffer0);

                    ByteBuffer buffer1 = ByteBuffer.allocate(extraData.length - offset);
                    buffer1.put(extraData, offset, extraData.length - offset);
                    buffer1.flip();
                    format.setBuffer("csd-1", buffer1);
                    break;
                case 12: // Opus
                    if (extraData.length != 0)
                    {
                        // csd-0 is the extra data as is; csd-1 and csd-2 both wrap the
                        // mAudioCodecDelayNs bytes.
                        byte[] header0 = extraData;
                        byte[] header1 = config.mAudioConfig.mAudioCodecDelayNs;

                        format.setBuffer("csd-0", ByteBuffer.wrap(header0));
                        format.setBuffer("csd-1", ByteBuffer.wrap(header1));
                        format.setBuffer("csd-2", ByteBuffer.wrap(header1));
                    }
                    break;
                default:
                    String msg = "Invalid header encountered for codec: " + MediaPushUtils.getAudioMimeType(audioCodec);
            }
        }
        mimeType = MediaPushUtils.getAudioMimeType(config.mAudioConfig.mAudioCodec);
        this.audioDecoder = new AudioDecoder(this.codecType, mimeType, this);
        // Seeks before configure so the decoder starts from the current audio position.
        this.audioDecoder.seek(this.audioPositionMs);
        applyVolume();
        this.audioDecoder.configure(format, null, 0, crypto);
        this.audioDecoder.start();

        getOutputBuffers(false);

        getInputBuffers(false);
    }

    /**
     * Configures the codec with the output surface and crypto. It resets expectingKeyFrame so
     * onDataReceived drops incoming video until a key frame arrives.
     */
    public final void setupVideoDecoder()
            throws Exception
    {
        videoDecoding = false;
        String mimeType = MediaPushUtils.getVideoMimeType(config.mVideoConfig.mVideoCodec);
        DecoderFormat format;
        if (codecType == 1)
        {
            DecoderFormat.ApolloFormat f = new DecoderFormat.ApolloFormat();
            f.format = com.UCMobile.Apollo.codec.MediaFormat.createVideoFormat(mimeType, config.getVideoWidth(), config.getVideoHeight());
            format = f;
        }
        else
        {
            DecoderFormat.SystemFormat f = new DecoderFormat.SystemFormat();
            f.format = android.media.MediaFormat.createVideoFormat(mimeType, config.getVideoWidth(), config.getVideoHeight());
            format = f;
        }
        mimeType = MediaPushUtils.getVideoMimeType(config.mVideoConfig.mVideoCodec);
        videoDecoder = new VideoDecoder(codecType, mimeType, this);

        videoDecoder.codec.configure(format, surface, crypto, 0);

        videoDecoder.start();

        getOutputBuffers(true);
        getInputBuffers(true);

        expectingKeyFrame = true;
    }

    /**
     * Buckets each queue length, throttles, then posts how many more bytes each track may buffer.
     * The free bytes are the frames left under 100 video or 172 audio times the mean queued sample
     * size, clamped. Example: 50 video samples totalling 2,000,000 bytes give a 40000-byte mean,
     * and 50 × 40000 = 2,000,000 free bytes.
     */
    public void updateBufferLimits()
    {
        int lowVideo = 3;
        int lowAudio = 3;
        int vc = videoQueue.size();
        if (vc < 20) {
            lowVideo = 1;
        } else if (vc < 80) {
            lowVideo = 2;
        }
        int ac = audioQueue.size();
        if (ac < 34) {
            lowAudio = 1;
        } else if (ac < 136) {
            lowAudio = 2;
        }
        // Posts are skipped within 20 ms of the last one, and within 200 ms unless a queue is in
        // its lowest bucket.
        if (((lowVideo != 1) && (lowAudio != 1) && (System.currentTimeMillis() - lastAdjustTime < 200L)) || (System.currentTimeMillis() - lastAdjustTime < 20L)) {
            return;
        }
        // Unchanged buckets with both queues non-empty need no new post; an empty queue always
        // reposts.
        if ((videoQueueLevel == lowVideo) && (audioQueueLevel == lowAudio) && (ac != 0) && (vc != 0)) {
            return;
        }
        videoQueueLevel = lowVideo;
        audioQueueLevel = lowAudio;
        vc = videoQueue.size();
        ac = audioQueue.size();
        int videoBufferSize = 0;
        if ((vc > 0) && (videoQueueBytes > 0L)) {
            videoBufferSize = (int)(videoQueueBytes / vc);
        }
        // Mean video sample size is held to at least 19200 and at most 76800 bytes, so an empty
        // queue still yields 19200.
        if (videoBufferSize < 19200) {
            videoBufferSize = 19200;
        } else if (videoBufferSize >= 76800) {
            videoBufferSize = 76800;
        }
        int audioBufferSize = 0;
        if ((ac > 0) && (audioQueueBytes > 0L)) {
            audioBufferSize = (int)(audioQueueBytes / ac);
        }
        if (audioBufferSize < 3840) {
            audioBufferSize = 3840;
        } else if (audioBufferSize >= 15360) {
            audioBufferSize = 15360;
        }
        int VIDEO_MAX_FRAME = 100;
        int AUDIO_MAX_FRAME = 172;
        // A queue already at or past its frame ceiling gets 0 bytes.
        int videoBufferBytes = VIDEO_MAX_FRAME > vc ? (VIDEO_MAX_FRAME - vc) * videoBufferSize : 0;
        int audioBufferBytes = AUDIO_MAX_FRAME > ac ? (AUDIO_MAX_FRAME - ac) * audioBufferSize : 0;
        MsePlayer player = ((MsePlayer.PlayerWrapperListener) listener).player;
        // buffer size limits: audio, video
        player.postMessage(56, 0, new int[] { audioBufferBytes, videoBufferBytes });
        lastAdjustTime = System.currentTimeMillis();
    }

    /**
     * Pushes decoded samples back to the front of their queues and trims video to the first key
     * frame. Unless keepAudioQueue is set, it drops audio more than 200 ms (200000 µs) from that
     * frame. If either queue ends empty both are emptied, so one track never resumes alone.
     * Positions and the audio decoder follow the new queue heads.
     */
    public void rebalanceQueues()
    {
        for (DemuxerData demuxed : audioDecodedQueue) {
            audioQueueBytes += demuxed.getDataSize();
        }
        for (DemuxerData demuxed : videoDecodedQueue) {
            videoQueueBytes += demuxed.getDataSize();
        }
        audioQueue.addAll(0, audioDecodedQueue);
        videoQueue.addAll(0, videoDecodedQueue);

        videoDecodedQueue.clear();
        audioDecodedQueue.clear();
        // drop video up to the next key frame
        for (;;)
        {
            DemuxerData demuxed = videoQueue.peek();
            if (demuxed == null) {
                break;
            }
            if (demuxed.isKeyFrame()) {
                break;
            }
            videoQueueBytes -= demuxed.getDataSize();
            videoQueue.poll();
        }
        DemuxerData firstVideo = videoQueue.peek();
        // With no video left the reference timestamp is 0.
        long firstVideoTs = firstVideo != null ? firstVideo.timestamp : 0L;
        if (!keepAudioQueue) {
            while (true)
            {
                DemuxerData audioItem = audioQueue.peek();
                if (audioItem == null) {
                    break;
                }
                if (Math.abs(audioItem.timestamp - firstVideoTs) < 200000L) {
                    break;
                }
                audioQueueBytes -= audioItem.getDataSize();
                audioQueue.poll();
            }
        }
        if ((audioQueue.size() == 0) || (videoQueue.size() == 0))
        {
            audioQueue.clear();
            videoQueue.clear();
            audioQueueBytes = 0L;
            videoQueueBytes = 0L;
        }
        DemuxerData demuxer = audioQueue.peek();
        if (demuxer != null)
        {
            audioRetryQueue.clear();
            audioPositionMs = demuxer.timestamp / 1000L;
            if (audioDecoder != null) {
                audioDecoder.seek(audioPositionMs);
            }
        }
        demuxer = videoQueue.peek();
        if (demuxer != null)
        {
            videoRetryQueue.clear();
            // The video head is now a key frame, so incoming non-key frames may be queued behind
            // it.
            expectingKeyFrame = false;
            videoPositionMs = demuxer.timestamp / 1000L;
        }
    }

    /**
     * Posts received bytes per second, then a percent estimated from elapsed time against the mean
     * buffering duration times speedFactor. Example: a 2250 ms mean, factor 1 and 450 ms elapsed
     * give 20. If no bytes arrived since the last report, the factor becomes 1.2. The percent
     * never falls below the last one, stays at 90 or less while no bytes arrived, and at 100 or
     * less.
     */
    public final void reportBufferProgress()
    {
        long nowMs = System.currentTimeMillis();

        long playTime = nowMs - measureStartTime;
        if (playTime > 0L)
        {
            long bytes = bytesDecoded;
            // Integer division before scaling: 5000 bytes over 2000 ms gives 2 × 1000 = 2000.
            int bytesPerSecond = (int)(bytes / playTime * 1000L);
            BasePlayer player = ((MsePlayer.PlayerWrapperListener) listener).player;

            player.backDispatcher.dispatchInfo(player.playerId, 901, bytesPerSecond);
            lastReportTime = System.currentTimeMillis();
        }
        long averageMs = totalIntervalMs / intervalCount;
        float intervalMs = speedFactor * averageMs;
        int percent = (int)(100L * playTime / intervalMs);
        if ((percent > lastPercent) && (percent % 20 == 0) && (bytesDecoded == lastBytesDecoded)) {
            speedFactor = ((float)(speedFactor + 0.2D));
        }
        percent = percent < lastPercent ? lastPercent : percent;
        percent = bytesDecoded == 0L ? percent > 90 ? 90 : percent : percent;
        percent = percent > 100 ? 100 : percent;
        lastPercent = percent;
        lastBytesDecoded = bytesDecoded;
        Listener listener = this.listener;
        // buffering percentage
        ((MsePlayer.PlayerWrapperListener) listener).player.postMessage(54, percent, null);
    }

    /**
     * Pushes the mute flag, applies it, then pushes both channel volumes and applies again.
     */
    public final void applyVolume()
    {
        if (audioDecoder == null) {
            return;
        }
        audioDecoder.muted = muted;
        audioDecoder.applyVolume();
        audioDecoder.volumeLeft = volumeLeft;
        audioDecoder.volumeRight = volumeRight;
        audioDecoder.applyVolume();
    }

    /**
     * The chosen decoder must not be null; the codec's array is cached on the decoder.
     */
    public ByteBuffer[] getInputBuffers(boolean video) {
        BaseDecoder decoder = video?videoDecoder:audioDecoder;
        decoder.inputBuffers = decoder.codec.getInputBuffers();

        return decoder.inputBuffers;
    }

    /**
     * The progress tick is always restarted, but playback starts only when both decoders exist and
     * have started. In quick mode audio starts stalled, so video is fed first and onDecodeResult
     * resumes audio once video catches up.
     */
    public void startPlayback(boolean quick) {
        handler.removeMessages(MSG_PROGRESS_INTERVAL);
        handler.sendEmptyMessageDelayed(MSG_PROGRESS_INTERVAL, PROGRESS_SCHEDULE_INTERVAL_MS);
        if ((videoDecoder == null) || (!videoDecoder.started)) {
            return;
        }
        if ((audioDecoder == null) || (!audioDecoder.started)) {
            return;
        }
        lastUpdateTime = System.currentTimeMillis();
        playState = PlayerState.STARTED.value;
        cancelPendingTasks();
        if (!quick)
        {
            scheduleAudioFeed();
        }
        else
        {
            audioStalled = true;
        }
        scheduleVideoFeed();
    }

    /**
     * A config-change sample pauses playback, rebuilds both decoders from the next pending config
     * and drops the sample. It realigns video to a key frame, restarts, and returns true so the
     * caller abandons its feed.
     */
    public final boolean handleConfigChange(DemuxerData data) {
        // configuration changed
        if (data.isConfigChanged())
        {
            if (pendingConfigs.size() > 0)
            {
                config = pendingConfigs.peek();
                pendingConfigs.poll();
            }
            pause();
            releaseDecoders();
            initDecoders();
            // audio data
            if (data.isAudio())
            {
                // For an audio change the decoded histories are cleared and leading non-key video
                // is discarded.
                audioDecodedQueue.clear();
                videoDecodedQueue.clear();
                audioQueue.poll();
                for (;;) {
                    DemuxerData item = videoQueue.peek();
                    if (item == null) {
                        break;
                    }
                    if (item.isKeyFrame())
                    {
                        expectingKeyFrame = false;
                        break;
                    }
                    videoQueue.poll();
                }
            }
            else
            {
                // For a video change the decoded history is trimmed, then the change sample itself
                // is removed.
                dropVideoBefore();
                expectingKeyFrame = false;
                videoQueue.poll();
            }
            restartPlayback();

            return true;
        }
        return false;
    }

    /**
     * Audio is always queued. Video waiting for a key frame accepts a sample only if it is a key
     * frame or config change, or if the queue already holds data. A rejected frame moves the video
     * position and discards older audio, so the tracks stay aligned.
     */
    public void onDataReceived(DemuxerData data) {
        if (data.isAudio())
        {
            audioQueue.add(data);
            audioQueueBytes += data.getDataSize();

            if (audioWaitingData)
            {
                audioWaitingData = false;
                scheduleAudioFeed();
            }
        }
        else
        {
            if (expectingKeyFrame)
            {
                if ((data.isKeyFrame()) || (videoQueue.size() != 0) || (data.isConfigChanged()))
                {
                    expectingKeyFrame = false;
                }
                else
                {
                    String msg = "ignore non-key frames - " + data;

                    videoPositionMs = (data.timestamp / 1000L);
                    for (;;)
                    {
                        DemuxerData audioData = audioQueue.peek();
                        if ((audioData == null) || (audioData.timestamp >= data.timestamp)) {
                            break;
                        }
                        audioQueue.poll();
                        audioPositionMs = (audioData.timestamp / 1000L);
                        if (audioDecoder != null)
                        {
                            audioDecoder.seek(audioPositionMs);
                        }
                    }
                    updateBufferLimits();
                    return;
                }
            }
            videoQueue.add(data);
            videoQueueBytes += data.getDataSize();
            if (pendingRestart)
            {
                // A seek made while playing restarts at the first queued video sample, using quick
                // start while the seek is still pending.
                startPlayback(seeking);
                pendingRestart = false;
            }
            // A decode result with no output set this flag; new data triggers an immediate feed
            // instead of the 1 s retry.
            if (videoWaitingData)
            {
                videoWaitingData = false;
                scheduleVideoFeed();
            }
        }
        // While buffering, received bytes feed the rate estimate, with reports spaced over 200 ms
        // apart.
        if (measuring)
        {
            bytesDecoded += data.getDataSize();
            if (System.currentTimeMillis() - lastReportTime > MAX_AUDIO_TICKLISH_MS) {
                reportBufferProgress();
            }
        }
        updateBufferLimits();
    }

    public ByteBuffer[] getOutputBuffers(boolean video) {
        BaseDecoder decoder;
        decoder = video?videoDecoder:audioDecoder;

        decoder.outputBuffers = decoder.codec.getOutputBuffers();
        return decoder.outputBuffers;
    }

    /**
     * End-of-stream results go to the handler. Other results free the track and update its
     * position, then pick the next feed. A position is accepted only if it is positive and either
     * 1 s has passed since the seek or it is within 5000 ms of the current position. Example: a
     * 12000 result 300 ms after a seek to 60000 is rejected.
     */
    public void onDecodeResult(DecodeResult result)
    {
        // end of stream
        if ((result.flags & android.media.MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)
        {
            handler.obtainMessage(MSG_DECODER_RESULT, result).sendToTarget();

            return;
        }
        if (result.audio) {
            audioDecoding = false;
        } else {
            videoDecoding = false;
        }
        if ((!result.audio) && (result.position > 0L) && (
                (System.currentTimeMillis() - lastSeekTime >= 1000L) || (Math.abs(result.position - videoPositionMs) <= 5000L))) {
            videoPositionMs = result.position;
        }
        if ((result.audio) && (result.position > 0L) && (
                (System.currentTimeMillis() - lastSeekTime >= 1000L) || (Math.abs(result.position - audioPositionMs) <= 5000L)))
        {
            if (seeking) {
                seeking = false;
            }
            audioPositionMs = result.position;
            lastUpdateTime = System.currentTimeMillis();
        }
        // A zero position means no output yet. The track is fed again at once if its queue has
        // data; otherwise it waits up to 1 s or until onDataReceived sees new data.
        if (result.position == 0L)
        {
            if (result.audio)
            {
                if (audioQueue.size() != 0)
                {
                    scheduleAudioFeed();
                }
                else
                {
                    audioWaitingData = true;
                    Message msg = handler.obtainMessage(MSG_FEED_AUDIO, 0, 0);
                    handler.removeMessages(MSG_FEED_AUDIO);
                    handler.sendMessageDelayed(msg, 1000L);
                }
            }
            else if (videoQueue.size() != 0)
            {
                scheduleVideoFeed();
            }
            else
            {
                videoWaitingData = true;
                Message msg = handler.obtainMessage(MSG_FEED_VIDEO, 0, 0);
                handler.removeMessages(MSG_FEED_VIDEO);
                handler.sendMessageDelayed(msg, 1000L);
            }
            return;
        }
        if (result.audio)
        {
            audioRunnable = null;
            // Audio more than 1000 ms ahead stalls itself and feeds video. Example: audio 5200 and
            // video 4000 differ by 1200, so audio stalls.
            long deltaTime = audioPositionMs - videoPositionMs;
            if (deltaTime > 1000L)
            {
                if (((videoQueue.size() > 0) && (!videoDecoding)) || (videoStalled)) {
                    scheduleVideoFeed();
                }
                audioStalled = true;
            }
            else
            {
                if ((audioPositionMs >= videoPositionMs) && (videoStalled)) {
                    scheduleVideoFeed();
                }
                scheduleAudioFeed();
            }
        }
        else
        {
            videoRunnable = null;
            long deltaTime = videoPositionMs - audioPositionMs;
            if (deltaTime > 1000L)
            {
                if (((audioQueue.size() > 0) && (!audioDecoding)) || (audioStalled)) {
                    scheduleAudioFeed();
                }
                videoStalled = true;
            }
            else
            {
                // Stalled audio resumes once video reaches the audio position or passes the next
                // audio sample's timestamp in ms.
                if (audioStalled)
                {
                    DemuxerData demuxed = audioQueue.peek();
                    if ((videoPositionMs >= audioPositionMs) || ((demuxed != null) && (videoPositionMs > demuxed.timestamp / 1000L))) {
                        scheduleAudioFeed();
                    }
                }
                scheduleVideoFeed();
            }
        }
    }

    /**
     * Errors within 500 ms of a seek or while seeking are ignored. Otherwise the track is freed,
     * and a started player moves to ERROR, releases its decoders and dispatches the error.
     */
    public void onDecodeError(int src, boolean audio)
    {
        if (System.currentTimeMillis() - lastSeekTime < 500L)
        {
            return;
        }
        if (seeking)
        {
            return;
        }
        if (audio) {
            audioDecoding = false;
        } else {
            videoDecoding = false;
        }
        if (!isStarted()) {
            return;
        }
        playState = PlayerState.ERROR.value;
        if (listener != null)
        {
            Listener listener = this.listener;
            MsePlayer player = ((MsePlayer.PlayerWrapperListener) listener).player;

            MsePlayer.releaseDecoderFor(player);
            BasePlayer basePlayer = player;
            basePlayer.backDispatcher.dispatchError(basePlayer.playerId, src, -112);
        }
    }

    /**
     * Pauses playback, clears every queue, flag and handler message, and keeps only the newest
     * pending config. It sets both positions to the target and flushes each decoder under its
     * lock. The audio clock takes the position in microseconds, which is position × 1000. Playback
     * resumes when the next video sample arrives.
     */
    public void seek(int position)
    {
        boolean restart = isStarted();
        if (restart)
        {
            pause();
        }
        cancelPendingTasks();

        videoDecodedQueue.clear();
        audioDecodedQueue.clear();
        DemuxerConfig last = pendingConfigs.peekLast();
        if (last != null) {
            config = last;
        }
        pendingConfigs.clear();
        handler.removeCallbacksAndMessages(null);
        videoQueueLevel = 1;
        audioQueueLevel = 1;
        audioQueue.clear();
        audioQueueBytes = 0L;
        audioRetryQueue.clear();
        videoQueue.clear();
        videoQueueBytes = 0L;
        videoRetryQueue.clear();
        expectingKeyFrame = true;
        audioPositionMs = position;
        videoPositionMs = position;
        lastSeekTime = System.currentTimeMillis();
        seeking = true;
        keepAudioQueue = true;
        lastSampledPosition = position;
        if (videoDecoder != null)
        {
            videoDecoder.lock.lock();
            try {
                videoDecoder.awaitingKey = false;
                videoDecoder.dropFrames = false;
                videoDecoder.flush();
            } finally {
                videoDecoder.lock.unlock();
            }
        }
        if (audioDecoder != null)
        {
            audioDecoder.lock.lock();
            try {
                audioDecoder.flush();
                audioDecoder.clock.setPosition(position * 1000L);
            } finally {
                audioDecoder.lock.unlock();
            }
        }
        if (restart)
        {
            // removeCallbacksAndMessages also dropped the progress tick, so it is reposted here.
            handler.sendEmptyMessageDelayed(MSG_PROGRESS_INTERVAL, PROGRESS_SCHEDULE_INTERVAL_MS);
            pendingRestart = true;
        }
    }

    /**
     * Retries after 20 ms for audio or 40 ms for video. The runnable is kept so cancelPendingTasks
     * can remove it; on run it clears the decoding flag, since the feed method returns while that
     * flag is set.
     */
    public void scheduleRetry(boolean audio, final DemuxerData data) {
        int delay;
        Runnable r;
        if (audio)
        {
            delay = 20;
            r = new Runnable()
            {
                @Override
                public void run()
                {
                    audioDecoding = false;
                    audioRetryQueue.add(null);
                    audioRetryQueue.add(data);
                    feedAudioDecoder();
                }
            };
            audioRunnable = r;
        }
        else
        {
            delay = 40;
            r = new Runnable()
            {
                @Override
                public void run()
                {
                    videoDecoding = false;
                    videoRetryQueue.add(null);
                    videoRetryQueue.add(data);
                    feedVideoDecoder();
                }
            };
            videoRunnable = r;
        }
        handler.postDelayed(r, (delay));
    }

    public boolean release()
    {
        releaseDecoders();
        return true;
    }

    /**
     * Returns to IDLE with empty queues and buffer buckets, then releases both decoders.
     */
    public void resetState()
    {
        playState = PlayerState.IDLE.value;
        audioQueue.clear();
        audioRetryQueue.clear();
        audioQueueBytes = 0L;
        audioDecodedQueue.clear();
        videoQueue.clear();
        videoRetryQueue.clear();
        videoQueueBytes = 0L;
        videoDecodedQueue.clear();
        expectingKeyFrame = true;
        videoQueueLevel = 1;
        audioQueueLevel = 1;

        releaseDecoders();
    }

    public long getAudioPosition()
    {
        return audioPositionMs;
    }

    public boolean isStarted()
    {
        return playState == PlayerState.STARTED.value;
    }

    /**
     * Marks resume so restartPlayback proceeds for encrypted content; an already started player
     * restarts in quick mode.
     */
    public void onResume()
    {
        resumeRequested = true;
        if (playState == PlayerState.STARTED.value) {
            startPlayback(true);
        }
    }

    /**
     * Decoders stay running; feed methods return early because the state is no longer STARTED.
     */
    public void pause()
    {
        handler.removeMessages(MSG_PROGRESS_INTERVAL);
        playState = PlayerState.PAUSED.value;
        pendingRestart = false;
    }

    /**
     * Clearing both decoding flags lets the next feed call run even if a result never arrived.
     */
    public final void cancelPendingTasks()
    {
        if (videoRunnable != null)
        {
            handler.removeCallbacks(videoRunnable);
            videoRunnable = null;
        }
        if (audioRunnable != null)
        {
            handler.removeCallbacks(audioRunnable);
            audioRunnable = null;
        }
        audioDecoding = false;
        videoDecoding = false;
    }

    /**
     * Content is encrypted if either track says so. Encrypted content without crypto sets up
     * nothing and reports no error. Video is set up only with a surface and when the config
     * enables it. A failure flushes and releases any decoder already built and dispatches an
     * error.
     */
    public final void initDecoders()
    {
        try
        {
            int n =
                    (!config.mVideoConfig.mIsEncrypted) &&
                            (!config.mAudioConfig.mIsEncrypted) ? 0 : 1;
            encrypted = (n != 0);
            if ((!encrypted) || (crypto != null))
            {
                setupAudioDecoder();
                if ((surface != null) && (config.videoEnable())) {
                    setupVideoDecoder();
                }
                return;
            }
        }
        catch (Exception localException)
        {
            if (audioDecoder != null)
            {
                audioDecoder.flush();
                audioDecoder.release();
            }
            if (videoDecoder != null)
            {
                videoDecoder.flush();
                videoDecoder.release();
            }
            audioDecoder = null;
            videoDecoder = null;
            if (listener != null)
            {
                Listener listener = this.listener;
                MsePlayer player = ((MsePlayer.PlayerWrapperListener) listener).player;

                MsePlayer.releaseDecoderFor(player);
                BasePlayer basePlayer = player;
                basePlayer.backDispatcher.dispatchError(basePlayer.playerId, 1, -111);
            }
            return;
        }
    }

    /**
     * Uses the oldest decoded video timestamp as a cutoff and drops older decoded audio. With no
     * decoded video the cutoff is 0, so no audio is dropped and keepAudioQueue is unchanged.
     */
    public final void dropVideoBefore()
    {
        DemuxerData hit = videoDecodedQueue.peek();

        long firstVideoTime = 0L;
        if (hit != null)
        {
            keepAudioQueue = false;
            firstVideoTime = hit.timestamp;
        }
        videoDecodedQueue.clear();
        for (;;)
        {
            DemuxerData d = audioDecodedQueue.peek();
            if ((d == null) || (d.timestamp >= firstVideoTime)) {
                return;
            }
            audioDecodedQueue.poll();
        }
    }

    /**
     * Encrypted content stays in STARTED without feeding until onResume has been called.
     */
    public void restartPlayback() {
        playState = PlayerState.STARTED.value;
        if ((encrypted) && (!resumeRequested)) {
            return;
        }
        startPlayback(true);
    }

    /**
     * Clears the stall first, because feedAudioDecoder returns while it is set. It feeds directly
     * on the handler's thread and posts otherwise.
     */
    public final void scheduleAudioFeed()
    {
        audioStalled = false;
        if (Looper.myLooper() != handler.getLooper()) {
            handler.obtainMessage(MSG_FEED_AUDIO, 0, 0).sendToTarget();
        } else {
            feedAudioDecoder();
        }
    }

    public final void scheduleVideoFeed() {
        videoStalled = false;
        if (Looper.myLooper() != handler.getLooper()) {
            handler.obtainMessage(MSG_FEED_VIDEO, 0, 0).sendToTarget();
        } else {
            feedVideoDecoder();
        }
    }
}
