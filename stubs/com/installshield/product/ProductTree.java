/*
 * Stand-in for InstallShield MultiPlatform's product tree (the installer
 * host): the product beans, the product first, each below its component, with
 * their install locations (an empty or relative one is the parent's or below
 * it), and the tree's properties, the uninstaller beans. Its install pass runs
 * the active product actions in order (replace, with the action read back from
 * the installed uninstall.dat, when the product is installed there already),
 * rolls them back when the user cancels, registers each component that has a
 * key in the registry of installed software and writes the uninstaller; its
 * uninstall pass undoes that. uninstall.dat is a zip holding product.xml in
 * its folder "tree"
 * (each bean with its class, properties and extended properties, nested as in
 * the tree) and the resources that the uninstaller keeps.
 */
package com.installshield.product;

import com.installshield.product.actions.UninstallerArchive;
import com.installshield.product.actions.UninstallerJVMResolution;
import com.installshield.product.actions.UninstallerLauncher;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;
import com.installshield.wizard.service.log.LogService;

import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ProductTree {

    private static final String[] UNINSTALLER = { "uninstallerJVMResolution", "uninstallerLauncher", "uninstallerArchive" };
    private static final String PRODUCT_XML = "tree/product.xml";

    WizardServices services;
    private Vector beans = new Vector();
    private Hashtable parents = new Hashtable();
    private Hashtable properties = new Hashtable();
    Vector resources = new Vector();
    Vector excluded = new Vector();
    Hashtable resourceURLs = new Hashtable();

    public ProductTree(WizardServices services) {
        this.services = services;
        ProductBean[] u = { new UninstallerJVMResolution(), new UninstallerLauncher(), new UninstallerArchive() };
        for (int i = 0; i < u.length; i++) {
            u[i].setInstallLocation("_uninst");
            setProperty(UNINSTALLER[i], u[i]);
        }
    }

    /* Adds a bean below its parent; with no parent, below the product (the first bean). */
    public void add(ProductBean parent, ProductBean bean) {
        bean.tree = this;
        beans.addElement(bean);
        if (parent != null)
            parents.put(bean, parent);
    }

    /* The bean with the id; a null id asks for the product. */
    public ProductBean getBean(String beanId) {
        for (int i = 0; i < beans.size(); i++)
            if (beanId == null || ((ProductBean)beans.elementAt(i)).getBeanId().equals(beanId))
                return (ProductBean)beans.elementAt(i);
        return null;
    }

    public ProductBean getParent(ProductBean bean) {
        ProductBean p = (ProductBean)parents.get(bean);
        return p != null || bean == getBean(null) ? p : getBean(null);
    }

    public String getInstallLocation(ProductBean bean) {
        String l = services.resolveString(bean.getInstallLocation());
        ProductBean p = getParent(bean);
        if (p == null || new File(l).isAbsolute())
            return l;
        return l.length() == 0 ? getInstallLocation(p) : new File(getInstallLocation(p), l).getPath();
    }

    public Object getProperty(String name) {
        return properties.get(name);
    }

    public void setProperty(String name, Object value) {
        if (value instanceof ProductBean)
            ((ProductBean)value).tree = this;
        properties.put(name, value);
    }

    URL getResource(int n) throws ServiceException {
        URL u = n < resources.size() ? (URL)resourceURLs.get(resources.elementAt(n)) : null;
        if (u == null)
            throw new ServiceException(6, "No resource " + n);
        return u;
    }

    void log(Object source, String type, Object message) {
        try {
            ((LogService)services.getService(LogService.NAME)).logEvent(source, type, message);
        } catch (ServiceException e) {
            System.err.println(type + ": " + message);
        }
    }

    /* Runs the build of each product action. */
    public void build(WizardBuilderSupport support) {
        ProductBuilderSupport s = new ProductBuilderSupport(support, this);
        for (int i = 0; i < beans.size(); i++)
            if (beans.elementAt(i) instanceof ProductAction)
                ((ProductAction)beans.elementAt(i)).build(s);
    }

    private boolean isActive(ProductBean b) {
        return b.isActive() && (getParent(b) == null || isActive(getParent(b)));
    }

    private Vector actions() {
        Vector v = new Vector();
        for (int i = 0; i < beans.size(); i++)
            if (beans.elementAt(i) instanceof ProductAction && isActive((ProductBean)beans.elementAt(i)))
                v.addElement(beans.elementAt(i));
        return v;
    }

    /* The install pass; false if there is no room or the user cancelled it. */
    public boolean install(OperationState state) throws ServiceException {
        ProductBean product = getBean(null);
        RegistryService registry = (RegistryService)services.getService(RegistryService.NAME);
        ProductTree old = null;
        if (registry.getSoftwareObject(product.getKey().getUID(), getInstallLocation(product)) != null) {
            old = new ProductTree(services);
            try {
                old.load(((UninstallerArchive)getProperty(UNINSTALLER[2])).getArchiveFile());
            } catch (Exception e) {
                log(this, "wrn", "Cannot read the installed product: " + e);
            }
        }
        Vector actions = actions();
        RequiredBytesTable need = new RequiredBytesTable();
        double total = 0, done = 0;
        for (int i = 0; i < actions.size(); i++) {
            ProductAction a = (ProductAction)actions.elementAt(i);
            total += a.getEstimatedTimeToInstall();
            RequiredBytesTable t = a.getRequiredBytes();
            for (Enumeration e = t.getLocations(); e.hasMoreElements(); ) {
                String l = (String)e.nextElement();
                need.addBytes(l, t.getBytes(l));
            }
        }
        for (Enumeration e = need.getLocations(); e.hasMoreElements(); ) {
            String l = (String)e.nextElement();
            File f = new File(l).getAbsoluteFile();
            while (f.getParentFile() != null && !f.exists())
                f = f.getParentFile();
            if (need.getBytes(l) > f.getUsableSpace()) {
                log(this, "err", "Not enough space in " + l + ": " + need.getBytes(l) + " bytes needed");
                return false;
            }
        }
        ProductActionSupport support = new ProductActionSupport(state);
        for (int i = 0; i < actions.size(); i++) {
            ProductAction a = (ProductAction)actions.elementAt(i);
            ProductBean o = old == null ? null : old.getBean(a.getBeanId());
            state.setProgress(done, total);
            try {
                if (o instanceof ProductAction)
                    a.replace((ProductAction)o, support);
                else
                    a.install(support);
            } catch (Exception e) {
                failed(a, e);
            }
            done += a.getEstimatedTimeToInstall();
            if (state.isCanceled()) {
                log(this, "wrn", "The install was cancelled; rolling it back");
                for (int j = i; j >= 0; j--)
                    uninstall((ProductAction)actions.elementAt(j), support);
                return false;
            }
        }
        for (int i = 0; i < beans.size(); i++) {
            ProductBean b = (ProductBean)beans.elementAt(i);
            if (b.getKey() != null && isActive(b)) {
                registry.addSoftwareObject(new SoftwareObject(key(b), services.resolveString(b.getDisplayName()), key(keyed(getParent(b)))));
                b.setInstalled(true);
            }
        }
        for (int i = 0; i < UNINSTALLER.length; i++) {
            ProductAction u = (ProductAction)getProperty(UNINSTALLER[i]);
            try {
                if (u.isActive())
                    u.install(support);
            } catch (Exception e) {
                failed(u, e);
            }
        }
        state.setProgress(1, 1);
        return true;
    }

    /* The uninstall pass, on the tree read back from uninstall.dat. */
    public void uninstall(OperationState state) throws ServiceException {
        RegistryService registry = (RegistryService)services.getService(RegistryService.NAME);
        ProductActionSupport support = new ProductActionSupport(state);
        Vector actions = actions();
        for (int i = actions.size() - 1; i >= 0; i--) {
            state.setProgress(actions.size() - 1 - i, actions.size());
            uninstall((ProductAction)actions.elementAt(i), support);
        }
        for (int i = beans.size() - 1; i >= 0; i--) {
            ProductBean b = (ProductBean)beans.elementAt(i);
            if (b.getKey() != null && isActive(b)) {
                registry.removeSoftwareObject(key(b));
                b.setInstalled(false);
            }
        }
        for (int i = 0; i < UNINSTALLER.length; i++)
            uninstall((ProductAction)getProperty(UNINSTALLER[i]), support);
        new File(getInstallLocation(getBean(null))).delete();
        state.setProgress(1, 1);
    }

    private void uninstall(ProductAction a, ProductActionSupport support) {
        try {
            a.uninstall(support);
        } catch (Exception e) {
            failed(a, e);
        }
    }

    private void failed(ProductAction a, Exception e) {
        log(a, e instanceof ProductException ? ((ProductException)e).getCategory() : "err", e);
    }

    private ProductBean keyed(ProductBean b) {
        return b == null || b.getKey() != null ? b : keyed(getParent(b));
    }

    private SoftwareObjectKey key(ProductBean b) {
        return b == null ? null : new SoftwareObjectKey(b.getKey().getUID(), getInstallLocation(b));
    }

    /* Writes uninstall.dat. */
    public void save(File dat) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element top = doc.createElement("productTree");
        doc.appendChild(top);
        Hashtable elements = new Hashtable();
        for (int i = 0; i < beans.size(); i++) {
            ProductBean b = (ProductBean)beans.elementAt(i);
            Element e = doc.createElement(i == 0 ? "product" : "bean");
            e.setAttribute("class", b.getClass().getName());
            PropertyDescriptor[] d = properties(b);
            for (int j = 0; j < d.length; j++) {
                Object v = d[j].getName().equals("installLocation") ? getInstallLocation(b) : d[j].getReadMethod().invoke(b, new Object[0]);
                if (v instanceof SoftwareObjectKey)
                    v = new String[] { ((SoftwareObjectKey)v).getUID(), getInstallLocation(b) };
                if (v instanceof String || v instanceof Number || v instanceof Boolean || v != null && v.getClass().isArray())
                    e.appendChild(element(doc, "property", d[j].getName(), v));
            }
            for (Enumeration n = b.extendedProperties.keys(); n.hasMoreElements(); ) {
                String name = (String)n.nextElement();
                e.appendChild(element(doc, "extendedProperty", name, b.extendedProperties.get(name)));
            }
            (i == 0 ? top : (Element)elements.get(getParent(b))).appendChild(e);
            elements.put(b, e);
        }
        for (int i = 0; i < resources.size(); i++) {
            Element r = doc.createElement("resource");
            r.setAttribute("name", (String)resources.elementAt(i));
            r.setAttribute("kept", String.valueOf(!excluded.contains(resources.elementAt(i))));
            top.appendChild(r);
        }
        dat.getParentFile().mkdirs();
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(dat));
        zip.putNextEntry(new ZipEntry(PRODUCT_XML));
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        t.transform(new DOMSource(doc), new StreamResult(zip));
        for (int i = 0; i < resources.size(); i++) {
            if (excluded.contains(resources.elementAt(i)))
                continue;
            zip.putNextEntry(new ZipEntry((String)resources.elementAt(i)));
            InputStream in = getResource(i).openStream();
            in.transferTo(zip);
            in.close();
        }
        zip.close();
    }

    private static Element element(Document doc, String tag, String name, Object v) {
        Element e = doc.createElement(tag);
        e.setAttribute("name", name);
        if (!v.getClass().isArray())
            e.setTextContent(v.toString());
        for (int i = 0; v.getClass().isArray() && i < Array.getLength(v); i++) {
            Element item = doc.createElement("item");
            item.setTextContent(String.valueOf(Array.get(v, i)));
            e.appendChild(item);
        }
        return e;
    }

    /* Reads the tree back from uninstall.dat. */
    public void load(File dat) throws Exception {
        ZipFile zip = new ZipFile(dat);
        Document doc;
        try {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(zip.getInputStream(zip.getEntry(PRODUCT_XML)));
        } finally {
            zip.close();
        }
        for (Node n = doc.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
            Element e = n instanceof Element ? (Element)n : null;
            if (e != null && e.getTagName().equals("product"))
                load(e, null);
            if (e != null && e.getTagName().equals("resource")) {
                resources.addElement(e.getAttribute("name"));
                if (e.getAttribute("kept").equals("true"))
                    resourceURLs.put(e.getAttribute("name"), new URL("jar:" + dat.toURI() + "!/" + e.getAttribute("name")));
            }
        }
    }

    private void load(Element e, ProductBean parent) throws Exception {
        ProductBean b = (ProductBean)Class.forName(e.getAttribute("class")).getDeclaredConstructor().newInstance();
        add(parent, b);
        PropertyDescriptor[] d = properties(b);
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element))
                continue;
            Element c = (Element)n;
            String name = c.getAttribute("name");
            if (c.getTagName().equals("bean"))
                load(c, b);
            else if (c.getTagName().equals("extendedProperty"))
                b.setExtendedProperty(name, c.getTextContent());
            for (int j = 0; j < d.length && c.getTagName().equals("property"); j++)
                if (d[j].getName().equals(name))
                    WizardServices.setBeanProperty(b, name, value(c, d[j].getPropertyType()));
        }
    }

    private static Object value(Element e, Class type) {
        if (!type.isArray() && type != SoftwareObjectKey.class)
            return e.getTextContent();
        NodeList items = e.getElementsByTagName("item");
        String[] s = new String[items.getLength()];
        int[] n = new int[s.length];
        for (int i = 0; i < s.length; i++) {
            s[i] = items.item(i).getTextContent();
            if (type == int[].class)
                n[i] = Integer.parseInt(s[i]);
        }
        return type == SoftwareObjectKey.class ? new SoftwareObjectKey(s[0], s[1]) : type == int[].class ? (Object)n : s;
    }

    /* The properties that can be read and written. */
    private static PropertyDescriptor[] properties(Object bean) throws Exception {
        PropertyDescriptor[] d = Introspector.getBeanInfo(bean.getClass(), Introspector.IGNORE_ALL_BEANINFO).getPropertyDescriptors();
        Vector v = new Vector();
        for (int i = 0; i < d.length; i++)
            if (d[i].getReadMethod() != null && d[i].getWriteMethod() != null)
                v.addElement(d[i]);
        return (PropertyDescriptor[])v.toArray(new PropertyDescriptor[0]);
    }
}
