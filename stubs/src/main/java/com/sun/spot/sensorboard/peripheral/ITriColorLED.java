package com.sun.spot.sensorboard.peripheral;

/**
 * Stand-in for a tri-colour LED of the SPOT demo board.
 */
public interface ITriColorLED {
    void setRGB(int red, int green, int blue);

    void setOn(boolean on);

    void setOff();

    boolean isOn();
}
