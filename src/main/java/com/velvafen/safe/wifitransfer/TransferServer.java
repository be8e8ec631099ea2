/*
 * Wraps one static NanoHTTPD instance behind synchronized start and stop, with isRunning recording
 * whether it is serving. Every request is answered from the app's assets. A POST first copies each
 * uploaded part into a file from FileUtil.createFileInWxDataDir and then gets the index page back.
 * Any other request gets the asset at its path, with "/" meaning the index page; an asset that
 * cannot be read gets 404.
 */
package com.velvafen.safe.wifitransfer;

import com.velvafen.safe.util.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

/**
 * The Wi-Fi transfer server: a browser on the same network gets the upload page of
 * assets/uploader/ and posts files, which are written to the received-files folder.
 */
public class TransferServer {
    public static boolean isRunning = false;
    private static Handler handler;

    public static synchronized void start() {
        // A second start while running is ignored; a failed start leaves isRunning false and
        // handler null, so start can simply be called again.
        if (isRunning) return;
        try {
            handler = new Handler(TransferPort.getPort());
            // The second argument makes NanoHTTPD's threads daemon threads, so they do not keep
            // the process alive.
            handler.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
            isRunning = true;
        } catch (IOException e) {
            e.printStackTrace();
            handler = null;
        }
    }

    public static synchronized void stop() {
        if (handler != null) {
            handler.stop();
            handler = null;
        }
        isRunning = false;
    }

    private static class Handler extends NanoHTTPD {
        Handler(int port) {
            super(port);
        }

        @Override
        public Response serve(IHTTPSession session) {
            if (Method.POST.equals(session.getMethod())) {
                Map<String, String> files = new HashMap<>();
                // Browsers send UTF-8 file names without naming a charset; NanoHTTPD would read them as US-ASCII.
                String type = session.getHeaders().get("content-type");
                // Example: "multipart/form-data; boundary=x" becomes "multipart/form-data;
                // boundary=x; charset=UTF-8"; a header that already names a charset is left alone.
                if (type != null && !type.contains("charset")) {
                    session.getHeaders().put("content-type", type + "; charset=UTF-8");
                }
                try {
                    // parseBody saves each uploaded part to a temporary file and maps its form
                    // field name to that file's path; the browser's file name is stored under the
                    // same field name in the parameters, which is what the loop reads.
                    session.parseBody(files);
                } catch (IOException | ResponseException e) {
                    return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, e.getMessage());
                }
                for (Map.Entry<String, String> file : files.entrySet()) {
                    // getName keeps only the last path component of the name the browser sent.
                    String name = new File(session.getParms().get(file.getKey())).getName();
                    FileUtil.copyFileChannel(new File(file.getValue()), FileUtil.createFileInWxDataDir(name));
                }
            }
            // After an upload the index page is returned, so the browser shows the form again.
            String uri = "/".equals(session.getUri()) || Method.POST.equals(session.getMethod()) ? "/index.html" : session.getUri();
            byte[] page = FileUtil.readAssetBytes(uri);
            if (page == null) {
                return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found");
            }
            return newFixedLengthResponse(Response.Status.OK, getMimeTypeForFile(uri), new ByteArrayInputStream(page), page.length);
        }
    }
}
