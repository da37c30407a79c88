/*
 * TraceController passes each message here, and this class writes it to the file as one formatted
 * line.
 */
package com.ibm.commerce.depchecker.trace;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Writes trace messages to a file, one line each.
 */
public class FileTracer
{
  private PayManagerFormatter d_formatter;
  private PrintWriter d_out = null;

  public FileTracer(String filePath, PayManagerFormatter formatter)
  {
    d_formatter = formatter;
    try {
      // Autoflush, so each line reaches the file at once; an existing file is overwritten.
      d_out = new PrintWriter(new FileWriter(filePath), true);
    } catch (IOException ioe) {
      // d_out stays null, so trace and close then do nothing.
      System.err.println("Couldn't open trace file " + filePath + ": " + ioe.getMessage());
    }
  }

  void trace(long time, String message)
  {
    if (d_out != null) {
      d_out.println(d_formatter.format(time, message));
    }
  }

  void close()
  {
    if (d_out != null) {
      d_out.close();
    }
  }
}
