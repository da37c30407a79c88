/*
 * Stand-in for InstallShield MultiPlatform's WizardServices (the installer
 * host): the services by name and the resolution of strings, with
 * $P(beanId.property[.sub...]) (a wizard bean's or product bean's property),
 * $L(bundle, key) (a resource), $D(name) (the directories install, temp and
 * home) and the methods registered at build. Once the build step has run,
 * only the services that the beans asked for are handed out.
 */
package com.installshield.wizard.service;

import com.ibm.wizard.platform.as400.service.os400.OS400Service;
import com.installshield.product.service.desktop.DesktopService;
import com.installshield.product.service.product.ProductService;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBean;
import com.installshield.wizard.platform.win32.Win32RegistryService;
import com.installshield.wizard.platform.win32.Win32Service;
import com.installshield.wizard.service.file.FileService;
import com.installshield.wizard.service.jvm.JVMService;
import com.installshield.wizard.service.log.LogService;
import com.installshield.wizard.service.security.SecurityService;
import com.installshield.wizard.service.system.SystemUtilService;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

public class WizardServices {

    private Wizard wizard;
    private Hashtable services = new Hashtable();
    private Hashtable methods = new Hashtable();

    public WizardServices(Wizard wizard, LogService log) {
        this.wizard = wizard;
        String home = System.getProperty("user.home");
        services.put(LogService.NAME, log);
        services.put(SystemUtilService.NAME, new SystemUtilService());
        services.put(FileService.NAME, new FileService());
        services.put(JVMService.NAME, new JVMService());
        services.put(SecurityService.NAME, new SecurityService());
        services.put(DesktopService.NAME, new DesktopService());
        services.put(ProductService.NAME, new ProductService(this));
        services.put(RegistryService.NAME, new RegistryService(new File(home, "vpd.txt")));
        services.put(Win32RegistryService.NAME, new Win32RegistryService(new File(home, "win32registry.properties")));
        services.put(Win32Service.NAME, new Win32Service());
        services.put(OS400Service.NAME, new OS400Service());
    }

    public Object getService(String name) throws ServiceException {
        Object s = services.get(name);
        Vector required = wizard.getBuilderSupport().requiredServices;
        if (s == null || !required.isEmpty() && !required.contains(name))
            throw new ServiceException(1, "Service " + name + " is not available");
        return s;
    }

    /* Shows the message to the user (the type is not told apart); without a face it is logged. */
    public void displayUserMessage(String title, String message, int type) throws ServiceException {
        ((LogService)services.get(LogService.NAME)).logEvent(this, "msg1", title + ": " + message);
        if (wizard.getUI() != null)
            wizard.getUI().displayUserMessage(title, message);
    }

    public void addStringResolverMethod(StringResolverMethodDef def) {
        try {
            StringResolverMethod m = (StringResolverMethod)Class.forName(def.getClassName()).newInstance();
            methods.put(m.getMethodName(), m);
        } catch (Exception e) {
            ((LogService)services.get(LogService.NAME)).logEvent(this, "err", e);
        }
    }

    /* Replaces each $name(argument), innermost first; the values are resolved too. */
    public String resolveString(String s) {
        if (s == null)
            return null;
        int from = s.length();
        for (int n = 0; n < 1000; n++) {
            int i = s.lastIndexOf('$', from - 1);
            if (i < 0)
                break;
            int open = s.indexOf('(', i), close = s.indexOf(')', open + 1);
            String v = open < 0 || close < 0 ? null : resolve(s.substring(i + 1, open), s.substring(open + 1, close));
            if (v == null) {
                from = i;
                continue;
            }
            s = s.substring(0, i) + v + s.substring(close + 1);
            from = i + v.length();
        }
        return s;
    }

    private String resolve(String method, String arg) {
        if (method.equals("P")) {
            String[] p = arg.trim().split("\\.");
            if (p.length < 2)
                return "";
            WizardBean b = wizard.getWizardTree().getBean(p[0]);
            try {
                Object v = b != null ? getBeanProperty(b, p[1])
                    : ((ProductService)services.get(ProductService.NAME)).getProductBeanProperty(null, p[0], p[1]);
                for (int i = 2; i < p.length && v != null; i++)
                    v = getBeanProperty(v, p[i]);
                return v == null ? "" : v.toString();
            } catch (ServiceException e) {
                return "";
            }
        }
        if (method.equals("L")) {
            int comma = arg.indexOf(',');
            String key = arg.substring(comma + 1).trim();
            try {
                return ResourceBundle.getBundle(arg.substring(0, Math.max(comma, 0)).trim()).getString(key);
            } catch (MissingResourceException e) {
                return key;
            }
        }
        if (method.equals("D")) {
            String d = arg.trim();
            if (d.equals("temp"))
                return new File(System.getProperty("java.io.tmpdir")).getPath();
            if (d.equals("home"))
                return System.getProperty("user.home");
            if (d.equals("install"))
                return File.separatorChar == '\\' ? System.getenv("ProgramFiles") : "/opt";
            return null;
        }
        StringResolverMethod m = (StringResolverMethod)methods.get(method);
        return m == null ? null : m.resolve(arg);
    }

    public static Object getBeanProperty(Object bean, String name) {
        try {
            return find(bean, name).getReadMethod().invoke(bean, new Object[0]);
        } catch (Exception e) {
            return null;
        }
    }

    /* Sets a property, turning a String into the property's boolean or int; false if it can't. */
    public static boolean setBeanProperty(Object bean, String name, Object value) {
        try {
            PropertyDescriptor d = find(bean, name);
            Class t = d.getPropertyType();
            if (value instanceof String && (t == boolean.class || t == Boolean.class))
                value = Boolean.valueOf((String)value);
            else if (value instanceof String && (t == int.class || t == Integer.class))
                value = Integer.valueOf((String)value);
            d.getWriteMethod().invoke(bean, new Object[] { value });
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static PropertyDescriptor find(Object bean, String name) throws Exception {
        PropertyDescriptor[] d = Introspector.getBeanInfo(bean.getClass(), Introspector.IGNORE_ALL_BEANINFO).getPropertyDescriptors();
        for (int i = 0; i < d.length; i++)
            if (d[i].getName().equals(name))
                return d[i];
        throw new NoSuchFieldException(name);
    }
}
