/*
 * Declares the mod's three entity types in one DeferredRegister keyed by the mod id. Each entry is
 * a supplier, so EntityType.Builder runs only when the register fires on the mod bus. After that,
 * each DeferredHolder resolves to the built type.
 */
package net.mcreator.onenighttodie.init;

import net.mcreator.onenighttodie.OnenighttodieMod;
import net.mcreator.onenighttodie.entity.BigSpiderEntity;
import net.mcreator.onenighttodie.entity.CobwebProjectileEntity;
import net.mcreator.onenighttodie.entity.GiantEntity;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class OnenighttodieModEntities {
	public static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(Registries.ENTITY_TYPE, OnenighttodieMod.MODID);
	/**
	 * sized takes width then height in blocks, so the giant's collision box is 3.6 wide and 12
	 * high.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<GiantEntity>> GIANT = REGISTRY.register("giant",
			() -> EntityType.Builder.<GiantEntity>of(GiantEntity::new, MobCategory.MONSTER).sized(3.6f, 12f).build("giant"));
	/**
	 * 3.64 × 2.34 is 2.6 times the vanilla spider's 1.4 × 0.9 box, which matches the 2.6 render
	 * scale that EntityRenderingTest expects.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<BigSpiderEntity>> BIG_SPIDER = REGISTRY.register("big_spider",
			() -> EntityType.Builder.<BigSpiderEntity>of(BigSpiderEntity::new, MobCategory.MONSTER).sized(3.64f, 2.34f).build("big_spider"));
	/**
	 * MISC keeps the projectile out of the monster category; its 0.25 box matches the size vanilla
	 * thrown items use.
	 */
	public static final DeferredHolder<EntityType<?>, EntityType<CobwebProjectileEntity>> COBWEB_PROJECTILE = REGISTRY.register("cobweb_projectile",
			() -> EntityType.Builder.<CobwebProjectileEntity>of(CobwebProjectileEntity::new, MobCategory.MISC).sized(0.25f, 0.25f).build("cobweb_projectile"));
}
