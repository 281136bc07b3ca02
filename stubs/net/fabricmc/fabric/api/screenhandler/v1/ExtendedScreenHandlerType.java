/*
 * Stand-in for Fabric API's ExtendedScreenHandlerType: a screen handler type whose client handler
 * is made with opening data that the server sends through the codec.
 */
package net.fabricmc.fabric.api.screenhandler.v1;

import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_3917;
import net.minecraft.class_7701;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public class ExtendedScreenHandlerType<T extends class_1703, D> extends class_3917<T> {
    private final ExtendedFactory<T, D> factory;
    private final class_9139<? super class_9129, D> codec;

    public ExtendedScreenHandlerType(ExtendedFactory<T, D> factory, class_9139<? super class_9129, D> codec) {
        super((syncId, inventory) -> {
            throw new UnsupportedOperationException("Use the opening data");
        }, class_7701.field_40182);
        this.factory = factory;
        this.codec = codec;
    }

    /** Host side: the client's handler, from the data as the server wrote it. */
    @SuppressWarnings("unchecked")
    public T create(int syncId, class_1661 inventory, Object data) {
        class_9129 buf = new class_9129();
        codec.encode(buf, (D) data);
        return factory.create(syncId, inventory, codec.decode(new class_9129(buf.toByteArray())));
    }

    public interface ExtendedFactory<T extends class_1703, D> {
        T create(int syncId, class_1661 inventory, D data);
    }
}
