package com.ibm.rtpwid.ismp.util;

import com.ibm.rtpwid.util.DGYUtil;
import com.ibm.rtpwid.util.MessageTrace;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.StringResolverMethod;

/**
 * String resolver method $ShortPathName(path): the short (8.3) form of a path
 * on Windows, the path itself elsewhere.
 */
public class ShortPathNameStringResolver implements StringResolverMethod
{
    public String getMethodName()
    {
        return "ShortPathName";
    }

    public String resolve(String path)
    {
        path = path.trim();
        try
        {
            if (DGYUtil.getOSTag().equals("WIN"))
                return DGYUtil.getWin32Service().getShortPath(path);
        }
        catch (ServiceException se)
        {
            MessageTrace.traceException(se);
        }
        return path;
    }
}
