/*
 * Defines an empty final class with no fields, constructors or methods.
 */
package com.evtevia.ow;

public final class OwayApplication_ComponentTreeDeps {
}
