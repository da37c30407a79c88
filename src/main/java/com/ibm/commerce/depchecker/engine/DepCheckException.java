package com.ibm.commerce.depchecker.engine;

/**
 * An error in a control file, or one that kept it from being checked,
 * possibly wrapping the exception that caused it.
 */
public class DepCheckException extends Exception {
   private Throwable d_wrapped = null;

   public DepCheckException(String message) {
      super(message);
   }

   public DepCheckException(String message, Throwable wrapped) {
      super(message);
      d_wrapped = wrapped;
   }

   public boolean isWrappedException() {
      return (d_wrapped != null);
   }

   public Throwable getWrappedException() {
      return d_wrapped;
   }
}
