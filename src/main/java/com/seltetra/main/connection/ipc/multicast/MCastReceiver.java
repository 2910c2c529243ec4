package com.seltetra.main.connection.ipc.multicast;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

/**
 * Receives multicast datagrams on a background thread and passes each one, as a string, to
 * manageData. If construction fails the error is only printed, so the socket can stay null and run
 * then fails. The system property ipc.host, where set, names the address whose interface joins the
 * group: the interface MCastSender then sends on.
 */
public abstract class MCastReceiver extends Thread {

    private MulticastSocket mtc_comm = null;
    private InetAddress group;
    private int port;
    private volatile boolean running = true;

    public MCastReceiver(String multiIP4, int port) {
        try {
            this.port = port;
            mtc_comm = new MulticastSocket(port);
            group = InetAddress.getByName(multiIP4);
            if (System.getProperty("ipc.host") != null)
                mtc_comm.setInterface(InetAddress.getByName(System.getProperty("ipc.host")));
            mtc_comm.joinGroup(group);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public int getPort() {
        return port;
    }

    public InetAddress getGroup() {
        return group;
    }

    public abstract void manageData(String message);

    @Override
    public void run() {
        try {
            byte[] message;
            DatagramPacket dp;
            String tomsg;

            while (running) {
                // A fresh 255-byte buffer per packet, since manageData may keep the string; longer
                // datagrams are truncated to 255 bytes.
                message = new byte[255];
                dp = new DatagramPacket(message, message.length, getGroup(), getPort());
                mtc_comm.receive(dp);
                tomsg = new String(dp.getData(), 0, dp.getLength());
                manageData(tomsg);
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clearing the flag only stops the loop after the next datagram arrives, because receive
     * blocks.
     */
    public void setRunning(boolean running) {
        this.running = running;
    }
}
