/*
 * Runs DepCheck on a control file and prints each product's results. main takes the control file
 * from the first argument, or else loads pdinstall.ini from the classpath, and may set up an
 * OS/400 system through the -os400 switch. The constructor starts one shared trace controller
 * thread and registers a new numbered trace file. checkSystem then runs the check, ends tracing
 * and prints each product's properties sorted by key.
 */
package com.ibm.commerce.depchecker;

import com.ibm.as400.access.AS400;
import com.ibm.commerce.depchecker.engine.CheckResults;
import com.ibm.commerce.depchecker.engine.DepCheck;
import com.ibm.commerce.depchecker.engine.DepCheckException;
import com.ibm.commerce.depchecker.tools.OS400Tool;
import com.ibm.commerce.depchecker.trace.FileTracer;
import com.ibm.commerce.depchecker.trace.PayManagerFormatter;
import com.ibm.commerce.depchecker.trace.TraceController;
import com.ibm.commerce.depchecker.trace.Tracer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;

public class MetaChecker
{
  final private static String COPYRIGHT = " Licensed Materials - Property of Sample Vendor " +
  "(c) Copyright Sample Vendor 1997, 2002.  All Rights Reserved.   US Government " +
  "Users Restricted Rights - Use, duplication or  disclosure restricted by GSA ADP" +
  " Schedule Contract with Sample Vendor.";

  final private static String INTERFACECLASS = "com.ibm.commerce.depchecker.engine.toolkit.ITJToolkitInterface";
  
  
  /**
   * Static and shared by all instances, so only the first constructor call creates the controller
   * and starts its thread.
   */
  private static TraceController d_traceController = null;
  private static Tracer d_tracer = null;


  public MetaChecker()
  {
    // Start the tracing system.
    if (d_traceController == null)
    {
      d_traceController = new TraceController();
      d_tracer = new Tracer(d_traceController);
      new Thread(d_traceController).start(); 
    }
    // Runs on every construction, so each instance adds another file listener to the shared
    // controller.
    initializeTracing();
 }


  public void checkSystem(InputStream checkFile)
  {
    CheckResults results = null;
    Tracer t = new Tracer(d_traceController);

    try {
      System.out.println("DepCheck running");
      DepCheck checker = new DepCheck(checkFile, t, INTERFACECLASS);
      results = checker.check();
    } catch (DepCheckException ex) {
      // Any DepCheckException ends the process with status 1. A wrapped cause has its stack trace
      // printed instead of the exception's own.
      System.out.println("DepChecker threw exception: " + ex);

      if (ex.isWrappedException()) {
        Throwable wrapped = ex.getWrappedException();
        System.out.println(wrapped.getMessage());
        wrapped.printStackTrace(System.out);
      } else {
        ex.printStackTrace(System.out);
      }

      System.exit(1);
    } finally {
      terminateTracing();
    }

    String[] products = results.getProducts();

    for (int i = 0; (products != null) && (i < products.length); i ++) {
      // Products named NOLOG, in any letter case, print nothing.
      if (!products[i].equalsIgnoreCase("NOLOG")) {
        System.out.println("*** " + products[i]);

        Properties prop = results.getProductProperties(products[i]);
        // Keys are copied into a list and sorted so the output is alphabetical. Each key is cast
        // to String, so a non-String key would throw ClassCastException.
        java.util.List keys = new ArrayList();
        for (Enumeration e = prop.keys(); e.hasMoreElements();) {
          keys.add((String)e.nextElement());
        }

        Collections.sort(keys);

        for (Iterator it = keys.iterator(); it.hasNext();) {
          String key = (String)it.next();
          String val = (String) prop.get(key);

          System.out.println(key + " = " + val);
        }

        System.out.println("");
      }
    }
  }

  private void initializeTracing()
  {
    int iter = 0;
    String traceFileBase = "metacheck";
    String traceFileName = traceFileBase + "_" + iter + ".trace";
    File traceFile = new File(traceFileName);

    // Picks the first unused number. If metacheck_0.trace and metacheck_1.trace exist, the file is
    // metacheck_2.trace in the working directory.
    while (traceFile.exists()) {
      iter++;
      traceFileName = traceFileBase + "_" + iter + ".trace";
      traceFile = new File(traceFileName);
    }
    
    String traceFilePath = traceFile.getAbsolutePath();

    // Build the class formatter.
    PayManagerFormatter cf = new PayManagerFormatter();

    // Set up the tracing to a file.  This creates a unique new file every run.
    d_traceController.registerListener(new FileTracer(traceFilePath, cf));
  }

  private void terminateTracing()
  {
    d_traceController.terminateTracing();
  }


  public static void main(String[] args)
  {
    MetaChecker m = new MetaChecker();
    InputStream checkFile = null;
    boolean isOs400Mode = false;
    AS400 as400 = null;

    for (int i = 0; i < args.length; i ++) {
      // Only the first argument can name the control file, and only when it is not -os400. Later
      // arguments other than -os400 are ignored.
      if (i == 0 && !args[i].equalsIgnoreCase("-os400")) {
        try {
          checkFile = new FileInputStream(new File(args[i]));
        } catch (FileNotFoundException ex) {
          System.out.println("Couldn't find " + args[i]);
          System.exit(1);
        }
      } else if (args[i].equalsIgnoreCase("-os400")) {
        System.setProperty("com.ibm.commerce.depchecker.force_iSeries", 
                           "true");

        // Expects system name, user and password after the switch.
        if (args.length > (i + 3)) {
          as400 = new AS400(args[i + 1], args[i + 2], args[i + 3]);
          OS400Tool.setSystem(as400);
          i += 3;
          isOs400Mode=true;
        }
      }
    }

    if (checkFile == null) {
      try {
        checkFile = ClassLoader.getSystemResource("pdinstall.ini").openStream();
      } catch (Exception ex) {
        System.out.println("Couldn't get control file from jar: " + ex);
        System.exit(1);
      }
    }

    m.checkSystem(checkFile);

    // as400 is non-null here because isOs400Mode is set only after it is created. This message
    // leaves the exit status at 0.
    if ((isOs400Mode)&&(!as400.isConnected())){
      System.out.println("Error: no connection was established to OS/400");
    }
    System.exit(0);
  }
}
