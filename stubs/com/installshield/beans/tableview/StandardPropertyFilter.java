/*
 * Stand-in for the InstallShield MultiPlatform builder's
 * StandardPropertyFilter: passes the properties that are neither hidden nor
 * expert.
 */
package com.installshield.beans.tableview;

import java.beans.PropertyDescriptor;

public class StandardPropertyFilter extends BeanPropertyFilter {
	protected boolean accept( PropertyDescriptor property ) {
		return( !property.isHidden() && !property.isExpert() );
	}
}
