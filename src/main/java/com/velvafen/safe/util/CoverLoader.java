/*
 * Produces cover bitmaps for FileInfo items in three shapes: a small circle, a larger circle and a
 * blurred image. Each shape has its own cache. Each public getter goes through getCover, which
 * looks up the album path in that shape's cache and decodes and shapes the image on a miss. When
 * the path is empty, it falls back to a shaped copy of the default cover resource. init must run
 * before the getters; until then getCover returns null.
 */
package com.velvafen.safe.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.collection.LruCache;

import com.velvafen.safe.MyApplication;
import com.velvafen.safe.bean.FileInfo;
import com.selsaria.tool.util.StringUtil;
import com.velvafen.safe.R;

import java.util.EnumMap;
import java.util.Map;

public class CoverLoader {

  /**
   * The holder class, and so the singleton, is initialized only on the first getInstance call, and
   * JVM class initialization makes that happen once.
   */
  private static class InstanceHolder {
    private static CoverLoader instance = new CoverLoader();
  }

  public static CoverLoader getInstance() {
    return InstanceHolder.instance;
  }

  private Context context;
  private int roundSize;
  private Map<Type, LruCache<String, Bitmap>> cacheMap;

  private CoverLoader() {
    // ROUND covers are squares of half the screen width, for example 540 px on a 1080 px wide
    // screen, so MyApplication's context must be ready when the instance is first created.
    roundSize = UiUtils.getScreenWidth(MyApplication.getContext()) / 2;
  }

  /**
   * Run once by MyApplication: the context for the default cover and one cache per Type.
   */
  public void init(Context context) {
    this.context = context.getApplicationContext();
    cacheMap = new EnumMap<>(Type.class);
    for (Type type : Type.values()) {
      // LruCache counts each entry as one by default, so each shape holds at most 20 bitmaps and
      // evicts the least recently used one.
      cacheMap.put(type, new LruCache<String, Bitmap>(20));
    }
  }

  private Bitmap createPlaceholder(Type type) {
    switch (type) {
      case ROUND:
        Bitmap originBitmap =
            BitmapFactory.decodeResource(context.getResources(), R.mipmap.cover_default);
        originBitmap = BitmapUtils.scaleBitmap(originBitmap, roundSize, roundSize);
        originBitmap = BitmapUtils.toCircleBitmap(originBitmap);
        return originBitmap;
      case THUMB:
        originBitmap =
            BitmapFactory.decodeResource(context.getResources(), R.mipmap.cover_default);
        int size = UiUtils.dpToPx(40);
        originBitmap = BitmapUtils.scaleBitmap(originBitmap, size, size);
        originBitmap = BitmapUtils.toCircleBitmap(originBitmap);
        return originBitmap;
      default:
        originBitmap =
            BitmapFactory.decodeResource(context.getResources(), R.mipmap.cover_default);
        originBitmap = BitmapUtils.blurBitmap(originBitmap);
        return originBitmap;
    }
  }

  private String getCoverPath(FileInfo fileInfo) {
    if (fileInfo == null) {
      return null;
    }
    return fileInfo.getAlbumPath();
  }


  private Bitmap getCover(FileInfo fileInfo, Type type) {
    if (cacheMap == null) {
      return null;
    }
    String coverPath = getCoverPath(fileInfo);
    LruCache<String, Bitmap> cache = cacheMap.get(type);
    // Every file without an album path shares one placeholder stored under the key "null", so it
    // is built once per shape until it is evicted.
    if (StringUtil.isEmpty(coverPath)) {
      Bitmap cover = cache.get("null");
      if (cover != null) {
        return cover;
      } else {
        Bitmap bitmap = createPlaceholder(type);
        cache.put("null", bitmap);
        return bitmap;
      }
    } else {
      Bitmap cover = cache.get(coverPath);
      if (cover != null) {
        return cover;
      } else {
        Bitmap bitmap = decodeCover(fileInfo, type);
        // A failed decode is not cached, so the file is retried on the next request and the caller
        // gets null instead of the placeholder.
        if (bitmap != null) {
          cache.put(coverPath, bitmap);
          return bitmap;
        }
      }
    }
    return null;
  }

  private Bitmap decodeCover(FileInfo fileInfo, Type type) {
    Bitmap cover = null;
    if (StringUtil.isNotEmpty(fileInfo.getAlbumPath())) {
      cover = BitmapFactory.decodeFile(fileInfo.getAlbumPath());
    }
    // ROUND and THUMB are scaled to a square and then fall through to the circle crop below, while
    // BLUR returns the blurred, unscaled image directly.
    switch (type) {
      case ROUND:
        cover = BitmapUtils.scaleBitmap(cover, roundSize, roundSize);
        break;
        case THUMB:
        int size = UiUtils.dpToPx(40);
        cover = BitmapUtils.scaleBitmap(cover, size, size);
        break;
      case BLUR:
        return BitmapUtils.blurBitmap(cover);
    }
    return BitmapUtils.toCircleBitmap(cover);
  }

  public enum Type {
    THUMB, ROUND, BLUR
  }

  public Bitmap getBlurCover(FileInfo fileInfo) {
    return getCover(fileInfo, Type.BLUR);
  }

  public Bitmap getRoundCover(FileInfo fileInfo) {
    return getCover(fileInfo, Type.ROUND);
  }

  public Bitmap getThumbCover(FileInfo fileInfo) {
    return getCover(fileInfo, Type.THUMB);
  }


}
