package com.seltetra.main.connection.ipc.multicast;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

/**
 * Sends strings as datagrams to a multicast group and port. If construction fails the error is
 * only printed, and send then fails.
 */
public class MCastSender {

    private MulticastSocket mtc_comm = null;
    private InetAddress group;
    private int port;

    public MCastSender(String multiIP4, int port) {
        try {
            this.port = port;
            mtc_comm = new MulticastSocket();
            group = InetAddress.getByName(multiIP4);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void send(String toSend) {
        byte[] data = toSend.getBytes();
        try {
            mtc_comm.send(new DatagramPacket(data, data.length, group, port));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
