/*
 * Receives datagrams on a local UDP port on its own thread and hands each one, decoded as a
 * string, to manageData, which a subclass supplies. If the constructor fails the error is only
 * printed and the socket may stay null. The loop has no stop flag and ends only when receive
 * throws an IOException.
 */
package com.seltetra.main.connection.ipc.unicast;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public abstract class UCastReceiver extends Thread{
    
    private DatagramSocket socket;
    private InetAddress address;
    private int port;
    
    public UCastReceiver(String multiIP4, int port)
    {
        try {
            this.port = port;
            address = InetAddress.getByName(multiIP4);
            socket = new DatagramSocket(this.port);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    public InetAddress getGroup()
    {
        return address;
    }
    
    public int getPort()
    {
        return port;
    }
    
    
    public abstract void manageData(String message);
    

    @Override
    public void run() {
        try {
            byte[] message;
            DatagramPacket dp;
            String tomsg;
            
            while(true)
            {
                message = new byte[255];
                // The address and port set on the packet do not limit what receive accepts;
                // receive replaces them with the sender's.
                dp = new DatagramPacket(message, message.length, this.getGroup(), this.getPort());
                socket.receive(dp);
                tomsg = new String(dp.getData(), 0, dp.getLength());
                manageData(tomsg);
            }            
            
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
