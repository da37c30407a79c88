/*
 * Stand-in for InstallShield MultiPlatform's TTYDisplay (the installer host):
 * the console the wizard talks to the user on with -console.
 */
package com.installshield.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class TTYDisplay {

    public void printLine() {
        System.out.println();
    }

    public void printLine(String s) {
        System.out.println(s);
    }

    /* Asks for a value: the answer, the given value for an empty answer, null at the end of the input. */
    public String promptEnterValue(String prompt, String value) {
        System.out.print(prompt + (value == null || value.length() == 0 ? "" : " [" + value + "]") + " ");
        System.out.flush();
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        try {
            for (int c; (c = System.in.read()) != '\n'; ) {
                if (c < 0 && line.size() == 0)
                    return null;
                if (c < 0)
                    break;
                line.write(c);
            }
        } catch (IOException e) {
            return null;
        }
        String s = line.toString().trim();
        return s.length() == 0 ? value : s;
    }
}
