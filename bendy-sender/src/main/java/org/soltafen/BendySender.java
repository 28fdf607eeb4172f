/*
 * Opens a radiostream link from this SPOT to a peer SPOT whose address comes from the "ServoSPOT"
 * manifest property, then sends calibration values and string messages over it. The constructor
 * runs init, which reads this SPOT's IEEE address, sets the transmit power and opens the
 * connection with its input and output streams. sendCalibration and send write through those
 * streams, and closeConnection closes them. The calibration values start at zero unless their
 * setters run before sendCalibration.
 */
package org.soltafen;

import com.sun.spot.io.j2me.radiostream.RadiostreamConnection;
import com.sun.spot.peripheral.NoRouteException;
import com.sun.spot.peripheral.Spot;
import com.sun.spot.util.IEEEAddress;
import com.sun.spot.util.Utils;
import com.sun.squawk.VM;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.Connector;

public class BendySender {

    private String myAddress;
    private String otherAddress;
    private long ourAddr;
    /**
     * Appended to the radiostream URL in init, so the peer must listen on this same port.
     */
    private final int PORT = 33;
    private static final int XMIT_POWER = -31;
    private boolean connected = false;
    private RadiostreamConnection conn = null;
    private DataInputStream dis = null;
    private DataOutputStream dos = null;
    private Bendy sensor;
    private int senseMin;
    private int senseMax;
    private int senseCenter;

    public BendySender() {
        init();
    }

    public void init() {

        // Retrieve our address
        ourAddr = Spot.getInstance().getRadioPolicyManager().getIEEEAddress();

        // Configure the transmit power
        Spot.getInstance().getRadioPolicyManager().setOutputPower(XMIT_POWER);

        // Output our radio address
        System.out.println("Our radio address = " + IEEEAddress.toDottedHex(ourAddr));
        myAddress = IEEEAddress.toDottedHex(ourAddr);

        // Look up the other SPOT's address from the manifest
        otherAddress = VM.getManifestProperty("ServoSPOT");
        System.out.println("Other radio address = " + otherAddress);

        // Open the Radiostream connection and input and output streams
        try {
            conn = (RadiostreamConnection) Connector.open("radiostream://" + getOtherAddress() + ":" + PORT);
            dis = conn.openDataInputStream();
            dos = conn.openDataOutputStream();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public boolean sendCalibration() {

        System.out.println("Starting connection to " + getOtherAddress() + " on port " + PORT);
        connected = false;
        // Loops until a "GO" arrives, retrying a second after read or write failures, so this never
        // returns false and never returns if the peer never answers.
        while (!connected) {
            try {
                System.out.println("Sending min:" + senseMin + ";center:" + senseCenter + ";max:" + senseMax);
                // With min 100, center 512 and max 900 this writes "min:100;center:512;max:900" as
                // one length-prefixed writeUTF string, so the peer has to read it with readUTF.
                dos.writeUTF("min:" + senseMin + ";center:" + senseCenter + ";max:" + senseMax);
                dos.flush();

                // Blocks until the peer replies. Any reply other than "GO" (case ignored) resends
                // at once, without the one-second pause used after failures.
                String response = dis.readUTF();
                if (response.equalsIgnoreCase("GO")) {
                    System.out.println("Calibration complete!");
                    connected = true;
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                Utils.sleep(1000);
            }
        }

        return isConnected();
    }

    public void closeConnection() {
        // Returns without closing anything only when init opened no connection.
        if (conn == null) {
            return;
        }

        // Cleared before the close calls, so isConnected reports false even if closing throws.
        connected = false;

        try {
            dos.close();
            dis.close();
            conn.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes one writeUTF string and flushes it straight away. Unlike sendCalibration, this lets
     * an IOException reach the caller.
     */
    public void send(String message) throws IOException, NoRouteException {
        dos.writeUTF(message);
        dos.flush();
    }

    public String getAddress() {
        return myAddress;
    }

    public String getOtherAddress() {
        return otherAddress;
    }

    public int getSenseMin() {
        return senseMin;
    }

    public void setSenseMin(int senseMin) {
        this.senseMin = senseMin;
    }

    public int getSenseMax() {
        return senseMax;
    }

    public void setSenseMax(int senseMax) {
        this.senseMax = senseMax;
    }

    public int getSenseCenter() {
        return senseCenter;
    }

    public void setSenseCenter(int senseCenter) {
        this.senseCenter = senseCenter;
    }

    public boolean isConnected() {
        return connected;
    }
}
