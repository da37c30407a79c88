package com.ibm.rtpwid.ismp.util;

import com.installshield.wizard.service.StringResolverMethod;

public class DependencyCheckerStringResolver implements StringResolverMethod
{
    public String getMethodName()
    {
        return "DependencyChecker";
    }

    public String resolve(String arg)
    {
        return null;
    }
}
