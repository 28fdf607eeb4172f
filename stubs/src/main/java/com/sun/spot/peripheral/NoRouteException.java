package com.sun.spot.peripheral;

import java.io.IOException;

/**
 * Stand-in for the SPOT radio's failure to reach a peer.
 */
public class NoRouteException extends IOException {
}
