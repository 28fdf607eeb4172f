package com.sun.spot.sensorboard.peripheral;

/**
 * Stand-in for the SPOT SDK's listener to demo board switches.
 */
public interface ISwitchListener {
    void switchPressed(ISwitch sw);

    void switchReleased(ISwitch sw);
}
