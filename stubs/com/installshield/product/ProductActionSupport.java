/*
 * Stand-in for InstallShield MultiPlatform's ProductActionSupport (the
 * installer host): what the install hands a product action as it runs.
 */
package com.installshield.product;

public class ProductActionSupport {

    private OperationState state;

    public ProductActionSupport(OperationState state) {
        this.state = state;
    }

    public OperationState getOperationState() {
        return state;
    }
}
