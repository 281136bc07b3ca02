/*
 * Stand-in for EMI's plug-in interface: a plug-in registers with EMI's registry.
 */
package dev.emi.emi.api;

public interface EmiPlugin {
    void register(EmiRegistry registry);
}
