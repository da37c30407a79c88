package com.ibm.rtpwid.ismp.util;

import com.ibm.commerce.depchecker.engine.CheckResults;
import com.ibm.commerce.depchecker.engine.DepCheck;
import com.ibm.commerce.depchecker.trace.TraceController;
import com.ibm.commerce.depchecker.trace.Tracer;
import com.ibm.rtpwid.util.MessageTrace;
import com.installshield.wizard.service.StringResolverMethod;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * String resolver method $DependencyChecker(controlFile, product, property):
 * the value the dependency checker finds for the product's property with the
 * rules of the control file (the shipped pdinstall.ini when it is blank),
 * "" when it finds none. Each control file is checked once.
 */
public class DependencyCheckerStringResolver implements StringResolverMethod
{
    private Hashtable results = new Hashtable();

    public String getMethodName()
    {
        return "DependencyChecker";
    }

    public String resolve(String arg)
    {
        String[] args = (arg + ",,").split(",");
        String controlFile = args[0].trim();
        try
        {
            // The key is the trimmed name as given, so two spellings of one file are checked
            // separately.
            CheckResults r = (CheckResults) results.get(controlFile);
            if (r == null)
            {
                InputStream in = controlFile.equals("") ? getClass().getResourceAsStream("/pdinstall.ini")
                                                        : new FileInputStream(controlFile);
                try
                {
                r = new DepCheck(in, new Tracer(new TraceController()),
                                 "com.ibm.commerce.depchecker.engine.toolkit.ITJToolkitInterface").check();
                }
                finally
                {
                    // Closed whether or not the check threw. A failed check is not cached, so the
                    // next call tries again.
                    in.close();
                }
                results.put(controlFile, r);
            }
            // A property the product lacks resolves to "".
            return r.getProductProperties(args[1].trim()).getProperty(args[2].trim(), "");
        }
        catch (Exception e)
        {
            // Any failure, a missing control file included, is only traced and resolves to "".
            MessageTrace.traceException(e);
            return "";
        }
    }
}
