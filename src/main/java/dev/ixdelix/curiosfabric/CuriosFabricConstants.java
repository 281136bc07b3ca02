/*
 * Shared identifiers, the mod logger and a client-environment flag. IS_CLIENT is computed once
 * when the class loads, and any failure while asking the Fabric loader yields false instead of an
 * exception.
 */
package dev.ixdelix.curiosfabric;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.api.FabricLoader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CuriosFabricConstants {

    public static final String MOD_ID = "curiosfabric";
    public static final String MODID = MOD_ID;
    public static final String NEOFORGE_CURIOS_DATA_NAMESPACE = "curios";
    public static final String MOD_NAME = "Curios Fabric";
    public static final Logger LOG = LoggerFactory.getLogger("Curios Fabric");
    public static final boolean IS_CLIENT = detectClientEnvironment();

    private static boolean detectClientEnvironment() {
        try {
            return FabricLoader.getInstance().getEnvironmentType() == EnvType.CLIENT;
        } catch (Throwable ignored) {
            return false;
        }
    }

}
