/*
 * Groups one server address, several client addresses, a port and a type as package-private
 * fields.
 */
package org.soltafen;

public class RadioProperties {
    long ServerAddress;
    /**
     * With no constructor, this array and both strings stay null until assigned.
     */
    long[] ClientAddress;
    String PORT;
    String TYPE;
}
