/*
 * Stand-in for WebSphere Application Server's LoginHelper: logs in to the
 * security server of the installation whose properties/sas.server.props the
 * system property com.ibm.CORBA.ConfigURL names. The login fails when the
 * user id or the password (decoded by PasswordUtil) is not that file's, or
 * when the installation's admin server is not running, which for the
 * stand-in is while it has no node description (bin/admin.config, see
 * WscpCommand).
 */
package com.ibm.ws.security.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

public class LoginHelper {

    public void login(String userid, String password) throws Exception {
        String url = System.getProperty("com.ibm.CORBA.ConfigURL");
        if (url == null)
            throw new Exception("com.ibm.CORBA.ConfigURL is not set");
        File file = new File(new URL(url).toURI());
        Properties p = new Properties();
        InputStream in = new FileInputStream(file);
        p.load(in);
        in.close();
        if (!new File(file.getParentFile().getParentFile(), "bin/admin.config").exists())
            throw new Exception("The admin server of " + file.getParentFile().getParent() + " is not running");
        if (!userid.equals(p.getProperty("com.ibm.CORBA.loginUserid"))
            || !password.equals(PasswordUtil.decode(p.getProperty("com.ibm.CORBA.loginPassword", ""))))
            throw new Exception("Authentication failed for " + userid);
    }
}
