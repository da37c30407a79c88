/*
 * Stand-in for InstallShield MultiPlatform's RequiredBytesTable (the installer
 * host): the bytes a product action needs, by install location.
 */
package com.installshield.product;

import java.util.Enumeration;
import java.util.Hashtable;

public class RequiredBytesTable {

    private Hashtable bytes = new Hashtable();

    public void addBytes(String location, long n) {
        bytes.put(location, Long.valueOf(getBytes(location) + n));
    }

    public long getBytes(String location) {
        Long n = (Long)bytes.get(location);
        return n == null ? 0 : n.longValue();
    }

    public Enumeration getLocations() {
        return bytes.keys();
    }
}
