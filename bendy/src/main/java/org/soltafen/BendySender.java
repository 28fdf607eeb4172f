/*
 * Holds the single radiostream link from this device to a peer whose address comes from the
 * application manifest, and carries the calibration handshake and the sensor values over it. The
 * constructor opens the link and both data streams at once; sendCalibration then pushes the stored
 * min, center and max until the peer replies, setting the connected flag that callers check before
 * send. Every message is written with writeUTF and flushed, so the peer reads each with readUTF.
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
    private final int PORT = 33;
    private static final int XMIT_POWER = -31;
    /**
     * Set only when the peer answers GO, and cleared at the start of each sendCalibration and in
     * closeConnection.
     */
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
        // Output some basic information on the 'self' radio port
        ourAddr = Spot.getInstance().getRadioPolicyManager().getIEEEAddress();
        Spot.getInstance().getRadioPolicyManager().setOutputPower(XMIT_POWER);
        System.out.println("Our radio address = " + IEEEAddress.toDottedHex(ourAddr));
        // Output some basic information on the 'other end' radio port        
        myAddress = IEEEAddress.toDottedHex(ourAddr);
        otherAddress = VM.getManifestProperty("ServoSPOT");
        System.out.println("Other radio address = " + otherAddress);
        try {
            // single connection for the application
            conn = (RadiostreamConnection) Connector.open("radiostream://" + getOtherAddress() + ":" + PORT);
            dis = conn.openDataInputStream();
            dos = conn.openDataOutputStream();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    
    /**
     * Repeats the handshake until the peer answers "GO" in any case. An IOException prints, pauses
     * and retries, so this may loop forever. The message format is "min:M;center:C;max:X".
     */
    public boolean sendCalibration(){
        System.out.println("Starting connection to " + this.getOtherAddress() + " on port " + PORT);
        connected = false;
        while(!connected){      
            try {
                System.out.println("Sending min:" + senseMin + ";center:" + senseCenter + ";max:" + senseMax);
                // Each attempt resends the whole string, and readUTF blocks until the peer writes
                // a reply; any reply other than GO leads to another attempt.
                dos.writeUTF("min:" + senseMin + ";center:" + senseCenter + ";max:" + senseMax);
                dos.flush();
                String response = dis.readUTF();
                if(response.equalsIgnoreCase("GO")){
                    System.out.println("Calibration complete!");
                    connected = true;
                }
            } catch (IOException ex) {
                ex.printStackTrace();
                Utils.sleep(1000);
            }
        }
        // Returns true whenever the loop exits, since it leaves only once connected is set.
        return isConnected();
    }
    
    public void closeConnection(){
        // Closing is skipped only when init opened no connection.
        if(conn == null) return;
        // Clears the flag before closing the output, the input and the connection in that order;
        // an IOException in any close skips the ones after it.
        this.connected = false;
        try {
            dos.close();
            dis.close();
            conn.close();
        } catch ( IOException e ) {
            e.printStackTrace();
        }
    }
    
    /**
     * writeUTF prefixes the text with a two-byte length, so the peer receives each value as one
     * framed string such as "512"; there is no connected check here, so callers test isConnected
     * first.
     */
    public void send(String message) throws IOException, NoRouteException{
          dos.writeUTF(message);
          dos.flush();
    }
    
    public String getAddress(){
        return myAddress;
    }
    
    public String getOtherAddress(){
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
        return this.connected;
    }
    
    
}
