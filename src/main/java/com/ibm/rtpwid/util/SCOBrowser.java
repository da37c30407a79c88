package com.ibm.rtpwid.util;

/**
 * Finds a browser on SCO UnixWare the way LINBrowser does on Linux:
 * the first of its browsers that the shell finds on the PATH.
 */
public class SCOBrowser extends LINBrowser {
}
