/*
 * Stand-in for InstallShield MultiPlatform's FileService (the installer host).
 */
package com.installshield.wizard.service.file;

public interface FileService {

    public static final String NAME = "fileService";
}
