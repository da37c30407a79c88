/*
 * Stand-in for InstallShield MultiPlatform's LocalizedStringResolver (the
 * installer host): a text of a resource bundle, its {0}, {1}... filled in;
 * the key itself when the bundle does not have it.
 */
package com.installshield.util;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class LocalizedStringResolver {

    public static String resolve(String bundle, String key) {
        return resolve(bundle, key, null);
    }

    public static String resolve(String bundle, String key, String[] args) {
        try {
            String s = ResourceBundle.getBundle(bundle).getString(key);
            return args == null ? s : MessageFormat.format(s, (Object[])args);
        } catch (MissingResourceException e) {
            return key;
        }
    }
}
