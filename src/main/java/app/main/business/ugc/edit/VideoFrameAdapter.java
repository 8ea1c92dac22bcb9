/*
 * Backs a horizontal thumbnail list whose frames list only grows at the end. Each addFrame appends
 * one item and notifies a single insertion. onBindViewHolder then loads that frame's file with
 * Glide into a fixed-size ImageView built in code.
 */
package app.main.business.ugc.edit;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.databinding.ugc.edit.frame.Codec;
import app.media.preview.PreviewController;

/**
 * The thumbnail strip of the edit and cover screens: one itemWidth x itemHeight image per
 * extracted frame, in the order the frames arrive.
 */
public class VideoFrameAdapter extends RecyclerView.Adapter<VideoFrameAdapter.FrameHolder> {
    public final Context context;
    public final int itemWidth;
    public final int itemHeight;
    /**
     * An adapter position is the index in this list, in arrival order.
     */
    public final List<Codec> frames = new ArrayList<>();

    public VideoFrameAdapter(Context context, int itemWidth, int itemHeight) {
        this.context = context;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
    }

    public void addFrame(Codec frame) {
        // Null frames are dropped, so the strip never shows an empty cell for them.
        if (frame == null) {
            return;
        }
        frames.add(frame);
        // This is the index of the new last item, for example 0 for the first frame. Notifying one
        // insertion leaves the frames already shown unbound.
        notifyItemInserted(frames.size() - 1);
    }

    /** Adds a frame the loader produced. */
    public void setFrames(Codec frame, PreviewController loader) {
        // Delegates to addFrame, so null frames are dropped here too.
        addFrame(frame);
    }

    @Override
    public FrameHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Views are built in code at itemWidth x itemHeight, so every cell has the same size
        // whatever the image. CENTER_CROP fills the cell.
        ImageView view = new ImageView(context);
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, itemHeight));
        return new FrameHolder(view);
    }

    @Override
    public void onBindViewHolder(FrameHolder holder, int position) {
        // Glide reads the frame's file by path. A recycled holder gets the image of its new
        // position.
        Glide.with(context).load(new File(frames.get(position).path)).into((ImageView) holder.itemView);
    }

    @Override
    public int getItemCount() {
        return frames.size();
    }

    public static class FrameHolder extends RecyclerView.ViewHolder {
        public FrameHolder(ImageView view) {
            super(view);
        }
    }
}
