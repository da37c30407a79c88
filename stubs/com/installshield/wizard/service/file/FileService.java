/*
 * Stand-in for InstallShield MultiPlatform's FileService (the installer host):
 * file work on this machine.
 */
package com.installshield.wizard.service.file;

import com.installshield.wizard.service.ServiceException;

import java.io.File;

public class FileService {

    public static final String NAME = "fileService";

    public boolean fileExists(String name) throws ServiceException {
        return new File(name).exists();
    }

    public boolean isFile(String name) throws ServiceException {
        return new File(name).isFile();
    }

    public void deleteFile(String name) throws ServiceException {
        if (new File(name).exists() && !new File(name).delete())
            throw new ServiceException(2, "Cannot delete " + name);
    }

    /* Deletes the directory: with recursive, its folders first; with onlyIfEmpty, none that holds a file. */
    public void deleteDirectory(String name, boolean onlyIfEmpty, boolean recursive) throws ServiceException {
        File[] in = new File(name).listFiles();
        for (int i = 0; in != null && i < in.length; i++)
            if (recursive && in[i].isDirectory())
                deleteDirectory(in[i].getPath(), onlyIfEmpty, true);
            else if (!onlyIfEmpty)
                deleteFile(in[i].getPath());
        if (new File(name).exists() && !new File(name).delete())
            throw new ServiceException(2, "Cannot delete " + name);
    }

    public void moveFile(String from, String to, boolean overwrite) throws ServiceException {
        if (new File(to).exists() && (!overwrite || !new File(to).delete()) || !new File(from).renameTo(new File(to)))
            throw new ServiceException(2, "Cannot move " + from + " to " + to);
    }

    public void setFileExecutable(String name) throws ServiceException {
        if (!new File(name).setExecutable(true))
            throw new ServiceException(2, "Cannot make " + name + " executable");
    }

    public String createFileName(String directory, String name) throws ServiceException {
        return new File(directory, name).getPath();
    }

    /* The directory the file is in; a root is its own parent. */
    public String getParent(String name) throws ServiceException {
        String parent = new File(name).getParent();
        return parent == null ? name : parent;
    }

    public boolean isDirectoryWritable(String name) throws ServiceException {
        return new File(name).isDirectory() && new File(name).canWrite();
    }
}
