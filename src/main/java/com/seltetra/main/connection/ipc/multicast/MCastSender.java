package com.seltetra.main.connection.ipc.multicast;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

/**
 * Sends strings as datagrams to a multicast group and port. If construction fails the error is
 * only printed, and send then fails. The system property ipc.host, where set, names the address
 * whose interface carries the datagrams, with time-to-live 0 (for example 127.0.0.1 to keep the
 * chat on this machine).
 */
public class MCastSender {

    private MulticastSocket mtc_comm = null;
    private InetAddress group;
    private int port;

    public MCastSender(String multiIP4, int port) {
        try {
            this.port = port;
            mtc_comm = new MulticastSocket();
            if (System.getProperty("ipc.host") != null) {
                // Time-to-live 0 keeps the datagrams from leaving this host.
                mtc_comm.setTimeToLive(0);
                mtc_comm.setInterface(InetAddress.getByName(System.getProperty("ipc.host")));
            }
            // Resolved last: if an earlier step throws, group stays null.
            group = InetAddress.getByName(multiIP4);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void send(String toSend) {
        // Encoded with the platform default charset; the receiver must decode with the same one.
        byte[] data = toSend.getBytes();
        try {
            mtc_comm.send(new DatagramPacket(data, data.length, group, port));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
