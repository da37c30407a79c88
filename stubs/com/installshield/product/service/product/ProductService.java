/*
 * Stand-in for InstallShield MultiPlatform's ProductService (the installer
 * host): the product tree "/product.xml" of the installer, its beans by id (a
 * null id is the root, the first bean added) and its tree properties, among
 * them the uninstaller beans. A property a bean doesn't have is an extended
 * one. A retained property is set like any other.
 */
package com.installshield.product.service.product;

import com.installshield.product.ProductBean;
import com.installshield.product.actions.UninstallerArchive;
import com.installshield.product.actions.UninstallerJVMResolution;
import com.installshield.product.actions.UninstallerLauncher;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

import java.util.Hashtable;

public class ProductService {

    public static final String NAME = "productService";

    private ProductBean root;
    private Hashtable beans = new Hashtable();
    private Hashtable treeProperties = new Hashtable();

    public ProductService() {
        UninstallerArchive archive = new UninstallerArchive();
        archive.setInstallLocation("_uninst");
        treeProperties.put("uninstallerArchive", archive);
        treeProperties.put("uninstallerLauncher", new UninstallerLauncher());
        treeProperties.put("uninstallerJVMResolution", new UninstallerJVMResolution());
    }

    public void add(ProductBean bean) {
        if (root == null)
            root = bean;
        beans.put(bean.getBeanId(), bean);
    }

    private ProductBean getBean(String beanId) throws ServiceException {
        ProductBean b = beanId == null ? root : (ProductBean)beans.get(beanId);
        if (b == null)
            throw new ServiceException(3, "No product bean " + beanId);
        return b;
    }

    public Object getProductBeanProperty(String source, String beanId, String name) throws ServiceException {
        ProductBean b = getBean(beanId);
        Object v = WizardServices.getBeanProperty(b, name);
        return v != null ? v : b.getExtendedProperty(name);
    }

    public void setProductBeanProperty(String source, String beanId, String name, Object value) throws ServiceException {
        ProductBean b = getBean(beanId);
        if (!WizardServices.setBeanProperty(b, name, value))
            b.setExtendedProperty(name, value);
    }

    public void setRetainedProductBeanProperty(String source, String beanId, String name, Object value) throws ServiceException {
        setProductBeanProperty(source, beanId, name, value);
    }

    public Object getProductTreeProperty(String source, String name) throws ServiceException {
        return treeProperties.get(name);
    }

    public void setRetainedProductTreeProperty(String source, String name, Object value) throws ServiceException {
        treeProperties.put(name, value);
    }
}
