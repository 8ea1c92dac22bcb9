/*
 * Holds every option for one image load and replays them through ImageLoader when run, reading the
 * ImageView's measured width and height at that moment rather than at construction.
 */
package app.image.listener;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.garrovan.model.entity.Image;

import app.image.loader.ImageLoader;
import com.bumptech.glide.load.Transformation;

public final class ImageLoadRunnable implements Runnable {
    public final ImageView imageView;
    public final Drawable errorDrawable;
    public final String transitionName;
    public final boolean crossFade;
    public final Drawable placeholder;
    public final Transformation requestOptions;
    public final Image image;
    public final String url;

    public ImageLoadRunnable(ImageView imageView, Image image, String url, boolean crossFade, String transitionName, Drawable placeholderDrawable, Drawable errorDrawable, Transformation requestOptions) {
        this.imageView = imageView;
        this.image = image;
        this.url = url;
        this.crossFade = crossFade;
        this.transitionName = transitionName;
        this.placeholder = placeholderDrawable;
        this.errorDrawable = errorDrawable;
        this.requestOptions = requestOptions;
    }

    @Override
    public final void run() {
        // Size is read only when run() executes; if the view hasn't been measured yet, both values
        // are 0 and are passed on unchanged.
        ImageLoader.Companion.loadImage(imageView, image, url, imageView.getMeasuredWidth(), imageView.getMeasuredHeight(), crossFade, transitionName, placeholder, errorDrawable, requestOptions);
    }
}
