/*
 * Picks and caches the transfer server's port by briefly binding a ServerSocket to each candidate.
 */
package com.velvafen.safe.wifitransfer;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * The port of the Wi-Fi transfer server: the first free one from 12345 up, chosen once.
 */
public class TransferPort {
    private static final int FIRST_PORT = 12345;
    private static int port = 0;

    public static synchronized int getPort() {
        // The loop stops once port is set, so later calls return the cached value. Example: if
        // 12345 is taken and 12346 is free, the result is 12346. If all hundred are busy, the
        // result stays 0 and the next call probes again.
        for (int candidate = FIRST_PORT; port == 0 && candidate < FIRST_PORT + 100; candidate++) {
            try (ServerSocket socket = new ServerSocket(candidate)) {
                port = candidate;
            } catch (IOException e) {
                // taken, try the next one
            }
        }
        return port;
    }
}
