/*
 * Stand-in for WebSphere Application Server's wscp command client, which
 * sends commands to the admin server at node:port. The stand-in admin server
 * is that of the installation in the system property was.install.root
 * (default /opt/WebSphere/AppServer). Its node description, bin/admin.config,
 * names the node and port it serves (com.ibm.ejs.sm.adminServer.nodeName and
 * .bootstrapPort) and what it holds: wscp.ApplicationServer and
 * wscp.ServerGroup.<group> list servers ("node/server", or "server" on its
 * own node), wscp.VirtualHost the virtual hosts, each list separated by
 * commas. It answers "ServerGroup list", "ServerGroup listClones
 * /ServerGroup:<group>/", "ApplicationServer list" and "VirtualHost list"
 * with Tcl lists of object names, as wscp does.
 */
package com.ibm.ejs.sm.ejscp.wscpcommand;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.TreeSet;
import java.util.Vector;

public class WscpCommand {

    private String node;
    private String port;

    public WscpCommand(String node, String port, int options) {
        this.node = node;
        this.port = port;
    }

    public WscpResult evalCommand(String command) {
        Properties d = new Properties();
        try {
            InputStream in = new FileInputStream(new File(System.getProperty("was.install.root", "/opt/WebSphere/AppServer"), "bin/admin.config"));
            d.load(in);
            in.close();
        } catch (IOException e) {
            d.clear();
        }
        String home = d.getProperty("com.ibm.ejs.sm.adminServer.nodeName", "");
        if (!home.equalsIgnoreCase(node) || !port.equals(d.getProperty("com.ibm.ejs.sm.adminServer.bootstrapPort", "900")))
            return new WscpResult(false, "", "No admin server is running at " + node + ":" + port);
        Vector names = new Vector();
        if (command.equals("ServerGroup list")) {
            TreeSet groups = new TreeSet();
            for (Enumeration e = d.propertyNames(); e.hasMoreElements(); ) {
                String key = (String)e.nextElement();
                if (key.startsWith("wscp.ServerGroup."))
                    groups.add("/ServerGroup:" + key.substring(17) + "/");
            }
            names.addAll(groups);
        } else if (command.startsWith("ServerGroup listClones ")) {
            String group = command.substring(23).replaceAll("^\\{?/ServerGroup:(.*)/\\}?$", "$1");
            if (d.getProperty("wscp.ServerGroup." + group) == null)
                return new WscpResult(false, "", "No server group " + group);
            servers(d.getProperty("wscp.ServerGroup." + group), home, names);
        } else if (command.equals("ApplicationServer list"))
            servers(d.getProperty("wscp.ApplicationServer", ""), home, names);
        else if (command.equals("VirtualHost list")) {
            String[] hosts = d.getProperty("wscp.VirtualHost", "").split(",");
            for (int i = 0; i < hosts.length; i++)
                if (hosts[i].trim().length() > 0)
                    names.addElement("/VirtualHost:" + hosts[i].trim() + "/");
        } else
            return new WscpResult(false, "", "Invalid command: " + command);
        StringBuffer list = new StringBuffer();
        for (int i = 0; i < names.size(); i++) {
            String name = (String)names.elementAt(i);
            list.append(i > 0 ? " " : "").append(name.indexOf(' ') < 0 ? name : "{" + name + "}");
        }
        return new WscpResult(true, list.toString(), "");
    }

    private static void servers(String list, String home, Vector names) {
        String[] servers = list.split(",");
        for (int i = 0; i < servers.length; i++) {
            String s = servers[i].trim();
            int slash = s.indexOf('/');
            if (s.length() > 0)
                names.addElement("/Node:" + (slash < 0 ? home : s.substring(0, slash)) + "/ApplicationServer:" + s.substring(slash + 1) + "/");
        }
    }
}
