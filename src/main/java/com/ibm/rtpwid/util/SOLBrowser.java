package com.ibm.rtpwid.util;

/**
 * Finds a browser on Solaris the way LINBrowser does on Linux:
 * the first of its browsers that the shell finds on the PATH.
 */
public class SOLBrowser extends LINBrowser {
}
