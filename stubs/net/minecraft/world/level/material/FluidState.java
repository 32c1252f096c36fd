// Stand-in for Minecraft's FluidState: the fluid in a block and its tags; the flat ground holds none.
package net.minecraft.world.level.material;

import java.util.Set;

import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;

public record FluidState(Set<TagKey<Fluid>> tags) {
	public static final FluidState EMPTY = new FluidState(Set.of());
	public static final FluidState WATER = new FluidState(Set.of(FluidTags.f_13131_));

	public boolean m_205070_(TagKey<Fluid> tag) {
		return tags.contains(tag);
	}
}
