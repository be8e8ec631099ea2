/*
 * Makes one send on its own thread: each instance opens an unbound socket, sends a single zero
 * byte to the given host on PORT, and closes the socket, so run is its whole life.
 */
package com.selsaria.tool.util;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Sends one small UDP datagram to a LAN host so that the kernel resolves its MAC address and the
 * ARP table lists it. Nothing is expected back.
 */
public class UDPThread extends Thread {
    private static final int PORT = 137;
    private static final byte[] DATA = new byte[]{0};

    private final String ip;

    public UDPThread(String ip) {
        this.ip = ip;
    }

    @Override
    public void run() {
        // try-with-resources closes the socket even when the host lookup or the send throws.
        // Errors are only printed, so the starter of the thread learns nothing of them.
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.send(new DatagramPacket(DATA, DATA.length, InetAddress.getByName(ip), PORT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
