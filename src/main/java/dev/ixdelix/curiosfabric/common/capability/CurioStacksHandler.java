/*
 * One slot group of one entity: the stacks and cosmetic stacks, the render and active flag of each
 * index, and the modifiers on its size. The size is the slot type's size changed by the modifiers:
 * added values first, then multiples of that base, then multipliers of the total.
 */
package dev.ixdelix.curiosfabric.common.capability;

import dev.ixdelix.curiosfabric.api.type.ISlotType;
import dev.ixdelix.curiosfabric.api.type.inventory.ICurioStacksHandler;
import dev.ixdelix.curiosfabric.api.type.inventory.IDynamicStackHandler;
import net.minecraft.class_1322;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2520;
import net.minecraft.class_2960;
import net.minecraft.class_7225;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the stacks, cosmetic stacks, per-index flags and size modifiers of one slot group in step,
 * so after each update both handlers and both flag lists have the same length.
 */
public final class CurioStacksHandler implements ICurioStacksHandler {
    private final CurioInventory inventory;
    private final String identifier;
    private ISlotType slotType;
    private final DynamicStackHandler stacks;
    private final DynamicStackHandler cosmeticStacks;
    private final List<Boolean> renders = new ArrayList<>();
    private final List<Boolean> activeStates = new ArrayList<>();
    /**
     * Modifiers by id, in insertion order; putting an id again replaces the earlier modifier, and
     * update computes the size from the values.
     */
    private final Map<class_2960, class_1322> modifiers = new LinkedHashMap<>();
    /**
     * Ids of the permanent modifiers; only these are saved by write.
     */
    private final Set<class_2960> persistent = new LinkedHashSet<>();
    /**
     * Transient modifiers, kept as objects so clearCachedModifiers can remove exactly these ids
     * from the map.
     */
    private final Set<class_1322> cached = new LinkedHashSet<>();
    /**
     * Flag tags that read found at indexes past the current size, kept until growth reaches them
     * or releaseHeld drops them.
     */
    private final Map<Integer, class_2487> heldFlags = new HashMap<>();

    CurioStacksHandler(CurioInventory inventory, ISlotType slotType) {
        this.inventory = inventory;
        this.identifier = slotType.getIdentifier();
        this.slotType = slotType;
        this.stacks = new DynamicStackHandler(this, false, 0);
        this.cosmeticStacks = new DynamicStackHandler(this, true, 0);
        // Both handlers start empty and update grows them to the computed size, filling renders
        // and activeStates with their defaults.
        update();
    }

    CurioInventory inventory() {
        return inventory;
    }

    String getIdentifier() {
        return identifier;
    }

    ISlotType slotType() {
        return slotType;
    }

    /**
     * Replacing the slot type recomputes the size at once, which may cut stacks off and report
     * them as lost.
     */
    void setSlotType(ISlotType slotType) {
        this.slotType = slotType;
        update();
    }

    @Override
    public IDynamicStackHandler getStacks() {
        return stacks;
    }

    @Override
    public IDynamicStackHandler getCosmeticStacks() {
        return cosmeticStacks;
    }

    @Override
    public int getSlots() {
        return stacks.getSlots();
    }

    @Override
    public boolean isVisible() {
        return slotType.useNativeGui();
    }

    public boolean hasCosmetic() {
        return slotType.hasCosmetic();
    }

    @Override
    public boolean canToggleRendering() {
        return slotType.canToggleRendering();
    }

    @Override
    public List<Boolean> getRenders() {
        return renders;
    }

    @Override
    public List<Boolean> getActiveStates() {
        return activeStates;
    }

    @Override
    public void update() {
        // Added values change the base, multiples add fractions of that base, and multipliers
        // scale the total: size 2, +1, a multiple of 0.5 and a multiplier of 1 give 3, then 4.5,
        // then 9.
        double base = slotType.getSize();
        for (class_1322 modifier : getModifiersByOperation(class_1322.class_1323.field_6328)) {
            base += modifier.comp_2449();
        }
        double size = base;
        for (class_1322 modifier : getModifiersByOperation(class_1322.class_1323.field_6330)) {
            size += base * modifier.comp_2449();
        }
        for (class_1322 modifier : getModifiersByOperation(class_1322.class_1323.field_6331)) {
            size *= 1 + modifier.comp_2449();
        }
        // The fraction is floored and negative totals clamp to 0, so 4.5 gives 4 slots.
        int newSize = Math.max(0, (int) Math.floor(size));
        // With no change in length nothing is resized and sizeChanged is not called; the renders
        // check also catches lists that are out of step with the stacks.
        if (newSize == stacks.getSlots() && renders.size() == newSize) {
            return;
        }
        // Stacks cut off by a shrink, from both handlers, are gathered here and passed on with the
        // new size.
        List<class_1799> lost = new ArrayList<>();
        stacks.resize(newSize, lost);
        cosmeticStacks.resize(newSize, lost);
        resizeFlags(renders, newSize, "Render");
        resizeFlags(activeStates, newSize, "Active");
        // Held flags for indexes below the new size were just taken into the lists by resizeFlags,
        // so only those still past the end stay held.
        heldFlags.keySet().removeIf(index -> index < newSize);
        inventory.sizeChanged(identifier, lost);
    }

    /**
     * Removes from the end or appends; an appended index takes the named boolean from a held tag
     * for that index, and true when none is held.
     */
    private void resizeFlags(List<Boolean> flags, int size, String key) {
        while (flags.size() > size) {
            flags.removeLast();
        }
        while (flags.size() < size) {
            class_2487 held = heldFlags.get(flags.size());
            flags.add(held == null || held.method_10577(key));
        }
    }

    /** Gives up what read kept for indexes past the size: the stacks into lost, and the flags. */
    public void releaseHeld(List<class_1799> lost) {
        stacks.releaseHeld(lost);
        cosmeticStacks.releaseHeld(lost);
        heldFlags.clear();
    }

    @Override
    public Map<class_2960, class_1322> getModifiers() {
        return modifiers;
    }

    @Override
    public Set<class_1322> getCachedModifiers() {
        return cached;
    }

    @Override
    public Collection<class_1322> getModifiersByOperation(class_1322.class_1323 operation) {
        // Returns the matching modifiers in map insertion order; update relies on this for each of
        // its three passes.
        return modifiers.values().stream().filter(modifier -> modifier.comp_2450() == operation).toList();
    }

    @Override
    public void addTransientModifier(class_1322 modifier) {
        modifiers.put(modifier.comp_2447(), modifier);
        cached.add(modifier);
        update();
    }

    @Override
    public void addPermanentModifier(class_1322 modifier) {
        modifiers.put(modifier.comp_2447(), modifier);
        // Marks the id as saved; the same id added later as transient stays marked.
        persistent.add(modifier.comp_2447());
        update();
    }

    @Override
    public void removeModifier(class_2960 id) {
        modifiers.remove(id);
        persistent.remove(id);
        // The cached set holds modifier objects, not ids, so the match goes through each
        // modifier's id.
        cached.removeIf(modifier -> modifier.comp_2447().equals(id));
        update();
    }

    @Override
    public void clearModifiers() {
        modifiers.clear();
        persistent.clear();
        cached.clear();
        update();
    }

    @Override
    public void clearCachedModifiers() {
        // Only ids of cached modifiers leave the map, so permanent ones stay and the size is
        // recomputed once.
        cached.forEach(modifier -> modifiers.remove(modifier.comp_2447()));
        cached.clear();
        update();
    }

    class_2487 write() {
        class_2487 tag = new class_2487();
        tag.method_10566("Stacks", writeStacks(stacks));
        tag.method_10566("Cosmetics", writeStacks(cosmeticStacks));
        class_2499 flags = new class_2499();
        // Each index writes one tag with both flags; read reads them back by position in the list,
        // not by a slot key.
        for (int index = 0; index < renders.size(); index++) {
            class_2487 flag = new class_2487();
            flag.method_10556("Render", renders.get(index));
            flag.method_10556("Active", activeStates.get(index));
            flags.add(flag);
        }
        // Held flags are appended from the current size upward and the loop stops at the first
        // index with none held.
        for (int index = renders.size(); heldFlags.containsKey(index); index++) {
            flags.add(heldFlags.get(index));
        }
        tag.method_10566("Flags", flags);
        // Only permanent modifiers are written, so transient ones are not restored by read.
        tag.method_10566("Modifiers", writeModifiers(false));
        return tag;
    }

    /** The persistent modifiers, or with all every modifier, as a list of id, amount and operation. */
    class_2499 writeModifiers(boolean all) {
        class_2499 saved = new class_2499();
        for (class_1322 modifier : modifiers.values()) {
            if (all || persistent.contains(modifier.comp_2447())) {
                class_2487 entry = new class_2487();
                entry.method_10582("Id", modifier.comp_2447().toString());
                entry.method_10549("Amount", modifier.comp_2449());
                // The operation is stored by ordinal, and readModifiers indexes the enum values
                // with it.
                entry.method_10569("Operation", modifier.comp_2450().ordinal());
                saved.add(entry);
            }
        }
        return saved;
    }

    /** Adds the modifiers of such a list as permanent ones, with replace in place of all others; the size changes once. */
    public void readModifiers(class_2499 list, boolean replace) {
        if (replace) {
            // Clearing also drops transient modifiers, so after a replace every modifier present
            // comes from the list.
            modifiers.clear();
            persistent.clear();
            cached.clear();
        }
        for (class_2520 element : list) {
            class_2487 entry = (class_2487) element;
            class_2960 id = class_2960.method_60654(entry.method_10558("Id"));
            // Each entry becomes permanent even when it was transient when written, and replaces
            // any modifier with the same id.
            modifiers.put(id, new class_1322(id, entry.method_10574("Amount"), class_1322.class_1323.values()[entry.method_10550("Operation")]));
            persistent.add(id);
        }
        update();
    }

    void read(class_2487 tag) {
        // Modifiers are read first so update has already set the size before stacks and flags are
        // placed by index.
        readModifiers(tag.method_10554("Modifiers", 10), false);
        readStacks(stacks, tag.method_10554("Stacks", 10));
        readStacks(cosmeticStacks, tag.method_10554("Cosmetics", 10));
        class_2499 flags = tag.method_10554("Flags", 10);
        for (int index = 0; index < flags.size(); index++) {
            // Flags inside the size overwrite the defaults; later ones are held so growth through
            // update uses them.
            if (index < renders.size()) {
                renders.set(index, flags.method_10602(index).method_10577("Render"));
                activeStates.set(index, flags.method_10602(index).method_10577("Active"));
            } else {
                heldFlags.put(index, flags.method_10602(index));
            }
        }
    }

    private static class_2499 writeStacks(DynamicStackHandler handler) {
        class_2499 list = new class_2499();
        for (int index = 0; index < handler.getSlots(); index++) {
            class_1799 stack = handler.getStackInSlot(index);
            class_2487 entry = new class_2487();
            entry.method_10569("Slot", index);
            // An empty stack writes only its slot index, which reads back as an empty stack.
            if (!stack.method_7960()) {
                stack.method_57376(class_7225.class_7874.STATIC, entry);
            }
            list.add(entry);
        }
        return list;
    }

    private void readStacks(DynamicStackHandler handler, class_2499 list) {
        for (class_2520 element : list) {
            class_2487 entry = (class_2487) element;
            // A tag that does not parse into a stack becomes an empty stack.
            class_1799 stack = class_1799.method_57360(class_7225.class_7874.STATIC, entry).orElse(class_1799.field_8037);
            int index = entry.method_10550("Slot");
            // Indexes past the size are held by the handler instead of dropped, unless the stack
            // is empty.
            if (index < handler.getSlots()) {
                handler.setStackInSlot(index, stack);
            } else if (!stack.method_7960()) {
                handler.hold(index, stack);
            }
        }
        // Reports the group as changed with no lost stacks once each entry has been placed or
        // held.
        inventory.sizeChanged(identifier, List.of());
    }
}
