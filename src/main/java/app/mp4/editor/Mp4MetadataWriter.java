/*
 * Copies an MP4 file to a second path with a description item set in moov/udta/meta/ilst/desc,
 * creating each missing box on the way. The parsed moov is edited in memory. A free box found
 * under moov is resized to absorb the size change where it can, and any change that remains is
 * added to the chunk offsets. The output is built in three passes: the top-level boxes ahead of
 * moov copied as they are, then the serialized new moov, then every byte after the old moov copied
 * at the shifted position.
 */
package app.mp4.editor;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.util.List;

import org.mp4parser.Box;
import org.mp4parser.Container;
import org.mp4parser.IsoFile;
import org.mp4parser.boxes.apple.AppleDescriptionBox;
import org.mp4parser.boxes.apple.AppleItemListBox;
import org.mp4parser.boxes.iso14496.part12.ChunkOffsetBox;
import org.mp4parser.boxes.iso14496.part12.FreeBox;
import org.mp4parser.boxes.iso14496.part12.HandlerBox;
import org.mp4parser.boxes.iso14496.part12.MetaBox;
import org.mp4parser.boxes.iso14496.part12.MovieBox;
import org.mp4parser.boxes.iso14496.part12.UserDataBox;
import org.mp4parser.tools.Path;

public class Mp4MetadataWriter {

    /**
     * 向视频中添加描述文本
     * */
    public void saveWithDescription(Context context,String filepath, String otherPath, String description) throws IOException {
        File file = new File(filepath);
        // The source must exist before parsing; otherwise a FileNotFoundException names the path.
        if (!file.exists()) {
            throw new FileNotFoundException("File " + filepath + " not exists");
        }
        IsoFile movie = new IsoFile(filepath);
        try {
        // Takes the first top-level moov; a file without one fails here because get(0) is called
        // on an empty list.
        MovieBox moovBox = movie.getBoxes(MovieBox.class).get(0);
        // Searched before udta or meta are added, so only free boxes already present in moov can
        // serve as padding.
        FreeBox dataBox=findBox(moovBox);
        boolean mdatBeforeMoov = false;
        // Files whose moov has an mvex child never get their offsets patched.
        boolean noMvex = Path.getPath(movie, "moov[0]/mvex[0]") == null;
        if (noMvex) {
            boolean moovFound = false;
            boolean mediaDatFound = false;

            // Scans top-level boxes in order and stops at the first moov or mdat, so the flags
            // record which of the two comes first.
            for (Box box : movie.getBoxes()) {
                if ("moov".equals(box.getType())) {
                    moovFound = true;
                    break;
                }

                if ("mdat".equals(box.getType())) {
                    mediaDatFound = true;
                    break;
                }
            }
            if (!moovFound && !mediaDatFound) {
                throw new RuntimeException("I need moov or mdat. Otherwise all this doesn't make sense");
            }
            // True only when moov precedes any mdat, the layout where a larger moov pushes the
            // media data further into the file.
            mdatBeforeMoov = moovFound;
        }

        // --------
        // Size of the moov box before the metadata is changed
        // --------
        long oldMoovSize = moovBox.getSize();


        // ------
        // The "delta" value used to patch the chunkOffsets (stco/co64) depends on
        // where the moov box starts.
        // ------
        // Here I am calculating the amount of bytes before the moov box
        long bytesBeforeMdat = 0;
        // Sums the sizes of the top-level boxes ahead of moov, e.g. ftyp 32 plus free 8 gives 40;
        // the new moov is written at this offset, and the tail copy starts after it.
        for (Box box : movie.getBoxes()) {
            if ("moov".equals(box.getType())) {
                break;
            }
            bytesBeforeMdat += box.getSize();
        }

        // ------
        // Finding udta and meta OR creating them
        // ------
        UserDataBox udta = Path.getPath(moovBox, "udta");
        if (udta == null) {
            udta = new UserDataBox();
            moovBox.addBox(udta);
        }
        MetaBox meta = Path.getPath(udta,"meta");
        if (meta == null) {
            meta = new MetaBox();
            // A newly created meta gets an mdir handler, the handler type used with iTunes-style
            // item lists.
            HandlerBox hdlr = new HandlerBox();
            hdlr.setHandlerType("mdir");
            meta.addBox(hdlr);
            udta.addBox(meta);
        }

        // ------
        // Finding the ilst OR create a new ilst
        // ------
        AppleItemListBox ilst = Path.getPath(meta, "ilst");
        if (ilst == null) {
            ilst = new AppleItemListBox();
            meta.addBox(ilst);
        }

        // --------
        // Build the Description Box into the ilst
        // Box: DESC
        // --------
        AppleDescriptionBox descriptionTag = Path.getPath(ilst, "desc");
        // An existing desc item is reused, so repeated calls replace the text instead of adding
        // items.
        if (descriptionTag == null) {
            descriptionTag = new AppleDescriptionBox();
            ilst.addBox(descriptionTag);
        }

        // --------
        // Finally injecting the metadata into the box hierarchy
        // --------

        descriptionTag.setDataCountry(0);
        descriptionTag.setDataLanguage(0);
        descriptionTag.setValue(description);



        // --------
        // Update ChunkOffsets if necessary
        // --------
        long newMoovSize = moovBox.getSize();
        // calculate the delta and correct the ChunkOffsets
        // --------
        long delta = newMoovSize - oldMoovSize;
        // shrink the padding box so that the moov box keeps its size where possible
        if(dataBox!=null && dataBox.getData().limit()>delta) {
            // Shrinks the free payload by delta so moov keeps its old size: a 100-byte payload
            // with delta 40 becomes 60, and delta is recomputed as 0. A negative delta grows the
            // payload instead, and a payload of exactly delta bytes is left unchanged because the
            // check needs more padding than delta.
            dataBox.setData(ByteBuffer.allocate((int) (dataBox.getData().limit() - delta)));
            newMoovSize=moovBox.getSize();
            delta=newMoovSize - oldMoovSize;
        }
        if (mdatBeforeMoov && (delta != 0)) {
            // Tries stco under every track first and falls back to the other offset box types only
            // when no track has stco.
            List<ChunkOffsetBox> chunkOffsetBoxes = Path.getPaths((Box) moovBox, "trak/mdia[0]/minf[0]/stbl[0]/stco[0]");
            if (chunkOffsetBoxes.isEmpty()) {
                chunkOffsetBoxes = Path.getPaths((Box) moovBox, "trak/mdia[0]/minf[0]/stbl[0]/st64[0]");
            }
            if (chunkOffsetBoxes.isEmpty()) {
                chunkOffsetBoxes = Path.getPaths((Box) moovBox, "trak/mdia[0]/minf[0]/stbl[0]/co64[0]");
            }
            for (ChunkOffsetBox chunkOffsetBox : chunkOffsetBoxes) {
                // Details are parsed lazily, so they are parsed here before the offsets are read.
                if (!chunkOffsetBox.isParsed()) {
                    chunkOffsetBox.parseDetails();
                }
                long[] cOff = chunkOffsetBox.getChunkOffsets();
                for (int i = 0; i < cOff.length; i++) {
                    // Each offset moves by delta, e.g. 5000 becomes 5040 when moov grew by 40
                    // bytes.
                    cOff[i] += delta;
                }
            }
        }

        // --------
        // Serialize the modified moov box into memory.
        // --------
        ExposedByteStream out = new ExposedByteStream();
        // Serialized after all edits so the sizes and offsets written reflect them, and before
        // movie.close() below.
        moovBox.getBox(Channels.newChannel(out));


        // --------
        // Release the source file
        // --------
        movie.close();


        // --------
        // Copy first bytes from file
        // --------
        if (bytesBeforeMdat > 0) {
            // copy all the stuff before moov starts (e.g. filetype, free, ...)
            FileChannel fc = null;
            FileChannel wChannel = null;
            try {
                fc = new RandomAccessFile(file, "r").getChannel();
                wChannel = new RandomAccessFile(new File(otherPath), "rw").getChannel();
                fc=fc.position(0);
                wChannel=wChannel.position(0);
                // Copies bytes 0 up to bytesBeforeMdat to the same positions in the output;
                // transferFrom may move fewer bytes than asked, so the loop resumes at the
                // advanced position.
                long writeTo = bytesBeforeMdat;
                long pos = 0;
                while (pos<writeTo) {
                    pos += wChannel.transferFrom(fc, 0 + pos, writeTo-pos);
                    String ab = new StringBuilder().append("transferred:").append(pos).toString();
                }
            } finally {
                if(wChannel!=null)
                    try {
                        wChannel.close();
                    }catch (IOException e){

                    }
                if (fc != null)
                    try {
                        fc.close();
                    }catch (IOException e){

                    }
            }
        }

        // Write the new moov box behind the copied leading boxes
        ByteBuffer outb = ByteBuffer.wrap(out.getBuffer(), 0, out.size());
        FileChannel wChannel = null;
        try {
            wChannel = new RandomAccessFile(new File(otherPath), "rw").getChannel();
            // The new moov starts where the old one did, right after the copied leading boxes.
            wChannel.position(bytesBeforeMdat);
            long writeTo = outb.limit();
            int pos = 0;
            int wc=0;
            // A single write may take only part of the buffer, so writing repeats until every moov
            // byte is out.
            while (pos < writeTo) {
                wc = wChannel.write(outb);
                pos += wc;
                ((Buffer) outb).position(pos);
                String ab = new StringBuilder().append("writeCount:").append(pos).toString();
            }
            // Cuts the output at the end of the new moov, dropping longer content left from an
            // existing output file before the tail is appended.
            wChannel.truncate(bytesBeforeMdat + out.size());
        }finally {
            if(wChannel!=null)
                try {
                    wChannel.close();
                }catch (IOException e){

                }
        }

        // Copy the rest of the original file (everything behind the old moov box)
        // behind the new moov box
        long sourcePos = oldMoovSize + bytesBeforeMdat;
        // Everything after the old moov is copied and written delta bytes further along: with 40
        // leading bytes, an old moov of 1000 bytes and delta 40, reading starts at 1040 and
        // writing at 1080.
        long writeTo = file.length() - sourcePos;
        long pos = 0;
        if(writeTo>0) {
            RandomAccessFile raf=null;
            RandomAccessFile raf2=null;
            try {
                raf = new RandomAccessFile(file, "r");
                raf2 = new RandomAccessFile(new File(otherPath), "rw");
                raf.seek(sourcePos);
                raf2.seek(sourcePos + delta);
                byte[] buf = new byte[1024 * 512];
                while (pos != writeTo) {
                    // A read can return fewer bytes than the buffer holds, so only rc bytes are
                    // written and counted.
                    int rc = raf.read(buf);
                    raf2.write(buf, 0, rc);
                    pos += rc;
                    String ab = new StringBuilder().append("writeCount:").append(pos).toString();
                }
            }finally {
                if(raf2!=null)
                    try {
                        raf2.close();
                    } catch (IOException e) {

                    }
                if(raf!=null)
                    try {
                        raf.close();
                    } catch (IOException e) {

                    }
            }
        }
        } finally {
            // Closes the parsed file on the exception path too.
            movie.close();
        }
    }


    /**
     * Lets the moov bytes be wrapped without the copy that toByteArray makes.
     */
    public static class ExposedByteStream extends ByteArrayOutputStream{
        /** Returns the internal buffer without copying it. */
        public byte[] getBuffer(){
            return buf;
        }
    }

    /**
     * Depth-first search that checks each box before its children and returns the first FreeBox
     * found, or null when none exists.
     */
    public final FreeBox findBox(Container moovBox) {
        for (Box box : moovBox.getBoxes()) {
            String ss=new StringBuilder().append("type:").append(box.getType()).toString();
            if(box instanceof FreeBox){
                return (FreeBox) box;
            }
            if(box instanceof Container){
                FreeBox dataBox=findBox((Container) box);
                if(dataBox!=null)
                    return dataBox;
            }
        }
        return null;
    }
}
