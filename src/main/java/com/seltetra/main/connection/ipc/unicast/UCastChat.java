package com.seltetra.main.connection.ipc.unicast;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

/**
 * Standalone echo server: each datagram received on port 9669 is sent back to its sender with its
 * characters reversed, for example "abc" returns as "cba".
 */
public class UCastChat {

    public static void main(String args[])
            throws Exception {
        // The port we will listen to
        int port = 9669;
        // A buffer to read datagrams into
        byte[] buffer = new byte[1000];
        // Construct a new datagram packet for receiving
        // datagrams 
        DatagramPacket datagram
                = new DatagramPacket(buffer, buffer.length);
        DatagramSocket socket = new DatagramSocket(port);
        System.out.println("Server started");
        while (true) {
            // Read the next datagram packet in. Execution blocks
            // until a datagram is read.
            socket.receive(datagram);
            // Only getLength() bytes are decoded, so the reply holds just the received text.
            String rcvd = new String(datagram.getData(), 0,
                    datagram.getLength());
            System.out.println("in: " + rcvd);
            // Create a string containing a message to send
            StringBuilder tempString = new StringBuilder();
            tempString.append(rcvd);
            tempString.reverse();
            System.out.println("out: " + tempString.toString());
            // Now convert the string to a sequence of bytes
            // to go into the datagram.
            buffer = tempString.toString().getBytes();
            // Send the datagram back to the client
            DatagramPacket echoBack = new DatagramPacket(buffer,
                    buffer.length,
                    datagram.getAddress(),
                    datagram.getPort());
            // Replies to the address and port taken from the incoming packet, not to a fixed
            // client.
            socket.send(echoBack);
        }
    }
}
