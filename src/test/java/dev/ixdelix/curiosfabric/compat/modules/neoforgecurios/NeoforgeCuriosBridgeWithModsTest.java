/*
 * Rules of the NeoForge curios bridge: generated invokers and proxies reach the foreign methods
 * and answer defaults for missing or failing ones, IMC slots get native or prefixed ids, and the
 * curios item tags tie items and foreign slot attributes to slot instance ids.
 */
package dev.ixdelix.curiosfabric.compat.modules.neoforgecurios;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import dev.ixdelix.curiosfabric.api.CuriosApi;
import dev.ixdelix.curiosfabric.api.SlotAttribute;
import dev.ixdelix.curiosfabric.api.SlotContext;
import dev.ixdelix.curiosfabric.api.type.ISlotType;
import dev.ixdelix.curiosfabric.api.type.SlotSource;
import dev.ixdelix.curiosfabric.api.type.capability.ICurio;
import dev.ixdelix.curiosfabric.common.data.CuriosSlotManager;
import dev.ixdelix.curiosfabric.compat.contribution.tag.TagRelation;
import dev.ixdelix.curiosfabric.compat.contribution.tag.TagRelationDirection;
import dev.ixdelix.curiosfabric.compat.modules.neoforgecurios.asm.NeoforgeCuriosAsm;
import dev.ixdelix.curiosfabric.compat.modules.neoforgecurios.discovery.NeoforgeCuriosImcSlots;
import dev.ixdelix.curiosfabric.compat.modules.neoforgecurios.duck.NeoforgeCuriosLegacySlotDuck;
import dev.ixdelix.curiosfabric.compat.modules.neoforgecurios.item.NeoforgeCuriosItem;
import dev.ixdelix.curiosfabric.compat.modules.neoforgecurios.item.NeoforgeCuriosItemAdapter;
import dev.ixdelix.curiosfabric.compat.modules.neoforgecurios.tags.NeoforgeCuriosTagRelations;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2960;
import net.minecraft.class_6880;
import net.minecraft.class_7923;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.common.slottype.LegacySlotManager;
import top.theillusivec4.curios.common.slottype.SlotType;

import java.lang.invoke.MethodHandles;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Exercises the NeoForge curios bridge against foreign curios classes loaded next to this mod.
 * addSlots merges slots into the server slot manager, and they are removed again after each test.
 * The shared WINGS context names the generated wings slot. Ring is a foreign curio item whose
 * hooks answer only for the foreign id wings, so a correct answer shows that the adapter
 * translated neoforgecurios_wings back to wings. inheritedHookClass writes two classes at run time
 * to test invokers on a hook reached only through a non-public superclass, and DuckBuilder and
 * DuckSlot supply IMC slots in the form the legacy-slot mixin leaves them.
 */
class NeoforgeCuriosBridgeWithModsTest {
    static {
        // Set in the static initializer so the property is already present when this class's
        // fields and tests run; it lists curios and neoforge under fabric.loadedMods.
        System.setProperty("fabric.loadedMods", "curios,neoforge");
    }

    /**
     * The context on this mod's side for the generated wings slot; the adapter must turn its id
     * back into wings before it calls Ring.
     */
    private static final SlotContext WINGS = new SlotContext("neoforgecurios_wings", null, 0, false, true);

    /** A foreign curio item; its hooks take the foreign slot context. */
    public static final class Ring extends class_1792 implements ICurioItem {
        /**
         * True only for the foreign identifier wings; any other id, including an untranslated
         * neoforgecurios_wings, gives false.
         */
        public boolean canSync(top.theillusivec4.curios.api.SlotContext context, class_1799 stack) {
            return "wings".equals(context.identifier());
        }

        /**
         * Returns one modifier of amount 1, keyed by the foreign SlotAttribute for wings; the test
         * expects the adapter to rekey it to this mod's attribute for neoforgecurios_wings.
         */
        public Multimap<class_6880<class_1320>, class_1322> getAttributeModifiers(top.theillusivec4.curios.api.SlotContext context, class_2960 id, class_1799 stack) {
            return ImmutableMultimap.of(class_6880.<class_1320>method_40223(new top.theillusivec4.curios.api.SlotAttribute("wings")),
                    new class_1322(id, 1, class_1322.class_1323.field_6328));
        }
    }

    /**
     * A public class that inherits a public hook (it answers its argument) from a class that is
     * not public, with no bridge method of its own, as compilers other than javac leave it.
     */
    private static Class<?> inheritedHookClass() throws IllegalAccessException {
        // The internal name of the base class in this test's package, with the slashes that class
        // files need.
        String base = NeoforgeCuriosBridgeWithModsTest.class.getPackageName().replace('.', '/') + "/HookBase";
        Class<?> defined = null;
        // Two passes in this order: first HookBase, which extends Object and has no ACC_PUBLIC,
        // then the public HookBaseHeir, which extends it. The base has to be defined first so that
        // the heir's superclass can be resolved.
        for (String[] type : new String[][]{{base, "java/lang/Object"}, {base + "Heir", base}}) {
            // COMPUTE_MAXS works out the stack and local sizes, which is why visitMaxs is given
            // zeros.
            ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
            writer.visit(Opcodes.V17, (type[0].equals(base) ? 0 : Opcodes.ACC_PUBLIC) | Opcodes.ACC_SUPER, type[0], null, type[1], null);
            // Each class gets a public no-argument constructor that only calls its superclass
            // constructor, so the heir can be built with getConstructor().newInstance().
            MethodVisitor init = writer.visitMethod(Opcodes.ACC_PUBLIC, "<init>", "()V", null, null);
            init.visitVarInsn(Opcodes.ALOAD, 0);
            init.visitMethodInsn(Opcodes.INVOKESPECIAL, type[1], "<init>", "()V", false);
            init.visitInsn(Opcodes.RETURN);
            init.visitMaxs(0, 0);
            if (type[0].equals(base)) {
                // Only the base declares hook. It loads local 1, the String argument (local 0 is
                // this), and returns it.
                MethodVisitor hook = writer.visitMethod(Opcodes.ACC_PUBLIC, "hook", "(Ljava/lang/String;)Ljava/lang/String;", null, null);
                hook.visitVarInsn(Opcodes.ALOAD, 1);
                hook.visitInsn(Opcodes.ARETURN);
                hook.visitMaxs(0, 0);
            }
            // defineClass puts the class in the lookup's package and loader; after the loop,
            // defined holds the heir.
            defined = MethodHandles.lookup().defineClass(writer.toByteArray());
        }
        return defined;
    }

    @AfterEach
    void clearSlots() {
        // Calls retainDynamicSlots on the server slot manager with two empty sets, so slots that
        // one test merged do not carry into the next.
        CuriosSlotManager.SERVER.retainDynamicSlots(Set.of(), Set.of());
    }

    /**
     * Takes pairs of id and mapping id: addSlots(ring, ring) merges one slot with id ring and
     * mapping ring. Each slot is merged on its own under the bridge's ID with source
     * NEOFORGE_CURIOS, and an odd count throws on the missing mapping.
     */
    private static void addSlots(String... idAndMapping) {
        for (int index = 0; index < idAndMapping.length; index += 2) {
            ISlotType slot = new dev.ixdelix.curiosfabric.common.slottype.SlotType.Builder(idAndMapping[index])
                    .mappingIdentifier(idAndMapping[index + 1]).source(SlotSource.NEOFORGE_CURIOS).build();
            CuriosSlotManager.SERVER.mergeSlots(Map.of(slot.getIdentifier(), slot), NeoforgeCuriosBridge.ID);
        }
    }

    @Test
    void invokersReachForeignHooksAndCacheMissingOnes() throws Throwable {
        Ring ring = new Ring();
        class_1799 stack = new class_1799(ring);
        addSlots("neoforgecurios_wings", "wings");
        NeoforgeCuriosItemAdapter adapter = NeoforgeCuriosItemAdapter.of(ring).orElseThrow();
        // WINGS reaches Ring as wings and syncs; a slot named ring does not.
        assertTrue(adapter.canSync(WINGS, stack));
        assertFalse(adapter.canSync(new SlotContext("ring", null, 0, false, true), stack));

        Object[] args = {stack};
        // Ring has no noSuchHook, so the invoker reports not found, the same invoker object comes
        // back on a second lookup, and invoking it gives null instead of throwing.
        NeoforgeCuriosAsm.Invoker missing = NeoforgeCuriosAsm.invoker(Ring.class, "noSuchHook", args);
        assertFalse(NeoforgeCuriosAsm.found(missing));
        assertSame(missing, NeoforgeCuriosAsm.invoker(Ring.class, "noSuchHook", args));
        assertNull(missing.invoke(ring, args));
        // hook is declared only on the non-public HookBase, yet the invoker built for the heir
        // still reaches it and returns its argument.
        Class<?> heir = inheritedHookClass();
        Object[] name = {"wings"};
        assertEquals("wings", NeoforgeCuriosAsm.invoker(heir, "hook", name).invoke(heir.getConstructor().newInstance(), name));
        // Ring defines no fortune or drop-rule hooks, so the adapter answers 0 and DEFAULT.
        assertEquals(0, adapter.getFortuneLevel(WINGS, null, stack));
        assertEquals(ICurio.DropRule.DEFAULT, adapter.getDropRule(WINGS, null, 0, false, stack));
    }

    @Test
    void proxiesDispatchByNameAndAnswerDefaultsOnFailure() {
        String[] names = {ICurioItem.class.getName()};
        class_1799 stack = new class_1799(new class_1792());
        // This handler answers true only for canEquip called with this exact stack as its second
        // argument; every other call gives false, which the boolean hooks then return.
        ICurioItem answering = (ICurioItem) NeoforgeCuriosAsm.proxy(names, (name, type, params, args) -> name.equals("canEquip") && args[1] == stack);
        // Every call throws, and the proxy's canEquip answers false instead of passing the
        // exception on.
        ICurioItem failing = (ICurioItem) NeoforgeCuriosAsm.proxy(names, (name, type, params, args) -> {
            throw new IllegalStateException(name);
        });
        assertTrue(answering.canEquip(null, stack));
        assertFalse(answering.canUnequip(null, stack));
        assertFalse(failing.canEquip(null, stack));
        // Both proxies share one generated class; only the handler differs between instances.
        assertSame(answering.getClass(), failing.getClass());
        // An interface name that cannot be found gives null rather than a proxy.
        assertNull(NeoforgeCuriosAsm.proxy(new String[]{"no.such.Interface"}, (name, type, params, args) -> null));
    }

    @Test
    void imcSlotsKeepNativeIdsAndPrefixOthers() {
        // ring and wings come from DuckBuilder, whose built slot is always a DuckSlot.
        LegacySlotManager.getImcBuilders().put("ring", new DuckBuilder("ring"));
        LegacySlotManager.getImcBuilders().put("wings", new DuckBuilder("wings"));
        LegacySlotManager.getImcBuilders().put("belt", new SlotType.Builder("belt")); // read through the legacy-slot mixin
        List<ISlotType> slots = NeoforgeCuriosImcSlots.read();
        // Cleared right after reading so that the static builder map is empty for the other tests.
        LegacySlotManager.getImcBuilders().clear();
        // The ids come from the builder keys, not from DuckSlot's own imc identifier. ring and
        // belt are native and kept, wings gets the neoforgecurios_ prefix, and every mapping id
        // keeps the foreign name.
        assertEquals(List.of("ring", "neoforgecurios_wings", "belt"), slots.stream().map(ISlotType::getIdentifier).toList());
        assertEquals(List.of("ring", "wings", "belt"), slots.stream().map(ISlotType::getMappingIdentifier).toList());
        // Size 3 and ALWAYS_KEEP are the values that DuckSlot's constructor fixes, read back
        // through the duck accessors.
        assertEquals(3, slots.get(1).getSize());
        assertEquals(ICurio.DropRule.ALWAYS_KEEP, slots.get(1).getDropRule());
    }

    @Test
    void curiosTagsTieItemsAndSlotAttributesToSlotIds() {
        class_1792 wings = new class_1792();
        class_1792 charm = new class_1792();
        Ring ring = new Ring();
        // curios:wings holds the plain wings item and Ring; curios:curio holds charm.
        class_7923.field_41178.bindTags(Map.of(
                class_2960.method_60655("curios", "wings"), List.of(wings, ring),
                class_2960.method_60655("curios", "curio"), List.of(charm)));
        // Two slots: the generated neoforgecurios_wings mapped to wings, and the native ring
        // mapped to ring.
        addSlots("neoforgecurios_wings", "wings", "ring", "ring");
        NeoforgeCuriosCompat.register(Set.of("neoforgecurios_wings", "ring"));
        class_1799 wingsStack = new class_1799(wings);

        // An item in curios:wings goes only to the slot mapped to wings; charm, which is in
        // curios:curio, goes to both registered slots.
        assertEquals(Set.of("neoforgecurios_wings"), NeoforgeCuriosCompat.slotsFor(wingsStack, false));
        assertEquals(Set.of("neoforgecurios_wings", "ring"), NeoforgeCuriosCompat.slotsFor(new class_1799(charm), false));
        var assignments = new NeoforgeCuriosBridge().services().itemAssignments();
        // The bridge's item assignments follow the same tags: the wings item matches the wings
        // slot, not ring.
        assertTrue(assignments.matches("neoforgecurios_wings", wingsStack, false));
        assertFalse(assignments.matches("ring", wingsStack, false));
        // A plain item tagged for curios gets a NeoforgeCuriosItem, and the public CuriosApi
        // lookup returns that same instance.
        NeoforgeCuriosItem behaviour = (NeoforgeCuriosItem) NeoforgeCuriosCompat.lookup(wingsStack).orElseThrow();
        assertSame(behaviour, CuriosApi.getCurioItem(wingsStack).orElseThrow());
        assertTrue(behaviour.canEquip(WINGS, wingsStack));
        // Ring implements the foreign ICurioItem, so it resolves to the adapter instead.
        assertInstanceOf(NeoforgeCuriosItemAdapter.class, CuriosApi.getCurioItem(new class_1799(ring)).orElseThrow());

        class_2960 id = class_2960.method_60655("test", "wings");
        // Ring keys its modifier by the foreign wings attribute; the adapter hands it back keyed
        // by this mod's attribute for neoforgecurios_wings.
        var modifiers = NeoforgeCuriosItemAdapter.of(ring).orElseThrow().getAttributeModifiers(WINGS, id, new class_1799(ring));
        assertEquals(Set.of(SlotAttribute.getOrCreate("neoforgecurios_wings")), modifiers.keySet());

        // minecraft:logs is outside the curios namespace and gives nothing. curios:wings points
        // one way at curiosfabric:wings, which is named after the mapping id rather than the slot
        // instance id.
        List<TagRelation> relations = List.copyOf(new NeoforgeCuriosTagRelations().relations(null,
                List.of(class_2960.method_60655("curios", "wings"), class_2960.method_60655("minecraft", "logs"))).relations());
        assertEquals(List.of(new TagRelation(class_2960.method_60655("curios", "wings"),
                class_2960.method_60655("curiosfabric", "wings"), TagRelationDirection.ONE_WAY, "")), relations);
    }

    /**
     * build ignores the identifier and always returns a new DuckSlot.
     */
    public static final class DuckBuilder extends SlotType.Builder {
        public DuckBuilder(String identifier) {
            super(identifier);
        }

        @Override
        public SlotType build() {
            return new DuckSlot();
        }
    }

    /** A foreign slot type as the legacy-slot mixin leaves it: readable through the duck. */
    static final class DuckSlot extends SlotType implements NeoforgeCuriosLegacySlotDuck {
        /**
         * Every DuckSlot carries the same constructor values; the IMC test reads its size and drop
         * rule through the accessors below.
         */
        DuckSlot() {
            super("imc", 7, 3, true, false, true, null, Set.of(), 2);
        }

        public int curiosfabric$order() { return getOrder(); }
        public int curiosfabric$size() { return getSize(); }
        public boolean curiosfabric$useNativeGui() { return useNativeGui(); }
        public boolean curiosfabric$hasCosmetic() { return hasCosmetic(); }
        public boolean curiosfabric$renderToggle() { return canToggleRendering(); }
        public class_2960 curiosfabric$icon() { return getIcon(); }
        public Set<class_2960> curiosfabric$validators() { return getValidators(); }
        /**
         * The drop rule is the integer stored under DropRule in the slot's written NBT, used as an
         * index into ICurio.DropRule.values(); an index outside that array would throw.
         */
        public ICurio.DropRule curiosfabric$dropRule() { return ICurio.DropRule.values()[writeNbt().method_10550("DropRule")]; }
    }
}
