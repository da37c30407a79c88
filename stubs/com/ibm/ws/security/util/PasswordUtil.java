/*
 * Stand-in for WebSphere Application Server's PasswordUtil: reads a password
 * as WebSphere keeps it in its properties files, "{xor}" and the base64 of
 * its bytes each xor-ed with '_'. A password without that prefix is plain.
 */
package com.ibm.ws.security.util;

import java.util.Base64;

public class PasswordUtil {

    public static String decode(String encoded) throws Exception {
        if (!encoded.startsWith("{xor}"))
            return encoded;
        byte[] b = Base64.getDecoder().decode(encoded.substring(5));
        for (int i = 0; i < b.length; i++)
            b[i] ^= '_';
        return new String(b, "UTF-8");
    }
}
