package app.image.loader

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.makeramen.roundedimageview.RoundedImageView
import com.garrovan.model.entity.Image
import de.hdodenhof.circleimageview.CircleImageView
import h.i.a.k
import h.i.a.q.m

class ImageLoader{
    companion object{
        /**
         * A non-empty image.url overrides url. Its size gives the aspect ratio, e.g. 800x600 gives
         * 1.333; a missing size leaves 0.
         */
        fun loadImage(view: ImageView, image: Image?, url: String?, width: Float, height: Float, shouldSkip: Boolean, effect: String?, placeHolder: Drawable?, errorHolder: Drawable?, transform: m<Bitmap>?) {
            var imgUrl: String? = url
            var ratio = 0f
            if (image != null && image.url.length > 0) {
                imgUrl = image.url
                if (image.width > 0 && image.height > 0) {
                    ratio = (1.0f * image.width) / image.height
                }
            }
            // With no URL nothing is loaded and the view keeps its current drawable.
            if (!imgUrl.isNullOrEmpty()) {
                if (!shouldSkip) {
                    if (effect != null && effect.isNotEmpty()) {
                        imgUrl = ImageUrlProcessor.instance.process(imgUrl, effect)
                    } else if (width > 0 && height > 0) {
                        // The longer side limits the size. For a 200x100 box, an image with ratio
                        // 4 gets ";,90,webp;3,200.0x". A ratio of 0 or less than 2 gets
                        // ";,90,webp;3,x100.0".
                        val effects = if (ratio > width / height) String.format(";,90,webp;3,%s", width.toString() + "x") else String.format(";,90,webp;3,%s", "x" + height)
                        imgUrl = ImageUrlProcessor.instance.process(imgUrl, effects)
                    }
                }
                // Circle and rounded views skip the cross-fade.
                loadImage(view, imgUrl, placeHolder, errorHolder, h.i.a.q.b.DEFAULT, transform, view is CircleImageView || view is RoundedImageView)
            }
        }

        fun loadImage(view: ImageView, url: String, placeholderRes: Int, errorRes: Int, format: h.i.a.q.b) {
            // Resource id 0 means no drawable.
            loadImage(view, url, if (placeholderRes != 0) view.context.getDrawable(placeholderRes) else null, if (errorRes != 0) view.context.getDrawable(errorRes) else null, format, null as m<Bitmap>?)
        }

        fun loadImage(view: ImageView, url: String, placeHolder: Drawable?, errorHolder: Drawable?, format: h.i.a.q.b, transform: m<Bitmap>?) {
            loadImage(view, url, placeHolder, errorHolder, format, transform, false)
        }

        fun loadImage(view: ImageView, url: String, placeHolder: Drawable?, errorHolder: Drawable?, format: h.i.a.q.b?, transform: m<Bitmap>?, deferImageFade: Boolean) {
            // For an empty URL the placeholder wins over the error drawable. If neither is given,
            // the view is unchanged.
            if (url.isEmpty()) {
                if (placeHolder != null) {
                    view.setImageDrawable(placeHolder)
                } else if (errorHolder != null) {
                    view.setImageDrawable(errorHolder)
                }
            } else if (!(view.context is Activity && (view.context as Activity).isDestroyed)) {
                // Any URL containing ".gif", including in the query, takes the first branch.
                val request: k<Drawable> = if (url.contains(".gif")) h.i.a.c.c(view.context).a(url).a(true) as k<Drawable> else h.i.a.c.c(view.context).a(url)
                var loadBuilder: k<Drawable> = request.b(GlideRequestListener())
                if (placeHolder != null) {
                    loadBuilder = loadBuilder.b(placeHolder) as k<Drawable>
                }
                if (errorHolder != null) {
                    loadBuilder = loadBuilder.a(errorHolder) as k<Drawable>
                }
                if (transform != null) {
                    loadBuilder = loadBuilder.a(transform) as k<Drawable>
                }
                if (format != null) {
                    loadBuilder = loadBuilder.a(h.i.a.u.f().a(format) as h.i.a.u.f)
                }
                if (!deferImageFade) {
                    // 300 ms cross-fade for plain image views
                    val transitionOptions = h.i.a.q.q.e.c()
                    val crossFadeFactory = h.i.a.u.k.a(300, true)
                    o.v.b0_2.a(crossFadeFactory, "Argument must not be null")
                    transitionOptions.a = crossFadeFactory
                    loadBuilder = loadBuilder.a(transitionOptions)
                }
                // Starts the request into the view.
                loadBuilder.a(view)
            }
        }
    }
}
