/*
 * Declares one method that accepts an OwayApplication instance and returns nothing.
 */
package com.evtevia.ow;

public interface OwayApplication_GeneratedInjector {
  void injectOwayApplication(OwayApplication owayApplication);
}
