// Stand-in for Minecraft's LevelAccessor: what the mod reads from any level.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.biome.Biome;

public interface LevelAccessor {
	RandomSource getRandom();

	default RandomSource m_213780_() {
		return getRandom();
	}

	Holder<Biome> getBiome(BlockPos pos);
}
