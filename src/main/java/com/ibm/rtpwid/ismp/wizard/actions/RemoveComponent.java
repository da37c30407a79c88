package com.ibm.rtpwid.ismp.wizard.actions;

import com.ibm.rtpwid.util.MessageTrace;
import com.installshield.product.SoftwareObject;
import com.installshield.product.SoftwareObjectKey;
import com.installshield.product.service.registry.RegistryService;
import com.installshield.wizard.WizardAction;
import com.installshield.wizard.WizardBeanEvent;
import com.installshield.wizard.service.ServiceException;

/**
 * Removes every registry software object below targetUID, deepest first, and keeps the targetUID
 * object itself.
 */
public class RemoveComponent extends WizardAction {
    
    private String targetUID   = "";  // removing recursively from here down
    private String productBeanId = "";
    private SoftwareObject[] saveOrigSoFromRegistry;
    private RegistryService regserv;
    
    /**
     *
     * @param evnt WizardBeanEvent
     */
    public void execute(WizardBeanEvent evnt) {
        modifyVPD();
    } //end execute method
    
    /**
     * Method has the logic for removing objects in all trees below the targetUID
     * from the registry starting at the end of the tree moving back to but not
     * including the targetUID
     *
     * Assumes that the targetUID is a single entry in the trees of interest.
     */
    public void modifyVPD() {
        
        try
        {
            regserv = (RegistryService)getService("registryService");
            // get the installation pathname for this product
            String installLoc = resolveString("$P("+ productBeanId + ".installLocation)");
            SoftwareObject parentSO = regserv.getSoftwareObject(this.targetUID ,installLoc);
            
            if (parentSO== null)
            {
                logEvent(this, "dbg", "Parent SoftwareObject is null");
                return;
            }
            logEvent(this, "dbg", "Parent SoftwareObject: " + parentSO.getDisplayName());
            
            SoftwareObjectKey[] swObjKeysArray = regserv.getSoftwareObjectKeysWithParent(parentSO.getKey());
            logEvent(this, "dbg", "Removing associated Registry Objects from " + this.targetUID);
            logEvent(this, "dbg", "swObjKeysArray length:  " + swObjKeysArray.length);
            for (int k = 0; k < swObjKeysArray.length; k++)
            {
                logEvent(this, "dbg", "swObjKeysArray [" + k + "] " + swObjKeysArray[k].getUID());
            }
            SoftwareObjectKey[] kidsOnlySOKeysArray = new SoftwareObjectKey[swObjKeysArray.length];
            int j = 0;
            
            for (int i=0; i < swObjKeysArray.length; i++)
            {
                // Keys are compared by UID only, so any key with the parent's UID is dropped and
                // the parent itself is never removed.
                if (!(swObjKeysArray[i].getUID().equals(parentSO.getKey().getUID())))
                {
                    kidsOnlySOKeysArray[j] = swObjKeysArray[i];   // puts all kids in so can remove them
                    j++;
                }
            }
            // the parent itself left a slot empty at the end: keep the kids only
            SoftwareObjectKey[] kidsArray = new SoftwareObjectKey[j];
            System.arraycopy(kidsOnlySOKeysArray, 0, kidsArray, 0, j);
            // Example: five keys with one equal to the parent give j = 4 and a four-element array,
            // so removeObjects never sees a null slot.
            kidsOnlySOKeysArray = kidsArray;
            
            RemoveComponent.this.removeObjects(kidsOnlySOKeysArray);        // recursively removes all descendants
            
            logEvent(this, "dbg", "Removed associated Registry Objects from " + this.targetUID);
            
        }
        catch (Exception e)
        {
            // Any exception ends the removal at that point; objects already removed stay removed.
            logEvent(this, "err", e.getMessage());
            MessageTrace.traceException(e);
        }
    }  // end modifyVPD method
    
    /**
     * Post-order: each key's children are removed before the key itself. An empty array does
     * nothing.
     */
    private void removeObjects(SoftwareObjectKey[] soKeyArray) throws ServiceException
    {
        logEvent(this, "dbg", "soKeyArray length: " + soKeyArray.length);
        
        for(int k = 0; k < soKeyArray.length; k++)
        {
            logEvent(this, "dbg", "soKeyArray [" + k + "] " + soKeyArray[k].getUID());
        }
        for (int gk = 0; gk < soKeyArray.length; gk++)
        {
            logEvent(this, "dbg", "Dealing with kid [" + gk + "] " + soKeyArray[gk].getUID());
            SoftwareObjectKey[] grandKidSOKeysArray = regserv.getSoftwareObjectKeysWithParent(soKeyArray[gk]);
            removeObjects(grandKidSOKeysArray);
            logEvent(this, "dbg", "Removing object " + soKeyArray[gk].getUID());
            regserv.removeSoftwareObject(soKeyArray[gk]);
        }
        return;
        
    }
    
    public String getTargetUID() {
        return targetUID;
    }
    public void setTargetUID(String targetUID) {
        this.targetUID = targetUID;
    }
    public String getProductBeanId() {
        return productBeanId;
    }
    public void setProductBeanId(String productBeanId) {
        this.productBeanId = productBeanId;
    }
    
    public SoftwareObject[] getSo() {
        return saveOrigSoFromRegistry;
    }
    
    public void setSo(SoftwareObject[] so) {
        this.saveOrigSoFromRegistry = so;
    }
    
} //end class RemoveComponent
