/*
 * Stand-in for InstallShield MultiPlatform's FileInputComponent (the
 * installer host): a PathInputComponent for a file.
 */
package com.installshield.wizardx.ui;

import com.installshield.wizard.service.file.FileService;

import java.awt.Frame;

public class FileInputComponent extends PathInputComponent {

    public FileInputComponent(String fileName, Frame parent, FileService fileService) {
        super(fileName, false, parent);
        setFileService(fileService);
    }

    public String getSelectedFileName() {
        return getPath();
    }
}
