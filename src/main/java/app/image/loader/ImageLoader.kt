/*
 * Loads images into ImageViews through Glide. The first loadImage picks a URL from an Image entity
 * or a plain string, may append an effect or size suffix through ImageUrlProcessor, and hands off
 * to the full overload; the two shorter overloads fill in defaults for it. The full overload shows
 * a placeholder or error drawable for an empty URL and skips views whose Activity is destroyed.
 * Otherwise it builds one request with a PerfRequestListener, optional placeholder, error,
 * transform and format, and a cross-fade unless deferred.
 */
package app.image.loader

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.makeramen.roundedimageview.RoundedImageView
import com.garrovan.model.entity.Image
import de.hdodenhof.circleimageview.CircleImageView
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.Transformation

class ImageLoader{
    companion object{
        /**
         * The Image URL wins over url when non-empty; its ratio stays 0 unless both sizes are
         * positive, which sends resizing to the height branch.
         */
        fun loadImage(view: ImageView, image: Image?, url: String?, width: Float, height: Float, shouldSkip: Boolean, effect: String?, placeHolder: Drawable?, errorHolder: Drawable?, transform: Transformation<Bitmap>?) {
            var imgUrl: String? = url
            var ratio = 0f
            if (image != null && image.url.length > 0) {
                imgUrl = image.url
                if (image.width > 0 && image.height > 0) {
                    ratio = (1.0f * image.width) / image.height
                }
            }
            // A null or empty URL leaves the view untouched; shouldSkip keeps the URL as given,
            // and an effect takes priority over size-based resizing.
            if (!imgUrl.isNullOrEmpty()) {
                if (!shouldSkip) {
                    if (effect != null && effect.isNotEmpty()) {
                        imgUrl = ImageUrlProcessor.instance.process(imgUrl, effect)
                    } else if (width > 0 && height > 0) {
                        // The longer side limits the size. For a 200x100 box, an image with ratio
                        // 4 gets ";,90,webp;3,200x". A ratio of 0 or less than 2 gets
                        // ";,90,webp;3,x100".
                        val effects = if (ratio > width / height) String.format(";,90,webp;3,%s", width.toInt().toString() + "x") else String.format(";,90,webp;3,%s", "x" + height.toInt())
                        imgUrl = ImageUrlProcessor.instance.process(imgUrl, effects)
                    }
                }
                // Circle and rounded image views get no cross-fade.
                loadImage(view, imgUrl, placeHolder, errorHolder, com.bumptech.glide.load.DecodeFormat.DEFAULT, transform, view is CircleImageView || view is RoundedImageView)
            }
        }

        /**
         * A resource id of 0 means no drawable; this path applies no transform and keeps the
         * cross-fade.
         */
        fun loadImage(view: ImageView, url: String, placeholderRes: Int, errorRes: Int, format: com.bumptech.glide.load.DecodeFormat) {
            loadImage(view, url, if (placeholderRes != 0) view.context.getDrawable(placeholderRes) else null, if (errorRes != 0) view.context.getDrawable(errorRes) else null, format, null as Transformation<Bitmap>?)
        }

        fun loadImage(view: ImageView, url: String, placeHolder: Drawable?, errorHolder: Drawable?, format: com.bumptech.glide.load.DecodeFormat, transform: Transformation<Bitmap>?) {
            loadImage(view, url, placeHolder, errorHolder, format, transform, false)
        }

        fun loadImage(view: ImageView, url: String, placeHolder: Drawable?, errorHolder: Drawable?, format: com.bumptech.glide.load.DecodeFormat?, transform: Transformation<Bitmap>?, deferImageFade: Boolean) {
            // An empty URL shows the placeholder, else the error drawable, else leaves the current
            // image.
            if (url.isEmpty()) {
                if (placeHolder != null) {
                    view.setImageDrawable(placeHolder)
                } else if (errorHolder != null) {
                    view.setImageDrawable(errorHolder)
                }
            } else if (!(view.context is Activity && (view.context as Activity).isDestroyed)) {
                // Any URL containing ".gif" bypasses the memory cache.
                val request: RequestBuilder<Drawable> = if (url.contains(".gif")) com.bumptech.glide.Glide.with(view.context).load(url).skipMemoryCache(true) else com.bumptech.glide.Glide.with(view.context).load(url)
                @Suppress("UNCHECKED_CAST")
                var loadBuilder: RequestBuilder<Drawable> = request.listener(PerfRequestListener() as com.bumptech.glide.request.RequestListener<Drawable>)
                if (placeHolder != null) {
                    loadBuilder = loadBuilder.placeholder(placeHolder)
                }
                if (errorHolder != null) {
                    loadBuilder = loadBuilder.error(errorHolder)
                }
                if (transform != null) {
                    loadBuilder = loadBuilder.transform(transform)
                }
                // A null format keeps Glide's default decode format.
                if (format != null) {
                    loadBuilder = loadBuilder.apply(com.bumptech.glide.request.RequestOptions().format(format))
                }
                if (!deferImageFade) {
                    // 300 ms cross-fade for plain image views
                    val transitionOptions = com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions()
                    val crossFadeFactory = com.bumptech.glide.request.transition.DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build()
                    com.bumptech.glide.util.Preconditions.checkNotNull(crossFadeFactory, "Argument must not be null")
                    transitionOptions.crossFade(crossFadeFactory)
                    loadBuilder = loadBuilder.transition(transitionOptions)
                }
                loadBuilder.into(view)
            }
        }
    }
}
