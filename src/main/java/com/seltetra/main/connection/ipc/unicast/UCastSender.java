package com.seltetra.main.connection.ipc.unicast;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * Sends strings as datagrams to an address and port. If construction fails the error is only
 * printed, and send then fails. The system property ipc.host, where set, replaces the
 * address the caller names (for example 127.0.0.1 to keep the chat on this machine).
 */
public class UCastSender {

    private DatagramSocket socket;
    private InetAddress address;
    private int port;

    public UCastSender(String IP4, int port) {
        try {
            this.port = port;
            // The property, when set, replaces the caller's address entirely; the caller's address
            // is used only when it is unset.
            address = InetAddress.getByName(System.getProperty("ipc.host", IP4));
            // Bound to any free local port.
            socket = new DatagramSocket();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void send(String toSend) {
        // Encoded with the platform default charset; the receiver must decode with the same one.
        byte[] data = toSend.getBytes();
        try {
            socket.send(new DatagramPacket(data, data.length, address, port));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
