/*
 * The mixins applied for real: started through the launcher with the foreign mods loaded (from the
 * JVM's start, see the pom), the client's setScreen ignores a foreign accessory screen and a
 * Trinkets accessor interface is implemented by its target.
 */
package dev.ixdelix.curiosfabric.compat;

import dev.emi.trinkets.data.SlotLoader;
import dev.ixdelix.curiosfabric.compat.modules.trinkets.mixin.TrinketSlotLoaderAccessor;
import net.fabricmc.loader.launch.GameLauncher;
import net.minecraft.class_437;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

import static org.junit.jupiter.api.Assertions.*;

class MixinsWithModsTest {
    @Test
    void mixinsAreApplied() throws Exception {
        GameLauncher game = GameLauncher.start();
        class_437 plain = new class_437(null) {
        };
        game.client.method_1507(plain);
        game.client.method_1507(foreignScreen());
        assertSame(plain, game.client.field_1755);

        assertInstanceOf(TrinketSlotLoaderAccessor.class, SlotLoader.INSTANCE);
        assertNotNull(((TrinketSlotLoaderAccessor) SlotLoader.INSTANCE).curiosfabric$getLoadedSlots());
    }

    /** A screen named as the NeoForge curios mod's, defined here as that mod is not on the classpath. */
    private static class_437 foreignScreen() throws Exception {
        ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
        writer.visit(Opcodes.V21, Opcodes.ACC_PUBLIC, "top/theillusivec4/curios/client/gui/CuriosScreen", null, "net/minecraft/class_437", null);
        MethodVisitor init = writer.visitMethod(Opcodes.ACC_PUBLIC, "<init>", "()V", null, null);
        init.visitVarInsn(Opcodes.ALOAD, 0);
        init.visitInsn(Opcodes.ACONST_NULL);
        init.visitMethodInsn(Opcodes.INVOKESPECIAL, "net/minecraft/class_437", "<init>", "(Lnet/minecraft/class_2561;)V", false);
        init.visitInsn(Opcodes.RETURN);
        init.visitMaxs(0, 0);
        byte[] bytes = writer.toByteArray();
        Class<?> type = new ClassLoader(class_437.class.getClassLoader()) {
            Class<?> define() {
                return defineClass(null, bytes, 0, bytes.length);
            }
        }.define();
        return (class_437) type.getConstructor().newInstance();
    }
}
