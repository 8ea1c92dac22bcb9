/*
 * Runs the effect step's addMetadata on a small MP4 built here and checks three things: the
 * collected JSON lands Base64-encoded in the desc atom, the chunk offset still reaches the sample
 * bytes after moov grows, and a longer file already at the output path is fully replaced.
 */
package app.mp4;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.util.Base64;

import com.garbeto.media.facade.effect.VideoEffectProcessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mp4parser.IsoFile;
import org.mp4parser.boxes.apple.AppleDescriptionBox;
import org.mp4parser.boxes.iso14496.part12.FileTypeBox;
import org.mp4parser.boxes.iso14496.part12.MediaBox;
import org.mp4parser.boxes.iso14496.part12.MediaInformationBox;
import org.mp4parser.boxes.iso14496.part12.MovieBox;
import org.mp4parser.boxes.iso14496.part12.MovieHeaderBox;
import org.mp4parser.boxes.iso14496.part12.SampleTableBox;
import org.mp4parser.boxes.iso14496.part12.StaticChunkOffsetBox;
import org.mp4parser.boxes.iso14496.part12.TrackBox;
import org.mp4parser.tools.Path;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.Date;

import h.n.a.i.data.JsonCollector;

@RunWith(RobolectricTestRunner.class)
public class Mp4MetadataTest {
    /** The effect step's metadata: the collected JSON goes in as the desc atom and the chunk offsets follow the grown moov. */
    @Test
    public void descriptionIsWrittenAndChunkOffsetsStillPointAtTheSamples() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File in = new File(dir, "in.mp4");
        File out = new File(dir, "out.mp4");
        byte[] samples = "sample-bytes-of-one-chunk".getBytes("US-ASCII");
        StaticChunkOffsetBox stco = new StaticChunkOffsetBox();
        SampleTableBox stbl = new SampleTableBox();
        stbl.addBox(stco);
        MediaInformationBox minf = new MediaInformationBox();
        minf.addBox(stbl);
        MediaBox mdia = new MediaBox();
        mdia.addBox(minf);
        TrackBox trak = new TrackBox();
        trak.addBox(mdia);
        MovieBox moov = new MovieBox();
        MovieHeaderBox mvhd = new MovieHeaderBox();
        mvhd.setCreationTime(new Date(0));
        mvhd.setModificationTime(new Date(0));
        moov.addBox(mvhd);
        moov.addBox(trak);
        FileTypeBox ftyp = new FileTypeBox("isom", 0, Arrays.asList("isom", "mp42"));
        // A one-entry offset table is set first so that moov.getSize() on the next line already
        // counts the space of that single entry.
        stco.setChunkOffsets(new long[1]);
        // The chunk starts after ftyp, moov and the 8-byte mdat header, which is where the samples
        // are written below.
        stco.setChunkOffsets(new long[]{ftyp.getSize() + moov.getSize() + 8});
        try (FileChannel ch = new FileOutputStream(in).getChannel()) {
            ftyp.getBox(ch);
            moov.getBox(ch);
            ByteBuffer mdat = ByteBuffer.allocate(8 + samples.length);
            // The mdat size field counts its own 8-byte header; flip readies the buffer for
            // writing.
            mdat.putInt(8 + samples.length).put("mdat".getBytes("US-ASCII")).put(samples).flip();
            ch.write(mdat);
        }
        // Gives the collector data for the desc atom to carry.
        JsonCollector.getInstance().put("base", "srf-sup", "1");

        new VideoEffectProcessor(RuntimeEnvironment.getApplication()).addMetadata(in.getPath(), out.getPath());

        try (IsoFile iso = new IsoFile(out.getPath())) {
            AppleDescriptionBox desc = Path.getPath(iso, "moov[0]/udta[0]/meta[0]/ilst[0]/desc[0]");
            // The desc value is Base64 text; decoded as UTF-8 it must equal the collector's data.
            assertEquals(JsonCollector.getInstance().data.toString(),
                    new String(Base64.decode(desc.getValue(), Base64.DEFAULT), "UTF-8"));
            StaticChunkOffsetBox moved = Path.getPath(iso, "moov[0]/trak[0]/mdia[0]/minf[0]/stbl[0]/stco[0]");
            byte[] atOffset = new byte[samples.length];
            try (RandomAccessFile f = new RandomAccessFile(out, "r")) {
                // Reading the sample length at the rewritten offset must yield the original sample
                // bytes, which holds only if the offset moved by as much as moov grew.
                f.seek(moved.getChunkOffsets()[0]);
                f.readFully(atOffset);
            }
            assertArrayEquals(samples, atOffset);
        }
    }

    /** The effect step run again onto an output path that holds a longer file: the new file ends where its mdat ends. */
    @Test
    public void aLongerFileAtTheOutputPathIsReplacedWhole() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File out = new File(dir, "out.mp4");
        // Runs the first test to create in.mp4 and out.mp4 and to take the length a clean write
        // gives.
        descriptionIsWrittenAndChunkOffsetsStillPointAtTheSamples();
        long length = out.length();
        // A file 4096 bytes longer than that, all 'x', now sits at the output path.
        byte[] longer = new byte[(int) length + 4096];
        Arrays.fill(longer, (byte) 'x');
        java.nio.file.Files.write(out.toPath(), longer);

        new VideoEffectProcessor(RuntimeEnvironment.getApplication()).addMetadata(new File(dir, "in.mp4").getPath(), out.getPath());

        // Only the same length as before shows that no leftover bytes of the longer file remain
        // after the mdat.
        assertEquals(length, out.length());
    }
}
