// Stand-in for Minecraft's NbtIo (the game is not available here); its own gzipped binary form.
package net.minecraft.nbt;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** Reads and writes a compound to a gzipped file: each tag is its id byte then its payload. */
public final class NbtIo {

    private NbtIo() {}

    /** Reads a file written by m_128944_. */
    public static CompoundTag m_128937_(File file) throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(
                new GZIPInputStream(new FileInputStream(file))))) {
            if (read(in.readByte(), in) instanceof CompoundTag root) {
                return root;
            }
            throw new IOException("Root tag must be a compound: " + file);
        }
    }

    /** Writes the compound to the file, replacing it. */
    public static void m_128944_(CompoundTag tag, File file) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(
                new GZIPOutputStream(new FileOutputStream(file))))) {
            // Writes the root's type id and then its payload with no name, while the game writes
            // an empty name string between the two, so this stub's files are laid out differently
            // from the game's.
            out.writeByte(tag.m_7060_());
            write(tag, out);
        }
    }

    private static void write(Tag tag, DataOutput out) throws IOException {
        if (tag instanceof NumericTag n) {
            switch (n.m_7060_()) {
                case Tag.TAG_BYTE -> out.writeByte(n.number().byteValue());
                case Tag.TAG_INT -> out.writeInt(n.number().intValue());
                case Tag.TAG_LONG -> out.writeLong(n.number().longValue());
                case Tag.TAG_FLOAT -> out.writeFloat(n.number().floatValue());
                default -> out.writeDouble(n.number().doubleValue());
            }
        } else if (tag instanceof StringTag s) {
            out.writeUTF(s.value());
        } else if (tag instanceof IntArrayTag a) {
            int[] values = a.m_128648_();
            out.writeInt(values.length);
            for (int v : values) out.writeInt(v);
        } else if (tag instanceof ListTag list) {
            out.writeByte(list.m_7264_());
            out.writeInt(list.size());
            for (Tag item : list) write(item, out);
        } else if (tag instanceof CompoundTag c) {
            for (String key : c.m_128431_()) {
                Tag item = c.m_128423_(key);
                out.writeByte(item.m_7060_());
                out.writeUTF(key);
                write(item, out);
            }
            out.writeByte(Tag.TAG_END);
        }
    }

    private static Tag read(byte id, DataInput in) throws IOException {
        switch (id) {
            case Tag.TAG_END:
                return EndTag.INSTANCE;
            case Tag.TAG_BYTE:
                return NumericTag.of(in.readByte());
            case Tag.TAG_INT:
                return NumericTag.of(in.readInt());
            case Tag.TAG_LONG:
                return NumericTag.of(in.readLong());
            case Tag.TAG_FLOAT:
                return NumericTag.of(in.readFloat());
            case Tag.TAG_DOUBLE:
                return NumericTag.of(in.readDouble());
            case Tag.TAG_STRING:
                return new StringTag(in.readUTF());
            case Tag.TAG_INT_ARRAY: {
                int[] values = new int[in.readInt()];
                for (int i = 0; i < values.length; i++) values[i] = in.readInt();
                return new IntArrayTag(values);
            }
            case Tag.TAG_LIST: {
                byte type = in.readByte();
                int size = in.readInt();
                ListTag list = new ListTag();
                for (int i = 0; i < size; i++) list.add(read(type, in));
                return list;
            }
            case Tag.TAG_COMPOUND: {
                CompoundTag c = new CompoundTag();
                for (byte type = in.readByte(); type != Tag.TAG_END; type = in.readByte()) {
                    String key = in.readUTF();
                    c.m_128365_(key, read(type, in));
                }
                return c;
            }
            default:
                // Short, byte array and long array tags end up here, though the game reads those
                // types too.
                throw new IOException("Unknown tag type " + id);
        }
    }
}
