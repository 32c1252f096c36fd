package net.mcreator.onenighttodie;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Random;

import org.junit.jupiter.api.Test;

import net.mcreator.onenighttodie.init.OnenighttodieModEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;

class WorldHazardsTest {
	static ServerLevel world(MinecraftServer s) {
		return s.getLevel(Level.OVERWORLD);
	}

	static <T extends Entity> T add(Level l, EntityType<T> t, double x, long seed) {
		T e = t.m_20615_(l);
		e.setPos(x, 64, 0);
		e.m_217043_().setSeed(seed);
		l.addFreshEntity(e);
		return e;
	}

	/** A seed whose first float lies in [from, from + 0.01). */
	static long seed(double from) {
		for (long s = 0;; s++) {
			float f = new Random(s).nextFloat();
			if (f >= from && f < from + 0.01)
				return s;
		}
	}

	static void boom(Entity source) {
		source.level().m_255391_(source, 0, 64, 0, 3, false, Level.ExplosionInteraction.MOB);
	}

	@Test
	void creeperBlastHurtsOnlyPlayersAndNonLiving() {
		ServerLevel l = world(TestHost.start(TestHost.NORMAL));
		Player p = TestHost.player(l, 4, 64, 0);
		LivingEntity zombie = add(l, EntityType.f_20501_, -4, 0);
		Entity crystal = add(l, EntityType.f_20564_, 0, 0);
		crystal.setPos(0, 64, 4);
		boom(add(l, EntityType.f_20558_, 0, 0));
		assertTrue(p.m_21223_() < 20);
		assertTrue(crystal.isRemoved());
		assertEquals(20, zombie.m_21223_());
	}

	@Test
	void otherExplosionHurtsMobs() {
		ServerLevel l = world(TestHost.start(TestHost.NORMAL));
		LivingEntity zombie = add(l, EntityType.f_20501_, -4, 0), creeper = add(l, EntityType.f_20558_, 1, 0);
		boom(add(l, EntityType.FIREBALL, 0, 0));
		assertTrue(zombie.m_21223_() < 20 && creeper.m_21223_() < 20);
	}

	static long sounds(Level l) {
		return l.playedSounds.stream().filter(s -> s == SoundEvents.f_11909_).count();
	}

	@Test
	void armouredMonsterBurnsAwayByDay() {
		MinecraftServer s = TestHost.start(TestHost.NORMAL);
		ServerLevel l = world(s);
		TestHost.player(l, 0, 64, 0);
		LivingEntity z = add(l, EntityType.f_20501_, 100, 0), weak = add(l, EntityType.f_20501_, -100, 0), dead = add(l, EntityType.f_20501_, 50, 0),
				far = add(l, EntityType.f_20501_, 140, 0);
		for (LivingEntity e : List.of(z, weak, dead, far))
			e.m_8061_(EquipmentSlot.FEET, new ItemStack(Items.f_42463_));
		weak.m_21153_(1);
		TestHost.tick(s, 1);
		dead.m_21153_(0);
		TestHost.tick(s, 120);
		assertEquals(0, dead.getRemainingFireTicks());
		assertFalse(z.isRemoved());
		assertTrue(z.getRemainingFireTicks() > 0);
		assertEquals(8, z.m_21223_()); // 1 a tick, landing once in 10 ticks
		assertTrue(weak.isRemoved());
		assertEquals(121, sounds(l));
		TestHost.tick(s, 1);
		assertTrue(z.isRemoved());
		assertFalse(far.isRemoved());
		assertEquals(20, far.m_21223_());
	}

	@Test
	void noDespawnAtNightInRainWithoutArmourOrSky() {
		MinecraftServer s = TestHost.start(TestHost.NORMAL);
		ServerLevel l = world(s);
		TestHost.player(l, 0, 64, 0);
		LivingEntity z = add(l, EntityType.f_20501_, 5, 0), bare = add(l, EntityType.f_20501_, 6, 0), roofed = add(l, EntityType.f_20501_, 7, 0),
				golem = add(l, EntityType.f_20460_, 8, 0);
		for (LivingEntity e : List.of(z, roofed, golem))
			e.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42468_));
		l.m_7731_(new BlockPos(7, 70, 0), Blocks.STONE.m_49966_(), 3);
		l.dayTime = 18000;
		TestHost.tick(s, 130);
		l.dayTime = 1000;
		l.raining = true;
		TestHost.tick(s, 130);
		assertEquals(0, sounds(l));
		l.raining = false;
		TestHost.tick(s, 122);
		assertTrue(z.isRemoved());
		for (LivingEntity e : List.of(bare, roofed, golem))
			assertTrue(!e.isRemoved() && e.m_21223_() == e.m_21233_() && e.getRemainingFireTicks() == 0);
	}

	static boolean shield(LivingEntity e) {
		return e.m_21120_(InteractionHand.OFF_HAND).m_41720_() == Items.f_42740_;
	}

	static boolean attack(Player p, Entity target) {
		return NeoForge.EVENT_BUS.post(new AttackEntityEvent(p, target)).isCanceled();
	}

	@Test
	void ultraMobsCarryShieldsThatBlockAttacks() {
		ServerLevel l = world(TestHost.start(TestHost.ULTRA));
		for (EntityType<?> t : List.of(EntityType.f_20501_, EntityType.f_20458_, EntityType.f_20562_, EntityType.f_20511_, EntityType.f_20531_)) {
			assertTrue(shield((LivingEntity) add(l, t, 5, seed(0.19))));
			assertFalse(shield((LivingEntity) add(l, t, 5, seed(0.2))));
		}
		assertFalse(shield(add(l, EntityType.f_20524_, 5, seed(0.19))));
		Mob reloaded = add(l, EntityType.f_20501_, 5, seed(0.2)), holding = EntityType.f_20501_.m_20615_(l);
		reloaded.m_217043_().setSeed(seed(0.19));
		l.removeEntity(reloaded); // its chunk unloads and loads again
		l.addFreshEntity(reloaded);
		assertFalse(shield(reloaded));
		holding.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42463_));
		holding.m_217043_().setSeed(seed(0.19));
		l.addFreshEntity(holding);
		assertFalse(shield(holding));
		Player p = TestHost.player(l, 0, 64, 0);
		Mob skeleton = add(l, EntityType.f_20524_, 2, seed(0.14));
		skeleton.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42740_));
		assertTrue(attack(p, skeleton));
		assertEquals(List.of(SoundEvents.f_12346_), l.playedSounds);
		skeleton.m_217043_().setSeed(seed(0.15));
		assertFalse(attack(p, skeleton));
	}

	@Test
	void noBlockWithoutShieldOrOutsideUltra() {
		ServerLevel l = world(TestHost.start(TestHost.ULTRA));
		Player p = TestHost.player(l, 0, 64, 0);
		Mob bare = add(l, EntityType.f_20501_, 2, seed(0.9));
		bare.m_217043_().setSeed(seed(0.1));
		assertFalse(attack(p, bare));
		ServerLevel x = world(TestHost.start(TestHost.EXTREME));
		Mob z = add(x, EntityType.f_20501_, 2, seed(0.1));
		assertFalse(shield(z));
		z.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42740_));
		z.m_217043_().setSeed(seed(0.1));
		assertFalse(attack(TestHost.player(x, 0, 64, 0), z));
		assertTrue(l.playedSounds.isEmpty() && x.playedSounds.isEmpty());
	}

	/** Giants after 1000 players stood at (0.5, y, 0.5) of the level for the ticks. */
	static List<Entity> giants(MinecraftServer s, ServerLevel l, double y, int ticks) {
		for (int i = 0; i < 1000; i++)
			TestHost.player(l, 0.5, y, 0.5);
		TestHost.tick(s, ticks);
		return l.getEntitiesOfClass(Entity.class, new AABB(-1e4, -1e4, -1e4, 1e4, 1e4, 1e4)).stream()
				.filter(e -> e.m_6095_() == OnenighttodieModEntities.GIANT.get()).toList();
	}

	@Test
	void giantsFallAtNightInUltra() {
		MinecraftServer s = TestHost.start(TestHost.ULTRA);
		world(s).dayTime = 14000;
		List<Entity> giants = giants(s, world(s), 55, 1000); // 1e6 rolls: about 346 expected
		assertTrue(giants.size() > 173 && giants.size() < 692, "" + giants.size());
		for (Entity g : giants) {
			assertEquals(new Vec3(35.5, 135, 35.5).toString(), g.m_20182_().toString());
			assertEquals(Vec3.ZERO.toString(), g.m_20184_().toString());
		}
	}

	@Test
	void noGiantsBelow55OutsideOverworldBiomesByDayOrInExtreme() {
		MinecraftServer s = TestHost.start(TestHost.ULTRA);
		world(s).dayTime = 14000;
		assertEquals(0, giants(s, world(s), 54.9, 100).size());
		world(s).biomeTags.clear();
		assertEquals(0, giants(s, world(s), 64, 100).size());
		MinecraftServer day = TestHost.start(TestHost.ULTRA);
		assertEquals(0, giants(day, world(day), 64, 100).size());
		MinecraftServer x = TestHost.start(TestHost.EXTREME);
		world(x).dayTime = 14000;
		assertEquals(0, giants(x, world(x), 64, 100).size());
	}
}
