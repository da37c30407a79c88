package com.ibm.commerce.depchecker.trace;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats a trace line: date and time, then the message.
 */
public class PayManagerFormatter
{
  private SimpleDateFormat d_dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss.SSS");

  public String format(long time, String message)
  {
    return d_dateFormat.format(new Date(time)) + " " + message;
  }
}
