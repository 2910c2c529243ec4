/*
 * Sends strings to a multicast group and receives the group's datagrams on its own thread, passing
 * each one as a string to manageData, which a subclass supplies. The constructor binds a socket to
 * the port and joins the group; if that fails the error is only printed and the socket stays null,
 * so later send and receive calls fail. send and run share the same socket, group and port, and
 * setRunning(false) takes effect only after the next datagram arrives, because receive blocks.
 */
package com.seltetra.main.connection.ipc.multicast;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;

public abstract class MCastSenderReceiver extends Thread{
    
    private MulticastSocket mtc_comm = null;
    private InetAddress group;
    private int port;
    private DatagramPacket dp;
    private volatile boolean running = true;
    
    public MCastSenderReceiver(String multiIP4, int port)
    {
        try{
            this.port = port;
            mtc_comm = new MulticastSocket(port);
            group = InetAddress.getByName(multiIP4);
            mtc_comm.joinGroup(group);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    public int getPort()
    {
        return port;
    }
    
    public InetAddress getGroup()
    {
        return group;
    }
    
    public void send(String toSend)
    {
        // Create Multicast Send Packet
        byte[] data = toSend.getBytes();
        dp = new DatagramPacket(data, data.length, this.getGroup(), this.getPort());
        try {
            mtc_comm.send(dp);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
     
    public abstract void manageData(String message);
    
    @Override
    public void run() {
        try {
            byte[] message;
            DatagramPacket dp;
            String tomsg;
            
            while(running)
            {
                // Each datagram gets a fresh 255-byte buffer; a longer datagram is cut to 255
                // bytes, and getLength limits the string to the bytes actually received.
                message = new byte[255];
                dp = new DatagramPacket(message, message.length, this.getGroup(), this.getPort());
                mtc_comm.receive(dp);
                tomsg = new String(dp.getData(), 0, dp.getLength());
                manageData(tomsg);
            }            
            
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    public void setRunning(boolean running) {
        this.running = running;
    }
}
