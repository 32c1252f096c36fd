// Stand-in for Minecraft's CompoundTag: named values, written to and read from a data stream.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class CompoundTag {
	private final Map<String, Object> values = new HashMap<>();

	public void putBoolean(String key, boolean value) {
		values.put(key, (byte) (value ? 1 : 0));
	}

	public void m_128379_(String key, boolean value) {
		putBoolean(key, value);
	}

	public boolean getBoolean(String key) {
		// Only booleans count; Minecraft reads any numeric tag, so nonzero shorts give true.
		return values.get(key) instanceof Byte b && b != 0;
	}

	public boolean m_128471_(String key) {
		return getBoolean(key);
	}

	public void m_128376_(String key, short value) {
		values.put(key, value);
	}

	public short getShort(String key) {
		// Booleans give 0 here, not Minecraft's 0 or 1.
		return values.get(key) instanceof Short s ? s : 0;
	}

	public void write(DataOutput out) throws IOException {
		out.writeInt(values.size());
		for (Map.Entry<String, Object> entry : values.entrySet()) {
			out.writeUTF(entry.getKey());
			out.writeBoolean(entry.getValue() instanceof Byte);
			out.writeShort(((Number) entry.getValue()).shortValue());
		}
	}

	public static CompoundTag read(DataInput in) throws IOException {
		CompoundTag tag = new CompoundTag();
		for (int i = in.readInt(); i > 0; i--) {
			String key = in.readUTF();
			boolean isByte = in.readBoolean();
			short value = in.readShort();
			tag.values.put(key, isByte ? (Object) (byte) value : (Object) value);
		}
		return tag;
	}
}
