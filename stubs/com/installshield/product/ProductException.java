/*
 * Stand-in for InstallShield MultiPlatform's ProductException (the installer
 * host): a product action failed; the install logs it under its category.
 */
package com.installshield.product;

public class ProductException extends Exception {

    private String category;

    public ProductException(int code, String category, String message) {
        super(message);
        this.category = category;
    }

    public ProductException(int code, String category, Throwable cause) {
        super(cause.toString(), cause);
        this.category = category;
    }

    public String getCategory() {
        return category;
    }
}
