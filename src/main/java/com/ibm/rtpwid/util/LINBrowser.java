/*
 * Picks a Linux browser command, as the Linux side of Browser, by asking `which` about each
 * candidate name and taking the first whose reported path exists. commandExists runs the lookup
 * through RunExec and checks the path with fileExists. When no candidate exists, browserCommand
 * traces the failure and throws NullPointerException. main prints what getBrowserCommand yields,
 * or the exception.
 */
package com.ibm.rtpwid.util;

import java.io.File;

public class LINBrowser extends Browser {

  /**
   * Returns the default internet browser command.
   * @throws NullPointerException If unable to find a browser.
   */
  public String browserCommand() throws NullPointerException {
    String sBrowserCommand = null;
    // Array order is preference order: if both mozilla and opera exist, mozilla is returned
    // because the loop breaks at the first hit.
    String[] browsers = { "mozilla", "opera", "netscape", "konqueror" };
    for (int i = 0; i < browsers.length; i++) {
      if (commandExists(browsers[i])) {
        sBrowserCommand = browsers[i];
        break;
      }
    }
    if (sBrowserCommand == null) {
      MessageTrace.trace("Error - Browser not found.");
      throw new NullPointerException(
        "Error finding default internet browser."
      );
    }
    return sBrowserCommand;
  }

  private boolean commandExists(String commandName) {
    RunExec exec = new RunExec();
    String sWork = exec.execGetOutput( "which " + commandName );
    sWork.trim();
    // All whitespace, including the trailing newline from which, is removed so the output can be
    // used as a file path.
    StringBuffer sBuf = new StringBuffer();
    for (int i = 0; i < sWork.length(); i++) {
      if (!Character.isWhitespace(sWork.charAt(i))) {
        sBuf.append(sWork.charAt(i));
      }
    }
    String sCommandFile = sBuf.toString();
    return fileExists(sCommandFile);
  }
		/**
		 * Returns true if the specified filename exists, false otherwise.
		 */
   private boolean fileExists( String path )
   {
      File file = new File( path );
      return file.exists();
   }


  // Test main
	public static void main( String[] args )
	{
		Browser browser = new LINBrowser();
		String command = new String();

		try { command = browser.getBrowserCommand(); } catch (NullPointerException e ) { System.out.println(e); }
		System.out.println("Browser command = " + command);
	}

}
