package com.ibm.commerce.depchecker.trace;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Passes the messages of the Tracers on to the listeners, in its own
 * thread.  terminateTracing passes on what is left, closes the listeners
 * and ends the thread.  With no listener, messages are dropped.
 */
public class TraceController implements Runnable
{
  private Vector d_listeners = new Vector();
  private Vector d_messages = new Vector(); // Object[] {Long time, String message}
  private boolean d_terminated = false;

  public synchronized void registerListener(FileTracer listener)
  {
    d_listeners.addElement(listener);
  }

  synchronized void post(long time, String message)
  {
    if (!d_terminated && !d_listeners.isEmpty()) {
      d_messages.addElement(new Object[] {Long.valueOf(time), message});
      notifyAll();
    }
  }

  public synchronized void run()
  {
    while (!d_terminated) {
      i_deliver();
      try {
        wait();
      } catch (InterruptedException ie) {
        return;
      }
    }
  }

  public synchronized void terminateTracing()
  {
    i_deliver();
    for (Enumeration e = d_listeners.elements(); e.hasMoreElements();) {
      ((FileTracer) e.nextElement()).close();
    }
    d_terminated = true;
    notifyAll();
  }

  private void i_deliver()
  {
    for (Enumeration m = d_messages.elements(); m.hasMoreElements();) {
      Object[] msg = (Object[]) m.nextElement();

      for (Enumeration e = d_listeners.elements(); e.hasMoreElements();) {
        ((FileTracer) e.nextElement()).trace(((Long) msg[0]).longValue(), (String) msg[1]);
      }
    }
    d_messages.removeAllElements();
  }
}
