/*
 * Gathers assorted checks for rule tags: environment and system-property lookup, an admin check,
 * filesystem names and free space, hostname and locale, shell commands run with a timeout, a
 * version string read from the registry, and string and number helpers. Several instance methods
 * delegate to the inherited toolkit, while the static helpers work only on their arguments. Every
 * exec and execTrim overload ends in exec(String,int). The overloads without a usable wait read
 * the static default, which setDefaultMaxExecWait changes for all instances at once.
 */
package com.ibm.commerce.depchecker.tools;

import com.ibm.commerce.depchecker.common.ChildProcess;
import com.ibm.commerce.depchecker.common.StringUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * MiscTool groups together a number of miscellaneous rule tags
 */

public class MiscTool extends AbstractTool {
   /**
    * Timeout in seconds used when a caller gives no wait, or gives one that does not parse.
    */
   private static final int DEFAULT_MAX_WAIT = 10;       // wait a max of 10 seconds

   /**
    * Static, so one value is shared by every MiscTool. Each exec call reads it at call time, so a
    * change through setDefaultMaxExecWait affects all later calls.
    */
   private static int s_defaultMaxWait = DEFAULT_MAX_WAIT;

   //---------------------------------------------------------------------------
   public String getEnvironment (String name) {
   //---------------------------------------------------------------------------
      return toolkit.environmentGet(name);
   }

   //---------------------------------------------------------------------------
   public String getSystemProperty (String key, String defaultVal) {
   //---------------------------------------------------------------------------
      String
      returnVal = "",
      dft       = defaultVal;

      // When isEmptyString reports the default as empty, "" is used instead, so an unset property
      // then yields "".
      if (StringUtils.isEmptyString(dft)) {
         dft = "";
      }
      // An empty key skips the lookup and returns "". System.getProperty rejects an empty or null
      // key with an exception.
      if (!StringUtils.isEmptyString(key)) {
         returnVal = System.getProperty(key,dft);
      }
      return returnVal;
   }

   //---------------------------------------------------------------------------
   public boolean isUserAdmin() {
   //---------------------------------------------------------------------------
      return toolkit.securityIsAdmin();
   }


   //---------------------------------------------------------------------------
   public String getFilesystems() {
   //---------------------------------------------------------------------------
      StringBuffer names = new StringBuffer();
      // Each name is followed by FSUtils.LINESEP, the last one included, so non-empty output
      // always ends with a separator. An empty array gives "".
      String[] fsNames = toolkit.filesystemGetNames();

      for (int i=0;i < fsNames.length;i++) {
         names.append(fsNames[i]);
         names.append(FSUtils.LINESEP);
      }
      return names.toString();
   }

   //---------------------------------------------------------------------------
   public String getRemovable() {
   //---------------------------------------------------------------------------
      StringBuffer names = new StringBuffer();
      // Built the same way as getFilesystems, but from the toolkit's removable-filesystem list.
      String[] fsNames = toolkit.filesystemGetRemovable();

      for (int i=0;i < fsNames.length;i++) {
         names.append(fsNames[i]);
         names.append(FSUtils.LINESEP);
      }
      return names.toString();
   }

   //---------------------------------------------------------------------------
   public String getFreespace(String fs) {
   //---------------------------------------------------------------------------
      Freespace free = new Freespace(fs);
      // setToolkit is called on the class, so it sets the toolkit for Freespace as a whole. It
      // runs after construction and before getFreeSpace reads space through it.
      Freespace.setToolkit(toolkit);
      // Appending to the buffer turns whatever getFreeSpace returns into its string form.
      StringBuffer tmp = new StringBuffer();             // to return the
      tmp.append(free.getFreeSpace());                   //   value as a string
      return tmp.toString();
   }


   /**
    * returns the filesystem with the most freespace
    */
   //---------------------------------------------------------------------------
   public String getMostFreespace() {
   //---------------------------------------------------------------------------
      String
      mostName = null,
      fsNames[] = toolkit.filesystemGetNames();

      // most starts at 0, so only a filesystem with strictly positive free space can be chosen. If
      // the list is empty or every filesystem reports 0, null is returned.
      long
      space = 0,
      most = 0;

      for (int i=0;i < fsNames.length;i++) {
         space = toolkit.filesystemGetFreespace(fsNames[i]);

         // The strict comparison keeps the first of equal values. With spaces 5, 9, 9 the second
         // name wins.
         if (space > most) {
            most = space;
            mostName = fsNames[i];
         }
      }
      return mostName;
   }

   //---------------------------------------------------------------------------
   public String getHostname() {
   //---------------------------------------------------------------------------
      try {
         // A failure to resolve the local host becomes an unchecked RuntimeException, so callers
         // need no checked handling.
         return InetAddress.getLocalHost().getHostName();
      } catch (UnknownHostException e) {
         throw new RuntimeException("can't get hostname: "+e.getMessage());
      }
   }

   //---------------------------------------------------------------------------
   public String getLocale() {
   //---------------------------------------------------------------------------
   String
   locale = null,
   country = null;

   // Uses the JVM's default locale, not one supplied by a rule.
   Locale loc = Locale.getDefault();
      locale = loc.getLanguage();
      country = loc.getCountry();

      // Language "en" with country "US" gives "en_US". With no country the result is just "en".
      if (!StringUtils.isEmptyString(country)) {
         locale = locale + "_" + country;
      }
      return locale;
   }

  //---------------------------------------------------------------------------
   public String exec(String command) throws IOException, InterruptedException {
   //---------------------------------------------------------------------------
     return exec(command,s_defaultMaxWait);
   }

   //---------------------------------------------------------------------------
   public String exec(String command, String maxWait) throws IOException, InterruptedException {
   //---------------------------------------------------------------------------
      int iMaxWait = s_defaultMaxWait;

      // A null or non-numeric wait falls back to the current default. "30" gives 30, while "abc"
      // gives 10 unless the default was changed.
      if (maxWait != null) {
         try {
         iMaxWait = Integer.parseInt(maxWait);
         } catch (NumberFormatException nfe) {
            iMaxWait = s_defaultMaxWait;
         }
      }

      return exec(command,iMaxWait);
   }

   //---------------------------------------------------------------------------
   public String exec(String command, Integer maxWait) throws IOException, InterruptedException {
   //---------------------------------------------------------------------------
      return exec(command,maxWait.intValue());
   }

   //---------------------------------------------------------------------------
   public String exec(String command, int iMaxWait) throws IOException, InterruptedException {
   //---------------------------------------------------------------------------
     // (iMaxWait = wait xx elapsed seconds then execution times out)

      ChildProcess shell = new ChildProcess(command,iMaxWait);
      // Off Windows the command runs through /bin/sh, so shell syntax such as pipes and
      // redirection works. On Windows ChildProcess keeps its own setting.
      if (!Platform.isWindows()) {
         shell.setShell("/bin/sh");
      }
      shell.run();

      // Both streams pass through safeString before the length test below.
      String out = StringUtils.safeString(shell.getStdOut());
      String err = StringUtils.safeString(shell.getStdErr());

      // Stdout takes priority, and stderr is returned only when stdout is empty. A command that
      // writes to both returns only stdout, and the caller cannot tell which stream it got.
      if (out.length() == 0) {
         return err;
      } else {
         return out;
      }

   }

  //---------------------------------------------------------------------------
   public String execTrim(String command) throws IOException, InterruptedException {
   //---------------------------------------------------------------------------
     return execTrim(command,s_defaultMaxWait);
   }

   //---------------------------------------------------------------------------
   public String execTrim(String command, String maxWait) throws IOException, InterruptedException {
   //---------------------------------------------------------------------------
      int iMaxWait = s_defaultMaxWait;

      // Same fallback as exec(String,String): a null or unparsable wait uses the current default.
      if (maxWait != null) {
         try {
         iMaxWait = Integer.parseInt(maxWait);
         } catch (NumberFormatException nfe) {
            iMaxWait = s_defaultMaxWait;
         }
      }

      return execTrim(command,iMaxWait);
   }

   //---------------------------------------------------------------------------
   public String execTrim(String command, Integer maxWait) throws IOException, InterruptedException {
   //---------------------------------------------------------------------------
      return execTrim(command,maxWait.intValue());
   }

   //---------------------------------------------------------------------------
   public String execTrim(String command, int iMaxWait) throws IOException, InterruptedException {
   //---------------------------------------------------------------------------
      String out = exec(command, iMaxWait);
      // Trimming strips the trailing newline commands usually print, so "8.1\n" becomes "8.1".
      return (out == null ? "" : out.trim());
   }


   //---------------------------------------------------------------------------
   public String getDb2VersionWin() {
   //---------------------------------------------------------------------------
      toolkit.registrySetRoot("HKEY_LOCAL_MACHINE");
      // Stays null when no child key matches the product prefixes below.
      String prodKey   = null;

      // The root was set just before, because this child path and the value paths below are
      // resolved relative to it.
      Enumeration e = toolkit.registryGetChildren("SOFTWARE\\IBM\\DB2\\");
      while (e.hasMoreElements()) {
         prodKey = (String)e.nextElement();
         // indexOf == 0 makes this a prefix test. The first matching child ends the search.
         if ((prodKey.indexOf("DB2 Universal Database") == 0) ||
             (prodKey.indexOf("DB2 Administration Client") == 0)) {
            break;
         }
         // Reset on every non-match, so a loop that ends without a break leaves null, and null is
         // returned.
         prodKey = null;
      }
      if (prodKey == null) {
         return null;
      }

      // Version, Release and Modification are read as values under this CurrentVersion key of the
      // matched product.
      prodKey = "SOFTWARE\\IBM\\DB2\\" + prodKey +"\\CurrentVersion";
      String ver = (String)toolkit.registryGetValue(prodKey + "\\Version");
      String rel = (String)toolkit.registryGetValue(prodKey + "\\Release");
      String mod = (String)toolkit.registryGetValue(prodKey + "\\Modification");
      // Values 8, 1 and 0 give "8.1.0".
      return ver+"."+rel+"."+mod;

   }

   //---------------------------------------------------------------------------
   public static String clipPayServerVersion(String str) {
   //---------------------------------------------------------------------------
     // a custom server version carries a build tag after a '+' sign
     String reg_ver = null;
     // Stays null if the clip below throws. It is only returned when the string contains '+'.
     String efix_ver = null;

     // Get the root version without the + sign
     reg_ver = StringUtils.clipBetween(str, "Version ", " ");

     // Try to get the custom version
     try {
       // Clips from "Version " to '+' rather than to a space, so the build tag after '+' is
       // excluded. Any exception, for instance when no '+' is present, is ignored.
       efix_ver = StringUtils.clipBetween(str, "Version ", "+");
     } catch (Exception e) {}

     // A '+' anywhere in str selects the '+'-delimited clip. Otherwise the space-delimited root
     // version is returned.
     if (str.indexOf('+') >= 0) {
       return efix_ver;
     }
     return reg_ver;
	}

	/**
	 * Returns the package name unchanged.
	 */
	public String translateAIXWASPkg(String AIXWASPkg) throws IOException, InterruptedException {
		return AIXWASPkg;
	}


  //---------------------------------------------------------------------------
  // returns a full stack
  //---------------------------------------------------------------------------
  static public String getStackTrace(Throwable t) {
	  // The writer collects the trace that printStackTrace would otherwise send to stderr,
	  // including any cause chain.
	  StringWriter sw = new StringWriter();
	  PrintWriter pw = new PrintWriter(sw);
	  t.printStackTrace(pw);
	  return sw.toString();
  }

	//---------------------------------------------------------------------------
	// returns the max from the two strings, must be integers
	//---------------------------------------------------------------------------
	public static String max(String s1, String s2) {
	//---------------------------------------------------------------------------
		long num1 = 0;
		// Both strings are parsed before comparing, so one bad argument fails the whole call even
		// if the other is valid.
		long num2 = 0;
		try {
			num1 = Long.parseLong(s1);
			num2 = Long.parseLong(s2);
		} catch (NumberFormatException e) {
			// The NumberFormatException's own message, which names the bad input, is not kept.
			throw new RuntimeException("Both arguments aren't integers");
		}
		// max("12", "-3") returns "12". The result is a decimal string with no leading zeros, so
		// "007" comes back as "7".
		return Long.toString(Math.max(num1,num2));
	}

	//---------------------------------------------------------------------------
	// returns the min from the two strings, must be integers
	//---------------------------------------------------------------------------
	public static String min(String s1, String s2) {
	//---------------------------------------------------------------------------
		long num1 = 0;
		// Parsed the same way as max, and both strings must be valid longs.
		long num2 = 0;
		try {
			num1 = Long.parseLong(s1);
			num2 = Long.parseLong(s2);
		} catch (NumberFormatException e) {
			throw new RuntimeException("Both arguments aren't integers");
		}
		// min("12", "-3") returns "-3".
		return Long.toString(Math.min(num1,num2));
	}

	//---------------------------------------------------------------------------
	// returns the min/max number in a list of delimited integers
	//---------------------------------------------------------------------------
	private static String maxList(String list, String delim, boolean largest) {
	//---------------------------------------------------------------------------
		Long max = null;
		// With no valid delimiter, CR and LF both split, so each line of command output becomes
		// one token.
		if (!StringUtils.isValidString(delim)) {
			delim = "\n\r";
		}
		// StringTokenizer treats runs of delimiters as one, so blank lines produce no empty
		// tokens.
		StringTokenizer st = new StringTokenizer(list,delim);

		while ((st != null) && st.hasMoreTokens()) {
			Long newNum;
			// handle number format exception
			try {
				// A token that is not a long becomes null instead of failing the call.
				newNum = Long.valueOf(st.nextToken());
			} catch (NumberFormatException e) {
				newNum = null;
			}
			// The first token seeds the result even when it is null. A non-numeric first token
			// therefore leaves max null, and the next token seeds it.
			if (max == null) {
				max = newNum;
				continue;
			}
			// Once seeded, non-numeric tokens are skipped. For "3\nx\n9", maxList gives "9" and
			// minList gives "3".
			if (newNum != null) {
				if (largest) {
					// The existing value wins ties, which makes no difference to the result
					// because equal Longs print the same.
					max = (max.compareTo(newNum) >= 0 ? max : newNum);
				}
				else {
					max = (max.compareTo(newNum) <= 0 ? max : newNum);
				}
			}
		}
	    // Reached when no token parsed as a long. The input "x\ny" or an empty list throws here.
	    if (max == null) {
	    	throw new RuntimeException("no delimited integer strings in "+list);
	    }
	    return max.toString();
	}

	//---------------------------------------------------------------------------
	// returns the max number in a list of delimited integers
	//---------------------------------------------------------------------------
	public static String maxList(String list, String delim) {
	//---------------------------------------------------------------------------
		return maxList(list,delim,true);
	}

	//---------------------------------------------------------------------------
	// returns the min number in a list of delimited integers
	//---------------------------------------------------------------------------
	public static String minList(String list, String delim) {
	//---------------------------------------------------------------------------
		return maxList(list,delim,false);
	}

	//---------------------------------------------------------------------------
	public static String getWinMemoryTotal() {
	//---------------------------------------------------------------------------
		String winMemDll = "ic_jni";
    // Tells apart the two places an UnsatisfiedLinkError can come from: loading the library, or
    // calling into it after a successful load.
    boolean dllLoaded = false;

		try {
       // loadLibrary maps the name to the platform's file name, such as ic_jni.dll on Windows, and
       // searches java.library.path.
       System.loadLibrary(winMemDll);
       dllLoaded = true;
       return getWinMemoryTotalImpl();
    } catch (java.lang.UnsatisfiedLinkError e) {
       if (dllLoaded) {
          throw new RuntimeException("Error calling function in "+winMemDll+e.getMessage());
       } else {
          throw new RuntimeException("Error loading "+winMemDll+e.getMessage());
       }
		}
	}

   /**
    * Resolved by JNI naming against the library loaded in getWinMemoryTotal, so it must not be
    * called before that load.
    */
   native private static String getWinMemoryTotalImpl();

   /**
    * set the maximun time to wait for a given command .exec to return.
    * This mainly handles the case where an exec hangs on a dialog box
    * @param waitInSeconds maximum time to wait for a given command .exec to return.
    */
   //---------------------------------------------------------------------------
   public static void setDefaultMaxExecWait(int waitInSeconds) {
   //---------------------------------------------------------------------------
      s_defaultMaxWait = waitInSeconds;
   }


   /**
    * The string representation of an integer.
    * set the maximun time to wait for a given command .exec to return.
    * This mainly handles the case where an exec hangs on a dialog box
    * @param waitInSecondsAsString string representation of a maximum time to wait for a given command .exec to return.
    */
   //---------------------------------------------------------------------------
   public static void setDefaultMaxExecWait(String waitInSecondsAsString) {
   //---------------------------------------------------------------------------
      try {
         // A value that does not parse leaves the default unchanged and only prints the stack
         // trace.
         int maxWait = Integer.parseInt(waitInSecondsAsString);
         // Passes the parsed value to the int overload, the one place the static default is
         // assigned.
         MiscTool.setDefaultMaxExecWait(maxWait);
      } catch (NumberFormatException nfe) {
         nfe.printStackTrace();
      }
   }


  /**
   * set the maximun time to wait for a given command .exec to return.
   * This mainly handles the case where an exec hangs on a dialog box.
   * @param waitInSeconds maximum time to wait for a given command .exec to return.
   */
  //---------------------------------------------------------------------------
  public static void setDefaultMaxExecWait(Integer waitInSeconds) {
	//---------------------------------------------------------------------------
	 MiscTool.setDefaultMaxExecWait(waitInSeconds.intValue());
  }

}
