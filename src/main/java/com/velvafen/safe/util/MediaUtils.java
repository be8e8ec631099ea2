/*
 * Bridges the library's MediaUtil and LibFileInfo to the app's FileInfo. toFileInfo copies each
 * field and derives the type from the name, and the list helpers map whole results the same way.
 * It also fills in audio details on an existing FileInfo and starts the system audio picker. For
 * list rows, it shows durations, reading unknown ones in a background task and writing back only
 * if the row still shows the same file.
 */
package com.velvafen.safe.util;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.velvafen.safe.bean.FileInfo;
import com.velvafen.safe.bean.PhotoGroup;
import com.velvafen.safe.ui.BaseActivity;
import com.selsaria.tool.safe.bean.LibFileInfo;
import com.selsaria.tool.util.LibAppUtils;
import com.selsaria.tool.util.MediaUtil;
import com.selsaria.tool.util.StringUtil;
import com.selsaria.tool.util.TaskExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's photos, videos and audio details, read by the library's MediaUtil and handed on as
 * the app's FileInfo.
 */
public class MediaUtils {
    /**
     * The request code the audio folder handles (its recorder uses it too).
     */
    public static final int REQUEST_AUDIO = 1003;

    /**
     * Package-private so that FileTypeUtils can reuse it. time and lastModifyTime both get the
     * item's time.
     */
    static FileInfo toFileInfo(LibFileInfo item) {
        FileInfo info = new FileInfo();
        info.setName(item.getName());
        info.setPath(item.getPath());
        info.setSize(item.getSize());
        info.setTime(item.getTime());
        info.setLastModifyTime(item.getTime());
        info.setDuration(item.getDuration());
        info.setAlbumPath(item.getAlbumPath());
        info.setArtist(item.getArtist());
        // The type comes from the name's extension, not from which media query returned the item.
        info.setType(FileTypeUtils.getFileType(item.getName()));
        return info;
    }

    private static List<FileInfo> toFileInfos(List<LibFileInfo> items) {
        List<FileInfo> list = new ArrayList<>();
        // A null library list gives an empty list, never null.
        if (items != null) {
            for (LibFileInfo item : items) {
                list.add(toFileInfo(item));
            }
        }
        return list;
    }

    /**
     * Artist and album art from the media store, and the duration when not known yet.
     */
    public static void loadAudioInfo(FileInfo fileInfo) {
        LibFileInfo item = new LibFileInfo();
        item.setPath(fileInfo.getPath());
        // The temporary item carries only the path. The artist and album path read back afterwards
        // are whatever setAlbumPath filled in, and they replace fileInfo's current values, null
        // included.
        MediaUtil.setAlbumPath(item);
        fileInfo.setArtist(item.getArtist());
        fileInfo.setAlbumPath(item.getAlbumPath());
        // A value of zero or less means the duration is unknown. This lookup runs on the calling
        // thread.
        if (fileInfo.getDuration() <= 0) {
            fileInfo.setDuration(MediaUtil.getMediaDuration(fileInfo.getPath()));
        }
    }

    /**
     * The system's audio picker; the answer comes back to onActivityResult under REQUEST_AUDIO.
     */
    public static void openAudioPicker(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("audio/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        BaseActivity.startForResultWithFlags(activity, intent, REQUEST_AUDIO);
    }

    /**
     * Shows the duration, reading it off the UI thread when not known; a recycled view (its tag
     * now another file) is left alone.
     */
    public static void showDurationAsync(Activity activity, FileInfo fileInfo, TextView view) {
        // The tag is set before either path, so a background read started for an earlier file sees
        // a different tag and discards its result.
        view.setTag(fileInfo);
        if (fileInfo.getDuration() > 0) {
            view.setText(StringUtil.getDuration(fileInfo.getDuration()));
            return;
        }
        TaskExecutor.executeTask(activity, () -> {
            long duration = MediaUtil.getMediaDuration(fileInfo.getPath());
            // This is an identity comparison: the row must still hold this exact FileInfo object,
            // not merely an equal one.
            if (view.getTag() == fileInfo) {
                // The duration is stored only when the row still matches, so the next bind of this
                // file takes the fast path above.
                fileInfo.setDuration(duration);
                // setText is posted to the UI thread because this task runs off it.
                LibAppUtils.runOnUI(() -> view.setText(StringUtil.getDuration(fileInfo.getDuration())));
            }
        });
    }

    public static List<PhotoGroup> getPhotoGroups() {
        List<PhotoGroup> groups = new ArrayList<>();
        // The library type is fully qualified because the app has its own PhotoGroup. Each group
        // is copied field by field, with its images converted through toFileInfos.
        for (com.selsaria.tool.safe.bean.PhotoGroup item : MediaUtil.getPhotoGroup()) {
            PhotoGroup group = new PhotoGroup();
            group.setFolderName(item.getFolderName());
            group.setTopImagePath(item.getTopImagePath());
            group.setImage(toFileInfos(item.getImage()));
            groups.add(group);
        }
        return groups;
    }

    public static List<FileInfo> getVideoFiles() {
        // A null result from getVideo gives an empty list through toFileInfos.
        return toFileInfos(MediaUtil.getVideo());
    }
}
