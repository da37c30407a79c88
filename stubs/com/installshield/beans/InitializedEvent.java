/*
 * Stand-in for the InstallShield MultiPlatform builder's InitializedEvent:
 * a properties view has (re)loaded its properties, perhaps none.
 */
package com.installshield.beans;

import java.util.EventObject;

public class InitializedEvent extends EventObject {
	private boolean empty;

	public InitializedEvent( Object source, boolean empty ) {
		super( source );
		this.empty = empty;
	}

	public boolean isEmpty() {
		return( empty );
	}
}
