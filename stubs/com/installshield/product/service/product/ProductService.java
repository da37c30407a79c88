/*
 * Stand-in for InstallShield MultiPlatform's ProductService (the installer
 * host): the product tree "/product.xml" of the installer (see ProductTree),
 * its beans by id (a null id is the root, the first bean added) and its tree
 * properties, among them the uninstaller beans. A property a bean doesn't
 * have is an extended one. A retained property is set like any other.
 */
package com.installshield.product.service.product;

import com.installshield.product.ProductBean;
import com.installshield.product.ProductTree;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.WizardServices;

public class ProductService {

    public static final String NAME = "productService";

    private ProductTree tree;

    public ProductService(WizardServices services) {
        tree = new ProductTree(services);
    }

    public ProductTree getProductTree() {
        return tree;
    }

    public void add(ProductBean parent, ProductBean bean) {
        tree.add(parent, bean);
    }

    private ProductBean getBean(String beanId) throws ServiceException {
        ProductBean b = tree.getBean(beanId);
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
        return tree.getProperty(name);
    }

    public void setRetainedProductTreeProperty(String source, String name, Object value) throws ServiceException {
        tree.setProperty(name, value);
    }
}
