package speedtest;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import fi.iki.elonen.NanoHTTPD;

/**
 * Stand-in for the speed-test servers and their list: one HTTP server on this machine (loopback)
 * that serves
 * <ul>
 * <li>{@code GET /speedtest/servers} the server list, AES-encrypted with the key and iv of the
 * native "aes" stand-in (stubs/native/aes.c), Base64 in 76-character lines;</li>
 * <li>{@code GET /speedtest/random4000x4000.jpg} and {@code random3000x3000.jpg}: fileBytes bytes
 * each, sent at downloadRate bytes per second;</li>
 * <li>{@code POST /speedtest/upload.php}: reads the body at uploadRate bytes per second (shared by
 * all connections) and answers "size=N".</li>
 * </ul>
 * Every entry names host "127.0.0.1:8080", so the app's ping goes to this machine. The
 * {@code speedConfig} value for the app is {@link #speedConfig(int)}.
 */
public class SpeedServer extends NanoHTTPD {
    static final String KEY = "LocalSpeedKey16!";
    static final String IV = "LocalSpeedIv16!!";
    private static final int CHUNK = 8 * 1024;

    private final long fileBytes;
    private final long downloadRate;
    private final Pacer uploadPacer;
    private final List<String> entries = new ArrayList<>();
    private final AtomicLong downloaded = new AtomicLong();
    private final AtomicLong uploaded = new AtomicLong();
    private final AtomicLong uploadRequests = new AtomicLong();
    private final AtomicLong listRequests = new AtomicLong();

    public SpeedServer(long fileBytes, long downloadRate, long uploadRate) {
        this(0, fileBytes, downloadRate, uploadRate);
    }

    /** port 0 = any free loopback port. */
    public SpeedServer(int port, long fileBytes, long downloadRate, long uploadRate) {
        super("127.0.0.1", port);
        this.fileBytes = fileBytes;
        this.downloadRate = downloadRate;
        this.uploadPacer = new Pacer(uploadRate);
    }

    /** Starts serving; with no entries added, the list names this server alone. */
    public SpeedServer begin() throws IOException {
        start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        return this;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + getListeningPort() + "/speedtest/";
    }

    public String uploadAddress() {
        return baseUrl() + "upload.php";
    }

    /** The app's "speedConfig" value: "version#list url". */
    public String speedConfig(int version) {
        return version + "#" + baseUrl() + "servers";
    }

    /** Adds one list entry; address is the upload URL of the server it names. */
    public SpeedServer addEntry(String id, String name, double lat, double lon, String address) {
        entries.add("{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"sponsor\":\"local\",\"country\":\"local\","
                + "\"host\":\"127.0.0.1:8080\",\"address\":\"" + address + "\",\"lat\":\"" + lat + "\",\"lon\":\"" + lon + "\"}");
        return this;
    }

    public String listJson() {
        List<String> list = entries;
        if (list.isEmpty()) {
            list = new ArrayList<>();
            list.add("{\"id\":\"1\",\"name\":\"local\",\"sponsor\":\"local\",\"country\":\"local\",\"host\":\"127.0.0.1:8080\","
                    + "\"address\":\"" + uploadAddress() + "\",\"lat\":\"0\",\"lon\":\"0\"}");
        }
        return "[" + String.join(",", list) + "]";
    }

    public long downloadedBytes() {
        return downloaded.get();
    }

    public long uploadedBytes() {
        return uploaded.get();
    }

    public long uploadRequests() {
        return uploadRequests.get();
    }

    public long listRequests() {
        return listRequests.get();
    }

    static String encrypt(String plain) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
            return Base64.getMimeEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public Response serve(IHTTPSession session) {
        String uri = session.getUri();
        if (Method.GET.equals(session.getMethod()) && uri.equals("/speedtest/servers")) {
            listRequests.incrementAndGet();
            return newFixedLengthResponse(Response.Status.OK, "text/plain", encrypt(listJson()));
        }
        if (Method.GET.equals(session.getMethod())
                && (uri.equals("/speedtest/random4000x4000.jpg") || uri.equals("/speedtest/random3000x3000.jpg"))) {
            return newFixedLengthResponse(Response.Status.OK, "image/jpeg", new PacedZeros(fileBytes, new Pacer(downloadRate)), fileBytes);
        }
        if (Method.POST.equals(session.getMethod()) && uri.equals("/speedtest/upload.php")) {
            long length = Long.parseLong(session.getHeaders().getOrDefault("content-length", "0"));
            long read = 0;
            byte[] buffer = new byte[CHUNK];
            try {
                InputStream in = session.getInputStream();
                while (read < length) {
                    int n = in.read(buffer, 0, (int) Math.min(buffer.length, length - read));
                    if (n < 0) {
                        break;
                    }
                    uploadPacer.pace(n);
                    read += n;
                }
            } catch (IOException e) {
                return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", "error");
            }
            uploaded.addAndGet(read);
            uploadRequests.incrementAndGet();
            return newFixedLengthResponse(Response.Status.OK, "text/plain", "size=" + read);
        }
        return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "not found");
    }

    /** Lets bytes pass at a fixed rate: each chunk waits until the rate allows it. */
    static final class Pacer {
        private final long bytesPerSecond;
        private long due;

        Pacer(long bytesPerSecond) {
            this.bytesPerSecond = bytesPerSecond;
        }

        void pace(int bytes) {
            long wait;
            synchronized (this) {
                long now = System.nanoTime();
                // Small lateness (a late wake-up) is made up by the next chunks; after a pause of
                // more than 100 ms the pace starts afresh instead of sending a burst.
                if (due == 0 || now - due > 100_000_000L) {
                    due = now;
                }
                due += bytes * 1_000_000_000L / bytesPerSecond;
                wait = due - now;
            }
            long end = System.nanoTime() + wait;
            while (wait > 0) {
                java.util.concurrent.locks.LockSupport.parkNanos(wait);
                wait = end - System.nanoTime();
            }
        }
    }

    /** A download body of zero bytes, handed out at the pacer's rate. */
    final class PacedZeros extends InputStream {
        private long left;
        private final Pacer pacer;

        PacedZeros(long size, Pacer pacer) {
            this.left = size;
            this.pacer = pacer;
        }

        @Override
        public int read() {
            byte[] one = new byte[1];
            return read(one, 0, 1) < 0 ? -1 : 0;
        }

        @Override
        public int read(byte[] b, int off, int len) {
            if (left <= 0) {
                return -1;
            }
            int n = (int) Math.min(Math.min(len, CHUNK), left);
            pacer.pace(n);
            java.util.Arrays.fill(b, off, off + n, (byte) 0);
            left -= n;
            downloaded.addAndGet(n);
            return n;
        }
    }

    /**
     * Runs the stand-in by itself: java -cp CLASSPATH speedtest.SpeedServer [PORT] [FILE_BYTES]
     * [DOWNLOAD_B/S] [UPLOAD_B/S] (defaults 8766, 4000000, 2000000, 1000000). It prints the value
     * to give the app as "speedConfig" (the backend's "lib" parameter).
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8766;
        long file = args.length > 1 ? Long.parseLong(args[1]) : 4_000_000L;
        long down = args.length > 2 ? Long.parseLong(args[2]) : 2_000_000L;
        long up = args.length > 3 ? Long.parseLong(args[3]) : 1_000_000L;
        SpeedServer server = new SpeedServer(port, file, down, up).begin();
        System.out.println("speedConfig=" + server.speedConfig(1));
        Thread.currentThread().join();
    }
}
