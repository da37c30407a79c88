/*
 * Stand-in for the InstallShield MultiPlatform builder's IndentedBorder: an
 * indent on the left, with a thin line around the content when
 * <code>lined</code>.
 */
package com.installshield.swing;

import java.awt.SystemColor;

import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class IndentedBorder extends CompoundBorder {
	public IndentedBorder( boolean lined ) {
		super( new EmptyBorder( 2, 16, 2, 0 ), lined ? new LineBorder( SystemColor.controlShadow ) : null );
	}
}
