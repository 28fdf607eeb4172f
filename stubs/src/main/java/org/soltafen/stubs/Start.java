package org.soltafen.stubs;

import com.sun.spot.sensorboard.EDemoBoard;
import com.sun.squawk.VM;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;

/**
 * Stand-in for the SPOT VM's start of a MIDlet suite: creates the manifest's MIDlet-1, starts it,
 * destroys it when the process is stopped, and feeds the demo board from standard input: a number
 * sets the bend sensor's level (analog input 0), sw1 or sw2 presses that switch. With the setting
 * servo=true it first starts the ServoSPOT stand-in in this process.
 */
public class Start {

    public static void main(String[] args) throws Exception {
        final ServoSPOT servo = Boolean.getBoolean("servo") ? new ServoSPOT() : null;
        if (servo != null) {
            servo.start();
        }
        final MIDletAccess midlet = create();
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                try {
                    midlet.destroyApp(true);
                    if (servo != null) {
                        // lets the peer tell of the closed link before the process ends
                        servo.join(1000);
                    }
                } catch (MIDletStateChangeException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        Thread board = new Thread() {
            public void run() {
                feed(new BufferedReader(new InputStreamReader(System.in)));
            }
        };
        board.setDaemon(true);
        board.start();
        midlet.startApp();
    }

    /**
     * Creates the class that the manifest's MIDlet-1 names ("name, icon, class").
     */
    public static MIDletAccess create() throws Exception {
        // the emulator's host side; it registers itself with MIDletBridge, which destroyApp needs
        new Common(null);
        String className = VM.getManifestProperty("MIDlet-1").split(",")[2].trim();
        return MIDletBridge.getMIDletAccess((MIDlet) Class.forName(className).newInstance());
    }

    private static void feed(BufferedReader in) {
        EDemoBoard board = EDemoBoard.getInstance();
        try {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                line = line.trim();
                if (line.equals("sw1")) {
                    board.pressSwitch(0);
                } else if (line.equals("sw2")) {
                    board.pressSwitch(1);
                } else {
                    try {
                        board.setInputLevel(0, Integer.parseInt(line));
                    } catch (NumberFormatException e) {
                        System.out.println("Type a bend level, sw1 or sw2.");
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
