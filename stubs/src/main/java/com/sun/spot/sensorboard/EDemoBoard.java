package com.sun.spot.sensorboard;

import com.sun.spot.sensorboard.io.IScalarInput;
import com.sun.spot.sensorboard.peripheral.ISwitch;
import com.sun.spot.sensorboard.peripheral.ISwitchListener;
import com.sun.spot.sensorboard.peripheral.ITriColorLED;
import com.sun.spot.util.Utils;

import java.util.Vector;

/**
 * Stand-in for the SPOT demo board: 8 LEDs, 2 switches and 6 analog inputs, driven through
 * setInputLevel and pressSwitch instead of by hand.
 */
public class EDemoBoard {
    /** How long a press keeps a switch closed: long enough for a 50 ms poll to see it. */
    private static final int PRESS_MILLIS = 200;
    private static final EDemoBoard INSTANCE = new EDemoBoard();
    private final Led[] leds = new Led[8];
    private final Input[] inputs = new Input[6];
    private final Switch[] switches = {new Switch(), new Switch()};

    private EDemoBoard() {
        for (int i = 0; i < leds.length; i++) {
            leds[i] = new Led();
        }
        for (int i = 0; i < inputs.length; i++) {
            inputs[i] = new Input();
        }
    }

    public static EDemoBoard getInstance() {
        return INSTANCE;
    }

    public ITriColorLED[] getLEDs() {
        return leds;
    }

    public IScalarInput[] getScalarInputs() {
        return inputs;
    }

    public ISwitch[] getSwitches() {
        return switches;
    }

    /**
     * Sets the present level of an analog input.
     */
    public void setInputLevel(int input, int level) {
        inputs[input].level = level;
    }

    /**
     * Closes a switch, tells its listeners on a thread of their own, and opens it again after
     * PRESS_MILLIS.
     */
    public void pressSwitch(int index) {
        final Switch sw = switches[index];
        sw.open = false;
        new Thread() {
            public void run() {
                for (int i = 0; i < sw.listeners.size(); i++) {
                    ((ISwitchListener) sw.listeners.elementAt(i)).switchPressed(sw);
                }
                for (int i = 0; i < sw.listeners.size(); i++) {
                    ((ISwitchListener) sw.listeners.elementAt(i)).switchReleased(sw);
                }
            }
        }.start();
        Utils.sleep(PRESS_MILLIS);
        sw.open = true;
    }

    private static class Input implements IScalarInput {
        volatile int level;

        public int getValue() {
            return level;
        }
    }

    private static class Switch implements ISwitch {
        volatile boolean open = true;
        final Vector listeners = new Vector();

        public boolean isOpen() {
            return open;
        }

        public void addISwitchListener(ISwitchListener listener) {
            listeners.addElement(listener);
        }
    }

    private static class Led implements ITriColorLED {
        volatile int rgb;
        volatile boolean on;

        public void setRGB(int red, int green, int blue) {
            rgb = (red << 16) | (green << 8) | blue;
        }

        public void setOn(boolean on) {
            this.on = on;
        }

        public void setOff() {
            on = false;
        }

        public boolean isOn() {
            return on;
        }
    }
}
