package com.ibm.rtpwid.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.util.Properties;

/**
 * What the installer knows of the local WebSphere Application Server: its
 * root (the system property was.install.root, else its default location), the
 * node name and admin port of its admin server (bin/admin.config, else the
 * host name and port 900), whether global security is on
 * (properties/sas.server.props), and the security user id and password the
 * user gave, which all instances share.
 */
public class WASUtil {

	/**
	 * Static, so a user id or password set through one instance is seen by all of them.
	 */
	private static String username = "";
	private static String password = "";

	public String getAppServerRoot() {
		return System.getProperty("was.install.root", "/opt/WebSphere/AppServer");
	}

	public String getNodeName() {
		// admin.config is read afresh on each call, so a change to it shows at once.
		String node = read("bin", "admin.config").getProperty("com.ibm.ejs.sm.adminServer.nodeName");
		try {
			// Without a node name in the file, the local host name is used, and "localhost" when
			// even that cannot be found.
			return node != null ? node.trim() : InetAddress.getLocalHost().getHostName();
		} catch (Exception e) {
			MessageTrace.traceException(e);
			return "localhost";
		}
	}

	public int getAdminPortNumber() {
		// A port value that is not a number throws NumberFormatException to the caller.
		return Integer.parseInt(read("bin", "admin.config").getProperty("com.ibm.ejs.sm.adminServer.bootstrapPort", "900").trim());
	}

	public boolean isSecurityEnabled() {
		// Only "true" after trimming counts. "TRUE", another value or an unreadable file all mean
		// off.
		return "true".equals(read("properties", "sas.server.props").getProperty("com.ibm.CORBA.securityEnabled", "").trim());
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String s) {
		username = s;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String s) {
		password = s;
	}

	/* A properties file of the server's root; empty if it can't be read. */
	private Properties read(String dir, String name) {
		Properties p = new Properties();
		InputStream in = null;
		// The path is root/dir/name, by default /opt/WebSphere/AppServer/bin/admin.config.
		try {
			in = new FileInputStream(new File(new File(getAppServerRoot(), dir), name));
			p.load(in);
		} catch (Exception e) {
			MessageTrace.trace("WASUtil: cannot read " + dir + "/" + name + ": " + e);
		} finally {
			try { if (in != null) in.close(); } catch (Exception e) { }
		}
		return p;
	}
}
