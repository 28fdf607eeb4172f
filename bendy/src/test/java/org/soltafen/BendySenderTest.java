/*
 * Tests a sender with the test itself as the servo peer. connect opens a loopback server and
 * points radio.port at its port, then accepts the link that creating the sender is expected to
 * open, leaving in for what the sender writes and out for replies. Each test finishes the
 * handshake, or skips it, and checks the bytes that came over the link.
 */
package org.soltafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

/**
 * The handshake and close of BendySender, with the test as the ServoSPOT on the loopback port.
 */
public class BendySenderTest {
    private DataInputStream in;
    private DataOutputStream out;

    private BendySender connect() throws IOException {
        // Port 0 picks a free port and backlog 1 admits the single link, so tests never clash on a
        // fixed port.
        ServerSocket servo = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        System.setProperty("radio.port", String.valueOf(servo.getLocalPort()));
        BendySender sender = new BendySender();
        Socket link = servo.accept();
        in = new DataInputStream(link.getInputStream());
        out = new DataOutputStream(link.getOutputStream());
        return sender;
    }

    @Test(timeout = 10000)
    public void calibrationIsSentAgainUntilGoInAnyCase() throws Exception {
        BendySender sender = connect();
        sender.setSenseMin(1);
        sender.setSenseCenter(2);
        sender.setSenseMax(3);
        // Both replies are queued before sendCalibration runs, so it reads WAIT first and then the
        // lower-case go.
        out.writeUTF("WAIT");
        out.writeUTF("go");
        assertTrue(sender.sendCalibration());
        // Two identical messages show that the sender sent the calibration again after the WAIT
        // reply and stopped at go.
        assertEquals("min:1;center:2;max:3", in.readUTF());
        assertEquals("min:1;center:2;max:3", in.readUTF());
    }

    @Test(timeout = 10000)
    public void closeBeforeTheHandshakeClosesTheLink() throws Exception {
        BendySender sender = connect();
        sender.closeConnection();
        // A read of -1 means end of stream, so the sender closed its end.
        assertEquals(-1, in.read());
    }
}
