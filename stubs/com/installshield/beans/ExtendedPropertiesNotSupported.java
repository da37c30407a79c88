/*
 * Stand-in for the InstallShield MultiPlatform builder's
 * ExtendedPropertiesNotSupported: the edited bean is not PropertiesExtendible.
 */
package com.installshield.beans;

public class ExtendedPropertiesNotSupported extends Exception {
}
