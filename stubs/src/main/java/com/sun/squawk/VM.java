package com.sun.squawk;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.jar.Manifest;

/**
 * Stand-in for the Squawk VM: reads the MIDlet suite's manifest from the classpath.
 */
public class VM {

    /**
     * The property from the first manifest on the classpath that holds it, or null.
     */
    public static String getManifestProperty(String name) {
        try {
            Enumeration<URL> manifests = VM.class.getClassLoader().getResources("META-INF/MANIFEST.MF");
            while (manifests.hasMoreElements()) {
                InputStream in = manifests.nextElement().openStream();
                try {
                    String value = new Manifest(in).getMainAttributes().getValue(name);
                    if (value != null) {
                        return value;
                    }
                } finally {
                    in.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
