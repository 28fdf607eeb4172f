package org.microemu.cldc.radiostream;

import com.sun.spot.io.j2me.radiostream.RadiostreamConnection;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

import org.microemu.microedition.io.ConnectionImplementation;

/**
 * Stand-in for the SPOT radio: Connector.open("radiostream://ADDRESS:PORT") creates this class,
 * and it carries the stream over TCP on the loopback address, at the port that the setting
 * radio.port names (default 33033). The radio address in the URL is not dialled.
 */
public class Connection implements ConnectionImplementation, RadiostreamConnection {
    private Socket socket;

    /**
     * The loopback TCP port that carries the radio link.
     */
    public static int port() {
        return Integer.getInteger("radio.port", 33033).intValue();
    }

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) throws IOException {
        socket = new Socket(InetAddress.getLoopbackAddress(), port());
        return this;
    }

    public InputStream openInputStream() throws IOException {
        return socket.getInputStream();
    }

    public DataInputStream openDataInputStream() throws IOException {
        return new DataInputStream(openInputStream());
    }

    public OutputStream openOutputStream() throws IOException {
        return socket.getOutputStream();
    }

    public DataOutputStream openDataOutputStream() throws IOException {
        return new DataOutputStream(openOutputStream());
    }

    public void close() throws IOException {
        socket.close();
    }
}
