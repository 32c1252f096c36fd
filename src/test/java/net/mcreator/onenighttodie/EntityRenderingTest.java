package net.mcreator.onenighttodie;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.vertex.PoseStack;

import net.mcreator.onenighttodie.client.model.Modelgiant;
import net.mcreator.onenighttodie.entity.BigSpiderEntity;
import net.mcreator.onenighttodie.entity.CobwebProjectileEntity;
import net.mcreator.onenighttodie.entity.GiantEntity;
import net.mcreator.onenighttodie.init.OnenighttodieModEntities;
import net.minecraft.client.model.SpiderModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.ModLoader;

/**
 * Checks that the mod's entity types are the registry's entries, that they spawn their own classes
 * with the expected spawn tag and damage rule, and that their renderers scale models and pick
 * textures or items.
 */
class EntityRenderingTest {
	/**
	 * Runs once at class load, so both tests share one extreme-mode overworld.
	 */
	private static ServerLevel level = TestHost.start(TestHost.EXTREME).getLevel(Level.OVERWORLD);

	/** Draws the entity by its registered renderer; returns the pose's scale and what was drawn. */
	private static <T extends Entity> List<Object> draw(EntityType<T> type, float[] scale) {
		// Renders a fresh entity of the type through the renderer ModLoader returns for it. The
		// first three scale entries of the pose are copied into the caller's array, which must
		// hold at least three floats. The buffer source's recorded list is returned.
		PoseStack pose = new PoseStack();
		MultiBufferSource buffers = new MultiBufferSource();
		ModLoader.getRenderer(type).render(type.m_20615_(level), 0, pose, buffers);
		System.arraycopy(pose.scale, 0, scale, 0, 3);
		return buffers.drawn;
	}

	@Test
	void modEntityTypesAreRegisteredAndCounted() {
		// assertSame requires each holder to resolve to the very instance the registry maps under
		// its id.
		assertSame(OnenighttodieModEntities.GIANT.get(), BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse("onenighttodie:giant")));
		assertSame(OnenighttodieModEntities.COBWEB_PROJECTILE.get(), BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse("onenighttodie:cobweb_projectile")));
		EntityType<?> bigSpider = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse("onenighttodie:big_spider"));
		assertInstanceOf(GiantEntity.class, OnenighttodieModEntities.GIANT.get().spawn(level, BlockPos.containing(0, 64, 0), MobSpawnType.MOB_SUMMONED));
		Entity spider = bigSpider.spawn(level, BlockPos.containing(0, 64, 0), MobSpawnType.NATURAL);
		assertInstanceOf(BigSpiderEntity.class, spider);
		// A NATURAL spawn of the big spider must carry the "onenighttodie:mod_spawned" persistent
		// flag.
		assertTrue(spider.getPersistentData().m_128471_("onenighttodie:mod_spawned"), "a listed monster");
		BigSpiderEntity target = (BigSpiderEntity) spider;
		float health = target.m_21223_();
		Entity zombie = EntityType.f_20501_.m_20615_(level);
		// One point of MOB_ATTACK damage with a zombie as both causing and direct entity must
		// leave the spider's health unchanged.
		target.hurt(new DamageSource(DamageTypes.MOB_ATTACK, zombie, zombie), 1);
		assertEquals(health, target.m_21223_(), "a friendly mob");
		assertInstanceOf(CobwebProjectileEntity.class, OnenighttodieModEntities.COBWEB_PROJECTILE.get().m_20615_(level));
	}

	@Test
	void renderersScaleTheirModelsAndLoadTheirTextures() {
		float[] scale = new float[3];
		List<Object> drawn = draw(OnenighttodieModEntities.GIANT.get(), scale);
		// The giant is drawn at scale 12 on every axis with the Modelgiant model and the giant
		// texture. The big spider is drawn at scale 2.6, the same factor as its hitbox.
		assertArrayEquals(new float[] { 12, 12, 12 }, scale);
		assertInstanceOf(Modelgiant.class, drawn.get(0));
		assertEquals(ResourceLocation.parse("onenighttodie:textures/entities/giant.png"), drawn.get(1));

		drawn = draw(OnenighttodieModEntities.BIG_SPIDER.get(), scale);
		assertArrayEquals(new float[] { 2.6f, 2.6f, 2.6f }, scale);
		assertInstanceOf(SpiderModel.class, drawn.get(0));
		assertEquals(ResourceLocation.parse("onenighttodie:textures/entities/spider.png"), drawn.get(1));

		// For the projectile, the first recorded entry is the item stack, which must be a
		// non-empty cobweb stack, matching getDefaultItem.
		ItemStack item = (ItemStack) draw(OnenighttodieModEntities.COBWEB_PROJECTILE.get(), scale).get(0);
		assertFalse(item.isEmpty());
		assertSame(Blocks.COBWEB.asItem(), item.getItem());
	}
}
