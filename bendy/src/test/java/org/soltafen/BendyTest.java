/*
 * Runs the MIDlet from start to end. Start.create builds it from the manifest, and a daemon thread
 * runs startApp. The test acts as the user, setting analog input 0 and pressing switches on the
 * shared board, and as the ServoSPOT peer on a loopback socket. Progress is judged from console
 * text that a tee on System.out copies into printed, which await polls.
 */
package org.soltafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.sun.spot.sensorboard.EDemoBoard;
import com.sun.spot.util.Utils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.microedition.midlet.MIDletStateChangeException;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.soltafen.stubs.Start;

/**
 * Starts Bendy as the start class does, drives the board and plays the ServoSPOT on the loopback
 * port.
 */
public class BendyTest {
    /**
     * StringBuffer is synchronized, so the app's threads can append while the test thread reads.
     */
    private final StringBuffer printed = new StringBuffer();
    private final EDemoBoard board = EDemoBoard.getInstance();

    @Test(timeout = 60000)
    public void sendsCalibrationsAndMovesOfMoreThan15ThenClosesTheLink() throws Exception {
        final PrintStream console = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            public void write(int b) {
                printed.append((char) b);
                console.write(b);
            }
        }, true));
        try {
            ServerSocket servo = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
            System.setProperty("radio.port", String.valueOf(servo.getLocalPort()));
            final MIDletAccess bendy = Start.create();
            Thread app = new Thread() {
                public void run() {
                    try {
                        bendy.startApp();
                    } catch (MIDletStateChangeException e) {
                        e.printStackTrace();
                    }
                }
            };
            app.setDaemon(true);
            // Input 0 is set to 500 before start, so the first readings already see the center
            // level.
            board.setInputLevel(0, 500);
            app.start();
            Socket link = servo.accept();
            DataInputStream in = new DataInputStream(link.getInputStream());
            DataOutputStream out = new DataOutputStream(link.getOutputStream());

            await("Click Switch one when done.");
            bend(300);
            bend(700);
            bend(500);
            board.pressSwitch(0);
            // The bends give min 300 and max 700 before returning to 500, the center. Switch 0
            // then ends calibration.
            assertEquals("min:300;center:500;max:700", in.readUTF());
            await("Center Average: 500(over 150 readings)");
            await(" Setting Min: 300    Center: 500     Max: 700");
            out.writeUTF("GO");

            // Only a change of more than 15 is sent. From 500, 515 stays silent but 516 is sent.
            // From 516, 501 stays silent but 500 is sent.
            assertEquals("500", in.readUTF());
            bend(515);
            bend(516);
            assertEquals("516", in.readUTF());
            bend(501);
            bend(500);
            assertEquals("500", in.readUTF());
            await("Read Sensor Value: 500\nRead Sensor Value: 516\nRead Sensor Value: 500\n");

            // Clearing printed makes the next await match the second prompt, not the first.
            printed.setLength(0);
            board.setInputLevel(0, 400);
            board.pressSwitch(1);
            await("Click Switch one when done.");
            bend(200);
            bend(600);
            bend(400);
            board.pressSwitch(0);
            String message = in.readUTF();
            // Move messages caused by the new levels may arrive before the calibration message, so
            // they are skipped.
            while (!message.startsWith("min:")) {
                message = in.readUTF();
            }
            assertEquals("min:200;center:400;max:600", message);
            out.writeUTF("GO");
            await("Calibration complete!");

            // readSensor goes on toggling LED 7 every 50 ms, so destroy right after a toggle
            boolean led7 = board.getLEDs()[7].isOn();
            while (board.getLEDs()[7].isOn() == led7) {
                Utils.sleep(1);
            }
            bendy.destroyApp(true);
            for (int i = 0; i < 8; i++) {
                assertFalse("led " + i, board.getLEDs()[i].isOn());
            }
            // After destroyApp every LED must be off and the link closed, which reads -1.
            assertEquals(-1, in.read());
        } finally {
            System.setOut(console);
        }
    }

    /**
     * Each level is held 250 ms so the app's polling reads it.
     */
    private void bend(int level) {
        board.setInputLevel(0, level);
        Utils.sleep(250);
    }

    private void await(String text) {
        while (printed.toString().indexOf(text) < 0) {
            Utils.sleep(50);
        }
    }
}
