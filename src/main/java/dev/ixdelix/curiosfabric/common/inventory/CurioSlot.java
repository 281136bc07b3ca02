/*
 * One curio slot in a menu: shows index `index` of a slot group's stacks, takes a stack only when
 * the slot's validators and the item's curio behaviour allow it, and gives up one only when the
 * curio allows unequipping. It also carries the slot's render toggle and active state, its
 * extension and its background icon.
 */
package dev.ixdelix.curiosfabric.common.inventory;

import com.mojang.datafixers.util.Pair;
import dev.ixdelix.curiosfabric.api.CuriosApi;
import dev.ixdelix.curiosfabric.api.SlotContext;
import dev.ixdelix.curiosfabric.api.extensions.ICurioSlotExtension;
import dev.ixdelix.curiosfabric.api.extensions.RegisterCuriosExtensionsEvent;
import dev.ixdelix.curiosfabric.api.type.inventory.IDynamicStackHandler;
import dev.ixdelix.curiosfabric.client.SlotLanguage;
import net.minecraft.class_1657;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_2371;
import net.minecraft.class_2960;

import java.util.List;

/**
 * The vanilla slot is bound to EmptyContainer.INSTANCE, but every read, write, take, limit and
 * validity check below is overridden to go through the handler at this slot's index, so the curio
 * stacks never pass through that container.
 */
public class CurioSlot extends class_1735 {
    private final class_1657 player;
    private final IDynamicStackHandler handler;
    private final int index;
    private final String identifier;
    /**
     * Indexed by slot index like the handler; an index past the end of this list counts as
     * rendered.
     */
    private final List<Boolean> renders;
    /**
     * The short constructor passes an empty list here, so every slot it makes reads as active.
     */
    private final List<Boolean> activeStates;
    private final boolean canToggleRender;
    private final boolean cosmetic;
    private Pair<class_2960, class_2960> background;

    public CurioSlot(class_1657 player, IDynamicStackHandler handler, int index, String identifier, int x, int y,
            class_2371<Boolean> renders, boolean cosmetic) {
        // Without active states every slot is active; a cosmetic slot cannot toggle rendering and
        // shows no cosmetic toggle.
        this(player, handler, index, identifier, x, y, renders, List.of(), !cosmetic, cosmetic, false);
    }

    public CurioSlot(class_1657 player, IDynamicStackHandler handler, int index, String identifier, int x, int y,
            List<Boolean> renders, List<Boolean> activeStates, boolean canToggleRender, boolean cosmetic, boolean showCosmeticToggle) {
        super(EmptyContainer.INSTANCE, index, x, y);
        this.player = player;
        this.handler = handler;
        this.index = index;
        this.identifier = identifier;
        this.renders = renders;
        this.activeStates = activeStates;
        this.canToggleRender = canToggleRender;
        this.cosmetic = cosmetic;
        // The background is only set on the client side, and only when an icon helper exists; on
        // the server it stays null.
        if (CuriosApi.getIconHelper() != null && player.method_37908() != null && player.method_37908().method_8608()) {
            setBackground(net.minecraft.class_1723.field_21668, CuriosApi.getIconHelper().getIcon(identifier));
        }
    }

    public String getIdentifier() {
        return identifier;
    }

    public int getSlotIndex() {
        return index;
    }

    public boolean canToggleRender() {
        return canToggleRender;
    }

    public boolean getRenderStatus() {
        // Reads as rendered when the toggle is off or the flag is missing, e.g. index 3 with two
        // flags gives true; otherwise the stored flag decides.
        return !canToggleRender || index >= renders.size() || renders.get(index);
    }

    public boolean isActiveState() {
        // Like the render status, a missing flag means active: with an empty list every index is
        // active.
        return index >= activeStates.size() || activeStates.get(index);
    }

    /** The slot's name as the client shows it. */
    public String getSlotName() {
        return SlotLanguage.name(identifier);
    }

    public SlotContext getSlotContext() {
        // The context names the wearer held by this slot, not the player passed to the take check,
        // and carries the current render status.
        return new SlotContext(identifier, player, index, cosmetic, getRenderStatus());
    }

    public ICurioSlotExtension getSlotExtension() {
        return RegisterCuriosExtensionsEvent.getSlotExtension(identifier);
    }

    public void setBackground(class_2960 atlas, class_2960 sprite) {
        this.background = Pair.of(atlas, sprite);
    }

    @Override
    public Pair<class_2960, class_2960> method_7679() {
        return background;
    }

    @Override
    public class_1799 method_7677() {
        return handler.getStackInSlot(index);
    }

    @Override
    public void method_7673(class_1799 stack) {
        handler.setStackInSlot(index, stack);
    }

    /**
     * Empty because nothing lives in the backing container; the handler holds the stacks.
     */
    @Override
    public void method_7668() {
    }

    @Override
    public class_1799 method_7671(int amount) {
        // Not simulated: the handler really removes up to that amount and returns it.
        return handler.extractItem(index, amount, false);
    }

    @Override
    public int method_7675() {
        return handler.getSlotLimit(index);
    }

    @Override
    public boolean method_7680(class_1799 stack) {
        // Insertion goes through the handler, which applies the slot's validators and the item's
        // curio rules.
        return handler.isItemValid(index, stack);
    }

    @Override
    public boolean method_7674(class_1657 player) {
        // The player here is the one taking the item, but the unequip check gets the slot's own
        // context.
        class_1799 stack = method_7677();
        // Empty slots and creative players may always take; an item without curio behaviour
        // defaults to allowed, otherwise its canUnequip decides.
        return stack.method_7960() || player.method_7337()
                || CuriosApi.getCurioItem(stack).map(item -> item.canUnequip(getSlotContext(), stack)).orElse(true);
    }
}
