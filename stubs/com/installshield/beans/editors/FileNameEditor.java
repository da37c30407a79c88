/*
 * Stand-in for the InstallShield MultiPlatform builder's FileNameEditor:
 * edits a property that holds a file or directory name as text.
 */
package com.installshield.beans.editors;

import java.beans.PropertyEditorSupport;

public class FileNameEditor extends PropertyEditorSupport {
	public void setAsText( String text ) {
		setValue( text );
	}
}
