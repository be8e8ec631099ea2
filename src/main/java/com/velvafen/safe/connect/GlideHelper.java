/*
 * Static helpers that load images into ImageViews through Glide and pick icons for file rows. The
 * four load methods build the same kind of request: RequestOptions with a placeholder from
 * defaultPlaceholder, a cross-fade transition, then into the target view. They differ only in the
 * source (URL string, resource id or local file path) and in whether CenterCrop is applied.
 * setFileIcon works without Glide, choosing a drawable by FileType and a background that cycles
 * through four drawables by row number.
 */
package com.velvafen.safe.connect;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.velvafen.safe.MyApplication;
import com.velvafen.safe.R;
import com.velvafen.safe.bean.FileType;

import java.io.File;

public class GlideHelper {

    /**
     * The only loader without a CenterCrop transform, so the image keeps Glide's default fitting
     * for the view.
     */
    public static void loadUrl(ImageView img, String url, ImageType type) {
        RequestOptions options = new RequestOptions().placeholder(defaultPlaceholder(type));
        // Requests are bound to the application context, so they follow the application's
        // lifecycle rather than the lifecycle of the activity that owns img.
        RequestBuilder<Drawable> builder = Glide.with(MyApplication.getInstance())
                .load(url)
                .apply(options);
        // The transition is set on the builder before into(), which starts the load.
        builder.transition(DrawableTransitionOptions.withCrossFade());
        builder.into(img);
    }

    public static void loadResource(ImageView img, int resId, ImageType type) {
        RequestOptions options = new RequestOptions().transform(new CenterCrop()).placeholder(defaultPlaceholder(type));
        RequestBuilder<Drawable> builder = Glide.with(MyApplication.getInstance())
                .load(resId)
                .apply(options);
        builder.transition(DrawableTransitionOptions.withCrossFade());
        builder.into(img);
    }

    /**
     * Uses the same options as loadResource and loadFile: CenterCrop plus the placeholder, with no
     * further transform.
     */
    public static void loadCircleUrl(ImageView img, String url, ImageType type) {
        RequestOptions options = new RequestOptions().transform(new CenterCrop()).placeholder(defaultPlaceholder(type));
        RequestBuilder<Drawable> builder = Glide.with(MyApplication.getInstance())
                .load(url)
                .apply(options);
        builder.transition(DrawableTransitionOptions.withCrossFade());
        builder.into(img);
    }

    public static void loadFile(ImageView img, String path, ImageType type) {
        RequestOptions options = new RequestOptions().transform(new CenterCrop()).placeholder(defaultPlaceholder(type));
        // The path is wrapped as a file Uri; a null path throws in the File constructor before
        // Glide is reached.
        RequestBuilder<Drawable> builder = Glide.with(MyApplication.getInstance())
                .load(Uri.fromFile(new File(path)))
                .apply(options);
        builder.transition(DrawableTransitionOptions.withCrossFade());
        builder.into(img);
    }

    /**
     * Returns 0 for every ImageType, so the type argument of the load methods has no visible
     * effect.
     */
    public static int defaultPlaceholder(ImageType type) {
        return 0;
    }

    //图标背景
    static private int ICON_BG[] = {
            R.drawable.list_item_1, R.drawable.list_item_2,
            R.drawable.list_item_3, R.drawable.list_item_4};

    /**
     * NULL is the only constant, and its only use is being passed on to defaultPlaceholder.
     */
    public enum ImageType {
        NULL
    }

    /**
     * 设置 文件的图标 set file icon
     *
     * @param img_bg 图片背景
     * @param img    图片
     * @param num    序号，用于选择背景
     * @param type   类型
     */
    public static void setFileIcon(ImageView img_bg, ImageView img, int num, FileType type) {
        // Comparison by == is enough for enum constants; a null type, or any type not listed,
        // falls through to jb_file_other.
        int icon;
        if (type == FileType.AUDIO) {
            icon = R.drawable.jb_file_audio;
        } else if (type == FileType.VIDEO) {
            icon = R.drawable.jb_file_video;
        } else if (type == FileType.PHOTO) {
            icon = R.drawable.jb_file_photo;
        } else if (type == FileType.APK) {
            icon = R.drawable.jb_file_apk;
        } else if (type == FileType.CHM) {
            icon = R.drawable.jb_file_chm;
        } else if (type == FileType.DOC) {
            icon = R.drawable.jb_file_doc;
        } else if (type == FileType.EPUB) {
            icon = R.drawable.jb_file_epub;
        } else if (type == FileType.PDF) {
            icon = R.drawable.jb_file_pdf;
        } else if (type == FileType.PPT) {
            icon = R.drawable.jb_file_ppt;
        } else if (type == FileType.XLS) {
            icon = R.drawable.jb_file_xls;
        } else if (type == FileType.TXT) {
            icon = R.drawable.jb_file_txt;
        } else if (type == FileType.RAR) {
            icon = R.drawable.jb_file_rar;
        } else {
            icon = R.drawable.jb_file_other;
        }
        img.setImageResource(icon);
        // Cycles the four backgrounds by position: num 0 gives list_item_1 and num 6 gives index
        // 2, list_item_3. num must not be negative, because Java's % keeps the sign, so -1 gives
        // index -1 and the array lookup throws.
        int index = num % 4;
        img_bg.setBackgroundResource(ICON_BG[index]);
    }

}
