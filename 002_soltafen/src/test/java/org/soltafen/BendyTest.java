package org.soltafen;

import static org.junit.Assert.assertEquals;

import com.sun.spot.sensorboard.EDemoBoard;
import com.sun.spot.util.Utils;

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
    private final StringBuffer printed = new StringBuffer();
    private final EDemoBoard board = EDemoBoard.getInstance();

    @Test(timeout = 60000)
    public void calibratesThenReportsMovesOfMoreThan15() throws Exception {
        final PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            public void write(int b) {
                printed.append((char) b);
                out.write(b);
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
            board.setInputLevel(0, 500);
            app.start();
            Socket link = servo.accept();

            await("Click Switch one when done.");
            bend(300);
            bend(700);
            bend(500);
            board.pressSwitch(0);
            await("Center Average: 500(over 150 readings)");
            await(" Setting Min: 300    Center: 500     Max: 700");

            bend(515);
            bend(516);
            bend(501);
            bend(500);
            await("Read Sensor Value: 500\nRead Sensor Value: 516\nRead Sensor Value: 500\n");
        } finally {
            System.setOut(out);
        }
    }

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
