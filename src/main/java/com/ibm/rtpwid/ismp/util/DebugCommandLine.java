package com.ibm.rtpwid.ismp.util;

import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;

/**
 * Startup bean: logs the installer's command line, word by word, before any
 * other bean runs.
 */
public class DebugCommandLine extends WizardAction
{
    public void execute(WizardBeanEvent event)
    {
        String[] args = getWizard().getCommandLineArgs();
        for (int i = 0; i < args.length; i++)
        {
            logEvent(this, "dbg", "Command line argument " + i + ": " + args[i]);
        }
    }
}
