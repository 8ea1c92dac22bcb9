package app.mp4;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEGL14;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMuxer;
import org.robolectric.shadows.ShadowNativeSurface;
import org.robolectric.shadows.ShadowSurface;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * What the media shadows leave out of the device (use with {@code @Config(shadows = {MediaDevice.Codec.class,
 * MediaDevice.Egl.class, MediaDevice.Presentation.class, MediaDevice.Extractor.class, MediaDevice.Muxer.class})}):
 * <ul>
 * <li>a decoder configured with an output surface renders each buffer released with render=true into it (its
 * SurfaceTexture hears of the frame); an encoder's input surface takes a frame (one byte, 'F') at each EGL swap
 * onto it, at the time EGL last gave that surface, and its end of input ends the stream; codecs pass their input through, as ShadowMediaCodec does;
 * <li>the extractor demuxes a track added with ShadowMediaExtractor.addTrack into samples of the format's
 * KEY_MAX_INPUT_SIZE bytes, timed by the format's frame rate (video) or by 1024 PCM frames at its sample rate
 * (AAC); a video sample is a sync sample every KEY_I_FRAME_INTERVAL seconds (every sample without it), and
 * seeks land on samples; a file the muxer wrote is read back sample by sample, with the times and sync samples
 * it was given (its duration and video size also go to the metadata retriever), and so is a copy of it (with
 * {@code MediaDevice.Retriever});
 * <li>the muxer keeps, beside the bytes it writes, "track@timeUs" for each sample in {@link #written}.
 * </ul>
 * Until {@link #install()} the codecs and the extractor do what their shadows do. With native graphics, add
 * {@code MediaDevice.NativeSurface.class} (it keeps which SurfaceTexture a surface was made from).
 */
public final class MediaDevice {
    /** Pass-through decoders and encoders for H.264 and AAC, as a device has. */
    public static final List<String> written = Collections.synchronizedList(new ArrayList<>());
    static volatile boolean installed;

    public static void install() {
        installed = true;
        written.clear();
        Retriever.originals.clear();
        for (String mime : new String[]{MediaFormat.MIMETYPE_VIDEO_AVC, MediaFormat.MIMETYPE_AUDIO_AAC}) {
            ShadowMediaCodec.addDecoder(mime, new ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024, new Pass()));
            ShadowMediaCodec.addEncoder(mime, new ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024, new Pass()));
        }
    }

    /**
     * The file at path as the device reads it: a 720x1280 video of 10 s, one frame a second ("v0".."v9") with a
     * sync frame every 2 s, and AAC audio of ten 1 s frames ("a0".."a9").
     */
    public static void take(String path) {
        org.robolectric.shadows.util.DataSource source = org.robolectric.shadows.util.DataSource.toDataSource(path);
        MediaFormat video = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 720, 1280);
        video.setInteger(MediaFormat.KEY_FRAME_RATE, 1);
        video.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 2);
        video.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 2);
        video.setLong(MediaFormat.KEY_DURATION, 10_000_000L);
        ShadowMediaExtractor.addTrack(source, video, "v0v1v2v3v4v5v6v7v8v9".getBytes());
        MediaFormat audio = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 1024, 1);
        audio.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 2);
        audio.setLong(MediaFormat.KEY_DURATION, 10_000_000L);
        ShadowMediaExtractor.addTrack(source, audio, "a0a1a2a3a4a5a6a7a8a9".getBytes());
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(path, android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(path, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "720");
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(path, android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1280");
    }

    /** The file at path as the device reads it: a 720x1280 video with no sound, one frame of two bytes a second. */
    public static void silentTake(String path, String frames) {
        MediaFormat video = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 720, 1280);
        video.setInteger(MediaFormat.KEY_FRAME_RATE, 1);
        video.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 2);
        ShadowMediaExtractor.addTrack(org.robolectric.shadows.util.DataSource.toDataSource(path), video, frames.getBytes());
    }

    static final class Pass implements ShadowMediaCodec.CodecConfig.Codec {
        volatile Surface output;

        @Override
        public void process(java.nio.ByteBuffer in, java.nio.ByteBuffer out) {
            out.put(in);
        }

        @Override
        public void onConfigured(MediaFormat format, Surface surface, android.media.MediaCrypto crypto, int flags) {
            output = surface;
        }
    }

    @Implements(MediaCodec.class)
    public static class Codec extends ShadowMediaCodec {
        static final Map<Surface, Codec> inputs = new ConcurrentHashMap<>();

        @Implementation
        protected Surface createInputSurface() {
            if (!installed) {
                return null;
            }
            Surface surface = new Surface(new SurfaceTexture(0));
            inputs.put(surface, this);
            return surface;
        }

        @Implementation
        protected void signalEndOfInputStream() {
            if (installed) {
                take(0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            }
        }

        @Override
        @Implementation
        protected void releaseOutputBuffer(int index, boolean render) {
            super.releaseOutputBuffer(index, render);
            Object codec = ReflectionHelpers.getField(this, "fakeCodec");
            Surface output = codec instanceof Pass ? ((Pass) codec).output : null;
            if (render && output != null) {
                Object surface = Shadow.extract(output);
                SurfaceTexture texture = surface instanceof ShadowSurface ? ((ShadowSurface) surface).getSurfaceTexture()
                        : NativeSurface.textures.get((Long) ReflectionHelpers.getField(output, "mNativeObject"));
                ReflectionHelpers.callStaticMethod(SurfaceTexture.class, "postEventFromNative",
                        ClassParameter.from(WeakReference.class, new WeakReference<>(texture)));
            }
        }

        synchronized void take(int size, long timeUs, int flags) {
            int index = native_dequeueInputBuffer(-1);
            getBuffer(true, index).put(size > 0 ? new byte[]{'F'} : new byte[0]);
            native_queueInputBuffer(index, 0, size, timeUs, flags);
        }
    }

    @Implements(EGL14.class)
    public static class Egl extends ShadowEGL14 {
        static final Map<EGLSurface, Surface> windows = new ConcurrentHashMap<>();
        static final Map<EGLSurface, Long> times = new ConcurrentHashMap<>();
        static final AtomicLong handles = new AtomicLong(1000);

        @Implementation
        protected static EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window, int[] attribs, int offset) {
            EGLSurface surface = ReflectionHelpers.callConstructor(EGLSurface.class,
                    ClassParameter.from(long.class, handles.incrementAndGet()));
            windows.put(surface, (Surface) window);
            return surface;
        }

        @Implementation
        protected static boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
            Codec encoder = windows.containsKey(surface) ? Codec.inputs.get(windows.get(surface)) : null;
            if (encoder != null) {
                encoder.take(1, times.getOrDefault(surface, 0L), 0);
            }
            return true;
        }
    }

    /** The time of the next frame swapped onto an encoder's input surface. */
    @Implements(EGLExt.class)
    public static class Presentation {
        @Implementation
        protected static boolean eglPresentationTimeANDROID(EGLDisplay display, EGLSurface surface, long timeNs) {
            Egl.times.put(surface, timeNs / 1000);
            return true;
        }
    }

    @Implements(MediaExtractor.class)
    public static class Extractor extends ShadowMediaExtractor {
        /** The sample tables ({offset, size, timeUs, flags}) of the tracks a muxer wrote, by their track's bytes. */
        static final Map<byte[], List<long[]>> tables = Collections.synchronizedMap(new java.util.IdentityHashMap<>());
        private final int[] next = new int[8];
        private int selected = -1;

        private MediaFormat format() {
            return getTrackFormat(selected);
        }

        private byte[] data() {
            List<?> tracks = ReflectionHelpers.getField(this, "tracks");
            return ReflectionHelpers.getField(tracks.get(selected), "sampleData");
        }

        private int size() {
            return format().getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
        }

        private long frameUs() {
            MediaFormat format = format();
            return format.getString(MediaFormat.KEY_MIME).startsWith("video/")
                    ? 1_000_000L / format.getInteger(MediaFormat.KEY_FRAME_RATE)
                    : 1024 * 1_000_000L / format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
        }

        private int gop() {
            MediaFormat format = format();
            return format.getString(MediaFormat.KEY_MIME).startsWith("video/") && format.containsKey(MediaFormat.KEY_I_FRAME_INTERVAL)
                    ? format.getInteger(MediaFormat.KEY_I_FRAME_INTERVAL) * format.getInteger(MediaFormat.KEY_FRAME_RATE) : 1;
        }

        /** Sample i of the selected track: {offset, size, timeUs, flags}. */
        private long[] sample(int i) {
            List<long[]> table = tables.get(data());
            if (table != null) {
                return table.get(i);
            }
            long from = (long) i * size();
            return new long[]{from, Math.min(size(), data().length - from), i * frameUs(), i % gop() == 0 ? MediaExtractor.SAMPLE_FLAG_SYNC : 0};
        }

        private int count() {
            List<long[]> table = tables.get(data());
            return table != null ? table.size() : (data().length + size() - 1) / size();
        }

        private boolean more() {
            return installed && selected >= 0 && next[selected] < count();
        }

        @Override
        @Implementation
        protected void setDataSource(String path) {
            Retriever.readAsOriginal(path);
            super.setDataSource(path);
        }

        @Override
        @Implementation
        protected void selectTrack(int index) {
            super.selectTrack(index);
            selected = index;
        }

        @Override
        @Implementation
        protected void unselectTrack(int index) {
            super.unselectTrack(index);
            selected = -1;
        }

        @Override
        @Implementation
        protected int readSampleData(ByteBuffer buffer, int offset) {
            if (!installed) {
                return super.readSampleData(buffer, offset);
            }
            if (!more()) {
                return -1;
            }
            long[] sample = sample(next[selected]);
            buffer.position(offset);
            buffer.put(data(), (int) sample[0], (int) sample[1]);
            buffer.limit(offset + (int) sample[1]).position(offset);
            return (int) sample[1];
        }

        @Override
        @Implementation
        protected boolean advance() {
            if (!installed) {
                return super.advance();
            }
            if (more()) {
                next[selected]++;
            }
            return more();
        }

        @Override
        @Implementation
        protected int getSampleTrackIndex() {
            return !installed ? super.getSampleTrackIndex() : more() ? selected : -1;
        }

        @Implementation
        protected long getSampleTime() {
            return !installed ? 0 : more() ? sample(next[selected])[2] : -1;
        }

        @Implementation
        protected int getSampleFlags() {
            return more() ? (int) sample(next[selected])[3] : 0;
        }

        /** Lands on the sync sample before (or after, or nearest to) the last sample at or before timeUs. */
        @Implementation
        protected void seekTo(long timeUs, int mode) {
            if (installed && selected >= 0) {
                int at = 0;
                while (at + 1 < count() && sample(at + 1)[2] <= timeUs) {
                    at++;
                }
                int before = at;
                while (before > 0 && sample(before)[3] == 0) {
                    before--;
                }
                int after = at;
                while (after < count() && sample(after)[3] == 0) {
                    after++;
                }
                next[selected] = mode == MediaExtractor.SEEK_TO_PREVIOUS_SYNC || mode != MediaExtractor.SEEK_TO_NEXT_SYNC
                        && (after == count() || at - before < after - at) ? before : after;
            }
        }
    }

    /** The muxer writes each track's samples to its file and, at stop, lets the device's extractor read them back with their times and flags. */
    @Implements(MediaMuxer.class)
    public static class Muxer extends ShadowMediaMuxer {
        static final Map<Long, Recording> recordings = new ConcurrentHashMap<>();

        static final class Recording {
            final String path;
            final List<MediaFormat> formats = new ArrayList<>();
            final List<java.io.ByteArrayOutputStream> data = new ArrayList<>();
            final List<List<long[]>> samples = new ArrayList<>();

            Recording(String path) {
                this.path = path;
            }
        }

        @Override
        @Implementation
        protected void __constructor__(String path, int format) throws java.io.IOException {
            super.__constructor__(path, format);
            recordings.put(ReflectionHelpers.getField(ReflectionHelpers.getField(this, "realMuxer"), "mNativeObject"), new Recording(path));
        }

        @Implementation
        protected static int nativeAddTrack(long handle, String[] keys, Object[] values) {
            Recording recording = recordings.get(handle);
            if (recording != null) {
                Map<String, Object> map = new java.util.HashMap<>();
                for (int i = 0; i < keys.length; i++) {
                    map.put(keys[i], values[i]);
                }
                recording.formats.add(ReflectionHelpers.callConstructor(MediaFormat.class, ClassParameter.from(Map.class, map)));
                recording.data.add(new java.io.ByteArrayOutputStream());
                recording.samples.add(new ArrayList<>());
            }
            return ShadowMediaMuxer.nativeAddTrack(handle, keys, values);
        }

        @Implementation
        protected static void nativeWriteSampleData(long handle, int track, ByteBuffer buffer, int offset, int size, long timeUs, int flags) {
            written.add(track + "@" + timeUs);
            Recording recording = recordings.get(handle);
            if (recording != null) {
                byte[] bytes = new byte[size];
                ((ByteBuffer) buffer.duplicate().position(offset)).get(bytes);
                List<long[]> samples = recording.samples.get(track); // audio samples, key frames and a track's first sample are sync samples
                boolean sync = samples.isEmpty() || (flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0
                        || recording.formats.get(track).getString(MediaFormat.KEY_MIME).startsWith("audio/");
                samples.add(new long[]{recording.data.get(track).size(), size, timeUs, sync ? MediaExtractor.SAMPLE_FLAG_SYNC : 0});
                recording.data.get(track).write(bytes, 0, size);
            }
            ShadowMediaMuxer.nativeWriteSampleData(handle, track, buffer, offset, size, timeUs, flags);
        }

        @Implementation
        protected static void nativeStop(long handle) {
            ShadowMediaMuxer.nativeStop(handle);
            Recording recording = recordings.remove(handle);
            if (recording == null) {
                return;
            }
            org.robolectric.shadows.util.DataSource source = org.robolectric.shadows.util.DataSource.toDataSource(recording.path);
            ((Map<?, ?>) ReflectionHelpers.getStaticField(ShadowMediaExtractor.class, "tracksMap")).remove(source);
            long durationUs = 0;
            for (int track = 0; track < recording.formats.size(); track++) {
                MediaFormat format = recording.formats.get(track);
                List<long[]> samples = recording.samples.get(track);
                long trackUs = samples.isEmpty() ? 0 : samples.get(samples.size() - 1)[2];
                format.setLong(MediaFormat.KEY_DURATION, trackUs);
                durationUs = Math.max(durationUs, trackUs);
                byte[] bytes = recording.data.get(track).toByteArray();
                Extractor.tables.put(bytes, samples);
                ShadowMediaExtractor.addTrack(source, format, bytes);
                if (format.getString(MediaFormat.KEY_MIME).startsWith("video/")) {
                    org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(recording.path,
                            android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(format.getInteger(MediaFormat.KEY_WIDTH)));
                    org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(recording.path,
                            android.media.MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(format.getInteger(MediaFormat.KEY_HEIGHT)));
                }
            }
            org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(recording.path,
                    android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationUs / 1000));
            if (durationUs > 0) {
                Retriever.originals.put(Retriever.crc(recording.path), recording.path);
            }
        }
    }

    /** The device reads a copy of a file the muxer wrote as it reads that file (its tracks and metadata). */
    @Implements(android.media.MediaMetadataRetriever.class)
    public static class Retriever extends org.robolectric.shadows.ShadowMediaMetadataRetriever {
        static final Map<Long, String> originals = new ConcurrentHashMap<>();

        static long crc(String path) {
            java.util.zip.CRC32 crc = new java.util.zip.CRC32();
            try {
                crc.update(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(path)));
            } catch (java.io.IOException | RuntimeException e) {
                return -1;
            }
            return crc.getValue();
        }

        static void readAsOriginal(String path) {
            org.robolectric.shadows.util.DataSource copy = org.robolectric.shadows.util.DataSource.toDataSource(String.valueOf(path));
            Map<org.robolectric.shadows.util.DataSource, List<?>> tracks = ReflectionHelpers.getStaticField(ShadowMediaExtractor.class, "tracksMap");
            String original = path == null || tracks.containsKey(copy) ? null : originals.get(crc(path)); // a file the device knows is not read
            List<?> read = original == null ? null : tracks.get(org.robolectric.shadows.util.DataSource.toDataSource(original));
            if (read == null) {
                return;
            }
            for (Object track : read) {
                ShadowMediaExtractor.addTrack(copy, ReflectionHelpers.getField(track, "format"), ReflectionHelpers.getField(track, "sampleData"));
            }
            Map<org.robolectric.shadows.util.DataSource, Map<Integer, String>> metadata = ReflectionHelpers.getStaticField(
                    org.robolectric.shadows.ShadowMediaMetadataRetriever.class, "metadata");
            metadata.get(org.robolectric.shadows.util.DataSource.toDataSource(original)).forEach((key, value) ->
                    org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(path, key, value));
        }

        @Override
        @Implementation
        protected void setDataSource(String path) {
            readAsOriginal(path);
            super.setDataSource(path);
        }
    }

    @Implements(Surface.class)
    public static class NativeSurface extends ShadowNativeSurface {
        static final Map<Long, SurfaceTexture> textures = new ConcurrentHashMap<>();

        @Implementation
        protected static long nativeCreateFromSurfaceTexture(SurfaceTexture texture) throws Surface.OutOfResourcesException {
            long handle = ShadowNativeSurface.nativeCreateFromSurfaceTexture(texture);
            textures.put(handle, texture);
            return handle;
        }
    }

    private MediaDevice() {
    }
}
