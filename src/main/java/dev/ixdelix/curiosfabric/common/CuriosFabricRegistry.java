/*
 * Creates and registers the mod's game objects in one pass: the slot command argument, two menu
 * types, a loot function type, an advancement trigger and an item data component. Each object is
 * also kept in a static holder that only init fills, so the holders hold nothing until init has
 * run.
 */
package dev.ixdelix.curiosfabric.common;

import dev.ixdelix.curiosfabric.api.CurioAttributeModifiers;
import dev.ixdelix.curiosfabric.common.inventory.container.CuriosContainer;
import dev.ixdelix.curiosfabric.common.inventory.container.CuriosTabMenu;
import dev.ixdelix.curiosfabric.common.util.Deferred;
import dev.ixdelix.curiosfabric.common.util.EquipCurioTrigger;
import dev.ixdelix.curiosfabric.common.util.SetCurioAttributesFunction;
import dev.ixdelix.curiosfabric.server.command.CurioArgumentType;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerType;
import net.minecraft.class_2314;
import net.minecraft.class_2316;
import net.minecraft.class_2319;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3917;
import net.minecraft.class_5339;
import net.minecraft.class_7701;
import net.minecraft.class_7923;
import net.minecraft.class_9135;
import net.minecraft.class_9331;

public class CuriosFabricRegistry {
    public static final Deferred<class_2314<?, ?>> CURIO_SLOT_ARGUMENT = new Deferred<>();
    public static final Deferred<class_3917<CuriosContainer>> CURIO_MENU = new Deferred<>();
    public static final Deferred<class_3917<CuriosTabMenu>> CURIO_TAB_MENU = new Deferred<>();
    public static final Deferred<class_5339<SetCurioAttributesFunction>> CURIO_ATTRIBUTES = new Deferred<>();
    public static final Deferred<EquipCurioTrigger> EQUIP_TRIGGER = new Deferred<>();
    public static class_9331<CurioAttributeModifiers> CURIO_ATTRIBUTE_MODIFIERS;

    private CuriosFabricRegistry() {
    }

    /**
     * All ids built here share the curiosfabric namespace, so for example id("curios_tab") yields
     * curiosfabric:curios_tab.
     */
    private static class_2960 id(String path) {
        return class_2960.method_60655("curiosfabric", path);
    }

    public static void init() {
        // Command
        class_2319<CurioArgumentType> slotArgument = class_2319.method_41999(CurioArgumentType::slot);
        // The argument type is registered under the literal id curios:slot_type rather than
        // through id(), so its namespace differs from every other object registered here.
        class_2316.method_10017(class_7923.field_41192, "curios:slot_type", CurioArgumentType.class, slotArgument);
        CURIO_SLOT_ARGUMENT.set(slotArgument);

        class_3917<CuriosContainer> menuType = new class_3917<>(CuriosContainer::new, class_7701.field_40182);
        CURIO_MENU.set(menuType);
        class_2378.method_10230(class_7923.field_41187, id("curios_container"), menuType);

        // The tab menu carries an Integer tab index from server to client through the integer
        // stream codec. The factory passes that index to CuriosTabMenu, so the client opens the
        // page the server chose.
        ExtendedScreenHandlerType<CuriosTabMenu, Integer> tabMenuType = new ExtendedScreenHandlerType<>(
                (syncId, playerInventory, tabIndex) -> new CuriosTabMenu(syncId, playerInventory, tabIndex),
                class_9135.field_48550);
        CURIO_TAB_MENU.set(tabMenuType);
        class_2378.method_10230(class_7923.field_41187, id("curios_tab"), tabMenuType);

        // Loot
        class_5339<SetCurioAttributesFunction> attributesType = new class_5339<>(SetCurioAttributesFunction.CODEC);
        CURIO_ATTRIBUTES.set(attributesType);
        class_2378.method_10230(class_7923.field_41134, id("set_curio_attributes"), attributesType);

        EQUIP_TRIGGER.set(EquipCurioTrigger.INSTANCE);
        class_2378.method_10230(class_7923.field_47496, id("equip_curio"), EquipCurioTrigger.INSTANCE);

        // The data component is the only object stored as a plain field, assigned from the
        // registration result, and it stays null until init runs. It is built with both the
        // persistent codec and the network stream codec, so its values can be saved and synced.
        CURIO_ATTRIBUTE_MODIFIERS = class_2378.method_10230(class_7923.field_49658, id("attribute_modifiers"),
                class_9331.<CurioAttributeModifiers>method_57873()
                        .method_57881(CurioAttributeModifiers.CODEC)
                        .method_57882(CurioAttributeModifiers.STREAM_CODEC)
                        .method_59871()
                        .method_57880());
    }
}
