package com.ibm.commerce.depchecker.engine;

import java.util.Hashtable;

/**
 * The named constraints of a control file.
 */
class ConstraintRegistry {
   private Hashtable d_constraints = new Hashtable();

   void register(String name, Constraint constraint) {
      d_constraints.put(name, constraint);
   }

   // Returns null for an unknown name
   Constraint lookup(String name) {
      return (Constraint) d_constraints.get(name);
   }
}
