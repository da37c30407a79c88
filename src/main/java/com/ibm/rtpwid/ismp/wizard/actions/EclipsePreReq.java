package com.ibm.rtpwid.ismp.wizard.actions;

import com.ibm.rtpwid.util.MessageTrace;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

/**
 * Finds the installed WebSphere Studio products (Eclipse based) for
 * EclipsePanel and EclipseError: a 4.x product is a folder of studioDirectory
 * (by default $D(install)/IBM) that holds a plugins folder, a 5.x product
 * such a folder of its "WebSphere Studio" folder. The names and folders found
 * (each ending with a separator) are kept for the panels; SEclipseInstalled
 * tells whether any was found, and the panels set it "false" when the folder
 * chosen holds no plugins.
 */
public class EclipsePreReq extends WizardAction
{
	private static String[] productList4x = new String[0];
	private static String[] productPath4x = new String[0];
	private static String[] productList5x = new String[0];
	private static String[] productPath5x = new String[0];

	private String studioDirectory = "$D(install)/IBM";
	private String sEclipseInstalled = "false";

	public static boolean getBase4xInstalled() { return productList4x.length > 0; }
	public static boolean getBase5xInstalled() { return productList5x.length > 0; }
	public static String[] getProductList4x() { return productList4x; }
	public static String[] getProductPath4x() { return productPath4x; }
	public static String[] getProductList5x() { return productList5x; }
	public static String[] getProductPath5x() { return productPath5x; }

	public String getStudioDirectory() { return studioDirectory; }
	public void setStudioDirectory(String s) { studioDirectory = s; }
	public String getSEclipseInstalled() { return sEclipseInstalled; }
	public void setSEclipseInstalled(String s) { sEclipseInstalled = s; }

	public void execute(WizardBeanEvent event)
	{
		File root = new File(resolveString(studioDirectory));
		String[][] found = find(root, "4.x");
		productList4x = found[0];
		productPath4x = found[1];
		found = find(new File(root, "WebSphere Studio"), "5.x");
		productList5x = found[0];
		productPath5x = found[1];
		setSEclipseInstalled(String.valueOf(getBase4xInstalled() || getBase5xInstalled()));
		MessageTrace.trace("EclipsePreReq: " + productList4x.length + " 4.x and " + productList5x.length + " 5.x products in " + root);
	}

	/* The names and folders of the products in the directory. */
	private static String[][] find(File dir, String version)
	{
		Vector names = new Vector();
		Vector paths = new Vector();
		String[] sub = dir.list();
		if (sub != null) {
			Arrays.sort(sub);
			for (int i = 0; i < sub.length; i++) {
				File product = new File(dir, sub[i]);
				if (new File(product, "plugins").isDirectory()) {
					names.addElement("WebSphere Studio " + sub[i] + " " + version);
					paths.addElement(product.getPath() + File.separator);
				}
			}
		}
		return new String[][] { (String[])names.toArray(new String[0]), (String[])paths.toArray(new String[0]) };
	}
}
