/*
 * Stand-in for InstallShield MultiPlatform's OptionsTemplateEntry (the installer
 * host): one entry of an options file, with its title, its text and its option.
 */
package com.installshield.wizard;

public class OptionsTemplateEntry {

    private String title;
    private String documentation;
    private String value;

    public OptionsTemplateEntry(String title, String documentation, String value) {
        this.title = title;
        this.documentation = documentation;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public String getDocumentation() {
        return documentation;
    }

    public String getValue() {
        return value;
    }
}
