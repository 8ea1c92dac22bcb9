/*
 * RequestOptions subclass that re-declares each chainable setter so that it returns
 * ImageRequestOptions, letting option chains keep the app's type. Each override delegates to super
 * and casts the result. The casts rely on super returning this instance or a copy made by clone().
 * ImageRequestManager wraps any other RequestOptions in a fresh instance through apply, so the
 * options it passes on are of this type.
 */
package app.glide;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

public final class ImageRequestOptions extends RequestOptions implements Cloneable {
    @Override
    public ImageRequestOptions signature(com.bumptech.glide.load.Key signature) {
        return (ImageRequestOptions) super.signature(signature);
    }

    @Override
    public ImageRequestOptions apply(com.bumptech.glide.request.BaseRequestOptions<?> o) {
        // Values set in o replace the same values already here, and the merged result is this same
        // instance.
        return (ImageRequestOptions) super.apply(o);
    }

    /**
     * After lock(), Glide rejects further setter calls on this instance with an exception.
     */
    @Override
    public ImageRequestOptions lock() {
        // Locks this same instance; callers keep the reference they already hold.
        return (ImageRequestOptions) super.lock();
    }

    @Override
    public ImageRequestOptions centerCrop() {
        return (ImageRequestOptions) super.centerCrop();
    }

    @Override
    public ImageRequestOptions centerInside() {
        return (ImageRequestOptions) super.centerInside();
    }

    @Override
    public ImageRequestOptions circleCrop() {
        // Crops to a circle inscribed in the center of the image.
        return (ImageRequestOptions) super.circleCrop();
    }

    @Override
    public ImageRequestOptions fitCenter() {
        return (ImageRequestOptions) super.fitCenter();
    }

    @Override
    public ImageRequestOptions optionalCenterCrop() {
        return (ImageRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public ImageRequestOptions optionalFitCenter() {
        return (ImageRequestOptions) super.optionalFitCenter();
    }

    @Override
    public ImageRequestOptions decode(Class resourceClass) {
        return (ImageRequestOptions) super.decode(resourceClass);
    }

    /**
     * The copy is unlocked, so it can be changed even when this instance is locked.
     */
    @Override
    public ImageRequestOptions clone() {
        return (ImageRequestOptions) super.clone();
    }

    @Override
    public ImageRequestOptions placeholder(Drawable placeholder) {
        return (ImageRequestOptions) super.placeholder(placeholder);
    }

    @Override
    public ImageRequestOptions onlyRetrieveFromCache(boolean flag) {
        return (ImageRequestOptions) super.onlyRetrieveFromCache(flag);
    }

    @Override
    public ImageRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        // Chooses whether source data, transformed data, both or neither are written to the disk
        // cache.
        return (ImageRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public ImageRequestOptions downsample(DownsampleStrategy strategy) {
        return (ImageRequestOptions) super.downsample(strategy);
    }

    @Override
    public ImageRequestOptions error(Drawable error) {
        return (ImageRequestOptions) super.error(error);
    }

    @Override
    public ImageRequestOptions format(com.bumptech.glide.load.DecodeFormat format) {
        // Requests a bitmap config; RGB_565, for example, uses two bytes per pixel against four
        // for ARGB_8888 when no transparency is needed.
        return (ImageRequestOptions) super.format(format);
    }

    @Override
    public ImageRequestOptions override(int width, int height) {
        return (ImageRequestOptions) super.override(width, height);
    }

    @Override
    public ImageRequestOptions priority(Priority priority) {
        return (ImageRequestOptions) super.priority(priority);
    }

    @Override
    public ImageRequestOptions transform(Transformation transformation) {
        return (ImageRequestOptions) super.transform(transformation);
    }

    @Override
    public ImageRequestOptions set(com.bumptech.glide.load.Option option, Object value) {
        return (ImageRequestOptions) super.set(option, value);
    }

    @Override
    public ImageRequestOptions sizeMultiplier(float sizeMultiplier) {
        // Accepts values from 0 to 1 only.
        return (ImageRequestOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public ImageRequestOptions skipMemoryCache(boolean skip) {
        return (ImageRequestOptions) super.skipMemoryCache(skip);
    }
}
