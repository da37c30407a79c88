/*
 * Stand-in for the InstallShield MultiPlatform builder's InitializedListener.
 */
package com.installshield.beans;

import java.util.EventListener;

public interface InitializedListener extends EventListener {
	public void initialized( InitializedEvent e );
}
