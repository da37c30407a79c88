package com.ibm.rtpwid.ismp.product.actions;

import com.installshield.product.ProductBuilderSupport;

import java.io.File;

/**
 * Installs the files of one compressed archive at runtime: the single-archive
 * form of InstallArchiveSet, whose install and uninstall it uses.
 */
public class InstallArchive extends InstallArchiveSet {

    /**  The archive file that will be installed at runtime.        */
    private String archiveFile = "";

    public InstallArchive(){}

    public void build(ProductBuilderSupport support){
        if ( archiveFile.equals( "" ) ){
            support.logEvent(this, "err",  "Archive File property must be specified" );
            return;
        }
        putArchives( new File[] { new File( resolveString( archiveFile ) ) }, support );
    }

    public String getArchiveFile() {
	return archiveFile;
    }

    public void setArchiveFile( String string) {
	archiveFile = string;
    }
}
