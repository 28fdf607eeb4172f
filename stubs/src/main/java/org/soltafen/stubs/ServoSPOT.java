package org.soltafen.stubs;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.microemu.cldc.radiostream.Connection;

/**
 * Stand-in for the second SPOT that the manifest's ServoSPOT names: takes the radio link on the
 * loopback port, prints each message, answers a calibration message with GO, and says when the
 * link closes. No servo is driven.
 */
public class ServoSPOT extends Thread {
    private final ServerSocket server;

    /**
     * Listens from here on, so the link can be opened before this thread runs.
     */
    public ServoSPOT() throws IOException {
        server = new ServerSocket(Connection.port(), 1, InetAddress.getLoopbackAddress());
        setDaemon(true);
    }

    public void run() {
        try {
            Socket link = server.accept();
            DataInputStream in = new DataInputStream(link.getInputStream());
            DataOutputStream out = new DataOutputStream(link.getOutputStream());
            while (true) {
                String message = in.readUTF();
                System.out.println("ServoSPOT received: " + message);
                if (message.matches("min:-?\\d+;center:-?\\d+;max:-?\\d+")) {
                    System.out.println("ServoSPOT answers: GO");
                    out.writeUTF("GO");
                    out.flush();
                }
            }
        } catch (EOFException e) {
            System.out.println("ServoSPOT: link closed");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
