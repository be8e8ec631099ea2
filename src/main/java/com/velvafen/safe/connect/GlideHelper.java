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
import com.velvafen.safe.bean.FileType;

import java.io.File;

/**
 * Static helpers that load images with Glide into an ImageView. Each helper adds a cross-fade.
 */
public class GlideHelper {

    public static void loadUrl(ImageView img, String url, ImageType type) {
        RequestOptions options = new RequestOptions().placeholder(defaultPlaceholder(type));
        // Glide is tied to the application context, so the load is not paused or cleared with the
        // caller's activity lifecycle.
        RequestBuilder<Drawable> builder = Glide.with(MyApplication.getInstance())
                .load(url)
                .apply(options);
        // The transition has to be set before into(), which starts the load.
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
        RequestBuilder<Drawable> builder = Glide.with(MyApplication.getInstance())
                .load(Uri.fromFile(new File(path)))
                .apply(options);
        builder.transition(DrawableTransitionOptions.withCrossFade());
        builder.into(img);
    }

    /**
     * Returns 0 for every type.
     */
    public static int defaultPlaceholder(ImageType type) {
        return 0;
    }

    //图标背景
    static private int ICON_BG[] = {
            2131231270, 2131231271,
            2131231272, 2131231273};

    /**
     * NULL is the only value.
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
        // Types not listed below, including null, get the fallback icon.
        int icon;
        if (type == FileType.AUDIO) {
            icon = 2131231106;
        } else if (type == FileType.VIDEO) {
            icon = 2131231117;
        } else if (type == FileType.PHOTO) {
            icon = 2131231113;
        } else if (type == FileType.APK) {
            icon = 2131231105;
        } else if (type == FileType.CHM) {
            icon = 2131231107;
        } else if (type == FileType.DOC) {
            icon = 2131231108;
        } else if (type == FileType.EPUB) {
            icon = 2131231109;
        } else if (type == FileType.PDF) {
            icon = 2131231112;
        } else if (type == FileType.PPT) {
            icon = 2131231114;
        } else if (type == FileType.XLS) {
            icon = 2131231118;
        } else if (type == FileType.TXT) {
            icon = 2131231116;
        } else if (type == FileType.RAR) {
            icon = 2131231115;
        } else {
            icon = 2131231111;
        }
        img.setImageResource(icon);
        // num must be non-negative, because Java's % keeps the sign and a negative index would
        // throw. Example: num 6 gives 6 % 4 = 2, the third background.
        int len = num % 4;
        img_bg.setBackgroundResource(ICON_BG[len]);
    }

}
