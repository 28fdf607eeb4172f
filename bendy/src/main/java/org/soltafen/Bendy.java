/*
 * Reads an analog bend sensor and streams its values over the radio through a BendySender.
 * startApp runs in a fixed order: it opens the link, calibrates, registers the second switch, then
 * enters readSensor, which never returns. Calibration averages a center, tracks a minimum and
 * maximum until the first switch closes, then hands all three to the sender and waits for the
 * peer's handshake. Pressing the second switch reruns calibration on the listener's thread while
 * the read loop keeps going.
 */
package org.soltafen;

import com.sun.spot.sensorboard.EDemoBoard;
import com.sun.spot.sensorboard.io.IScalarInput;
import com.sun.spot.sensorboard.peripheral.ISwitch;
import com.sun.spot.sensorboard.peripheral.ISwitchListener;
import com.sun.spot.sensorboard.peripheral.ITriColorLED;
import com.sun.spot.util.BootloaderListener;
import com.sun.spot.util.Utils;

import java.io.IOException;

import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

public class Bendy extends MIDlet implements ISwitchListener {
    private ITriColorLED[] leds = EDemoBoard.getInstance().getLEDs();
    private static final int SAMPLE_SIZE = 150;
    /**
     * Starts at 1000 and max at 0 so calibration readings replace them; a reading above 1000 never
     * lowers the minimum.
     */
    private int bendMin = 1000;
    private int bendCenter = 0;
    private int bendMax = 0;
    private IScalarInput bend = EDemoBoard.getInstance().getScalarInputs()[0];
    private ISwitch sw1 = EDemoBoard.getInstance().getSwitches()[0];
    private ISwitch sw2 = EDemoBoard.getInstance().getSwitches()[1];
    private BendySender nw;
   
    
    protected void startApp() throws MIDletStateChangeException {
        new BootloaderListener().start();
        nw = new BendySender();
        calibrate();
        // Registered only after the first calibration, so pressing switch two before then triggers
        // nothing.
        sw2.addISwitchListener(this);
        readSensor();
    }
    
    private void readSensor() {
        // Starting at 0 means the first reading is reported unless it lies within 15 of zero.
        int lastVal = 0;
        int bendInt = 0;
        leds[7].setRGB(0, 250, 0);
        while(true){
            // On a failed read bendInt keeps the previous value, so the change test below sees
            // nothing new.
            try {
                bendInt = bend.getValue();
            } catch ( IOException ex ) {
                ex.printStackTrace();
            }
            // Only changes of more than 15 from the last reported value count: with lastVal 500, a
            // reading of 512 is dropped, while 516 is printed and becomes the new lastVal.
            if(bendInt > lastVal + 15 || bendInt < lastVal - 15){
                lastVal = bendInt;               
                String msg = String.valueOf(bendInt);
                System.out.println("Read Sensor Value: " + msg);
                // Nothing is sent until sendCalibration, at the end of calibrate, has set
                // connected.
                if(nw.isConnected()){
                    try {
                        nw.send(msg);
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    } 
                }
            }  
            leds[7].setOn(!leds[7].isOn());
            Utils.sleep(50);
        }
    }
    
    /**
     * Resetting the three values first lets a rerun from switchPressed start fresh; the center
     * field serves as a running sum until it is divided.
     */
    protected void calibrate(){
        leds[7].setOff();
        this.setBendMin(1000);
        this.setBendCenter(0);
        this.setBendMax(0);
        System.out.println("Do not touch bend sensor while red light is flashing ...");
        Utils.sleep(1000);
        leds[0].setRGB(250, 0, 0);
        // only successful readings count towards the sample
        int readings = 0;
        while ( readings < SAMPLE_SIZE ) {
            try {
                this.setBendCenter(this.getBendCenter() + bend.getValue());
                readings++;
            } catch ( IOException ex ) {
                ex.printStackTrace();
            }
            leds[0].setOn(!leds[0].isOn());
            Utils.sleep(50);
        }
        // Integer division truncates: a sum of 75075 over 150 readings gives a center of 500.
        this.setBendCenter(this.getBendCenter() / SAMPLE_SIZE);
        System.out.println("Center Average: " + this.getBendCenter() + "(over " + SAMPLE_SIZE + " readings)");
        System.out.println("Calibrate bend Sensor. Bend in both directions several times. Click Switch one when done.");
       
        leds[0].setRGB(0, 0, 250);
        
        // Switch one is polled, not listened for; the loop ends on the first pass that finds it
        // closed, and a failed read skips the toggle and sleep, so it retries at once.
        while ( sw1.isOpen() ) {
            try {
                int bendVal = bend.getValue();
                if ( bendVal < this.getBendMin() ) {
                    this.setBendMin(bendVal);
                }
                if ( bendVal > this.getBendMax() ) {
                    this.setBendMax(bendVal);
                }
                System.out.println("Bend: " + bendVal + "    Min: " + this.getBendMin() + "    Max: " + this.getBendMax());
                leds[0].setOn(!leds[0].isOn());
                Utils.sleep(50);
            } catch ( IOException ex ) {
                ex.printStackTrace();
            }
        }
        System.out.println(" Setting Min: " + this.getBendMin() + "    Center: " + this.getBendCenter() + "     Max: " + this.getBendMax());
        leds[0].setOff();
        // sendCalibration blocks until the peer answers GO, so neither startApp nor switchPressed
        // goes on before the handshake.
        nw.setSenseCenter(bendCenter);
        nw.setSenseMax(bendMax);
        nw.setSenseMin(bendMin);
        nw.sendCalibration();
    }
    
    protected void pauseApp() {}
    
    /**
     * Closes the radio link, then switches off all eight LEDs, indices 0 to 7.
     */
    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
        nw.closeConnection();
        for (int i = 0; i < 8; i++) {
            leds[i].setOff();
        }
    }

    public int getBendMin() {
        return bendMin;
    }

    public void setBendMin(int bendMin) {
        this.bendMin = bendMin;
    }

    public int getBendCenter() {
        return bendCenter;
    }

    public void setBendCenter(int bendCenter) {
        this.bendCenter = bendCenter;
    }

    public int getBendMax() {
        return bendMax;
    }

    public void setBendMax(int bendMax) {
        this.bendMax = bendMax;
    }
    
    /**
     * sendCalibration clears connected first, so readSensor stops sending until the new handshake
     * succeeds.
     */
    public void switchPressed(ISwitch sw) {
        int switchNum = (sw == sw1) ? 1 : 2;
        System.out.println("Switch " + switchNum + " closed.");
        calibrate();
    }
    
    public void switchReleased(ISwitch sw) { }
}
