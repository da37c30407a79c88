/*
 * Stand-in for InstallShield MultiPlatform's LogService (the installer host):
 * writes the events that the installer's beans log to the wizard's log file,
 * one line each (an exception with its stack trace). The file starts anew
 * with each wizard.
 */
package com.installshield.wizard.service.log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

public class LogService {

    public static final String NAME = "logService";

    public static final String DBG = "dbg";
    public static final String ERROR = "err";

    private File file;
    private boolean started;

    public LogService(File file) {
        this.file = file;
    }

    public synchronized void logEvent(Object source, String type, Object message) {
        try {
            PrintWriter out = new PrintWriter(new FileWriter(file, started));
            started = true;
            String from = source instanceof Class ? ((Class)source).getName() : source.getClass().getName();
            out.print("(" + new Date() + "), " + from + ", " + type + ", ");
            if (message instanceof Throwable)
                ((Throwable)message).printStackTrace(out);
            else
                out.println(message);
            out.close();
        } catch (Exception e) {
            System.err.println(type + ": " + message);
        }
    }
}
