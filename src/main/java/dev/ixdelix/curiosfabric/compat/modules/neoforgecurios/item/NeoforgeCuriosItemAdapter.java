/*
 * Wraps an item that implements the foreign ICurioItem interface so it can act as a native
 * ICurioItem. Each hook converts the native SlotContext through the API facade, invokes the
 * same-named method on the item through NeoforgeCuriosAsm invokers, and converts the result back.
 * A failed call or an unexpected result type falls back to a fixed default. Adapters are cached
 * per item in CACHE, and OVERRIDES records per class whether a method is actually implemented,
 * which decides between the older and newer foreign signatures.
 */
package dev.ixdelix.curiosfabric.compat.modules.neoforgecurios.item;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;

import dev.ixdelix.curiosfabric.CuriosFabricConstants;
import dev.ixdelix.curiosfabric.api.SlotAttribute;
import dev.ixdelix.curiosfabric.api.SlotContext;
import dev.ixdelix.curiosfabric.api.type.capability.ICurio;
import dev.ixdelix.curiosfabric.api.type.capability.ICurioItem;
import dev.ixdelix.curiosfabric.compat.modules.neoforgecurios.NeoforgeCuriosCompat;
import dev.ixdelix.curiosfabric.compat.modules.neoforgecurios.api.NeoforgeCuriosApiFacade;
import dev.ixdelix.curiosfabric.compat.modules.neoforgecurios.asm.NeoforgeCuriosAsm;
import dev.ixdelix.curiosfabric.compat.shared.detection.CompatTargets;
import dev.ixdelix.curiosfabric.compat.shared.reflection.ForeignProxy;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.class_1282;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1560;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_47;
import net.minecraft.class_6880;

public class NeoforgeCuriosItemAdapter implements ICurioItem {
    private static final String FOREIGN = "top.theillusivec4.curios.api.type.capability.ICurioItem";
    /**
     * Empty Optionals are cached too, so each item is checked only once; an item first checked
     * while the foreign interface cannot be loaded stays cached as non-foreign.
     */
    private static final Map<class_1792, Optional<NeoforgeCuriosItemAdapter>> CACHE = new ConcurrentHashMap<>();
    /**
     * Keys combine class name, method name and parameter count, e.g. "a.b.Ring#getDropRule#5", so
     * each signature is resolved once per class.
     */
    private static final Map<String, Boolean> OVERRIDES = new ConcurrentHashMap<>();

    private final class_1792 item;

    public NeoforgeCuriosItemAdapter(class_1792 item) {
        this.item = item;
    }

    public static Optional<NeoforgeCuriosItemAdapter> of(class_1792 item) {
        return CACHE.computeIfAbsent(item, key -> {
            var type = CompatTargets.loadClass(FOREIGN);
            return type != null && type.isInstance(key)
                    ? Optional.of(new NeoforgeCuriosItemAdapter(key))
                    : Optional.empty();
        });
    }

    public static boolean isForeignCurioItem(class_1792 item) {
        return of(item).isPresent();
    }

    /**
     * Every throwable, including exceptions thrown by the item's own hook, is logged at debug
     * level and becomes null, so each caller must treat null as "no answer".
     */
    private Object call(String name, int parameterCount, Object... args) {
        try {
            return NeoforgeCuriosAsm.invoker(item.getClass(), name, args).invoke(item, args);
        } catch (Throwable throwable) {
            CuriosFabricConstants.LOG.debug("Bridged curio hook {} failed for {}", name, item, throwable);
            return null;
        }
    }

    /**
     * Counts only public methods whose declaring class is not an interface, so interface default
     * methods don't count, while an implementation inherited from a superclass does.
     */
    private boolean overrides(String name, int parameterCount) {
        String key = item.getClass().getName() + "#" + name + "#" + parameterCount;
        return OVERRIDES.computeIfAbsent(key, ignored -> {
            for (Method method : item.getClass().getMethods()) {
                if (method.getName().equals(name)
                        && method.getParameterCount() == parameterCount
                        && !method.getDeclaringClass().isInterface()) return true;
            }
            return false;
        });
    }

    private Object context(SlotContext slotContext) {
        return NeoforgeCuriosApiFacade.foreignContext(slotContext);
    }

    @Override
    public boolean hasCurioCapability(class_1799 stack) {
        Object result = call("hasCurioCapability", 1, stack);
        // Null or non-Boolean results count as true, so a failed call leaves the stack treated as
        // a curio; canEquip, canUnequip and canEquipFromUse below follow the same permissive rule.
        return !(result instanceof Boolean value) || value;
    }

    @Override
    public void curioTick(SlotContext slotContext, class_1799 stack) {
        call("curioTick", 2, context(slotContext), stack);
    }

    @Override
    public void onEquip(SlotContext slotContext, class_1799 prevStack, class_1799 stack) {
        call("onEquip", 3, context(slotContext), prevStack, stack);
    }

    @Override
    public void onUnequip(SlotContext slotContext, class_1799 newStack, class_1799 stack) {
        call("onUnequip", 3, context(slotContext), newStack, stack);
    }

    @Override
    public boolean canEquip(SlotContext slotContext, class_1799 stack) {
        Object result = call("canEquip", 2, context(slotContext), stack);
        return !(result instanceof Boolean value) || value;
    }

    @Override
    public boolean canUnequip(SlotContext slotContext, class_1799 stack) {
        Object result = call("canUnequip", 2, context(slotContext), stack);
        return !(result instanceof Boolean value) || value;
    }

    @Override
    public void onEquipFromUse(SlotContext slotContext, class_1799 stack) {
        call("onEquipFromUse", 2, context(slotContext), stack);
    }

    @Override
    public boolean canEquipFromUse(SlotContext slotContext, class_1799 stack) {
        Object result = call("canEquipFromUse", 2, context(slotContext), stack);
        return !(result instanceof Boolean value) || value;
    }

    @Override
    public ICurio.SoundInfo getEquipSound(SlotContext slotContext, class_1799 stack) {
        Object result = call("getEquipSound", 2, context(slotContext), stack);
        // Each property is read under a record-style name, with the getter-style read passed as
        // the fallback value.
        Object event = ForeignProxy.read(result, "soundEvent", ForeignProxy.read(result, "getSoundEvent", null));
        Object volume = ForeignProxy.read(result, "volume", ForeignProxy.read(result, "getVolume", null));
        Object pitch = ForeignProxy.read(result, "pitch", ForeignProxy.read(result, "getPitch", null));
        // If any of the three parts is missing or of the wrong type, including when the call
        // failed, the native default sound is used.
        if (event instanceof class_3414 sound && volume instanceof Number volumeValue && pitch instanceof Number pitchValue) {
            return new ICurio.SoundInfo(sound, volumeValue.floatValue(), pitchValue.floatValue());
        }
        return ICurioItem.super.getEquipSound(slotContext, stack);
    }

    @Override
    public void curioBreak(SlotContext slotContext, class_1799 stack) {
        call("curioBreak", 2, context(slotContext), stack);
    }

    @Override
    public boolean canSync(SlotContext slotContext, class_1799 stack) {
        // Unlike the equip checks, only an explicit TRUE enables syncing, so a failed call means
        // no sync.
        return Boolean.TRUE.equals(call("canSync", 2, context(slotContext), stack));
    }

    @Override
    public class_2487 writeSyncData(SlotContext slotContext, class_1799 stack) {
        Object result = call("writeSyncData", 2, context(slotContext), stack);
        // A failed call or a non-compound result yields a fresh empty tag rather than null.
        return result instanceof class_2487 tag ? tag : new class_2487();
    }

    @Override
    public void readSyncData(SlotContext slotContext, class_2487 tag, class_1799 stack) {
        call("readSyncData", 3, context(slotContext), tag, stack);
    }

    @Override
    public ICurio.DropRule getDropRule(SlotContext slotContext, class_1282 source, int lootingLevel, boolean recentlyHit, class_1799 stack) {
        Object result;
        // The five-argument form, which takes the looting level, is called only when the class
        // implements it but not the four-argument form; otherwise the four-argument form is called
        // and lootingLevel is dropped.
        if (!overrides("getDropRule", 4) && overrides("getDropRule", 5)) {
            result = call("getDropRule", 5, context(slotContext), source, lootingLevel, recentlyHit, stack);
        } else {
            result = call("getDropRule", 4, context(slotContext), source, recentlyHit, stack);
        }
        // Constants are matched by name; a foreign constant with no native counterpart, or a
        // non-enum result, gives DEFAULT.
        if (result instanceof Enum<?> value) {
            try {
                return ICurio.DropRule.valueOf(value.name());
            } catch (IllegalArgumentException ignored) {
                return ICurio.DropRule.DEFAULT;
            }
        }
        return ICurio.DropRule.DEFAULT;
    }

    @Override
    public int getFortuneLevel(SlotContext slotContext, class_47 lootContext, class_1799 stack) {
        Object result = call("getFortuneLevel", 3, context(slotContext), lootContext, stack);
        // A failed call or a non-Integer result gives level 0.
        return result instanceof Integer value ? value : 0;
    }

    @Override
    public int getLootingLevel(SlotContext slotContext, class_47 lootContext, class_1799 stack) {
        Object result = call("getLootingLevel", 3, context(slotContext), lootContext, stack);
        return result instanceof Integer value ? value : 0;
    }

    @Override
    public Multimap<class_6880<class_1320>, class_1322> getAttributeModifiers(SlotContext slotContext, class_2960 id, class_1799 stack) {
        // Prefer modifiers supplied through the foreign API facade.
        Multimap<class_6880<class_1320>, class_1322> componentModifiers =
                NeoforgeCuriosApiFacade.foreignAttributeModifiers(slotContext, id, stack);
        // Any non-null facade result is returned as is, and the item's own hook is never called in
        // that case.
        if (componentModifiers != null) return componentModifiers;

        Object result = call("getAttributeModifiers", 3, context(slotContext), id, stack);
        if (result instanceof Multimap<?, ?> multimap) {
            Multimap<class_6880<class_1320>, class_1322> converted = LinkedHashMultimap.create();
            // Entries whose key is not a holder or whose value is not a modifier are dropped.
            for (var entry : multimap.entries()) {
                class_6880<class_1320> attribute = nativeAttribute(entry.getKey(), slotContext);
                if (attribute != null && entry.getValue() instanceof class_1322 value) converted.put(attribute, value);
            }
            return converted;
        }
        // A failed call or a non-multimap result yields an empty, mutable multimap.
        return LinkedHashMultimap.create();
    }

    /**
     * A foreign slot attribute becomes the native SlotAttribute of the slot whose mapping
     * identifier is the foreign slot id (unmapped foreign slots live under a prefixed id), else of
     * that id; a holder of any other attribute is kept; anything else gives null.
     */
    public static class_6880<class_1320> nativeAttribute(Object key, SlotContext slotContext) {
        if (!(key instanceof class_6880<?> attribute)) return null;
        String foreignSlotId = foreignSlotAttribute(attribute.comp_349());
        if (foreignSlotId != null) {
            return SlotAttribute.getOrCreate(NeoforgeCuriosCompat.slotIdOf(foreignSlotId, slotContext));
        }
        @SuppressWarnings("unchecked")
        class_6880<class_1320> holder = (class_6880<class_1320>) attribute;
        return attribute.comp_349() instanceof class_1320 ? holder : null;
    }

    private static String foreignSlotAttribute(Object attribute) {
        // Matching is on the exact class name, so subclasses of the foreign slot attribute are not
        // recognised.
        if (attribute == null || !attribute.getClass().getName().equals("top.theillusivec4.curios.api.SlotAttribute")) return null;
        try {
            // A non-String identifier fails the cast inside the try block and is reported as null.
            return (String) NeoforgeCuriosAsm.invoker(attribute.getClass(), "getIdentifier", new Object[0])
                    .invoke(attribute, new Object[0]);
        } catch (Throwable throwable) {
            CuriosFabricConstants.LOG.debug("Could not read NeoForge Curios slot modifier", throwable);
            return null;
        }
    }

    @Override
    public boolean makesPiglinsNeutral(SlotContext slotContext, class_1799 stack) {
        // As with canSync, only an explicit TRUE enables these behaviours.
        return Boolean.TRUE.equals(call("makesPiglinsNeutral", 2, context(slotContext), stack));
    }

    @Override
    public boolean canWalkOnPowderedSnow(SlotContext slotContext, class_1799 stack) {
        return Boolean.TRUE.equals(call("canWalkOnPowderedSnow", 2, context(slotContext), stack));
    }

    @Override
    public boolean isEnderMask(SlotContext slotContext, class_1560 enderMan, class_1799 stack) {
        return Boolean.TRUE.equals(call("isEnderMask", 3, context(slotContext), enderMan, stack));
    }

    @Override
    public List<class_2561> getSlotsTooltip(List<class_2561> tooltips, class_1792.class_9635 context, class_1799 stack) {
        Object result;
        // Same arity rule as getDropRule: the two-argument legacy form is used only when the class
        // implements it and not the form that takes the tooltip context.
        if (!overrides("getSlotsTooltip", 3) && overrides("getSlotsTooltip", 2)) {
            result = call("getSlotsTooltip", 2, tooltips, stack);
        } else {
            result = call("getSlotsTooltip", 3, tooltips, context, stack);
        }
        // When the call fails, the incoming tooltips are returned unchanged; when it returns a
        // list, only its text components are kept.
        return result instanceof List<?> list ? castComponents(list) : tooltips;
    }

    @Override
    public List<class_2561> getSlotsTooltip(List<class_2561> tooltips, class_1799 stack) {
        Object result = call("getSlotsTooltip", 2, tooltips, stack);
        return result instanceof List<?> list ? castComponents(list) : tooltips;
    }

    @Override
    public List<class_2561> getAttributesTooltip(List<class_2561> tooltips, class_1792.class_9635 context, class_1799 stack) {
        Object result;
        if (!overrides("getAttributesTooltip", 3) && overrides("getAttributesTooltip", 2)) {
            result = call("getAttributesTooltip", 2, tooltips, stack);
        } else {
            result = call("getAttributesTooltip", 3, tooltips, context, stack);
        }
        return result instanceof List<?> list ? castComponents(list) : tooltips;
    }

    @Override
    public List<class_2561> getAttributesTooltip(List<class_2561> tooltips, class_1799 stack) {
        Object result = call("getAttributesTooltip", 2, tooltips, stack);
        return result instanceof List<?> list ? castComponents(list) : tooltips;
    }

    private static List<class_2561> castComponents(List<?> list) {
        // Always builds a new mutable list, and elements that are not text components are silently
        // dropped.
        List<class_2561> result = new ArrayList<>();
        for (Object element : list) {
            if (element instanceof class_2561 component) result.add(component);
        }
        return result;
    }
}
