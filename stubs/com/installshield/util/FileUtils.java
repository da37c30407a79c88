/*
 * Stand-in for InstallShield MultiPlatform's FileUtils (the installer host):
 * file name helpers.
 */
package com.installshield.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;

public class FileUtils {

    public static String normalizeFileName(String name) {
        return normalizeFileName(name, File.separatorChar);
    }

    public static String normalizeFileName(String name, char separator) {
        return name.replace('/', separator).replace('\\', separator);
    }

    public static String getName(String path) {
        return new File(normalizeFileName(path)).getName();
    }

    public static String canonizePath(String path) {
        return new File(path).getAbsoluteFile().toPath().normalize().toString();
    }

    /* Copies the resource into a new temporary folder under the given name; returns its path. */
    public static String createTempFile(URL resource, String name) throws IOException {
        if (resource == null)
            throw new IOException("no resource for " + name);
        File f = new File(Files.createTempDirectory("ismp").toFile(), name);
        InputStream in = resource.openStream();
        OutputStream out = new FileOutputStream(f);
        in.transferTo(out);
        out.close();
        in.close();
        return f.getPath();
    }
}
