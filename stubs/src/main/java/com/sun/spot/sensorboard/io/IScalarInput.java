package com.sun.spot.sensorboard.io;

import java.io.IOException;

/**
 * Stand-in for an analog input of the SPOT demo board.
 */
public interface IScalarInput {
    int getValue() throws IOException;
}
