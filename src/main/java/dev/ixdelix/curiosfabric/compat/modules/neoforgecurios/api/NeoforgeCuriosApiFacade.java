/*
 * The bridge's door to the foreign NeoForge curios API, reached only by class name through
 * NeoforgeCuriosAsm: the foreign renderer of an item and a call to it, the foreign slot context
 * built from a native one (under the foreign slot id, the slot's mapping id), and the entries of
 * the foreign attribute-modifier component (data component curios:attribute_modifiers, whose
 * modifiers() entries are read by name: attribute, modifier, slot) for one slot. Every failure
 * gives the "none" answer. invalidate forgets the bridge's registered item behaviours.
 */
package dev.ixdelix.curiosfabric.compat.modules.neoforgecurios.api;

import com.google.common.collect.LinkedHashMultimap;
import com.google.common.collect.Multimap;

import dev.ixdelix.curiosfabric.CuriosFabricConstants;
import dev.ixdelix.curiosfabric.api.CuriosApi;
import dev.ixdelix.curiosfabric.api.SlotContext;
import dev.ixdelix.curiosfabric.api.type.ISlotType;
import dev.ixdelix.curiosfabric.compat.contribution.api.ForeignApiFacade;
import dev.ixdelix.curiosfabric.compat.core.contract.BridgeContext;
import dev.ixdelix.curiosfabric.compat.core.contract.BridgeInvalidationReason;
import dev.ixdelix.curiosfabric.compat.modules.neoforgecurios.NeoforgeCuriosCompat;
import dev.ixdelix.curiosfabric.compat.modules.neoforgecurios.asm.NeoforgeCuriosAsm;
import dev.ixdelix.curiosfabric.compat.modules.neoforgecurios.item.NeoforgeCuriosItemAdapter;
import dev.ixdelix.curiosfabric.compat.shared.detection.CompatTargets;
import dev.ixdelix.curiosfabric.compat.shared.reflection.ForeignProxy;

import java.util.Optional;

import net.minecraft.class_1309;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import net.minecraft.class_9331;

import org.jetbrains.annotations.Nullable;

public final class NeoforgeCuriosApiFacade implements ForeignApiFacade {
    private static final String ROOT = "top.theillusivec4.curios.";
    private static final class_2960 MODIFIERS_COMPONENT = class_2960.method_60655("curios", "attribute_modifiers");
    private static final Class<?>[] CONTEXT_PARAMETERS = {String.class, class_1309.class, int.class, boolean.class, boolean.class};

    @Override
    public void initialize(BridgeContext context) {
    }

    @Override
    public void invalidate(BridgeInvalidationReason reason) {
        NeoforgeCuriosCompat.invalidate();
    }

    public static boolean hasRenderer(class_1799 stack) {
        return CuriosFabricConstants.IS_CLIENT && !stack.method_7960() && renderer(stack.method_7909()) != null;
    }

    /** args: stack, native slot context, then the renderer's other arguments in its order. */
    public static boolean renderForeign(Object[] args) {
        try {
            Object renderer = args[0] instanceof class_1799 stack && !stack.method_7960() ? renderer(stack.method_7909()) : null;
            Object[] foreignArgs = args.clone();
            foreignArgs[1] = args[1] instanceof SlotContext context ? foreignContext(context) : null;
            if (renderer == null || foreignArgs[1] == null) return false;
            NeoforgeCuriosAsm.Invoker render = NeoforgeCuriosAsm.invoker(renderer.getClass(), "render", foreignArgs);
            if (!NeoforgeCuriosAsm.found(render)) return false;
            render.invoke(renderer, foreignArgs);
            return true;
        } catch (Throwable throwable) {
            CuriosFabricConstants.LOG.debug("NeoForge Curios renderer failed", throwable);
            return false;
        }
    }

    public static @Nullable Object foreignContext(SlotContext context) {
        Class<?> type = CompatTargets.loadClass(ROOT + "api.SlotContext");
        if (context == null || type == null) return null;
        try {
            return NeoforgeCuriosAsm.constructor(type, CONTEXT_PARAMETERS).create(new Object[]{
                    foreignId(context), context.entity(), context.index(), context.cosmetic(), context.visible()});
        } catch (Throwable throwable) {
            return null;
        }
    }

    /** The foreign component's modifiers for this slot (entries of any slot or of this one); null when the stack has none. */
    public static @Nullable Multimap<class_6880<class_1320>, class_1322> foreignAttributeModifiers(SlotContext context, class_2960 id, class_1799 stack) {
        Object component = class_7923.field_49658.method_10223(MODIFIERS_COMPONENT) instanceof class_9331<?> type
                && !stack.method_7960() ? stack.method_57824(type) : null;
        if (component == null || context == null
                || !(ForeignProxy.read(component, "modifiers", null) instanceof Iterable<?> entries)) return null;
        String foreignId = foreignId(context);
        Multimap<class_6880<class_1320>, class_1322> result = LinkedHashMultimap.create();
        for (Object entry : entries) {
            Object slot = ForeignProxy.read(entry, "slot", "");
            if (!"".equals(slot) && !foreignId.equals(slot)) continue;
            if (ForeignProxy.read(entry, "modifier", null) instanceof class_1322 modifier) {
                class_6880<class_1320> attribute = NeoforgeCuriosItemAdapter.nativeAttribute(ForeignProxy.read(entry, "attribute", null), context);
                if (attribute != null) result.put(attribute, modifier);
            }
        }
        return result;
    }

    private static @Nullable Object renderer(class_1792 item) {
        Class<?> registry = CompatTargets.loadClass(ROOT + "api.client.CuriosRendererRegistry");
        if (registry == null) return null;
        try {
            Object[] args = {item};
            return NeoforgeCuriosAsm.staticInvoker(registry, "getRenderer", args).invoke(null, args) instanceof Optional<?> found
                    ? found.orElse(null) : null;
        } catch (Throwable throwable) {
            return null;
        }
    }

    private static String foreignId(SlotContext context) {
        return CuriosApi.getSlot(context.identifier(), NeoforgeCuriosCompat.client(context))
                .map(ISlotType::getMappingIdentifier).orElse(context.identifier());
    }
}
