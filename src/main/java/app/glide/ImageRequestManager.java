/*
 * RequestManager that hands out ImageRequestBuilder instances and makes sure the request options
 * it holds are of the app's own type. as() is the one place where builders are created. The asX()
 * and load() overrides narrow what super returns, and setRequestOptions wraps plain
 * RequestOptions.
 */
package app.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class ImageRequestManager extends RequestManager {
    public ImageRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public ImageRequestBuilder as(Class resourceClass) {
        // Glide's asBitmap, asDrawable and asFile build through as(), which is why their casts to
        // ImageRequestBuilder hold.
        return new ImageRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public ImageRequestBuilder<Bitmap> asBitmap() {
        return (ImageRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public ImageRequestBuilder<Drawable> load(String model) {
        // Goes through this.asDrawable() rather than super, so the model is set on the builder from
        // the overridden asDrawable().
        return (ImageRequestBuilder<Drawable>) this.asDrawable().load(model);
    }

    @Override
    public ImageRequestBuilder<Drawable> asDrawable() {
        return (ImageRequestBuilder<Drawable>) super.asDrawable();
    }

    @Override
    public ImageRequestBuilder<File> asFile() {
        return (ImageRequestBuilder<File>) super.asFile();
    }

    @Override
    public ImageRequestBuilder<Drawable> load(Uri uri) {
        // super.load(Uri) goes through the overridden asDrawable(), so the result is also an
        // ImageRequestBuilder.
        return (ImageRequestBuilder<Drawable>) super.load(uri);
    }

    @Override
    protected void setRequestOptions(RequestOptions requestOptions) {
        // Wraps foreign options so that the app's own options type is always applied.
        super.setRequestOptions(requestOptions instanceof ImageRequestOptions ? requestOptions : new ImageRequestOptions().apply(requestOptions));
    }
}
