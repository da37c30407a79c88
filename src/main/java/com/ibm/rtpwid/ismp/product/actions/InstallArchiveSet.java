/*
 * At build time, build lists the files in the archive directory, and putArchives bundles each one
 * as a resource while counting its zip entries and uncompressed bytes. At install time, install
 * reopens each bundled archive in index order and extracts its entries under the parent
 * component's install location, rejecting any entry that resolves outside it. Every file and
 * directory it creates is recorded in files and directories. removeFiles reads those two arrays on
 * uninstall, or on rollback after a cancel, to delete what was written. The totals gathered at
 * build feed getRequiredBytes and the time estimate that drives the progress bar.
 */
package com.ibm.rtpwid.ismp.product.actions;

import com.installshield.archive.index.ArchiveIndexEntry;
import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.product.RequiredBytesTable;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class InstallArchiveSet extends ProductAction {

    /**  The directory holding the archive files that will be installed at runtime.        */
    private String archiveDirectory = "";
    /**
     * Resource entry numbers, one per archive, in the order the directory listing returned them;
     * putArchives fills this and getZipInputStream reads it.
     */
    private int[] index;
    /**
     * Absolute paths recorded by install and read by removeFiles, so install must run before these
     * are used.
     */
    private String[] directories;
    private String[] files;
    /**
     * Sums over all archives, computed at build by putArchives.
     */
    private int totalNumberOfFiles;
    private int fileSize;
    
    public InstallArchiveSet(){}

    public void install(ProductActionSupport support) throws ProductException {
        try{
            String installLoc = getParentComponent().getAbsoluteInstallLocation();
            int fileCount = getNumberOfFiles();
            int totalTime = getEstimatedTimeToInstall();


        // These local vectors collect the paths created during this run and are copied into the
        // fields once extraction ends.
        Vector dirs = new Vector(25, 10);
        Vector files = new Vector(100, 25);

        for (int i = 0; i < index.length; i++){
            ZipInputStream in = getZipInputStream(i);
            try {

        
            for (ZipEntry nextEntry; (nextEntry = in.getNextEntry()) != null;){
                // A cancel is checked before each entry and ends this archive's loop; the paths
                // recorded so far are still saved below so that rollback can delete them.
                if( isCancelRequested( support) ) {
                    logEvent(this, "wrn", "Install cancelled by user");
                    break;
                }
                String filename = nextEntry.getName();
            
                // Both separators are normalised, so an entry named "lib/a\b.jar" becomes
                // "lib/a/b.jar" on Unix.
                filename = filename.replace( '/', File.separatorChar );
                filename = filename.replace( '\\', File.separatorChar );
        
                logEvent(this, "dbg", "Extracting: " + installLoc + File.separatorChar + filename);
                support.getOperationState().setStatusDetail(filename);
                File f = new File( installLoc, filename );
                // Canonical paths resolve ".." and links, so an entry such as "../etc/x" fails
                // here and aborts the whole install with an IOException.
                if ( ! isInsideDirectory( new File( installLoc, "" ), f ) ) {
                    throw new IOException( "Archive entry is outside of the install location: " + nextEntry.getName() );
                }
                if ( ! nextEntry.isDirectory() ) {
                    // Missing parent directories are created and recorded so that removeFiles can
                    // delete them later.
                    if ( f.getParent() != null ) {
                        File parent = new File( f.getParent() );
                        if ( ! parent.exists() ){
                            createDirectory( parent, dirs );
                        }
                    }
                    // The path is recorded before writing, so a file that is only partly written
                    // is still removed on rollback.
                    files.addElement( f.toString() );

            
                    // Write the file
                    byte[] b = new byte[16 * 1024];
                    int read;
                    OutputStream os = new FileOutputStream( new File( installLoc, filename ) );
                    try {
                    // The read returns -1 at the end of the current entry, not of the whole
                    // archive.
                    while ((read = in.read(b)) != -1){
                        os.write(b, 0, read);
                    }
                    } finally {
                    os.close();
                    }
                } else {
                    // Directories that already exist are not recorded, so uninstall will not
                    // delete them.
                    if ( ! f.exists() ) {
                        createDirectory( f, dirs );
                    }
                }
                in.closeEntry();
                // Progress advances by one step per entry, out of the file count taken at build.
                support.getOperationState().updatePercentComplete(totalTime, 1, fileCount);
            }
            } finally {
            in.close();
            }
        }
        this.files = new String[ files.size() ];
        directories = new String[ dirs.size() ];
	files.copyInto( this.files );
	dirs.copyInto( directories );

	// Rollback runs only after the arrays are filled, because removeFiles reads them.
	if ( isCancelRequested( support ) ) {
	    rollback();
	}

	} catch( Exception e ) {
        // Any failure, including an entry that escapes the install location, is reported as error
        // 601.
        throw new ProductException( 601, "err", e.toString() );
	}
    }

    /**
     * The separator is appended before the prefix test, so with a base of /opt/app a target of
     * /opt/app2/x is rejected while /opt/app/x is accepted.
     */
    private static boolean isInsideDirectory(File baseDir, File target) throws IOException{
        String basePath = baseDir.getCanonicalPath();
        String targetPath = target.getCanonicalPath();
        if (targetPath.equals(basePath)) {
            return true;
        }
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.startsWith(prefix);
    }

    private ZipInputStream getZipInputStream(int i) throws IOException{
        URL zipUrl = null;
        try{
            // A ServiceException from resource lookup is rethrown as an IOException, so install
            // handles both kinds of failure the same way.
            zipUrl = getNormalResource(index[i]);
        }catch(ServiceException se){
            throw new IOException(se.toString());
        }

        return new ZipInputStream(zipUrl.openStream());
    }

    public void uninstall(ProductActionSupport support) throws ProductException{
        removeFiles();
    }

    private void rollback() throws ProductException{
        removeFiles();
    }

    private boolean isCancelRequested( ProductActionSupport support ) {
        return support.getOperationState().isCanceled();
    }

    /**
     * Deletes the installed files, the created directories and the install location.
     */
    void removeFiles() throws ProductException {
        // Files are deleted first and then directories, and the install location last unless it is
        // "/".
        FileService fs;
        try {
            fs = (FileService)getService("fileService");


            for(int i = 0; i < files.length; i++)
            if( fs.fileExists( files[i] ) ) {
                fs.deleteFile( files[i] );
            }
        }
        catch(ServiceException se) {
            // A service failure while deleting files stops the method before any directory is
            // removed.
            throw new ProductException( 601, "wrn", se);
        }

        // In ascending order a parent such as "/a" sorts before its child "/a/b", so walking the
        // array from the end removes children first.
        Arrays.sort( directories );


        for(int i = directories.length - 1; i >= 0; i--){
            try {
                // A failure on one directory is ignored so that the remaining directories are
                // still tried.
                if ( fs.fileExists( directories[i] ) ){
                    fs.deleteDirectory( directories[i], true, true );
                }
            } catch( ServiceException se ){
            }
        }

        String installLoc = getParentComponent().getAbsoluteInstallLocation();
        try {
            if(! installLoc.equals("/") ) {
                fs.deleteDirectory( installLoc, true, true );
            }
        } catch( ServiceException se ) {

        }
    }

   /**
    * Returns the number of bytes to be installed at the parent component's install location.
    */
    public RequiredBytesTable getRequiredBytes()
    {
        // The byte count comes from entry sizes summed at build, not from the archives' compressed
        // size.
        RequiredBytesTable table = new RequiredBytesTable();

        // Find out the where the ProductAction and the archive(s) will be extracted to. We do this
        // by asking the parent component's install location.
        String thisDestination = getParentComponent().getAbsoluteInstallLocation();

        // Increment the number of bytes to be installed at that destination.

        table.addBytes(thisDestination, fileSize);

        return table;
    }

    /**
     * Called by install
     */
    private int getNumberOfFiles() throws IOException{
        return totalNumberOfFiles;
    }

    public int getEstimatedTimeToInstall(){
        String thisDestination = getProductTree().getInstallLocation(this);
        long bytes = getRequiredBytes().getBytes(thisDestination);

        // For example, 1,048,576 bytes becomes 1024 KB, divided by 10 gives 102.
        return (int) (bytes / 1024 / 10);
    }

    public void build(ProductBuilderSupport support){

	    // An empty property is only logged, so execution continues and the directory listing below
	    // decides the outcome.
	    if ( archiveDirectory.equals( "" ) ){
	        support.logEvent(this, "err",  "Archive Directory property must be specified" );
        }

        File srcDir = new File( resolveString( archiveDirectory ) );


        File[] fileList = srcDir.listFiles();

        // listFiles returns null when the path is not a directory or cannot be read.
        if( fileList == null ) {
            support.logEvent(this, "err",  "Archive Directory property must specified a directory" );
            return;
        }

        if( fileList.length == 0 ) support.logEvent(this, "err",  "Archive Directory Cannot be empty" );

        putArchives( fileList, support );
    }

    /**
     * Bundles the archive files, counting their entries and bytes
     */
    void putArchives( File[] fileList, ProductBuilderSupport support ){
        // The totals are reset so that running the build again does not add to earlier counts.
        index = new int[fileList.length];
        totalNumberOfFiles = 0;
        fileSize = 0;
        for(int i = 0; i < fileList.length; i++){
            try {
                FileService fs = (FileService) getService("fileService");
                // A missing file is only logged; opening it below then throws, which is caught as
                // an error for that archive alone.
                if (fs.fileExists(fileList[i].getPath()) == false) {
                support.logEvent(this, "err",
                    "Compressed File does not exist on build system: " + fileList[i].getPath());
		        }

			URL zipUrl = fileList[i].toURL();
			ZipInputStream in = new ZipInputStream(zipUrl.openStream());
			ZipEntry nextEntry;
            try {
            while( (nextEntry = in.getNextEntry() ) != null ) {
                // Closing each entry skips its data, so only the entry headers are read for
                // counting.
                in.closeEntry();
                totalNumberOfFiles++;
                fileSize += nextEntry.getSize();
            }
            } finally {
            in.close();
            }


                // The resource id includes the archive's position, so each archive gets a distinct
                // id.
                String resrcId = getBeanId() + "_compressed_" + i;
                ArchiveIndexEntry entry = support.putNormalResource(fileList[i].getPath(), resrcId);
                index[i] = entry.entryNumber;
                support.excludeUninstallerResource(resrcId);
            } catch (Exception e) {
                // A failure on one archive is logged and the loop moves on to the next.
                support.logEvent(this, "err",  e);
            }
        }
        // The file service is declared because removeFiles needs it at runtime.
        support.putRequiredService("fileService");
    }


    /**
     * Creates the directory and any missing parents, recording each created directory in dirs
     */
    private void createDirectory(File currDir, Vector dirs)
    {
	// The method recurses up to the first existing ancestor. For example, with only /a present,
	// /a/b/c creates /a/b and then /a/b/c, and records them in that order.
	if ( currDir.getParent() != null ) {
	    File parent = new File( currDir.getParent() );
	    if ( ! parent.exists() ) {
		createDirectory( parent, dirs );
	    }
	}
	currDir.mkdir();
	dirs.addElement( currDir.toString() );
    }


    public String[] getDirectories() {
	return directories;
    }

    public String[] getFiles() {
	return files;
    }

    public void setDirectories(String[] directories) {
	this.directories = directories;
    }

    public void setFiles(String[] files) {
	this.files = files;
    }

    public int getTotalNumberOfFiles(){
        return totalNumberOfFiles;
    }

    public void setTotalNumberOfFiles(int num){
        totalNumberOfFiles = num;
    }

    public int getFileSize(){
        return fileSize;
    }

    public void setFileSize(int num){
        fileSize = num;
    }

    /**
     * Call this method to get the directory of the archive files being installed.
     */
    public String getArchiveDirectory() {
	return archiveDirectory;
    }

    public int[] getIndex(){
        return index;
    }

    /**
     * Use this method to set the directory of the archive files.
     */
    public void setArchiveDirectory( String string) {
	archiveDirectory = string;
    }

    public void setIndex(int[] is){
        index = is;
    }
}
