// Stand-in for Minecraft's Holder: a registered value that knows its tags.
package net.minecraft.core;

import net.minecraft.tags.TagKey;

public interface Holder<T> {
	boolean is(TagKey<T> tag);

	default boolean m_203656_(TagKey<T> tag) {
		return is(tag);
	}
}
