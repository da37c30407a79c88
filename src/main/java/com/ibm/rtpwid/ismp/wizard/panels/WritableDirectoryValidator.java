/*
 * Validates a directory typed into an installer input panel by checking that the directory is
 * writable through the installer's FileService; when the directory does not yet exist, its nearest
 * existing ancestor is checked instead. validate canonizes the path, walks upward with getParent
 * until fileExists succeeds, and asks isDirectoryWritable of the directory it stops at. Rejections
 * caused by the entered path call showError, which prints to the console or shows a modal AWT
 * dialog depending on the panel's interaction mode. Service and other exceptions are only logged.
 */
package com.ibm.rtpwid.ismp.wizard.panels;

import com.ibm.rtpwid.util.DGYFileUtil;
import com.ibm.rtpwid.util.DGYUtil;
import com.installshield.util.LocalizedStringResolver;
import com.installshield.util.LogUtils;
import com.installshield.util.TTYDisplay;
import com.installshield.wizard.awt.AWTWizardUI;
import com.installshield.wizard.awt.MessageDialog;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizardx.panels.GenericUserInputPanel;
import com.installshield.wizardx.panels.InputFieldValidator;

import java.awt.Frame;

/**
 * A validator for user-entered directories: as long as the directory
 * does not exist, traverse its path upward until the first
 * existing parent and then check that the parent is writable.<br>
 * <strong>Warning</strong>: this will not work if the parent does not
 * have permission to enter a child.
 *
 **/
public class WritableDirectoryValidator implements InputFieldValidator {

    /**
     * Resource bundle name from which both the directory error text and the OK button label are
     * resolved.
     */
    String stringBundle = "com.ibm.rtpwid.ismp.res.InstallToolkit";

    public WritableDirectoryValidator() {}

    /**
     * For a given path, traverse up until the first existing parent
     * directory is found and validate whether that parent is writable.
     * <strong>WARNING:</strong> This validation will not work if the
     * parent directory has been configured to not allow its children
     * to be entered.
     *
     */
    public boolean validate(Object value,
                            String fieldName,
                            GenericUserInputPanel gPanel) {
        // Starts true, so a value that is not a String array passes without any check.
        boolean bRC = true;
        if (value instanceof String[]) {
            try {
                String[] saValues = (String[])value;
                // Only the first element is read; an empty array throws here and ends in the
                // generic catch below, which returns false without any message to the user.
                String sValue = saValues[0];
                if (sValue == null || sValue.length() < 1) {
                    showError(gPanel);
                    bRC = false;
                } else {
                    // The canonical form is what every FileService call below receives.
                    String sPath = DGYFileUtil.canonizePath(sValue);
                    FileService fileService = DGYUtil.getFileService();
                    if (!fileService.fileExists(sPath)) {
                        // For a missing path, sCurrent and sParent step upward together; for
                        // example, with /opt/a/b entered and only /opt present, sCurrent becomes
                        // /opt/a and then /opt, and /opt is the directory tested for writability.
                        String sCurrent = sPath;
                        String sParent = fileService.getParent(sPath);
                        // The walk ends when getParent returns the same path it was given, which
                        // this loop treats as reaching the top of the tree with no existing
                        // directory found.
                        while (!sParent.equals(sCurrent)) {
                            sCurrent = sParent;
                            if (!fileService.fileExists(sCurrent)) {
                                sParent = fileService.getParent(sCurrent);
                            } else {
                                // we found an existing parent:
                                // ask whether IT is writable!
                                if (!fileService.isDirectoryWritable(sCurrent)) {
                                    LogUtils.getLog().logEvent(this,
                                                               "dbg",
                                                               "Chosen directory " + sCurrent + " not writable.");
                                    showError(gPanel);
                                    bRC = false;
                                }
                                // Leaves the loop at the first existing ancestor, whether or not
                                // it is writable, so higher ancestors are never consulted.
                                break; // right out of here
                            }
                        }
                        // True only when the walk reached the top without finding any existing
                        // directory; an unwritable ancestor found above has already shown its
                        // error, and because it exists this check does not repeat it.
                        if (!fileService.fileExists(sCurrent)) {
                            LogUtils.getLog().logEvent(this,
                                                       "dbg",
                                                       "Chosen directory " + sCurrent + " not writable.");
                            showError(gPanel);
                            bRC = false;
                        }
                    } else if (!fileService.isDirectoryWritable(sPath)) {
                        LogUtils.getLog().logEvent(this,
                                                   "dbg",
                                                   "Chosen directory " + sPath + " not writable.");
                        showError(gPanel);
                        bRC = false;
                    }
                }
            } catch (ServiceException se) {
                LogUtils.getLog().logEvent(this,
                                           "err",
                                           "FileService error: " + se.getMessage());
                bRC = false;
            } catch (Exception e) {
                LogUtils.getLog().logEvent(this,
                                           "err",
                                           "Error validating directory: " + e.getMessage());
                bRC = false;
            }
        }
        return bRC;
    }

    /**
     * Shows the localized directory error as a blank console line followed by the text, or as a
     * modal message dialog over the wizard frame; the dialog branch casts the wizard UI to
     * AWTWizardUI.
     */
    private void showError(GenericUserInputPanel gPanel) {
        String errorText = LocalizedStringResolver.resolve(stringBundle, "UserInputPanel.DirectoryError");
        if (gPanel.isConsoleInteraction()) {
            TTYDisplay ttyDisplay = new TTYDisplay();
            ttyDisplay.printLine();
            ttyDisplay.printLine(errorText);
        } else {
            Frame parent = ((AWTWizardUI)gPanel.getWizard().getUI()).getFrame();
            MessageDialog d = new MessageDialog(parent,
                                                errorText,
                                                LocalizedStringResolver.resolve("com.installshield.wizardx.i18n.WizardXResources", "UserInputPanel.title"),
                                                new String[]{LocalizedStringResolver.resolve(stringBundle, "okButton")});
            d.setVisible(true);
        }
    }

    /**
     * Same display logic as showError, but with caller-supplied text instead of the bundled
     * directory error.
     */
    private void showMessage(String sMsg,
                             GenericUserInputPanel gPanel) {
        if (gPanel.isConsoleInteraction()) {
            TTYDisplay ttyDisplay = new TTYDisplay();
            ttyDisplay.printLine();
            ttyDisplay.printLine(sMsg);
        } else {
            Frame parent = ((AWTWizardUI)gPanel.getWizard().getUI()).getFrame();
            MessageDialog d = new MessageDialog(parent,
                                                sMsg,
                                                LocalizedStringResolver.resolve("com.installshield.wizardx.i18n.WizardXResources", "UserInputPanel.title"),
                                                new String[]{LocalizedStringResolver.resolve(stringBundle, "okButton")});
            d.setVisible(true);
        }
    }
}
