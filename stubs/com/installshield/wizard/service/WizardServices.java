/*
 * Stand-in for InstallShield MultiPlatform's WizardServices (the installer host).
 */
package com.installshield.wizard.service;

public interface WizardServices {
}
