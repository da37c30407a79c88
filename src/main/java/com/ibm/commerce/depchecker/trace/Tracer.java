/*
 * Stamps each message with the current time in milliseconds and posts it to the controller, which
 * may drop it.
 */
package com.ibm.commerce.depchecker.trace;

/**
 * Hands trace messages to a TraceController.
 */
public class Tracer
{
  private TraceController d_controller;

  public Tracer(TraceController controller)
  {
    d_controller = controller;
  }

  public void trace(String message)
  {
    d_controller.post(System.currentTimeMillis(), message);
  }
}
