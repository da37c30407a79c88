/*
 * Stand-in for the InstallShield MultiPlatform builder's
 * AdvancedPropertyFilter: passes the properties that are hidden or expert.
 */
package com.installshield.beans.tableview;

import java.beans.PropertyDescriptor;

public class AdvancedPropertyFilter extends BeanPropertyFilter {
	protected boolean accept( PropertyDescriptor property ) {
		return( property.isHidden() || property.isExpert() );
	}
}
