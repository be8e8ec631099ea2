/*
 * Queries the MediaStore and MediaMetadataRetriever for image, video and audio facts and turns
 * them into LibFileInfo records. Image and video queries share one filter, size above
 * LibConfig.MIN_FILE_LENGTH, with the newest modified first, and each count method uses the same
 * filter as its list method. getPhotoGroup buckets images into PhotoGroup objects through
 * getPhoto, and both retriever helpers end in release. setMediaDuration fills a TextView either
 * from a cached duration or from a background read whose result is checked against the view's tag.
 */
package com.selsaria.tool.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.selsaria.tool.LibHelper;
import com.selsaria.tool.activity.LibActivity;
import com.selsaria.tool.safe.bean.LibFileInfo;
import com.selsaria.tool.safe.bean.PhotoGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaUtil {

    /**
     * 获取音频时长
     *
     * @param path 音频路径
     * @return 时长
     */
    public static long getMediaDuration(String path) {
        // Returns milliseconds. Returns 0 when the key is absent or the retriever fails, so 0 also
        // means unknown. The retriever is released on every path.
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        try {
            retr.setDataSource(path);
            String duration = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (StringUtil.isNotEmpty(duration)) {
                return Long.parseLong(duration);
            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            release(retr);
        }
        return 0;
    }

    /**
     * Linear search by folder name that returns the group's own list, so getPhotoGroup appends to
     * that group in place. Returns null for an empty name, an empty group list or no match, which
     * the caller treats as a new folder.
     */
    private static List<LibFileInfo> getPhoto(String folderName, List<PhotoGroup> photoList) {
        if (StringUtil.isNotEmpty(folderName) && photoList.size() > 0) {
            for (PhotoGroup info : photoList) {
                if (info.getFolderName().equals(folderName)) {
                    return info.getImage();
                }
            }
        }
        return null;
    }

    /**
     * Counts rows matching the same size filter as getPhotoGroup; the sort clause has no effect on
     * the count. Returns 0 when the query yields no cursor or throws.
     */
    public static int getPhotoCount() {
        int count = 0;
        try {
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentResolver contentResolver = LibHelper.getAppContext().getContentResolver();
            String selection = MediaStore.Images.Media.SIZE + ">" + LibConfig.MIN_FILE_LENGTH;
            Cursor cursor = contentResolver.query(uri, null, selection, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            if (cursor != null) {
                count = cursor.getCount();
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * Groups images by the name of their parent folder alone, so same-named folders under
     * different parents share one group. Because rows arrive newest first, each group's top image
     * is its most recently modified entry, and groups appear in order of their newest image. Time
     * and size come from the file on disk, not the cursor. Any exception stops the loop and
     * returns the groups built so far.
     */
    public static List<PhotoGroup> getPhotoGroup() {
        List<PhotoGroup> photoList = new ArrayList<>();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String selection = MediaStore.Images.Media.SIZE + ">" + LibConfig.MIN_FILE_LENGTH;
        try (Cursor cursor = LibHelper.getAppContext().getContentResolver()
                .query(uri, null, selection, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC")) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    String folderName = new File(path).getParentFile().getName();
                    List<LibFileInfo> images = getPhoto(folderName, photoList);
                    File imageFile = new File(path);
                    LibFileInfo storageFileInfo = new LibFileInfo();
                    storageFileInfo.setTime(imageFile.lastModified());
                    storageFileInfo.setType(ScanFileUtil.getFileType(imageFile.getName()));
                    storageFileInfo.setSize(imageFile.length());
                    storageFileInfo.setPath(path);
                    storageFileInfo.setName(imageFile.getName());
                    if (images == null) {
                        List<LibFileInfo> libFileInfos = new ArrayList<>();
                        libFileInfos.add(storageFileInfo);
                        PhotoGroup photoGroup = new PhotoGroup();
                        photoGroup.setFolderName(folderName);
                        photoGroup.setTopImagePath(storageFileInfo.getPath());
                        photoGroup.setImage(libFileInfos);
                        photoList.add(photoGroup);
                    } else {
                        images.add(storageFileInfo);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return photoList;
    }

    /**
     * Builds one LibFileInfo per video row, taking duration from the MediaStore column and time
     * and size from the file on disk; a file missing from disk gets 0 for both. An exception ends
     * the scan with the entries read so far.
     */
    public static List<LibFileInfo> getVideo() {
        List<LibFileInfo> videoFiles = new ArrayList<>();
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String selection = MediaStore.Video.Media.SIZE + ">" + LibConfig.MIN_FILE_LENGTH;
        try (Cursor cursor = LibHelper.getAppContext().getContentResolver()
                .query(uri, null, selection, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC")) {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    long duration = cursor.getLong(cursor.getColumnIndexOrThrow
                            (MediaStore.Video.Media.DURATION));
                    File videoFile = new File(path);
                    LibFileInfo storageFileInfo = new LibFileInfo();
                    storageFileInfo.setTime(videoFile.lastModified());
                    storageFileInfo.setType(ScanFileUtil.getFileType(videoFile.getName()));
                    storageFileInfo.setSize(videoFile.length());
                    storageFileInfo.setPath(path);
                    storageFileInfo.setDuration(duration);
                    storageFileInfo.setName(videoFile.getName());
                    videoFiles.add(storageFileInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoFiles;
    }

    /**
     * Same filter as getVideo; returns 0 when the cursor is null or the query throws.
     */
    public static int getVideoCount() {
        int count = 0;
        try {
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            ContentResolver contentResolver = LibHelper.getAppContext().getContentResolver();
            String selection = MediaStore.Video.Media.SIZE + ">" + LibConfig.MIN_FILE_LENGTH;
            Cursor cursor = contentResolver.query(uri, null, selection, null, MediaStore.Video.Media.DATE_MODIFIED + " DESC");
            if (cursor != null) {
                count = cursor.getCount();
                cursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * 获取视频方向
     *
     * @param path 路径
     * @return 0 横向;1 竖向
     */
    public static int getVideoOrientation(String path) {
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        try {
            retr.setDataSource(path);
            String height = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String width = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String rotation = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // All three values must be present; otherwise, or on any error, 0 is returned.
            // Example: 1920x1080 with rotation 90 gives 1, 1080x1920 with rotation 0 gives 1, and
            // 1920x1080 with rotation 0 gives 0; a square frame counts as wide.
            if (StringUtil.isNotEmpty(height) && StringUtil.isNotEmpty(width) && StringUtil.isNotEmpty(rotation)) {
                int h = Integer.parseInt(height);
                int w = Integer.parseInt(width);
                int r = Integer.parseInt(rotation);
                // 90 and 270 both swap width and height.
                if (w >= h) {
                    return r == 90 || r == 270 ? 1 : 0;
                } else {
                    return r == 90 || r == 270 ? 0 : 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            release(retr);
        }
        return 0;
    }

    /**
     * Swallows failures from release so it cannot throw out of the callers' finally blocks and
     * replace their return value with an exception.
     */
    private static void release(MediaMetadataRetriever retr) {
        try {
            retr.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from setAlbumPath with the row's album id. Id 0 is skipped without a query; otherwise
     * the album row is read by appending the id to the albums content URI.
     */
    private static void setAlbum(LibFileInfo fileInfo, int albumID) {
        if (albumID == 0) {
            return;
        }
        Cursor mCur;
        try {
            final String[] projection = new String[]{
                    MediaStore.Audio.AlbumColumns.ALBUM_ART,
                    MediaStore.Audio.Media.ARTIST,
            };
            mCur = LibHelper.getAppContext().getContentResolver().query(
                    Uri.parse("content://media/external/audio/albums/"
                            + Integer.toString(albumID)), projection, null, null, null);
            // Only column 0, the album-art path, is read. The path is kept only if it is set and
            // that file still exists.
            if (mCur.moveToFirst()) {
                String album = mCur.getString(0);
                if (StringUtil.isNotEmpty(album) && new File(album).exists()) {
                    fileInfo.setAlbumPath(album);
                }
            }
            mCur.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the audio row whose _data column equals the file path, then sets the artist and,
     * through setAlbum, the album-art path. No matching row leaves fileInfo unchanged, and an
     * empty path returns before any query.
     */
    public static void setAlbumPath(LibFileInfo fileInfo) {
        try {
            if (StringUtil.isEmpty(fileInfo.getPath())) {
                return;
            }
            String select = "_data=?";
            ContentResolver cr = LibHelper.getAppContext()
                    .getContentResolver();
            Cursor cursor = cr.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    null, select, new String[]{fileInfo.getPath()}, null);
            if (cursor.moveToFirst()) {
                int albumID = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                String artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
                fileInfo.setArtist(artist);
                setAlbum(fileInfo, albumID);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The TextView's tag marks which LibFileInfo it currently shows, and a cached positive
     * duration is shown at once. Otherwise the file is read on a background task. The result is
     * stored and shown only if the tag is still the same object, so a view rebound to another file
     * in the meantime keeps its new text. A read that yields 0 is shown as is and read again on
     * the next bind.
     */
    public static void setMediaDuration(LibActivity libActivity, LibFileInfo fileInfo, TextView duration) {
        duration.setTag(fileInfo);
        if (fileInfo.getDuration() > 0) {
            duration.setText(StringUtil.getDuration(fileInfo.getDuration()));
        } else {
            TaskExecutor.executeTask(libActivity, () -> {
                long mediaDuration = getMediaDuration(fileInfo.getPath());
                LibFileInfo tag = (LibFileInfo) duration.getTag();
                if (tag != null && tag == fileInfo) {
                    fileInfo.setDuration(mediaDuration);
                    LibAppUtils.runOnUI(() -> duration.setText(StringUtil.getDuration(fileInfo.getDuration())));
                }
            });
        }
    }
}
