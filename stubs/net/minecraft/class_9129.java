/*
 * Stand-in for Minecraft's RegistryByteBuf (intermediary class_9129): the byte buffer that payloads
 * are written into and read back from.
 */
package net.minecraft;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class class_9129 {
    private final ByteArrayOutputStream out;
    private final ByteBuffer in;

    public class_9129() {
        this.out = new ByteArrayOutputStream();
        this.in = null;
    }

    public class_9129(byte[] bytes) {
        this.out = null;
        this.in = ByteBuffer.wrap(bytes);
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }

    public int readableBytes() {
        return in == null ? out.size() : in.remaining();
    }

    public void writeByte(int value) {
        out.write(value);
    }

    public byte readByte() {
        return in.get();
    }

    public void writeInt(int value) {
        for (int shift = 24; shift >= 0; shift -= 8) {
            out.write(value >>> shift);
        }
    }

    public int readInt() {
        return in.getInt();
    }

    public void writeVarInt(int value) {
        while ((value & ~0x7F) != 0) {
            out.write((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write(value);
    }

    public int readVarInt() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            byte next = in.get();
            value |= (next & 0x7F) << shift;
            if ((next & 0x80) == 0) {
                return value;
            }
        }
    }

    public void writeDouble(double value) {
        long bits = Double.doubleToLongBits(value);
        writeInt((int) (bits >>> 32));
        writeInt((int) bits);
    }

    public double readDouble() {
        return in.getDouble();
    }

    public void writeBoolean(boolean value) {
        out.write(value ? 1 : 0);
    }

    public boolean readBoolean() {
        return in.get() != 0;
    }

    public void writeString(String value) {
        // The game caps strings at 32767 chars and throws past that; there is no cap here.
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    public String readString() {
        byte[] bytes = new byte[readVarInt()];
        in.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public void writeIdentifier(class_2960 id) {
        writeString(id.toString());
    }

    public class_2960 readIdentifier() {
        return class_2960.method_60654(readString());
    }

    /** NBT: each value with a type byte: 10 compound, 9 list, 8 string, 3 int, 1 boolean, 6 double. */
    public void writeNbt(class_2487 compound) {
        writeValue(compound);
    }

    public class_2487 readNbt() {
        return (class_2487) readValue();
    }

    /**
     * This layout is not the game's NBT wire form: compounds carry a VarInt count instead of an
     * end tag, each list element has its own type byte, and strings are VarInt-length UTF-8, not
     * short-length modified UTF-8.
     */
    private void writeValue(Object value) {
        if (value instanceof class_2487 compound) {
            writeByte(10);
            writeVarInt(compound.method_10541().size());
            for (String key : compound.method_10541()) {
                writeString(key);
                writeValue(compound.rawValue(key));
            }
        } else if (value instanceof class_2499 list) {
            writeByte(9);
            writeVarInt(list.size());
            list.forEach(this::writeValue);
        } else if (value instanceof String text) {
            writeByte(8);
            writeString(text);
        } else if (value instanceof Integer number) {
            writeByte(3);
            writeInt(number);
        } else if (value instanceof Boolean flag) {
            writeByte(1);
            writeBoolean(flag);
        } else {
            writeByte(6);
            writeDouble((Double) value);
        }
    }

    private Object readValue() {
        return switch (readByte()) {
            case 10 -> {
                class_2487 compound = new class_2487();
                for (int entries = readVarInt(); entries > 0; entries--) {
                    compound.putRaw(readString(), readValue());
                }
                yield compound;
            }
            case 9 -> {
                class_2499 list = new class_2499();
                for (int entries = readVarInt(); entries > 0; entries--) {
                    list.add((class_2520) readValue());
                }
                yield list;
            }
            case 8 -> readString();
            case 3 -> readInt();
            case 1 -> readBoolean();
            default -> readDouble();
        };
    }

    /** Stacks go by item id and count, as the game's optional stack codec writes them. */
    public void writeStack(class_1799 stack) {
        if (stack.method_7960()) {
            writeVarInt(0);
            return;
        }
        // The game writes the item as a registry number followed by the stack's component changes;
        // here the id string goes and no components are written, so they do not survive the
        // buffer.
        writeVarInt(stack.method_7947());
        writeIdentifier(class_7923.field_41178.method_10221(stack.method_7909()));
    }

    public class_1799 readStack() {
        int count = readVarInt();
        if (count <= 0) {
            return class_1799.field_8037;
        }
        return new class_1799(class_7923.field_41178.method_10223(readIdentifier()), count);
    }
}
