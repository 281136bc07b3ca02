/*
 * Stand-in for JEI's plug-in marker (on Fabric the plug-in is found through the jei_mod_plugin
 * entrypoint).
 */
package mezz.jei.api;

public @interface JeiPlugin {
}
