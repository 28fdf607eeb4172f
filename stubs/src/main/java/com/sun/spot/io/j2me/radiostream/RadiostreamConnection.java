package com.sun.spot.io.j2me.radiostream;

import javax.microedition.io.StreamConnection;

/**
 * Stand-in for the SPOT SDK's radiostream connection; org.microemu.cldc.radiostream.Connection
 * carries it.
 */
public interface RadiostreamConnection extends StreamConnection {
}
