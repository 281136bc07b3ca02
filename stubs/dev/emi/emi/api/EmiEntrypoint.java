/*
 * Stand-in for EMI's plug-in marker (on Fabric the plug-in is found through the emi entrypoint).
 */
package dev.emi.emi.api;

public @interface EmiEntrypoint {
}
