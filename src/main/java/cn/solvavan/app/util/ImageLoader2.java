package cn.solvavan.app.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;

/**
 * Loads a network image into an ImageView with Glide.
 */
public class ImageLoader2 {

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    @SuppressWarnings("unchecked")
    public static void loadImage(Context context, String url, ImageView imageView, RequestListener listener) {
        Glide.with(context).load(url).listener(listener).into(imageView);
    }

    /** The resource is shown while loading and when the image fails. */
    public static void loadImage(Context context, String url, ImageView imageView, int placeholderRes) {
        Glide.with(context).load(url).placeholder(placeholderRes).error(placeholderRes).into(imageView);
    }
}
