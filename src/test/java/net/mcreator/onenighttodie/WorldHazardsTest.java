/*
 * Covers explosions that spare or hit mobs, equipped monsters burning or staying in place under
 * different light, weather and roof conditions, Ultra mobs carrying shields that cancel player
 * attacks, and giants appearing around crowds of players in Ultra at night. add gives each entity
 * its own seeded random, and seed picks a seed so that the entity's first float roll lands in a
 * chosen band 0.01 wide, which pins the outcome of spawn and block chances. Each test boots its
 * own server through TestHost, and sounds and giants read back what the world recorded.
 */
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
	static ServerLevel world(MinecraftServer server) {
		return server.getLevel(Level.OVERWORLD);
	}

	static <T extends Entity> T add(Level level, EntityType<T> type, double x, long seed) {
		T entity = type.m_20615_(level);
		entity.setPos(x, 64, 0);
		// Seeding before addFreshEntity lets a roll made on spawn use this seed.
		entity.m_217043_().setSeed(seed);
		level.addFreshEntity(entity);
		return entity;
	}

	/** A seed whose first float lies in [from, from + 0.01). */
	static long seed(double from) {
		// Walks seeds from 0 upward; seed(0.19) returns the first seed whose first nextFloat is in
		// [0.19, 0.2). The entity's random must give the same first float as java.util.Random for
		// that seed.
		for (long candidate = 0;; candidate++) {
			float first = new Random(candidate).nextFloat();
			if (first >= from && first < from + 0.01)
				return candidate;
		}
	}

	static void boom(Entity source) {
		// The blast is at (0, 64, 0) wherever the source stands, and it is credited to the source.
		source.level().m_255391_(source, 0, 64, 0, 3, false, Level.ExplosionInteraction.MOB);
	}

	@Test
	void creeperBlastHurtsOnlyPlayersAndNonLiving() {
		ServerLevel level = world(TestHost.start(TestHost.NORMAL));
		Player player = TestHost.player(level, 4, 64, 0);
		LivingEntity zombie = add(level, EntityType.f_20501_, -4, 0);
		Entity crystal = add(level, EntityType.f_20564_, 0, 0);
		// After being added, the crystal is moved to (0, 64, 4), 4 away from the blast just like
		// the player and the zombie, so distance does not explain their different outcomes.
		crystal.setPos(0, 64, 4);
		boom(add(level, EntityType.f_20558_, 0, 0));
		assertTrue(player.m_21223_() < 20);
		assertTrue(crystal.isRemoved());
		assertEquals(20, zombie.m_21223_());
	}

	@Test
	void otherExplosionHurtsMobs() {
		ServerLevel level = world(TestHost.start(TestHost.NORMAL));
		LivingEntity zombie = add(level, EntityType.f_20501_, -4, 0), creeper = add(level, EntityType.f_20558_, 1, 0);
		boom(add(level, EntityType.FIREBALL, 0, 0));
		// With a FIREBALL as the source, both mobs lose health, unlike in the creeper blast above.
		assertTrue(zombie.m_21223_() < 20 && creeper.m_21223_() < 20);
	}

	static long sounds(Level level) {
		// Counts every play of f_11909_ the level has recorded since it started; the list is not
		// reset between phases of a test.
		return level.playedSounds.stream().filter(s -> s == SoundEvents.f_11909_).count();
	}

	@Test
	void armouredMonsterBurnsAwayByDay() {
		MinecraftServer server = TestHost.start(TestHost.NORMAL);
		ServerLevel level = world(server);
		TestHost.player(level, 0, 64, 0);
		// All four are f_20501_ with f_42463_ on their feet, at x 100, -100, 50 and 140 from the
		// player at 0; weak and dead later get m_21153_(1) and m_21153_(0).
		LivingEntity zombie = add(level, EntityType.f_20501_, 100, 0), weak = add(level, EntityType.f_20501_, -100, 0), dead = add(level, EntityType.f_20501_, 50, 0),
				far = add(level, EntityType.f_20501_, 140, 0);
		for (LivingEntity entity : List.of(zombie, weak, dead, far))
			entity.m_8061_(EquipmentSlot.FEET, new ItemStack(Items.f_42463_));
		weak.m_21153_(1);
		TestHost.tick(server, 1);
		// dead gets m_21153_(0) only after one tick, and 120 more ticks make 121 in all.
		dead.m_21153_(0);
		TestHost.tick(server, 120);
		assertEquals(0, dead.getRemainingFireTicks());
		assertFalse(zombie.isRemoved());
		assertTrue(zombie.getRemainingFireTicks() > 0);
		assertEquals(8, zombie.m_21223_()); // 1 a tick, landing once in 10 ticks
		// Over 121 ticks, zombie took 12 hits of 1, so 20 - 12 = 8, while weak is already gone.
		assertTrue(weak.isRemoved());
		// That is one f_11909_ per tick so far: 121 over 121 ticks.
		assertEquals(121, sounds(level));
		TestHost.tick(server, 1);
		// zombie is removed on tick 122 with 8 health left, so its removal does not come from its
		// health running out; far, at x 140, is left untouched.
		assertTrue(zombie.isRemoved());
		assertFalse(far.isRemoved());
		assertEquals(20, far.m_21223_());
	}

	@Test
	void noDespawnAtNightInRainWithoutArmourOrSky() {
		MinecraftServer server = TestHost.start(TestHost.NORMAL);
		ServerLevel level = world(server);
		TestHost.player(level, 0, 64, 0);
		// bare has no head item; roofed gets one but stands under the stone placed at (7, 70, 0);
		// the f_20460_ entity gets one too.
		LivingEntity zombie = add(level, EntityType.f_20501_, 5, 0), bare = add(level, EntityType.f_20501_, 6, 0), roofed = add(level, EntityType.f_20501_, 7, 0),
				golem = add(level, EntityType.f_20460_, 8, 0);
		for (LivingEntity entity : List.of(zombie, roofed, golem))
			entity.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42468_));
		level.m_7731_(new BlockPos(7, 70, 0), Blocks.STONE.m_49966_(), 3);
		// There are three phases: 130 ticks at dayTime 18000, then 130 ticks from dayTime 1000 in
		// rain, then 122 ticks without rain, the same span that removed zombie in
		// armouredMonsterBurnsAwayByDay. No f_11909_ may play in the first two phases.
		level.dayTime = 18000;
		TestHost.tick(server, 130);
		level.dayTime = 1000;
		level.raining = true;
		TestHost.tick(server, 130);
		assertEquals(0, sounds(level));
		level.raining = false;
		TestHost.tick(server, 122);
		assertTrue(zombie.isRemoved());
		// Only zombie, with a head item and nothing above it, is removed; the others must keep
		// full health and no fire.
		for (LivingEntity entity : List.of(bare, roofed, golem))
			assertTrue(!entity.isRemoved() && entity.m_21223_() == entity.m_21233_() && entity.getRemainingFireTicks() == 0);
	}

	static boolean shield(LivingEntity entity) {
		return entity.m_21120_(InteractionHand.OFF_HAND).m_41720_() == Items.f_42740_;
	}

	static boolean attack(Player player, Entity target) {
		// Posts the event on the NeoForge bus and reports whether a listener canceled it, which is
		// how a blocked attack shows up here.
		return NeoForge.EVENT_BUS.post(new AttackEntityEvent(player, target)).isCanceled();
	}

	@Test
	void ultraMobsCarryShieldsThatBlockAttacks() {
		ServerLevel level = world(TestHost.start(TestHost.ULTRA));
		// For each of the five types, a first roll in [0.19, 0.2) yields a shield in the off hand
		// and one in [0.2, 0.21) does not; f_20524_ gets none even at 0.19.
		for (EntityType<?> type : List.of(EntityType.f_20501_, EntityType.f_20458_, EntityType.f_20562_, EntityType.f_20511_, EntityType.f_20531_)) {
			assertTrue(shield((LivingEntity) add(level, type, 5, seed(0.19))));
			assertFalse(shield((LivingEntity) add(level, type, 5, seed(0.2))));
		}
		assertFalse(shield(add(level, EntityType.f_20524_, 5, seed(0.19))));
		// reloaded spawns with a failing roll, is then reseeded to a passing one, removed and
		// re-added; holding already has f_42463_ in its off hand. Neither ends up with a shield,
		// so re-adding does not roll again and an occupied off hand gets no shield.
		Mob reloaded = add(level, EntityType.f_20501_, 5, seed(0.2)), holding = EntityType.f_20501_.m_20615_(level);
		reloaded.m_217043_().setSeed(seed(0.19));
		level.removeEntity(reloaded); // its chunk unloads and loads again
		level.addFreshEntity(reloaded);
		assertFalse(shield(reloaded));
		holding.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42463_));
		holding.m_217043_().setSeed(seed(0.19));
		level.addFreshEntity(holding);
		assertFalse(shield(holding));
		Player player = TestHost.player(level, 0, 64, 0);
		// A shield given by hand works even on f_20524_, which got none at spawn above: with a
		// first roll in [0.14, 0.15) the attack is canceled and f_12346_ is the only sound the
		// level has recorded, while after reseeding to [0.15, 0.16) the attack goes through.
		Mob skeleton = add(level, EntityType.f_20524_, 2, seed(0.14));
		skeleton.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42740_));
		assertTrue(attack(player, skeleton));
		assertEquals(List.of(SoundEvents.f_12346_), level.playedSounds);
		skeleton.m_217043_().setSeed(seed(0.15));
		assertFalse(attack(player, skeleton));
	}

	@Test
	void noBlockWithoutShieldOrOutsideUltra() {
		ServerLevel level = world(TestHost.start(TestHost.ULTRA));
		Player player = TestHost.player(level, 0, 64, 0);
		// bare spawned with a 0.9 roll and so has no shield, which means even a 0.1 roll at attack
		// time does not cancel the attack.
		Mob bare = add(level, EntityType.f_20501_, 2, seed(0.9));
		bare.m_217043_().setSeed(seed(0.1));
		assertFalse(attack(player, bare));
		ServerLevel extreme = world(TestHost.start(TestHost.EXTREME));
		// In Extreme, a 0.1 spawn roll gives no shield, and a shield given by hand with a 0.1 roll
		// still does not block.
		Mob zombie = add(extreme, EntityType.f_20501_, 2, seed(0.1));
		assertFalse(shield(zombie));
		zombie.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42740_));
		zombie.m_217043_().setSeed(seed(0.1));
		assertFalse(attack(TestHost.player(extreme, 0, 64, 0), zombie));
		assertTrue(level.playedSounds.isEmpty() && extreme.playedSounds.isEmpty());
	}

	/** Giants after 1000 players stood at (0.5, y, 0.5) of the level for the ticks. */
	static List<Entity> giants(MinecraftServer server, ServerLevel level, double y, int ticks) {
		// Each call adds 1000 more players on top of any from earlier calls on the same level,
		// ticks the whole server, and returns every giant from -1e4 to 1e4 on each axis, including
		// giants from earlier calls.
		for (int i = 0; i < 1000; i++)
			TestHost.player(level, 0.5, y, 0.5);
		TestHost.tick(server, ticks);
		return level.getEntitiesOfClass(Entity.class, new AABB(-1e4, -1e4, -1e4, 1e4, 1e4, 1e4)).stream()
				.filter(e -> e.m_6095_() == OnenighttodieModEntities.GIANT.get()).toList();
	}

	@Test
	void giantsFallAtNightInUltra() {
		MinecraftServer server = TestHost.start(TestHost.ULTRA);
		world(server).dayTime = 14000;
		List<Entity> giants = giants(server, world(server), 55, 1000); // 1e6 rolls: about 346 expected
		// The bounds are half and double the expected 346: 173 and 692.
		assertTrue(giants.size() > 173 && giants.size() < 692, "" + giants.size());
		for (Entity giant : giants) {
			// All players share one point, so every giant is expected at the same offset from it,
			// 35 in x and z and 80 above y 55; comparing toString checks the printed values
			// exactly.
			assertEquals(new Vec3(35.5, 135, 35.5).toString(), giant.m_20182_().toString());
			assertEquals(Vec3.ZERO.toString(), giant.m_20184_().toString());
		}
	}

	@Test
	void noGiantsBelow55OutsideOverworldBiomesByDayOrInExtreme() {
		MinecraftServer server = TestHost.start(TestHost.ULTRA);
		world(server).dayTime = 14000;
		// 54.9, just below the 55 used above, yields none. The next call reuses this level, so its
		// count also includes any giants from this call.
		assertEquals(0, giants(server, world(server), 54.9, 100).size());
		world(server).biomeTags.clear();
		assertEquals(0, giants(server, world(server), 64, 100).size());
		// This fresh Ultra server leaves dayTime unset, and the Extreme one below sets 14000; both
		// must produce no giants.
		MinecraftServer day = TestHost.start(TestHost.ULTRA);
		assertEquals(0, giants(day, world(day), 64, 100).size());
		MinecraftServer extreme = TestHost.start(TestHost.EXTREME);
		world(extreme).dayTime = 14000;
		assertEquals(0, giants(extreme, world(extreme), 64, 100).size());
	}
}
