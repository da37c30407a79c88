/*
 * Stand-in for the InstallShield MultiPlatform builder's
 * EnumerationPropertyEditor: edits a property whose values are named by the
 * descriptor's "enumerationValues" attribute, { name, value, initializer, ... }.
 * The properties view hands the descriptor's attributes in with setValues.
 */
package com.installshield.beans.editors;

import java.beans.PropertyEditorSupport;

public class EnumerationPropertyEditor extends PropertyEditorSupport {
	private Object[] values = new Object[0];

	public void setValues( Object[] values ) {
		this.values = values;
	}

	public String[] getTags() {
		String[] tags = new String[values.length / 3];
		for ( int i = 0; i < tags.length; i++ ) {
			tags[i] = (String)values[i * 3];
		}
		return( tags );
	}

	public String getAsText() {
		for ( int i = 0; i < values.length; i += 3 ) {
			if ( values[i + 1].equals( getValue() ) ) {
				return( (String)values[i] );
			}
		}
		return( String.valueOf( getValue() ) );
	}

	public void setAsText( String text ) {
		for ( int i = 0; i < values.length; i += 3 ) {
			if ( values[i].equals( text ) ) {
				setValue( values[i + 1] );
				return;
			}
		}
		throw( new IllegalArgumentException( text ) );
	}
}
