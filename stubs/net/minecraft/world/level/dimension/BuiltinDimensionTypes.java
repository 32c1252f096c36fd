// Stand-in for Minecraft's BuiltinDimensionTypes: the overworld and nether keys.
package net.minecraft.world.level.dimension;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class BuiltinDimensionTypes {
	public static final ResourceKey<DimensionType> f_223538_ = ResourceKey.create(Registries.DIMENSION_TYPE, ResourceLocation.parse("overworld"));
	public static final ResourceKey<DimensionType> f_223539_ = ResourceKey.create(Registries.DIMENSION_TYPE, ResourceLocation.parse("the_nether"));
}
