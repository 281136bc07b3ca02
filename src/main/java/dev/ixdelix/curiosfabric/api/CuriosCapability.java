/*
 * Static lookups that forward to CuriosApi, plus three identifiers in the curiosfabric namespace.
 * getItemHandler maps an entity's curios inventory to its equipped-curios handler. It is therefore
 * empty exactly when getInventory is empty.
 */
package dev.ixdelix.curiosfabric.api;

import dev.ixdelix.curiosfabric.api.type.capability.ICurio;
import dev.ixdelix.curiosfabric.api.type.capability.ICuriosItemHandler;
import dev.ixdelix.curiosfabric.api.type.inventory.IItemHandler;

import java.util.Optional;

import net.minecraft.class_1309;
import net.minecraft.class_1799;
import net.minecraft.class_2960;

public final class CuriosCapability {

    /**
     * The namespace literal has the same value as CuriosFabricConstants.MOD_ID, so changing one
     * means changing the other to keep the identifiers consistent.
     */
    public static final class_2960 ID_INVENTORY = class_2960.method_60655("curiosfabric", "inventory");
    public static final class_2960 ID_ITEM_HANDLER = class_2960.method_60655("curiosfabric", "item_handler");
    public static final class_2960 ID_ITEM = class_2960.method_60655("curiosfabric", "item");

    /**
     * Private constructor, since the class only holds static members.
     */
    private CuriosCapability() {
    }

    public static Optional<ICuriosItemHandler> getInventory(class_1309 livingEntity) {
        return CuriosApi.getCuriosInventory(livingEntity);
    }

    public static Optional<IItemHandler> getItemHandler(class_1309 livingEntity) {
        return CuriosApi.getCuriosInventory(livingEntity).map(ICuriosItemHandler::getEquippedCurios);
    }

    public static Optional<ICurio> getItem(class_1799 stack) {
        return CuriosApi.getCurio(stack);
    }

}
