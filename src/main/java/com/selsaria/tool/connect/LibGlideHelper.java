/*
 * Wraps Glide image loading for ImageViews. Each loader starts from the application context, sets
 * a placeholder picked by getPlaceHolderRes from a LibImageType, may add crop or rounding
 * transforms, and loads into the view. Because the application context is used, these requests
 * follow the application's lifecycle rather than an activity's. loadIcon differs from the rest: it
 * sets a file-type icon and a rotating background directly on two views without Glide.
 */
package com.selsaria.tool.connect;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.selsaria.tool.LibHelper;
import com.selsaria.tool.R;
import com.selsaria.tool.safe.bean.LibFileType;
import com.selsaria.tool.util.LibUIHelper;

import java.io.File;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class LibGlideHelper {
    /**
     * Sets only a placeholder and a cross-fade, with no explicit transform.
     */
    public static void loadBigImage(ImageView view, String url, LibImageType type) {
        RequestOptions options = new RequestOptions().placeholder(getPlaceHolderRes(type));
        RequestBuilder builder = Glide.with(LibHelper.getAppContext()).load(url).apply(options);
        builder.transition(DrawableTransitionOptions.withCrossFade());
        builder.into(view);
    }

    public static void loadCircleImage(ImageView view, String url) {
        // Crops the image to a circle; the placeholder uses NULL, which getPlaceHolderRes maps to
        // 0.
        Glide.with(LibHelper.getAppContext()).load(url).apply(RequestOptions.circleCropTransform().placeholder(getPlaceHolderRes(LibImageType.NULL))).into(view);
    }

    /**
     * The icon follows the LibFileType, and any type not listed gets the generic icon. The
     * background cycles through four drawables by index modulo 4: index 5 picks res[1],
     * list_item_2.
     */
    public static void loadIcon(ImageView bgView, ImageView iconView, int index, LibFileType type) {
        int[] res = {R.drawable.list_item_1, R.drawable.list_item_2, R.drawable.list_item_3, R.drawable.list_item_4};
        iconView.setImageResource(type == LibFileType.AUDIO ? R.drawable.icon_type_audio : type == LibFileType.VIDEO ? R.drawable.icon_type_video : type == LibFileType.PHOTO ? R.drawable.icon_type_photo : type == LibFileType.APK ? R.drawable.icon_type_apk : type == LibFileType.DOC ? R.drawable.icon_type_doc : type == LibFileType.TXT ? R.drawable.icon_type_txt : type == LibFileType.RAR ? R.drawable.icon_type_rar : R.drawable.icon_type_other);
        bgView.setBackgroundResource(res[index % 4]);
    }

    /**
     * Loads a drawable resource id rather than a URL, center-cropped and with a cross-fade.
     */
    public static void loadImage(ImageView view, int resId, LibImageType type) {
        RequestBuilder builder = Glide.with(LibHelper.getAppContext()).load(resId).apply(new RequestOptions().transform(new CenterCrop()).placeholder(getPlaceHolderRes(type)));
        builder.transition(DrawableTransitionOptions.withCrossFade());
        builder.into(view);
    }

    /**
     * isCenter picks CenterCrop, which fills the view and trims the edges, or FitCenter, which
     * fits the whole image inside the view.
     */
    public static void loadImage(ImageView view, String url, LibImageType type, boolean isCenter) {
        BaseRequestOptions options = new RequestOptions().placeholder(getPlaceHolderRes(type));
        options.transform(isCenter ? new CenterCrop() : new FitCenter());
        Glide.with(LibHelper.getAppContext()).load(url).apply(options).into(view);
    }

    /**
     * Crops first and rounds second, so the corners are cut on the cropped image and sit at the
     * view's edges. round is given in dp and converted to pixels; the margin is 0.
     */
    public static void loadRoundImage(ImageView view, String url, LibImageType type, int round) {
        Glide.with(LibHelper.getAppContext()).load(url).apply(new RequestOptions().transform(new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation(LibUIHelper.dipToPx(round), 0))).placeholder(getPlaceHolderRes(type))).into(view);
    }

    /**
     * Same as loadRoundImage, but only the two top corners are rounded.
     */
    public static void loadRoundTopImage(ImageView view, String url, LibImageType type, int round) {
        Glide.with(LibHelper.getAppContext()).load(url).apply(new RequestOptions().transform(new MultiTransformation<>(new CenterCrop(), new RoundedCornersTransformation(LibUIHelper.dipToPx(round), 0, RoundedCornersTransformation.CornerType.TOP))).placeholder(getPlaceHolderRes(type))).into(view);
    }

    /**
     * Treats url as a local file path, not a web address, and loads it as a file Uri.
     */
    public static void loadVideo(ImageView view, String url, LibImageType type) {
        RequestBuilder builder = Glide.with(LibHelper.getAppContext()).load(Uri.fromFile(new File(url))).apply(new RequestOptions().transform(new CenterCrop()).placeholder(getPlaceHolderRes(type)));
        builder.transition(DrawableTransitionOptions.withCrossFade());
        builder.into(view);
    }

    /**
     * SQUARE and BIG_SQUARE each map to their own drawable; any other value, NULL included,
     * returns 0.
     */
    private static int getPlaceHolderRes(LibImageType type) {
        if (type == LibImageType.SQUARE) {
            return R.drawable.lib_image_type_square;
        }
        if (type == LibImageType.BIG_SQUARE) {
            return R.drawable.lib_image_type_big_square;
        }
        return 0;
    }

    public enum LibImageType {
        SQUARE,
        BIG_SQUARE,
        NULL
    }
}
