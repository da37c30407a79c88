/*
 * Shows a fixed-size launch window with a banner, a column of action buttons, an instruction area
 * and a footer, and opens a browser page, a document menu or an external command when a button is
 * activated. Construction runs initialize, which first sets the public m_bShow flags from
 * LauncherSettings through reflection, because the lazily built widget tree and initConnections
 * read those flags to decide which buttons to create and wire. One IvjEventHandler receives focus,
 * mouse and action events from every shown button and routes each one to that button's
 * _FocusGained, _FocusLost, _MouseEntered, _MouseExited or _MouseClicked method. Display text
 * comes from the LauncherStrings bundle and behavior from LauncherSettings, and a missing key in
 * either is read as an empty string. The batch and exec launches made through CommandProcessor end
 * the whole program 20 seconds after their process is reported launched.
 */
package com.ibm.rtpwid.launcher;

import com.ibm.commerce.minimalitj.CPPWIN32;
import com.ibm.rtpwid.util.AIXBrowser;
import com.ibm.rtpwid.util.Browser;
import com.ibm.rtpwid.util.BrowserLauncher;
import com.ibm.rtpwid.util.CommandProcessor;
import com.ibm.rtpwid.util.DGYUtil;
import com.ibm.rtpwid.util.HPUXBrowser;
import com.ibm.rtpwid.util.JarResources;
import com.ibm.rtpwid.util.LINBrowser;
import com.ibm.rtpwid.util.LauncherUtils;
import com.ibm.rtpwid.util.ProcessEvent;
import com.ibm.rtpwid.util.ProcessLauncher;
import com.ibm.rtpwid.util.ProcessListener;
import com.ibm.rtpwid.util.SCOBrowser;
import com.ibm.rtpwid.util.SOLBrowser;
import com.ibm.rtpwid.util.WINBrowser;

import java.lang.reflect.Field;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * The frame lays out its main panel with absolute bounds that cover exactly 677 by 479 pixels
 * (banner 99, middle band 305, footer 75). For that reason main resizes the frame once it is
 * visible, adding the window insets around that area.
 */
public class Launcher extends javax.swing.JFrame {
    private static final String copyright = "Licensed Materials - Property of Acme.  (C) Copyright Acme Inc. 2003.  All rights reserved."
        + "  US Government Users Restricted Rights - Use, duplication, or disclosure "
        + "restricted by GSA ADP Schedule Contract with Acme Inc.";

    // Resources for text & tooltips
    private static ResourceBundle resStrings = ResourceBundle.getBundle("LauncherStrings");

    // Settings from Resource Bundle
    private static ResourceBundle resSettings = ResourceBundle.getBundle("LauncherSettings");

    /**
     * Platform tag appended to setting keys, for example InstallFunction plus WIN gives
     * InstallFunctionWIN. It is also used to choose the Browser subclass and to build the
     * PlatformApi class name, and the code compares it against WIN, AIX, SOL, LIN, SCO and HPU.
     */
    protected static String c_osName = DGYUtil.getLocalOSTag();

    /**
     * Image jar opened in initialize from the ResourceJarFile setting. The window icon and the
     * background, banner and footer images are all read through it, so it must be assigned before
     * any label getter runs.
     */
    private JarResources m_resjar = null;

    /**
     * Stays true until the first focus event reaches IvjEventHandler. That first event only shows
     * WelcomeMessage again instead of running a button's focus handler, so the button that gets
     * initial focus does not replace the welcome text.
     */
    private boolean m_bFirstTime;

    /**
     * Each widget below is created on first use by its getter and then cached here. A getter
     * builds its widget only while the field is still null.
     */
    private javax.swing.JPanel ivjJFrameContentPane = null;
    private javax.swing.JPanel ivjLauncherPane = null;
    private javax.swing.JLabel ivjBannerLabel = null;
    private javax.swing.JLabel ivjBackgroundLabel = null;
    private javax.swing.JLabel ivjFooterLabel = null;
    private javax.swing.JPanel ivjButtonPanel = null;
    private javax.swing.JLabel ivjInstructionLabel = null;
    private java.awt.GridLayout ivjButtonPanelGridLayout = null;
    private javax.swing.JButton ivjPrereqButton = null;
    private javax.swing.JButton ivjDocButton = null;
    private javax.swing.JButton ivjInstallButton = null;
    private javax.swing.JButton ivjConfigureButton = null;
    private javax.swing.JButton ivjWebButton = null;
    private javax.swing.JButton ivjRegisterButton = null;
    private javax.swing.JButton ivjExploreButton = null;
    /**
     * One listener instance is shared by every shown button. initConnections registers it, and
     * installButton_MouseClicked later detaches its mouse and action roles from the install
     * button.
     */
    IvjEventHandler ivjEventHandler = new IvjEventHandler();
    /**
     * determineFunctionSet sets these flags through Class.getField, which finds only public
     * fields, so they must stay public. A false flag keeps the matching button from being built,
     * added to the panel, wired or dispatched to.
     */
    public boolean m_bShowPrereqButton = false;
    public boolean m_bShowDocButton = false;
    public boolean m_bShowInstallButton = false;
    public boolean m_bShowConfigureButton = false;
    public boolean m_bShowWebButton = false;
    public boolean m_bShowRegisterButton = false;
    public boolean m_bShowExploreButton = false;
    /**
     * DocMenu opened by the JAVA doc function. It is kept so that another click brings its window
     * to the front while that window is still showing, instead of opening a second one.
     */
    private DocMenu m_dm = null;
    private String[] inputArgs;

    /**
     * Each method routes an event by comparing its source with the button getters in turn. The
     * flag is tested before the getter, so the short-circuit never calls the getter of a hidden
     * button and so never creates that button.
     */
    class IvjEventHandler implements java.awt.event.FocusListener, java.awt.event.MouseListener, java.awt.event.ActionListener {
        public void focusGained(java.awt.event.FocusEvent e) {
            // The very first focus event, from whichever component, only restores the welcome text
            // and clears the flag. Every later focus gain is dispatched to the button-specific
            // handler below.
            if (m_bFirstTime == true) {
                getInstructionLabel().setText(getResourceString("WelcomeMessage"));
                m_bFirstTime = false;
            } else {
                // The cast relies on the source being a Component, which holds for the JButtons
                // this handler is registered on.
                java.awt.Component eSource = (java.awt.Component)e.getSource();
                if (m_bShowDocButton == true && eSource == getDocButton()) {
                    docButton_FocusGained(e);
                } else if (m_bShowPrereqButton == true && eSource == getPrereqButton()) {
                    prereqButton_FocusGained(e);
                } else if (m_bShowInstallButton == true && eSource == getInstallButton()) {
                    installButton_FocusGained(e);
                } else if (m_bShowConfigureButton == true && eSource == getConfigureButton()) {
                    configureButton_FocusGained(e);
                } else if (m_bShowWebButton == true && eSource == getWebButton()) {
                    webButton_FocusGained(e);
                } else if (m_bShowRegisterButton == true && eSource == getRegisterButton()) {
                    registerButton_FocusGained(e);
                } else if (m_bShowExploreButton == true && eSource == getExploreButton()) {
                    exploreButton_FocusGained(e);
                }
            }
        }

        /**
         * No first-time check here, so every focus loss from a shown button is dispatched. The
         * test order differs from focusGained, but any source matches at most one button, so the
         * order does not change the result.
         */
        public void focusLost(java.awt.event.FocusEvent e) {
            java.awt.Component eSource = (java.awt.Component)e.getSource();
            if (m_bShowPrereqButton == true && eSource == getPrereqButton()) {
                prereqButton_FocusLost(e);
            } else if (m_bShowDocButton == true && eSource == getDocButton()) {
                docButton_FocusLost(e);
            } else if (m_bShowInstallButton == true && eSource == getInstallButton()) {
                installButton_FocusLost(e);
            } else if (m_bShowConfigureButton == true && eSource == getConfigureButton()) {
                configureButton_FocusLost(e);
            } else if (m_bShowWebButton == true && eSource == getWebButton()) {
                webButton_FocusLost(e);
            } else if (m_bShowRegisterButton == true && eSource == getRegisterButton()) {
                registerButton_FocusLost(e);
            } else if (m_bShowExploreButton == true && eSource == getExploreButton()) {
                exploreButton_FocusLost(e);
            }
        }

        /**
         * Hover is passed to the button's _MouseEntered handler, which also requests focus. As a
         * result, the mouse and the keyboard give the same highlight and instruction text.
         */
        public void mouseEntered(java.awt.event.MouseEvent e) {
            java.awt.Component eSource = (java.awt.Component)e.getSource();
            if (m_bShowPrereqButton == true && eSource == getPrereqButton()) {
                prereqButton_MouseEntered(e);
            } else if (m_bShowDocButton == true && eSource == getDocButton()) {
                docButton_MouseEntered(e);
            } else if (m_bShowInstallButton == true && eSource == getInstallButton()) {
                installButton_MouseEntered(e);
            } else if (m_bShowConfigureButton == true && eSource == getConfigureButton()) {
                configureButton_MouseEntered(e);
            } else if (m_bShowWebButton == true && eSource == getWebButton()) {
                webButton_MouseEntered(e);
            } else if (m_bShowRegisterButton == true && eSource == getRegisterButton()) {
                registerButton_MouseEntered(e);
            } else if (m_bShowExploreButton == true && eSource == getExploreButton()) {
                exploreButton_MouseEntered(e);
            }
        }

        /**
         * Leaving a button runs its _MouseExited handler, which undoes the highlight through the
         * matching _FocusLost method.
         */
        public void mouseExited(java.awt.event.MouseEvent e) {
            java.awt.Component eSource = (java.awt.Component)e.getSource();
            if (m_bShowPrereqButton == true && eSource == getPrereqButton()) {
                prereqButton_MouseExited(e);
            } else if (m_bShowDocButton == true && eSource == getDocButton()) {
                docButton_MouseExited(e);
            } else if (m_bShowInstallButton == true && eSource == getInstallButton()) {
                installButton_MouseExited(e);
            } else if (m_bShowConfigureButton == true && eSource == getConfigureButton()) {
                configureButton_MouseExited(e);
            } else if (m_bShowWebButton == true && eSource == getWebButton()) {
                webButton_MouseExited(e);
            } else if (m_bShowRegisterButton == true && eSource == getRegisterButton()) {
                registerButton_MouseExited(e);
            } else if (m_bShowExploreButton == true && eSource == getExploreButton()) {
                exploreButton_MouseExited(e);
            }
        }
        /**
         * Clicks are not handled here. The button fires actionPerformed for mouse clicks, the
         * space key and mnemonics alike, so all activations go through connEtoM1 and these three
         * methods stay empty.
         */
        public void mouseClicked(java.awt.event.MouseEvent e) {
        }

        public void mousePressed(java.awt.event.MouseEvent e) {
        }

        public void mouseReleased(java.awt.event.MouseEvent e) {
        }

        /**
         * Every activation of a shown button arrives here and is converted into a call to that
         * button's _MouseClicked method.
         */
        public void actionPerformed(java.awt.event.ActionEvent e) {
            connEtoM1(e);
        }
    };
    
    /**
     * Builds the whole window through initialize but does not show it; main positions the frame
     * and makes it visible.
     */
    public Launcher() {
        super();
        initialize();
    }
    
    /**
     * @param title java.lang.String
     */
    public Launcher(String title) {
        // The title passed in is overwritten by the WindowTitle string when initialize runs
        // setTitle.
        super(title);
        initialize();
    }
    
    /**
     * Called whenever the part throws an exception.
     * @param exception java.lang.Throwable
     */
    private void handleException(Throwable exception) {
        // Writes a marker line and the stack trace to standard output, then returns. Callers
        // therefore carry on with whatever state existed when the failure happened. initialize,
        // connEtoM1, determineFunctionSet and every widget getter send their failures here.
        System.out.println("--------- UNCAUGHT EXCEPTION ---------");
        exception.printStackTrace(System.out);
    }
    
    /**
     * Initializes connections
     * @exception java.lang.Exception The exception description.
     */
    private void initConnections() throws java.lang.Exception {
        // Attaches the shared handler as focus, mouse and action listener on each shown button.
        // This must run after determineFunctionSet, because a flag that is still false at this
        // point leaves its button without listeners.
        if (m_bShowPrereqButton == true) {
            getPrereqButton().addFocusListener(ivjEventHandler);
            getPrereqButton().addMouseListener(ivjEventHandler);
            getPrereqButton().addActionListener(ivjEventHandler);
        }
        if (m_bShowDocButton == true) {
            getDocButton().addFocusListener(ivjEventHandler);
            getDocButton().addMouseListener(ivjEventHandler);
            getDocButton().addActionListener(ivjEventHandler);
        }
        if (m_bShowInstallButton == true) {
            getInstallButton().addFocusListener(ivjEventHandler);
            getInstallButton().addMouseListener(ivjEventHandler);
            getInstallButton().addActionListener(ivjEventHandler);
        }
        if (m_bShowConfigureButton == true) {
            getConfigureButton().addFocusListener(ivjEventHandler);
            getConfigureButton().addMouseListener(ivjEventHandler);
            getConfigureButton().addActionListener(ivjEventHandler);
        }
        if (m_bShowWebButton == true) {
            getWebButton().addFocusListener(ivjEventHandler);
            getWebButton().addMouseListener(ivjEventHandler);
            getWebButton().addActionListener(ivjEventHandler);
        }
        if (m_bShowRegisterButton == true) {
            getRegisterButton().addFocusListener(ivjEventHandler);
            getRegisterButton().addMouseListener(ivjEventHandler);
            getRegisterButton().addActionListener(ivjEventHandler);
        }
        if (m_bShowExploreButton == true) {
            getExploreButton().addFocusListener(ivjEventHandler);
            getExploreButton().addMouseListener(ivjEventHandler);
            getExploreButton().addActionListener(ivjEventHandler);
        }
    }
    
    /**
     * Calls button actions when button widgets are activated via keyboard mnemonics
     */
    private void connEtoM1(java.awt.event.ActionEvent arg1) {
        try {
            // The synthetic MOUSE_CLICKED event carries the action's modifiers, a click count of 1
            // and the button's location in its parent. None of the click handlers read their event
            // argument, so the event only fills their parameter.
            java.awt.Component actionSource = (java.awt.Component)arg1.getSource();
            java.awt.event.MouseEvent mev1 = new java.awt.event.MouseEvent(actionSource, java.awt.event.MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), arg1.getModifiers(), actionSource.getLocation().x, actionSource.getLocation().y, 1, false);
            // Only the first shown button matching the source is run. A source that matches no
            // button, or matches one whose flag is false, does nothing.
            if (m_bShowPrereqButton == true && actionSource == getPrereqButton()) {
                prereqButton_MouseClicked(mev1);
            } else if (m_bShowDocButton == true && actionSource == getDocButton()) {
                docButton_MouseClicked(mev1);
            } else if (m_bShowInstallButton == true && actionSource == getInstallButton()) {
                installButton_MouseClicked(mev1);
            } else if (m_bShowConfigureButton == true && actionSource == getConfigureButton()) {
                configureButton_MouseClicked(mev1);
            } else if (m_bShowWebButton == true && actionSource == getWebButton()) {
                webButton_MouseClicked(mev1);
            } else if (m_bShowRegisterButton == true && actionSource == getRegisterButton()) {
                registerButton_MouseClicked(mev1);
            } else if (m_bShowExploreButton == true && actionSource == getExploreButton()) {
                exploreButton_MouseClicked(mev1);
            }
        } catch (Throwable ivjExc) {
            // Any Throwable from a click handler, such as a runtime exception while starting a
            // launch, is printed through handleException and not passed on to Swing.
            handleException(ivjExc);
        }
    }
    
    /**
     * Initializes the JFrame
     */
    private void initialize() {
        try {
            // The jar is opened first because setIconImage below and the label getters called from
            // getJFrameContentPane read their images from it.
            m_resjar = new JarResources(getSetting("ResourceJarFile"));
            setName("Launcher");
            setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
            setTitle(getResourceString("WindowTitle"));
            setState(java.awt.Frame.NORMAL);
            setIconImage(m_resjar.getImage(getSetting("IconImage")));
            // The 687 by 519 size is what main uses for centering. main replaces it after the
            // frame is visible and its real insets are known.
            setSize(687, 519);
            setResizable(false);
            // Set to true before the widgets exist so that the first focus event after showing is
            // treated as the welcome case.
            m_bFirstTime = true;
            // Must come before setContentPane and initConnections: getButtonPanel and
            // initConnections both read the m_bShow flags that this call fills in.
            determineFunctionSet();
            setContentPane(getJFrameContentPane());
            initConnections();
        } catch (Throwable ivjExc) {
            // A Throwable at any step skips the remaining steps. For example, if opening the jar
            // throws, no content pane or listeners are set up, yet main still shows the frame.
            handleException(ivjExc);
        }
    }

    /**
     * Returns an instance of the Help About Dialog
     */
    public void showAboutBox() {
        // Centers the about box over this frame. For a 687 by 519 frame at (100, 50) and a 400 by
        // 300 dialog, x = (687 - 400) / 2 + 100 = 243 and y = (519 - 300) / 2 + 50 = 159.
        LauncherAboutBox aLauncherAboutBox = new LauncherAboutBox();
        java.awt.Dimension dialogSize = aLauncherAboutBox.getPreferredSize();
        java.awt.Dimension frameSize = getSize();
        java.awt.Point loc = getLocation();
        aLauncherAboutBox.setLocation((frameSize.width - dialogSize.width) / 2 + loc.x, (frameSize.height - dialogSize.height) / 2 + loc.y);
        // Modal, so show blocks the caller until the about box is closed.
        aLauncherAboutBox.setModal(true);
        aLauncherAboutBox.show();
    }

    /**
     * Main launcher method.
     */
    public static void main(String[] args) {
        try {
            // The look and feel is set before any component is created, so every widget built in
            // the constructor uses it.
            javax.swing.UIManager.setLookAndFeel(javax.swing.UIManager.getSystemLookAndFeelClassName());

            Launcher aLauncher = new Launcher();
            java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
            java.awt.Dimension frameSize = aLauncher.getSize();
            // Clamps the frame to the screen before centering so the offsets cannot go negative. A
            // 687 by 519 frame on an 800 by 480 screen is treated as 687 by 480, giving a y offset
            // of 0.
            if (frameSize.height > screenSize.height)
                frameSize.height = screenSize.height;
            if (frameSize.width > screenSize.width)
                frameSize.width = screenSize.width;
            // Centers the frame. On a 1024 by 768 screen, a 687 by 519 frame goes to ((1024 - 687)
            // / 2, (768 - 519) / 2) = (168, 124).
            aLauncher.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);

            // With DISPOSE_ON_CLOSE, closing the window disposes it and fires windowClosed, which
            // this listener turns into a JVM exit. The launch listeners end the program the same
            // way, through dispose followed by System.exit.
            aLauncher.addWindowListener(new java.awt.event.WindowAdapter() {
                public void windowClosed(java.awt.event.WindowEvent e) {
                    System.exit(0);
                }
            });
            aLauncher.setVisible(true);
            // Insets are set once the frame is visible, so the final size is applied afterwards.
            // It adds the insets to 677 by 479, the area covered by the banner, middle band and
            // footer. With insets of 4, 4, 30 and 4 the frame becomes 685 by 513.
            aLauncher.setSize(677 + aLauncher.getInsets().left + aLauncher.getInsets().right, 479 + aLauncher.getInsets().top + aLauncher.getInsets().bottom);
            aLauncher.repaint();
        } catch (Throwable exception) {
            // Startup failures go to standard error as a one-line message, while the stack trace
            // goes to standard output.
            System.err.println("Exception occurred in main() of Launcher");
            exception.printStackTrace(System.out);
        }
    }

    /**
     * Highlights the button by swapping to a white background with panel-blue text, then shows
     * PrereqInstructions. If PrereqButtonText begins with <html>, the alternate PrereqButtonText2
     * is shown while the button is highlighted; prereqButton_FocusLost always puts
     * PrereqButtonText back.
     */
    public void prereqButton_FocusGained(java.awt.event.FocusEvent focusEvent) {
        // Swap the colors of the button
        getPrereqButton().setBackground(java.awt.Color.white);
        getPrereqButton().setForeground(new java.awt.Color(73, 83, 171));
        getInstructionLabel().setText(getResourceString("PrereqInstructions"));
        if (isHtml(getResourceString("PrereqButtonText")) == true) {
            getPrereqButton().setText(getResourceString("PrereqButtonText2"));
        }
    }

    /**
     * Restores the panel colors and the normal text. The instruction label is left unchanged, so
     * it keeps the instructions of the last button that was highlighted.
     */
    public void prereqButton_FocusLost(java.awt.event.FocusEvent focusEvent) {
        // Swap the colors of the button back to default
        getPrereqButton().setBackground(new java.awt.Color(73, 83, 171));
        getPrereqButton().setForeground(java.awt.Color.white);
        getPrereqButton().setText(getResourceString("PrereqButtonText"));
    }

    /**
     * requestFocus makes a real FOCUS_GAINED event arrive later through IvjEventHandler, so the
     * highlight code can run twice for one hover. Both runs set the same colors and text.
     */
    public void prereqButton_MouseEntered(java.awt.event.MouseEvent mouseEvent) {
        // Call method to request the focus so that both Mouse and keyboard have the
        // same results
        getPrereqButton().requestFocus();
        // Simulate that a focusGained action has occurred so that
        // both Mouse and keyboard have the same results
        prereqButton_FocusGained(new java.awt.event.FocusEvent(this, java.awt.event.FocusEvent.FOCUS_GAINED));
    }

    public void prereqButton_MouseExited(java.awt.event.MouseEvent mouseEvent) {
        // Simulate that a focusLost action has occurred so that
        // both Mouse and keyboard have the same results
        prereqButton_FocusLost(new java.awt.event.FocusEvent(this, java.awt.event.FocusEvent.FOCUS_LOST));
    }

    /**
     * Only a PrereqFunction starting with HTML does anything. substring(4) removes the four prefix
     * characters, so HTMLdocs\readme.html yields docs\readme.html. After normalizeString, platform
     * separators are replaced with '/' and the result is trimmed before it is opened; any other
     * value, including an empty setting, only toggles the cursor.
     */
    public void prereqButton_MouseClicked(java.awt.event.MouseEvent mouseEvent) {
        setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
        String sFunction = getSetting("PrereqFunction");
        if (sFunction.startsWith("HTML")) {
            // Directly open the prereqs html page in a browser window
            LauncherUtils.getCdRoot();
            String sUrl = LauncherUtils.normalizeString(sFunction.substring(4));
            sUrl = LauncherUtils.replaceChar(sUrl, System.getProperty("file.separator"), "/");
            sUrl = sUrl.trim();
            LaunchBrowser(sUrl);
        }
        setCursor(java.awt.Cursor.getDefaultCursor());
    }

    /**
     * Same highlight pattern as prereqButton_FocusGained, using DocInstructions and, for <html>
     * text, DocButtonText2.
     */
    public void docButton_FocusGained(java.awt.event.FocusEvent focusEvent) {
        // Swap the colors of the button
        getDocButton().setBackground(java.awt.Color.white);
        getDocButton().setForeground(new java.awt.Color(73, 83, 171));
        getInstructionLabel().setText(getResourceString("DocInstructions"));      
        if (isHtml(getResourceString("DocButtonText")) == true) {
            getDocButton().setText(getResourceString("DocButtonText2"));
        }
    }

    /**
     * Restores the panel colors and the normal DocButtonText but leaves the instruction text as it
     * is.
     */
    public void docButton_FocusLost(java.awt.event.FocusEvent focusEvent) {
        // Swap the colors of the button back to default
        getDocButton().setBackground(new java.awt.Color(73, 83, 171));
        getDocButton().setForeground(java.awt.Color.white);
        getDocButton().setText(getResourceString("DocButtonText"));
    }

    /**
     * Gives hover the same effect as keyboard focus, as in prereqButton_MouseEntered.
     */
    public void docButton_MouseEntered(java.awt.event.MouseEvent mouseEvent) {
        // Call method to request the focus so that both Mouse and keyboard have the
        // same results
        getDocButton().requestFocus();
        // Simulate that a focusGained action has occurred so that
        // both Mouse and keyboard have the same results
        docButton_FocusGained(new java.awt.event.FocusEvent(this, java.awt.event.FocusEvent.FOCUS_GAINED));
    }

    public void docButton_MouseExited(java.awt.event.MouseEvent mouseEvent) {
        // Simulate that a focusLost action has occurred so that
        // both Mouse and keyboard have the same results
        docButton_FocusLost(new java.awt.event.FocusEvent(this, java.awt.event.FocusEvent.FOCUS_LOST));
    }

    /**
     * The DocFunction prefix chooses the action. HTML opens a page, built the same way as in
     * prereqButton_MouseClicked. JAVA reuses or creates the DocMenu kept in m_dm. Any other value
     * does nothing apart from the cursor change.
     */
    public void docButton_MouseClicked(java.awt.event.MouseEvent mouseEvent) {
        setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
        String sFunction = getSetting("DocFunction");
        if (sFunction.startsWith("HTML")) {
            // Directly open the docs html page in a browser window
            LauncherUtils.getCdRoot();
            String sUrl = LauncherUtils.normalizeString(sFunction.substring(4));
            sUrl = LauncherUtils.replaceChar(sUrl, System.getProperty("file.separator"), "/");
            sUrl = sUrl.trim();
            LaunchBrowser(sUrl);
        } else if (sFunction.startsWith("JAVA")) {
            // invoke the java class
            // if already present and showing, front it
            if (m_dm != null && m_dm.frame.isShowing()) {
                // already on screen, re-use it
                m_dm.frame.toFront();
            } else {
                // Replace the existing docmenu with a new one
                m_dm = new DocMenu();
            }
        }
        setCursor(java.awt.Cursor.getDefaultCursor());
    }

    /**
     * Same highlight pattern as prereqButton_FocusGained, using InstallInstructions and, for
     * <html> text, InstallButtonText2.
     */
    public void installButton_FocusGained(java.awt.event.FocusEvent focusEvent) {
        // Swap the colors of the button
        getInstallButton().setBackground(java.awt.Color.white);
        getInstallButton().setForeground(new java.awt.Color(73, 83, 171));
        getInstructionLabel().setText(getResourceString("InstallInstructions"));
        if (isHtml(getResourceString("InstallButtonText")) == true) {
            getInstallButton().setText(getResourceString("InstallButtonText2"));
        }

    }

    /**
     * Restores the panel colors and InstallButtonText. This still runs after a launch has detached
     * the mouse listener, because the focus listener stays attached.
     */
    public void installButton_FocusLost(java.awt.event.FocusEvent focusEvent) {
        // Swap the colors of the button back to default
        getInstallButton().setBackground(new java.awt.Color(73, 83, 171));
        getInstallButton().setForeground(java.awt.Color.white);
        getInstallButton().setText(getResourceString("InstallButtonText"));
    }

    public void installButton_MouseEntered(java.awt.event.MouseEvent mouseEvent) {
        // Call method to request the focus so that both Mouse and keyboard have the
        // same results
        getInstallButton().requestFocus();
        // Simulate that a focusGained action has occurred so that
        // both Mouse and keyboard have the same results
        installButton_FocusGained(new java.awt.event.FocusEvent(this, java.awt.event.FocusEvent.FOCUS_GAINED));
    }

    public void installButton_MouseExited(java.awt.event.MouseEvent mouseEvent) {
        // Simulate that a focusLost action has occurred so that
        // both Mouse and keyboard have the same results
        installButton_FocusLost(new java.awt.event.FocusEvent(this, java.awt.event.FocusEvent.FOCUS_LOST));
    }

    /**
     * InstallFunction chooses between BATCH and EXEC. In both cases the command itself comes from
     * InstallFunction plus the OS tag, and any other value does nothing.
     */
    public void installButton_MouseClicked(java.awt.event.MouseEvent mouseEvent) {
        setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
        String sFunction = getSetting("InstallFunction");
        if (sFunction.startsWith("BATCH")) {
            // Directly execute the batch file
            String sInstCmd = LauncherUtils.normalizeString(getSetting("InstallFunction" + c_osName));
            if (!"".equals(sInstCmd)) {
                // Detaching the mouse and action roles before launching stops later hovers and
                // clicks from starting a second install. Focus events still reach the button.
                getInstallButton().removeMouseListener(ivjEventHandler);
                getInstallButton().removeActionListener(ivjEventHandler);
                // On WIN the command is first passed to CPPWIN32.getShortName95. If that throws,
                // the trace is printed and the command is used unchanged.
                if (c_osName.equals("WIN")) {
                    try {
                        CPPWIN32 cpp = new CPPWIN32();
                        sInstCmd = cpp.getShortName95(sInstCmd);
                    } catch (Exception se) {
                        se.printStackTrace();
                    }
                    // The cmd /c start /B /min prefix is added only when os.name contains neither
                    // "Windows 9" nor "Windows Me" and java.version starts with 1.2, 1.3 or 1.4.
                    // For example, "Windows 2000" with "1.4.2" gets the prefix, while any other
                    // Java version runs the command without it.
                    if (((System.getProperty("os.name").indexOf("Windows 9") == -1) &&
                        System.getProperty("os.name").indexOf("Windows Me") == -1) &&
                        ((System.getProperty("java.version").startsWith("1.2") ||
                        System.getProperty("java.version").startsWith("1.3") ||
                        System.getProperty("java.version").startsWith("1.4"))))
                        sInstCmd = "cmd /c start /B /min " + sInstCmd;
                }
                // start() begins the launch, and the listener registered before it reacts to the
                // launch event.
                CommandProcessor cp = new CommandProcessor(sInstCmd, false);
                cp.addProcessListener(new ProcessListener() {
                    public void processLaunched(ProcessEvent pe) {
                        try {
                            // After the launch is reported, waits 20000 ms (20 seconds) on the
                            // thread that delivered the event, then hides the window, disposes it
                            // and exits the JVM. An InterruptedException only cuts the wait short.
                            Thread.sleep(20000);
                        } catch (InterruptedException ie) {
                        }
                        setVisible(false);
                        dispose();
                        System.exit(0);
                    }

                    public void processEnded(ProcessEvent pe) {
                    }

                    // Ended and failed launches are ignored. After a failure the window stays
                    // open, and because the listeners were detached above, the install button no
                    // longer reacts to clicks.
                    public void processFailed(ProcessEvent pe) {
                    }
                });
                cp.start();
            }
        } else if (sFunction.startsWith("EXEC")) {
            // Directly exec an executable
            getInstallButton().removeMouseListener(ivjEventHandler);
            getInstallButton().removeActionListener(ivjEventHandler);
            // Unlike BATCH, this path has no empty-command check and no Windows conversion or
            // prefix, and it detaches the listeners before the command is even read.
            String sInstCmd = LauncherUtils.normalizeString(getSetting("InstallFunction" + c_osName));
            // The command is printed after normalizeString, so the exact string handed to
            // CommandProcessor can be checked on the console.
            System.out.println("Launching command: " + sInstCmd);
            CommandProcessor cp = new CommandProcessor(sInstCmd, false);
            cp.addProcessListener(new ProcessListener() {
                public void processLaunched(ProcessEvent pe) {
                    try {
                        Thread.sleep(20000);
                    } catch (InterruptedException ie) {
                    }
                    setVisible(false);
                    dispose();
                    System.exit(0);
                }

                public void processEnded(ProcessEvent pe) {
                }

                public void processFailed(ProcessEvent pe) {
                }
            });
            cp.start();
        }
        setCursor(java.awt.Cursor.getDefaultCursor());
    }

    /**
     * Same highlight pattern as prereqButton_FocusGained, using ConfigureInstructions and, for
     * <html> text, ConfigureButtonText2.
     */
    public void configureButton_FocusGained(java.awt.event.FocusEvent focusEvent) {
        // Swap the colors of the button
        getConfigureButton().setBackground(java.awt.Color.white);
        getConfigureButton().setForeground(new java.awt.Color(73, 83, 171));
        getInstructionLabel().setText(getResourceString("ConfigureInstructions"));
        if (isHtml(getResourceString("ConfigureButtonText")) == true) {
            getConfigureButton().setText(getResourceString("ConfigureButtonText2"));
        }
    }

    /**
     * Restores the panel colors and ConfigureButtonText, leaving the instruction text unchanged.
     */
    public void configureButton_FocusLost(java.awt.event.FocusEvent focusEvent) {
        // Swap the colors of the button back to default
        getConfigureButton().setBackground(new java.awt.Color(73, 83, 171));
        getConfigureButton().setForeground(java.awt.Color.white);
        getConfigureButton().setText(getResourceString("ConfigureButtonText"));
    }

    /**
     * Gives hover the same effect as keyboard focus, as in prereqButton_MouseEntered.
     */
    public void configureButton_MouseEntered(java.awt.event.MouseEvent mouseEvent) {
        // Call method to request the focus so that both Mouse and keyboard have the
        // same results
        getConfigureButton().requestFocus();
        // Simulate that a focusGained action has occurred so that
        // both Mouse and keyboard have the same results
        configureButton_FocusGained(new java.awt.event.FocusEvent(this, java.awt.event.FocusEvent.FOCUS_GAINED));
    }

    public void configureButton_MouseExited(java.awt.event.MouseEvent mouseEvent) {
        // Simulate that a focusLost action has occurred so that
        // both Mouse and keyboard have the same results
        configureButton_FocusLost(new java.awt.event.FocusEvent(this, java.awt.event.FocusEvent.FOCUS_LOST));
    }

    /**
     * Follows the install BATCH path, using ConfigureFunction plus the OS tag and skipping empty
     * commands. It differs in one way: the configure button keeps its listeners, so every click
     * before the delayed exit starts the command again.
     */
    public void configureButton_MouseClicked(java.awt.event.MouseEvent mouseEvent) {
        setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
        String sFunction = getSetting("ConfigureFunction");
        if (sFunction.startsWith("BATCH")) {
            // Directly execute the batch file
            String sConfigureCmd = LauncherUtils.normalizeString(getSetting("ConfigureFunction" + c_osName));
            if (!"".equals(sConfigureCmd)) {
                if (c_osName.equals("WIN")) {
                    try {
                        CPPWIN32 cpp = new CPPWIN32();
                        sConfigureCmd = cpp.getShortName95(sConfigureCmd);
                    } catch (Exception se) {
                        se.printStackTrace();
                    }
                    if (((System.getProperty("os.name").indexOf("Windows 9") == -1) &&
                        System.getProperty("os.name").indexOf("Windows Me") == -1) &&
                        ((System.getProperty("java.version").startsWith("1.2") ||
                        System.getProperty("java.version").startsWith("1.3") ||
                        System.getProperty("java.version").startsWith("1.4"))))
                        sConfigureCmd = "cmd /c start /B /min " + sConfigureCmd;
                }
                CommandProcessor cp = new CommandProcessor(sConfigureCmd, false);
                cp.addProcessListener(new ProcessListener() {
                    public void processLaunched(ProcessEvent pe) {
                        try {
                            Thread.sleep(20000);
                        } catch (InterruptedException ie) {
                        }
                        setVisible(false);
                        dispose();
                        System.exit(0);
                    }

                    public void processEnded(ProcessEvent pe) {
                    }

                    public void processFailed(ProcessEvent pe) {
                    }
                });
                cp.start();
            }
        } else if (sFunction.startsWith("____")) {
            // Reserved function; currently no action is taken
        }
        setCursor(java.awt.Cursor.getDefaultCursor());
    }

    /**
     * Same highlight pattern as prereqButton_FocusGained, using WebInstructions and, for <html>
     * text, WebButtonText2.
     */
    public void webButton_FocusGained(java.awt.event.FocusEvent focusEvent) {
        // Swap the colors of the button
        getWebButton().setBackground(java.awt.Color.white);
        getWebButton().setForeground(new java.awt.Color(73, 83, 171));
        getInstructionLabel().setText(getResourceString("WebInstructions"));
        if (isHtml(getResourceString("WebButtonText")) == true) {
            getWebButton().setText(getResourceString("WebButtonText2"));
        }
    }

    /**
     * Restores the panel colors and WebButtonText, leaving the instruction text unchanged.
     */
    public void webButton_FocusLost(java.awt.event.FocusEvent focusEvent) {
        // Swap the colors of the button back to default
        getWebButton().setBackground(new java.awt.Color(73, 83, 171));
        getWebButton().setForeground(java.awt.Color.white);
        getWebButton().setText(getResourceString("WebButtonText"));
    }

    /**
     * Gives hover the same effect as keyboard focus, as in prereqButton_MouseEntered.
     */
    public void webButton_MouseEntered(java.awt.event.MouseEvent mouseEvent) {
        // Call method to request the focus so that both Mouse and keyboard have the
        // same results
        getWebButton().requestFocus();
        // Simulate that a focusGained action has occurred so that
        // both Mouse and keyboard have the same results
        webButton_FocusGained(new java.awt.event.FocusEvent(this, java.awt.event.FocusEvent.FOCUS_GAINED));
    }

    public void webButton_MouseExited(java.awt.event.MouseEvent mouseEvent) {
        // Simulate that a focusLost action has occurred so that
        // both Mouse and keyboard have the same results
        webButton_FocusLost(new java.awt.event.FocusEvent(this, java.awt.event.FocusEvent.FOCUS_LOST));
    }

    /**
     * WebSite is opened exactly as read, with no prefix check or path conversion. An empty or
     * missing setting still reaches LaunchBrowser as an empty string.
     */
    public void webButton_MouseClicked(java.awt.event.MouseEvent mouseEvent) {
        setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
        // Open the configured web site in a browser window
        LaunchBrowser(getSetting("WebSite"));
        setCursor(java.awt.Cursor.getDefaultCursor());
    }
    
    /**
     * Same highlight pattern as prereqButton_FocusGained, using RegisterInstructions and, for
     * <html> text, RegisterButtonText2.
     */
    public void registerButton_FocusGained(java.awt.event.FocusEvent focusEvent) {
        // Swap the colors of the button
        getRegisterButton().setBackground(java.awt.Color.white);
        getRegisterButton().setForeground(new java.awt.Color(73, 83, 171));
        getInstructionLabel().setText(getResourceString("RegisterInstructions"));
        if (isHtml(getResourceString("RegisterButtonText")) == true) {
            getRegisterButton().setText(getResourceString("RegisterButtonText2"));
        }
    }

    /**
     * Restores the panel colors and RegisterButtonText, leaving the instruction text unchanged.
     */
    public void registerButton_FocusLost(java.awt.event.FocusEvent focusEvent) {
        // Swap the colors of the button back to default
        getRegisterButton().setBackground(new java.awt.Color(73, 83, 171));
        getRegisterButton().setForeground(java.awt.Color.white);
        getRegisterButton().setText(getResourceString("RegisterButtonText"));
    }

    /**
     * Gives hover the same effect as keyboard focus, as in prereqButton_MouseEntered.
     */
    public void registerButton_MouseEntered(java.awt.event.MouseEvent mouseEvent) {
        // Call method to request the focus so that both Mouse and keyboard have the
        // same results
        getRegisterButton().requestFocus();
        // Simulate that a focusGained action has occurred so that
        // both Mouse and keyboard have the same results
        registerButton_FocusGained(new java.awt.event.FocusEvent(this, java.awt.event.FocusEvent.FOCUS_GAINED));
    }

    public void registerButton_MouseExited(java.awt.event.MouseEvent mouseEvent) {
        // Simulate that a focusLost action has occurred so that
        // both Mouse and keyboard have the same results
        registerButton_FocusLost(new java.awt.event.FocusEvent(this, java.awt.event.FocusEvent.FOCUS_LOST));
    }

    /**
     * Only BATCH is handled. The command is built like the install command but with no empty
     * check, then run through ProcessLauncher.runCommand with no listener. The launcher therefore
     * stays open and the button keeps working after the launch.
     */
    public void registerButton_MouseClicked(java.awt.event.MouseEvent mouseEvent) {
        setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
        String sFunction = getSetting("RegisterFunction");
        if (sFunction.startsWith("BATCH")) {
            // Directly execute the batch file
            String sRegisterCmd = LauncherUtils.normalizeString(getSetting("RegisterFunction" + c_osName));
            if (c_osName.equals("WIN")) {
                try {
                    CPPWIN32 cpp = new CPPWIN32();
                    sRegisterCmd = cpp.getShortName95(sRegisterCmd);
                } catch (Exception se) {
                    se.printStackTrace();
                }
                if (((System.getProperty("os.name").indexOf("Windows 9") == -1) &&
                    System.getProperty("os.name").indexOf("Windows Me") == -1) &&
                    ((System.getProperty("java.version").startsWith("1.2") ||
                    System.getProperty("java.version").startsWith("1.3") ||
                    System.getProperty("java.version").startsWith("1.4"))))
                    sRegisterCmd = "cmd /c start /B /min " + sRegisterCmd;
            }
            
            // Launched directly rather than through CommandProcessor, so no delayed hide, dispose
            // or exit follows.
            ProcessLauncher proc = new ProcessLauncher();
            proc.runCommand(sRegisterCmd, false);
        }
        setCursor(java.awt.Cursor.getDefaultCursor());
    }

    /**
     * Same highlight pattern as prereqButton_FocusGained, using ExploreInstructions and, for
     * <html> text, ExploreButtonText2.
     */
    public void exploreButton_FocusGained(java.awt.event.FocusEvent focusEvent) {
        // Swap the colors of the button
        getExploreButton().setBackground(java.awt.Color.white);
        getExploreButton().setForeground(new java.awt.Color(73, 83, 171));
        getInstructionLabel().setText(getResourceString("ExploreInstructions"));
        if (isHtml(getResourceString("ExploreButtonText")) == true) {
            getExploreButton().setText(getResourceString("ExploreButtonText2"));
        }
    }

    /**
     * Restores the panel colors and ExploreButtonText, leaving the instruction text unchanged.
     */
    public void exploreButton_FocusLost(java.awt.event.FocusEvent focusEvent) {
        // Swap the colors of the button back to default
        getExploreButton().setBackground(new java.awt.Color(73, 83, 171));
        getExploreButton().setForeground(java.awt.Color.white);
        getExploreButton().setText(getResourceString("ExploreButtonText"));
    }

    /**
     * Gives hover the same effect as keyboard focus, as in prereqButton_MouseEntered.
     */
    public void exploreButton_MouseEntered(java.awt.event.MouseEvent mouseEvent) {
        // Call method to request the focus so that both Mouse and keyboard have the
        // same results
        getExploreButton().requestFocus();
        // Simulate that a focusGained action has occurred so that
        // both Mouse and keyboard have the same results
        exploreButton_FocusGained(new java.awt.event.FocusEvent(this, java.awt.event.FocusEvent.FOCUS_GAINED));
    }

    public void exploreButton_MouseExited(java.awt.event.MouseEvent mouseEvent) {
        // Simulate that a focusLost action has occurred so that
        // both Mouse and keyboard have the same results
        exploreButton_FocusLost(new java.awt.event.FocusEvent(this, java.awt.event.FocusEvent.FOCUS_LOST));
    }

    /**
     * A BATCH ExploreFunction is launched like the configure command, including the exit 20
     * seconds later, but with no empty check. Any other value, including an empty one, runs the
     * platform's explore command on the path returned by LauncherUtils.getCdRoot.
     */
    public void exploreButton_MouseClicked(java.awt.event.MouseEvent mouseEvent) {
        setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
        String sFunction = getSetting("ExploreFunction");
        if (sFunction.startsWith("BATCH")) {
            // Directly execute the batch file
            String sExploreCmd = LauncherUtils.normalizeString(getSetting("ExploreFunction" + c_osName));
            if (c_osName.equals("WIN")) {
                try {
                    CPPWIN32 cpp = new CPPWIN32();
                    sExploreCmd = cpp.getShortName95(sExploreCmd);
                } catch (Exception se) {
                    se.printStackTrace();
                }
                if (((System.getProperty("os.name").indexOf("Windows 9") == -1) &&
                    System.getProperty("os.name").indexOf("Windows Me") == -1) &&
                    ((System.getProperty("java.version").startsWith("1.2") ||
                    System.getProperty("java.version").startsWith("1.3") ||
                    System.getProperty("java.version").startsWith("1.4"))))
                    sExploreCmd = "cmd /c start /B /min " + sExploreCmd;
            }
            CommandProcessor cp = new CommandProcessor(sExploreCmd, false);
            cp.addProcessListener(new ProcessListener() {
                public void processLaunched(ProcessEvent pe) {
                    try {
                        Thread.sleep(20000);
                    } catch (InterruptedException ie) {
                    }
                    setVisible(false);
                    dispose();
                    System.exit(0);
                }

                public void processEnded(ProcessEvent pe) {
                }

                public void processFailed(ProcessEvent pe) {
                }
            });
            cp.start();
        } else {
            // invoke the explore command for the OS using the proper PlatformApi subclass
            PlatformApi osApi = null;
            try {
                // The class name is built from the tag, so WIN gives
                // com.ibm.rtpwid.launcher.WINApi. A missing class, a failed instantiation or a
                // class that is not a PlatformApi is reported, and osApi then stays null.
                osApi = (PlatformApi)Class.forName("com.ibm.rtpwid.launcher." + c_osName + "Api").newInstance();
            } catch (Exception e) {
                System.out.println("Error: Unsupported operating system!!");
            }
            if (osApi != null) {
                String sExploreCmd = osApi.getShellCmdExplore();
                String sCDRoot = LauncherUtils.getCdRoot();
                ProcessLauncher proc = new ProcessLauncher();
                // The explore command and the root are joined with one space. For example,
                // "browse" and "/cdrom" become "browse /cdrom", run without waiting.
                proc.runCommand(sExploreCmd + " " + sCDRoot, false);
            }
        }
        setCursor(java.awt.Cursor.getDefaultCursor());
    }
    /**
     *  isHtml - test whether a given text starts with <html> tag
     *		returns true or false
     */
    public boolean isHtml(String resStr) {
        String subStr, BegOfHtmlTag;
        if (resStr.length() >= 6) {
            subStr = resStr.substring(0, 6);
            BegOfHtmlTag = "<html>";
            if (subStr.equals(BegOfHtmlTag) == true)
                return true;
            
            else
                return false;
        } else
            return false;
    }
    /**
     * Return the BackgroundLabel property value.
     * @return javax.swing.JLabel
     */
    private javax.swing.JLabel getBackgroundLabel() {
        // Builds the label that shows BackgroundImage from the jar. A failure to load it is sent
        // to handleException, leaving a label that may have no icon.
        if (ivjBackgroundLabel == null) {
            try {
                ivjBackgroundLabel = new javax.swing.JLabel();
                ivjBackgroundLabel.setName("BackgroundLabel");
                ivjBackgroundLabel.setIcon(new javax.swing.ImageIcon(m_resjar.getImage(getSetting("BackgroundImage"))));
                ivjBackgroundLabel.setText("");
                ivjBackgroundLabel.setBackground(java.awt.Color.white);
                // Absolute bounds in the null layout: starts right of the 191-pixel button column
                // and fills the band between the banner (height 99) and the footer (y 404).
                ivjBackgroundLabel.setBounds(191, 99, 486, 305);
                ivjBackgroundLabel.setForeground(java.awt.Color.black);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjBackgroundLabel;
    }
    /**
     * Return the BannerLabel property value.
     * @return javax.swing.JLabel
     */
    private javax.swing.JLabel getBannerLabel() {
        // Builds the banner across the full 677-pixel width, from y 0 to y 99.
        if (ivjBannerLabel == null) {
            try {
                ivjBannerLabel = new javax.swing.JLabel();
                ivjBannerLabel.setName("BannerLabel");
                try {
                    // Tries banner.jpg in the directory named by getCorrectLocaleDir. Only a
                    // NullPointerException switches to DefaultBannerImage; other failures reach
                    // the outer catch and leave the label without an icon.
                    ivjBannerLabel.setIcon(new javax.swing.ImageIcon(m_resjar.getImage(LauncherUtils.getCorrectLocaleDir() + "/banner.jpg")));
                } catch (NullPointerException npe) {
                    ivjBannerLabel.setIcon(new javax.swing.ImageIcon(m_resjar.getImage(getSetting("DefaultBannerImage"))));
                }
                ivjBannerLabel.setText("");
                ivjBannerLabel.setBounds(0, 0, 677, 99);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjBannerLabel;
    }
    /**
     * Return the ButtonPanel property value, holding the enabled buttons.
     * @return javax.swing.JPanel
     */
    private javax.swing.JPanel getButtonPanel() {
        // Shown buttons are added in a fixed order: Prereq, Doc, Install, Configure, Web,
        // Register, Explore. The single-column grid shares the 305-pixel height among them; with
        // five buttons and 1-pixel gaps, each gets (305 - 4) / 5 = 60 pixels.
        if (ivjButtonPanel == null) {
            try {
                ivjButtonPanel = new javax.swing.JPanel();
                ivjButtonPanel.setName("ButtonPanel");
                ivjButtonPanel.setLayout(getButtonPanelGridLayout());
                ivjButtonPanel.setBackground(new java.awt.Color(73, 83, 171));
                ivjButtonPanel.setBounds(0, 99, 191, 305);
                ivjButtonPanel.setForeground(java.awt.Color.white);
                if (m_bShowPrereqButton == true)
                    getButtonPanel().add(getPrereqButton(), getPrereqButton().getName());
                if (m_bShowDocButton == true)
                    getButtonPanel().add(getDocButton(), getDocButton().getName());
                if (m_bShowInstallButton == true)
                    getButtonPanel().add(getInstallButton(), getInstallButton().getName());
                if (m_bShowConfigureButton == true)
                    getButtonPanel().add(getConfigureButton(), getConfigureButton().getName());
                if (m_bShowWebButton == true)
                    getButtonPanel().add(getWebButton(), getWebButton().getName());
                if (m_bShowRegisterButton == true)
                    getButtonPanel().add(getRegisterButton(), getRegisterButton().getName());
                if (m_bShowExploreButton == true)
                    getButtonPanel().add(getExploreButton(), getExploreButton().getName());
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjButtonPanel;
    }
    /**
     * Return the ButtonPanelGridLayout property value.
     * @return java.awt.GridLayout
     */
    private java.awt.GridLayout getButtonPanelGridLayout() {
        // Returns a new layout on every call. Zero rows means the row count grows with the buttons
        // added, in a single column, with a 1-pixel gap that shows the panel color between
        // buttons.
        java.awt.GridLayout ivjButtonPanelGridLayout = null;
        try {
            ivjButtonPanelGridLayout = new java.awt.GridLayout(0, 1);
            ivjButtonPanelGridLayout.setVgap(1);
        } catch (Throwable ivjExc) {
            handleException(ivjExc);
        }
        return ivjButtonPanelGridLayout;
    }


    /**
     * Return the PrereqButton property value.
     * @return javax.swing.JButton
     */
    private javax.swing.JButton getPrereqButton() {
        // Builds the button once. Text, tooltip, accessible name and description come from
        // LauncherStrings, and the panel-blue background with white text matches what
        // prereqButton_FocusLost restores.
        if (ivjPrereqButton == null) {
            try {
                ivjPrereqButton = new javax.swing.JButton();
                ivjPrereqButton.setName("PrereqButton");
                ivjPrereqButton.setToolTipText(getResourceString("PrereqButtonTip"));
                // The mnemonic is the first character of PrereqButtonMnemonic. An empty string
                // makes charAt(0) throw, and the catch then skips the remaining setup, including
                // the text and colors.
                ivjPrereqButton.setMnemonic(getResourceString("PrereqButtonMnemonic").charAt(0));
                ivjPrereqButton.setText(getResourceString("PrereqButtonText"));
                ivjPrereqButton.getAccessibleContext().setAccessibleName(getResourceString("PrereqButtonText"));
                ivjPrereqButton.getAccessibleContext().setAccessibleDescription(getResourceString("PrereqButtonTip"));
                ivjPrereqButton.setBackground(new java.awt.Color(73, 83, 171));
                ivjPrereqButton.setForeground(java.awt.Color.white);
                ivjPrereqButton.setBorderPainted(false);
                ivjPrereqButton.setContentAreaFilled(true);
                ivjPrereqButton.setRolloverEnabled(true);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjPrereqButton;
    }

    /**
     * Return the DocButton property value.
     * @return javax.swing.JButton
     */
    private javax.swing.JButton getDocButton() {
        // Same construction as getPrereqButton, using the Doc strings; an empty DocButtonMnemonic
        // likewise cuts the setup short at charAt(0).
        if (ivjDocButton == null) {
            try {
                ivjDocButton = new javax.swing.JButton();
                ivjDocButton.setName("DocButton");
                ivjDocButton.setToolTipText(getResourceString("DocButtonTip"));
                ivjDocButton.setMnemonic(getResourceString("DocButtonMnemonic").charAt(0));
                ivjDocButton.setText(getResourceString("DocButtonText"));
                ivjDocButton.getAccessibleContext().setAccessibleName(getResourceString("DocButtonText"));
                ivjDocButton.getAccessibleContext().setAccessibleDescription(getResourceString("DocButtonTip"));
                ivjDocButton.setBackground(new java.awt.Color(73, 83, 171));
                ivjDocButton.setForeground(java.awt.Color.white);
                ivjDocButton.setBorderPainted(false);
                ivjDocButton.setContentAreaFilled(true);
                ivjDocButton.setRolloverEnabled(true);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjDocButton;
    }
    /**
     * Return the ExploreButton property value.
     * @return javax.swing.JButton
     */
    private javax.swing.JButton getExploreButton() {
        // Same construction as getPrereqButton, using the Explore strings; an empty
        // ExploreButtonMnemonic likewise cuts the setup short at charAt(0).
        if (ivjExploreButton == null) {
            try {
                ivjExploreButton = new javax.swing.JButton();
                ivjExploreButton.setName("ExploreButton");
                ivjExploreButton.setToolTipText(getResourceString("ExploreButtonTip"));
                ivjExploreButton.setMnemonic(getResourceString("ExploreButtonMnemonic").charAt(0));
                ivjExploreButton.setText(getResourceString("ExploreButtonText"));
                ivjExploreButton.getAccessibleContext().setAccessibleName(getResourceString("ExploreButtonText"));
                ivjExploreButton.getAccessibleContext().setAccessibleDescription(getResourceString("ExploreButtonTip"));
                ivjExploreButton.setBackground(new java.awt.Color(73, 83, 171));
                ivjExploreButton.setForeground(java.awt.Color.white);
                ivjExploreButton.setBorderPainted(false);
                ivjExploreButton.setContentAreaFilled(true);
                ivjExploreButton.setRolloverEnabled(true);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjExploreButton;
    }
    /**
     * Return the FooterLabel property value.
     * @return javax.swing.JLabel
     */
    private javax.swing.JLabel getFooterLabel() {
        // Uses the same locale-first, default-second image choice as getBannerLabel, with
        // footer.jpg and DefaultFooterImage. The label is placed at y 404, below the 305-pixel
        // middle band.
        if (ivjFooterLabel == null) {
            try {
                ivjFooterLabel = new javax.swing.JLabel();
                ivjFooterLabel.setName("FooterLabel");
                try {
                    ivjFooterLabel.setIcon(new javax.swing.ImageIcon(m_resjar.getImage(LauncherUtils.getCorrectLocaleDir() + "/footer.jpg")));
                } catch (NullPointerException npe) {
                    ivjFooterLabel.setIcon(new javax.swing.ImageIcon(m_resjar.getImage(getSetting("DefaultFooterImage"))));
                }
                ivjFooterLabel.setText("");
                ivjFooterLabel.setBounds(0, 404, 677, 75);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjFooterLabel;
    }
    /**
     * Return the InstallButton property value.
     * @return javax.swing.JButton
     */
    private javax.swing.JButton getInstallButton() {
        // Same construction as getPrereqButton, using the Install strings; an empty
        // InstallButtonMnemonic likewise cuts the setup short at charAt(0).
        if (ivjInstallButton == null) {
            try {
                ivjInstallButton = new javax.swing.JButton();
                ivjInstallButton.setName("InstallButton");
                ivjInstallButton.setToolTipText(getResourceString("InstallButtonTip"));
                ivjInstallButton.setMnemonic(getResourceString("InstallButtonMnemonic").charAt(0));
                ivjInstallButton.setText(getResourceString("InstallButtonText"));
                ivjInstallButton.getAccessibleContext().setAccessibleName(getResourceString("InstallButtonText"));
                ivjInstallButton.getAccessibleContext().setAccessibleDescription(getResourceString("InstallButtonTip"));
                ivjInstallButton.setBackground(new java.awt.Color(73, 83, 171));
                ivjInstallButton.setForeground(java.awt.Color.white);
                ivjInstallButton.setBorderPainted(false);
                ivjInstallButton.setContentAreaFilled(true);
                ivjInstallButton.setRolloverEnabled(true);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjInstallButton;
    }
    /**
     * Return the ConfigureButton property value.
     * @return javax.swing.JButton
     */
    private javax.swing.JButton getConfigureButton() {
        // Same construction as getPrereqButton, using the Configure strings; an empty
        // ConfigureButtonMnemonic likewise cuts the setup short at charAt(0).
        if (ivjConfigureButton == null) {
            try {
                ivjConfigureButton = new javax.swing.JButton();
                ivjConfigureButton.setName("ConfigureButton");
                ivjConfigureButton.setToolTipText(getResourceString("ConfigureButtonTip"));
                ivjConfigureButton.setMnemonic(getResourceString("ConfigureButtonMnemonic").charAt(0));
                ivjConfigureButton.setText(getResourceString("ConfigureButtonText"));
                ivjConfigureButton.getAccessibleContext().setAccessibleName(getResourceString("ConfigureButtonText"));
                ivjConfigureButton.getAccessibleContext().setAccessibleDescription(getResourceString("ConfigureButtonTip"));
                ivjConfigureButton.setBackground(new java.awt.Color(73, 83, 171));
                ivjConfigureButton.setForeground(java.awt.Color.white);
                ivjConfigureButton.setBorderPainted(false);
                ivjConfigureButton.setContentAreaFilled(true);
                ivjConfigureButton.setRolloverEnabled(true);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjConfigureButton;
    }

    /**
     * Return the InstructionLabel property value.
     * @return javax.swing.JLabel
     */
    private javax.swing.JLabel getInstructionLabel() {
        // Starts with WelcomeMessage aligned to the top, inside the background area with an
        // 8-pixel inset on the left. Each button's focus handler replaces its text.
        if (ivjInstructionLabel == null) {
            try {
                ivjInstructionLabel = new javax.swing.JLabel();
                ivjInstructionLabel.setName("InstructionLabel");
                ivjInstructionLabel.setAlignmentY(0.0F);
                ivjInstructionLabel.setVerticalAlignment(javax.swing.JLabel.TOP);
                ivjInstructionLabel.setText(getResourceString("WelcomeMessage"));
                ivjInstructionLabel.setBackground(java.awt.Color.white);
                ivjInstructionLabel.setForeground(java.awt.Color.black);
                ivjInstructionLabel.setBounds(199, 159, 469, 245);
                // Keeps mouse clicks on the label from taking focus away from the highlighted
                // button.
                ivjInstructionLabel.setRequestFocusEnabled(false);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjInstructionLabel;
    }
    /**
     * Return the JFrameContentPane property value.
     * @return javax.swing.JPanel
     */
    private javax.swing.JPanel getJFrameContentPane() {
        // Puts LauncherPane in the center of a BorderLayout, so it fills the frame's content area.
        if (ivjJFrameContentPane == null) {
            try {
                ivjJFrameContentPane = new javax.swing.JPanel();
                ivjJFrameContentPane.setName("JFrameContentPane");
                ivjJFrameContentPane.setLayout(new java.awt.BorderLayout());
                getJFrameContentPane().add(getLauncherPane(), "Center");
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjJFrameContentPane;
    }
    /**
     * Return the LauncherPane property value.
     * @return javax.swing.JPanel
     */
    private javax.swing.JPanel getLauncherPane() {
        // With a null layout every child relies on its own setBounds. Children added earlier paint
        // on top, which is why the instruction label is added before the background label it
        // overlaps.
        if (ivjLauncherPane == null) {
            try {
                ivjLauncherPane = new javax.swing.JPanel();
                ivjLauncherPane.setName("LauncherPane");
                ivjLauncherPane.setLayout(null);
                getLauncherPane().add(getBannerLabel(), getBannerLabel().getName());
                getLauncherPane().add(getInstructionLabel(), getInstructionLabel().getName());
                getLauncherPane().add(getBackgroundLabel(), getBackgroundLabel().getName());
                getLauncherPane().add(getFooterLabel(), getFooterLabel().getName());
                getLauncherPane().add(getButtonPanel(), getButtonPanel().getName());
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjLauncherPane;
    }
    /**
     * Return the RegisterButton property value.
     * @return javax.swing.JButton
     */
    private javax.swing.JButton getRegisterButton() {
        if (ivjRegisterButton == null) {
            try {
                ivjRegisterButton = new javax.swing.JButton();
                ivjRegisterButton.setName("RegisterButton");
                ivjRegisterButton.setToolTipText(getResourceString("RegisterButtonTip"));
                ivjRegisterButton.setMnemonic(getResourceString("RegisterButtonMnemonic").charAt(0));
                ivjRegisterButton.setText(getResourceString("RegisterButtonText"));
                ivjRegisterButton.getAccessibleContext().setAccessibleName(getResourceString("RegisterButtonText"));
                ivjRegisterButton.getAccessibleContext().setAccessibleDescription(getResourceString("RegisterButtonTip"));
                ivjRegisterButton.setBackground(new java.awt.Color(73, 83, 171));
                ivjRegisterButton.setForeground(java.awt.Color.white);
                ivjRegisterButton.setBorderPainted(false);
                ivjRegisterButton.setContentAreaFilled(true);
                ivjRegisterButton.setRolloverEnabled(true);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjRegisterButton;
    }
    /**
     * Return the WebButton property value.
     * @return javax.swing.JButton
     */
    private javax.swing.JButton getWebButton() {
        if (ivjWebButton == null) {
            try {
                ivjWebButton = new javax.swing.JButton();
                ivjWebButton.setName("WebButton");
                ivjWebButton.setToolTipText(getResourceString("WebButtonTip"));
                ivjWebButton.setMnemonic(getResourceString("WebButtonMnemonic").charAt(0));
                ivjWebButton.setText(getResourceString("WebButtonText"));
                ivjWebButton.getAccessibleContext().setAccessibleName(getResourceString("WebButtonText"));
                ivjWebButton.getAccessibleContext().setAccessibleDescription(getResourceString("WebButtonTip"));
                ivjWebButton.setBackground(new java.awt.Color(73, 83, 171));
                ivjWebButton.setForeground(java.awt.Color.white);
                ivjWebButton.setBorderPainted(false);
                ivjWebButton.setContentAreaFilled(true);
                ivjWebButton.setRolloverEnabled(true);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjWebButton;
    }
    
    /**
     * Reads <Name>Button for each of the seven buttons. A value of OS redirects the lookup to the
     * tagged key; for example, InstallButton=OS with tag LIN reads InstallButtonLIN. Only "true",
     * in any letter case, sets the flag; any other value, including a missing one, clears it.
     */
    private void determineFunctionSet() {
        String[] saButtons = { "Prereq", "Doc", "Install", "Configure", "Web", "Register", "Explore" };
        String sShow = "";
        for (int i = 0; i < saButtons.length; i++) {
            sShow = getSetting(saButtons[i] + "Button");
            if (sShow.equalsIgnoreCase("OS"))
                sShow = getSetting(saButtons[i] + "Button" + c_osName);
            try {
                // The field name is built from the same array entry, such as m_bShowWebButton. A
                // missing field or a non-public one is reported, and that flag keeps its earlier
                // value.
                Field buttonField = (getClass()).getField("m_bShow" + saButtons[i] + "Button");
                if (sShow.equalsIgnoreCase("TRUE"))
                    buttonField.setBoolean(this, true);
                else
                    buttonField.setBoolean(this, false);
            } catch (Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
    }
    
    /**
     * Picks the Browser subclass for the platform tag and returns its command. A tag with no
     * matching subclass leaves the browser null, which leads to the same error path as a null
     * command.
     */
    private String getBrowserCmd() {
        // Create an Object of the appropriate Browser class
        Browser browser = null;
        String sBrowseCmd = null;
        if (c_osName.equals("AIX")) {
            browser = new AIXBrowser();
        } else if (c_osName.equals("SOL")) {
            browser = new SOLBrowser();
        } else if (c_osName.equals("LIN")) {
            browser = new LINBrowser();
        } else if (c_osName.equals("SCO")) {
            browser = new SCOBrowser();
        } else if (c_osName.equals("HPU")) {
            browser = new HPUXBrowser();
        } else if (c_osName.equals("WIN")) {
            browser = new WINBrowser();
        }
        
        if(browser != null) {
          sBrowseCmd = browser.getBrowserCommand();
        }
        
        // A null command shows a modal error dialog and then returns an empty string, so callers
        // always receive a non-null result.
        if (sBrowseCmd != null)
            return sBrowseCmd;
        Object[] buttons = { getResourceString("okButton") };
        String sTitle = getResourceString("errorTitle");
        String sMessage = "<html> <p>" + getResourceString("browserError");
        // Because the options array has one element, it replaces the YES/NO buttons and the dialog
        // shows a single okButton choice. The dialog is half the frame width and a third of its
        // height; a 687 by 519 frame gives 343 by 173.
        JOptionPane jop = new JOptionPane(sMessage, JOptionPane.ERROR_MESSAGE, JOptionPane.YES_NO_OPTION, null, buttons, buttons[0]);
        JDialog dialog = jop.createDialog(this, sTitle);
        dialog.setSize(getSize().width / 2, getSize().height / 3);
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
        return "";
    }
    
    /**
     * Opens sUrl through BrowserLauncher.openURL. Any Exception is logged to standard error and
     * shown in the same single-button modal error dialog as in getBrowserCmd.
     */
    private void LaunchBrowser(String sUrl) {
		
		try {
      BrowserLauncher.openURL(sUrl);
    } catch (Exception e) {
      System.err.println("Exception : "+e.getMessage());
      e.printStackTrace();
            
      Object[] buttons = { getResourceString("okButton") };
      String sTitle = getResourceString("errorTitle");
      String sMessage = "<html> <p>" + getResourceString("browserError");
      JOptionPane jop = new JOptionPane(sMessage, JOptionPane.ERROR_MESSAGE, JOptionPane.YES_NO_OPTION, null, buttons, buttons[0]);
      JDialog dialog = jop.createDialog(this, sTitle);
      dialog.setSize(getSize().width / 2, getSize().height / 3);
      dialog.setLocationRelativeTo(this);
      dialog.setVisible(true);
    }
	}
    
    /**
     * Looks up sTag in LauncherStrings. A missing key yields "", and a NullPointerException is
     * logged as an unloaded bundle and also yields "". Callers rely on never getting null, for
     * example in isHtml and setText.
     */
    protected String getResourceString(String sTag) {
        String str;
        try {
            str = resStrings.getString(sTag);
        } catch (MissingResourceException mre) {
            str = "";
        } catch (NullPointerException npe) {
            System.err.println("Resource bundle not loaded.");
            str = "";
        }
        return str;
    }
    
    /**
     * Same lookup against LauncherSettings. Because a missing key gives "", a missing <Name>Button
     * key hides that button, and a missing function key makes the click handlers match no prefix
     * and do nothing.
     */
    protected String getSetting(String sTag) {
        String str;
        try {
            str = resSettings.getString(sTag);
        } catch (MissingResourceException mre) {
            str = "";
        } catch (NullPointerException npe) {
            System.err.println("Resource bundle not loaded.");
            str = "";
        }
        return str;
    }
}
