/*
 * Uploads a list of file paths in order on one background thread, sending each file as a raw
 * octet-stream POST. Results are reported through the callback on the main thread. The first
 * failed file ends the batch with onError, and files already stored stay reported. Results are
 * collected in path order, so each index equals the number of files stored so far.
 */
package com.selsaria.tool.connect;

import com.google.gson.reflect.TypeToken;
import com.selsaria.tool.bean.ImageInfo;
import com.selsaria.tool.bean.UploadType;
import com.selsaria.tool.bean.vo.LibBaseVo;
import com.selsaria.tool.engine.LibServer;
import com.selsaria.tool.util.LibConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads local files one by one to the own backend (POST upload/<type>), which stores each and
 * answers with its URL.
 */
public class LibUploadBatch {
    private final List<String> paths;
    private final UploadType type;
    private final LibUploadPhotoCallBack callBack;

    public LibUploadBatch(List<String> paths, UploadType type, LibUploadPhotoCallBack callBack) {
        this.paths = paths;
        this.type = type;
        this.callBack = callBack;
    }

    public void upload() {
        new Thread(() -> {
            List<ImageInfo> list = new ArrayList<>();
            // The uploads are sequential, so a slow file delays all later ones. An empty path list
            // goes straight to onComplete with an empty list.
            for (String path : paths) {
                ImageInfo info = uploadFile(new File(path));
                if (info == null) {
                    LibServer.onMain(callBack::onError);
                    return;
                }
                list.add(info);
                // Copied to a local so the lambda captures the count at this moment, for example 2
                // after the second file, not the final size.
                int index = list.size();
                LibServer.onMain(() -> callBack.onSuccess(info, index));
            }
            // The list handed over is the one built here; nothing changes it after this point.
            LibServer.onMain(() -> callBack.onComplete(list));
        }).start();
    }

    /**
     * The stored image, or null when the file can't be read or the backend refuses it.
     */
    private ImageInfo uploadFile(File file) {
        // The file name is URL-encoded into the query, so names with spaces or non-ASCII
        // characters arrive intact.
        String url = LibServer.url(LibConfig.BASE_URL_ENGINE, "upload/" + type.name() + "?name=" + LibServer.encode(file.getName()));
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        try (Response response = LibServer.getClient().newCall(LibServer.request(url).post(body).build()).execute()) {
            // A non-2xx status counts as a failure and the body is not read.
            if (!response.isSuccessful()) return null;
            LibBaseVo<ImageInfo> vo = LibServer.getGson().fromJson(response.body().string(), new TypeToken<LibBaseVo<ImageInfo>>() {
            }.getType());
            return vo != null && vo.isSuccess() ? vo.getData() : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
