/*
 * Plain public holder for one command string, a timestamp and a temperature reading.
 */
package org.soltafen;

public class RadioData {
    public String command;
    public long timestamp;
    public float temp;

    public RadioData() {
        // Starts the command as an empty string rather than null.
        command ="";
        temp = 0;
        timestamp = 0;
    }
}
