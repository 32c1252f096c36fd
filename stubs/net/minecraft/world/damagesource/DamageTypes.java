// Stand-in for Minecraft's DamageTypes: the damage type keys the mod and the host use.
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Declares these seven keys only, while Minecraft's DamageTypes is an interface with many more.
 */
public class DamageTypes {
	public static final ResourceKey<DamageType> f_268515_ = create("magic");
	public static final ResourceKey<DamageType> f_268530_ = create("indirect_magic");
	public static final ResourceKey<DamageType> ON_FIRE = create("on_fire");
	public static final ResourceKey<DamageType> DRAGON_BREATH = create("dragon_breath");
	public static final ResourceKey<DamageType> EXPLOSION = create("explosion");
	public static final ResourceKey<DamageType> ARROW = create("arrow");
	public static final ResourceKey<DamageType> MOB_ATTACK = create("mob_attack");

	private static ResourceKey<DamageType> create(String name) {
		return ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.parse(name));
	}
}
