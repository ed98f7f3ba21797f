/*
 * Lazily created singleton that returns fixed constants: a numeric settings checksum, a key string
 * and a checksum string. None of these values is computed from input.
 */
package com.pelribex.iptv.helpers;

public class ChecksumHelper {
    private static volatile ChecksumHelper instance = null;

    private static Object mutex = new Object();

    /**
     * Double-checked locking on a volatile field, as in the other helpers.
     */
    public static ChecksumHelper getInstance() {
        ChecksumHelper result = instance;
        if (result == null) {
            synchronized (mutex) {
                result = instance;
                if (result == null)
                    instance = result = new ChecksumHelper();
            }
        }
        return instance;
    }

    public long getSettingsChecksum() {
        return 93254652;
    }

    public String getK() {
        return "YOUR_API_KEY";
    }

    public String getOthersChecksum() {
        return "4072220107";
    }
}
