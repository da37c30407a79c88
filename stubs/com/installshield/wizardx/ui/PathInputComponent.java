/*
 * Stand-in for InstallShield MultiPlatform's PathInputComponent (the
 * installer host): a path, typed or picked with Browse in the window (which
 * opens in the nearest directory the file service finds), asked for on the
 * console. DirectoryInputComponent and FileInputComponent pick directories
 * and files.
 */
package com.installshield.wizardx.ui;

import com.installshield.util.TTYDisplay;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

public class PathInputComponent extends Panel implements ConsoleUIComponent {

    private String path;
    private boolean directory;
    private Frame parent;
    private FileService fileService;
    private transient TextField field;

    PathInputComponent(String path, boolean directory, Frame parent) {
        super(new BorderLayout(5, 0));
        this.path = path == null ? "" : path;
        this.directory = directory;
        this.parent = parent;
    }

    public void setFileService(FileService fileService) {
        this.fileService = fileService;
    }

    String getPath() {
        return field == null ? path : field.getText();
    }

    void setPath(String path) {
        this.path = path;
        if (field != null)
            field.setText(path);
    }

    public void createComponentUI() {
        removeAll();
        field = new TextField(path);
        Button browse = new Button("Browse...");
        browse.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                browse();
            }
        });
        add(field, BorderLayout.CENTER);
        add(browse, BorderLayout.EAST);
    }

    private void browse() {
        String start = getPath();
        try {
            while (start != null && fileService != null && !fileService.fileExists(start))
                start = new File(start).getParent();
        } catch (ServiceException e) {
            start = null;
        }
        JFileChooser chooser = new JFileChooser(start);
        chooser.setFileSelectionMode(directory ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_ONLY);
        if (chooser.showOpenDialog(parent) == JFileChooser.APPROVE_OPTION)
            field.setText(chooser.getSelectedFile().getPath());
    }

    public void consoleInteraction() {
        String a = new TTYDisplay().promptEnterValue(directory ? "Directory:" : "File:", getPath());
        if (a != null)
            setPath(a);
    }
}
