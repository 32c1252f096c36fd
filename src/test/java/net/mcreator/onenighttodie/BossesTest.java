/*
 * Drives a test server through TestHost to check boss behaviour in each mode: wither and dragon
 * health and attack, wither skull volleys and chaos skulls, dragon phases, special attacks,
 * crystal respawns and extra fireballs. A static listener adds every explosion Detonate event to
 * BLASTS, and tests clear that list just before the blast they check. Helpers spawn bosses with
 * set health and a seeded random, collect the entities that join during one tick, and reduce
 * projectiles to sorted yaw angles.
 */
package net.mcreator.onenighttodie;

import static net.minecraft.world.entity.boss.enderdragon.phases.EnderDragonPhase.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.*;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.enderdragon.*;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.*;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ExplosionEvent;

class BossesTest {
	static final List<ExplosionEvent.Detonate> BLASTS = new ArrayList<>();
	/**
	 * Holds x,z pairs for pillar blocks at y 75; pillars(level, n) uses the first n pairs, so n
	 * may be at most 12.
	 */
	static final int[] SPOTS = {43, 0, -43, 0, 0, 43, 0, -43, 30, 30, 30, -30, -30, 30, -30, -30, 61, 0, -61, 0, 0, 61, 0, -61};
	static final ResourceKey<Level> END = Level.f_46430_, OVERWORLD = Level.OVERWORLD;
	static MinecraftServer server;

	static {
		NeoForge.EVENT_BUS.addListener(ExplosionEvent.Detonate.class, BLASTS::add);
	}

	static ServerLevel start(int mode, ResourceKey<Level> dim) {
		server = TestHost.start(mode);
		return server.getLevel(dim);
	}

	static void run(int ticks) {
		TestHost.tick(server, ticks);
	}

	/**
	 * Sets the base of Attributes.f_22276_ to max, passes hp to m_21153_, and returns the same
	 * entity so that spawn helpers can chain the call.
	 */
	static <T extends LivingEntity> T hp(T entity, double max, float hp) {
		entity.m_21051_(Attributes.f_22276_).m_22100_(max);
		entity.m_21153_(hp);
		return entity;
	}

	/** The entities of the class that join the level in the next tick. */
	static <T> List<T> tick(ServerLevel level, Class<T> type) {
		// Snapshots the level's entities before the tick so that only newcomers are returned; an
		// entity that joins and leaves within the same tick is missed.
		Set<Entity> old = new HashSet<>();
		level.m_8583_().forEach(old::add);
		run(1);
		List<T> out = new ArrayList<>();
		for (Entity entity : level.m_8583_())
			if (!old.contains(entity) && type.isInstance(entity))
				out.add(type.cast(entity));
		return out;
	}

	static List<Long> yaws(List<? extends Entity> entities) {
		// Each entity becomes the heading of its motion in tenths of a degree. For example, motion
		// (1, 0, 0.1317) gives atan2 ≈ 7.5°, which becomes 75. The sort makes the list independent
		// of spawn order.
		return entities.stream().map(e -> Math.round(Math.toDegrees(Math.atan2(e.m_20184_().z, e.m_20184_().x)) * 10)).sorted().toList();
	}

	/**
	 * With target set, the wither aims at a player placed at (20, 0, 0).
	 */
	static WitherBoss wither(ServerLevel level, boolean target) {
		WitherBoss wither = EntityType.f_20496_.m_20615_(level);
		level.addFreshEntity(wither);
		if (target)
			wither.setTarget(TestHost.player(level, 20, 0, 0));
		return wither;
	}

	/**
	 * The player at (18, 64, 0) gets 1000 of 1000 health, so damage taken shows up as an exact
	 * drop.
	 */
	static Player near(ServerLevel level) {
		return hp(TestHost.player(level, 18, 64, 0), 1000, 1000);
	}

	static EnderDragon dragon(ServerLevel level, double max, float health, long seed) {
		EnderDragon dragon = hp(EntityType.f_20565_.m_20615_(level), max, health);
		dragon.setPos(0, 70, 0);
		// Seeding the dragon's own random makes its attack choices repeat from run to run.
		dragon.m_217043_().setSeed(seed);
		level.addFreshEntity(dragon);
		return dragon;
	}

	static void pillars(ServerLevel level, int count) {
		// i walks the array two entries at a time, so count pairs fill indexes 0 to 2·count−1.
		for (int i = 0; i < 2 * count; i += 2)
			level.m_7731_(new BlockPos(SPOTS[i], 75, SPOTS[i + 1]), Blocks.f_50080_.m_49966_(), 3);
	}

	static void onlyMobs() {
		for (ServerLevel level : server.getAllLevels())
			level.m_8583_().forEach(x -> assertTrue(x instanceof LivingEntity));
	}

	static WitherSkull chaos(ServerLevel overworld) {
		// Waits up to 2000 ticks for a new skull that answers true to m_37635_; fail() ends the
		// test otherwise, and its generic return type lets it stand in for the skull.
		for (int t = 0; t < 2000; t++)
			for (WitherSkull skull : tick(overworld, WitherSkull.class))
				if (skull.m_37635_())
					return skull;
		return fail();
	}

	static void blasted(Entity skull) {
		assertTrue(skull.isRemoved());
		// Exactly one detonation must have occurred since BLASTS was last cleared, set off by this
		// skull with radius 5.
		assertEquals(1, BLASTS.size());
		assertSame(skull, BLASTS.get(0).getExplosion().getExploder());
		assertEquals(5f, BLASTS.get(0).getExplosion().radius());
	}

	@Test
	void witherBoost() {
		// The arrays are indexed by mode number 0, 1 and 2.
		double[] health = {300, 800, 1000}, attack = {2, 10, 15};
		for (int mode = 0; mode < 3; mode++) {
			WitherBoss wither = wither(start(mode, OVERWORLD), false);
			assertEquals(health[mode], wither.m_21233_());
			assertEquals(health[mode], wither.m_21223_());
			assertEquals(attack[mode], wither.m_21051_(Attributes.f_22281_).m_22115_());
		}
	}

	@Test
	void witherFiresSpreadVolleys() {
		ServerLevel overworld = start(TestHost.EXTREME, OVERWORLD);
		wither(overworld, true);
		for (int t = 0; t <= 40; t++) {
			List<WitherSkull> volley = tick(overworld, WitherSkull.class);
			// At t = 0, 20 and 40 a volley of two skulls flies at ±7.5°; every other tick spawns
			// nothing. Every skull moves at speed 1.5.
			assertEquals(t % 20 == 0 ? List.of(-75L, 75L) : List.of(), yaws(volley));
			volley.forEach(k -> assertEquals(1.5, k.m_20184_().m_82553_(), 1e-9));
		}
		overworld = start(TestHost.ULTRA, OVERWORLD);
		// Seeding the world random makes the choice between chaos and normal volleys repeat.
		overworld.getRandom().setSeed(1);
		wither(overworld, true);
		int next = 0, chaos = 0;
		for (int t = 0; t < 400; t++) {
			List<WitherSkull> volley = tick(overworld, WitherSkull.class);
			assertEquals(t == next, !volley.isEmpty());
			if (volley.isEmpty())
				continue;
			boolean isChaos = volley.get(0).m_37635_();
			assertEquals(isChaos ? List.of(0L) : List.of(-150L, 0L, 150L), yaws(volley));
			chaos += isChaos ? 1 : 0;
			// The next volley is expected 60 ticks after a chaos skull and 20 ticks after a
			// three-skull volley at 0° and ±15°; the first volley comes at t = 0.
			next = t + (isChaos ? 60 : 20);
		}
		assertTrue(chaos > 0);
	}

	@Test
	void chaosSkullTimesOutOrHits() {
		ServerLevel overworld = start(TestHost.ULTRA, OVERWORLD);
		overworld.getRandom().setSeed(1);
		WitherBoss wither = wither(overworld, true);
		WitherSkull skull = chaos(overworld);
		// A chaos skull flies at speed 1 and starts at the wither's eye height.
		assertEquals(1.0, skull.m_20184_().m_82553_(), 1e-9);
		assertEquals(wither.getEyeY(), skull.getY());
		BLASTS.clear();
		// The skull must survive 59 ticks and blow up on the 60th, which makes its fuse 60 ticks
		// counted from the tick after it appears.
		run(59);
		assertTrue(BLASTS.isEmpty() && !skull.isRemoved());
		run(1);
		blasted(skull);
		skull = chaos(overworld);
		BLASTS.clear();
		// A direct hit on the target detonates the second chaos skull at once, with the same
		// radius-5 blast.
		skull.hitTargetOrDeflect(new EntityHitResult(wither.getTarget()));
		blasted(skull);
	}

	@Test
	void noAttackWithoutTargetOverworldOrMode() {
		// An untargeted overworld wither and a targeted nether wither must both fire nothing in 40
		// ticks, while a target added in the overworld brings a two-skull volley on the very next
		// tick.
		ServerLevel overworld = start(TestHost.EXTREME, OVERWORLD);
		WitherBoss wither = wither(overworld, false);
		wither(server.getLevel(Level.NETHER), true);
		run(40);
		onlyMobs();
		wither.setTarget(TestHost.player(overworld, 20, 0, 0));
		assertEquals(2, tick(overworld, WitherSkull.class).size());
		// In normal mode, a targeted wither and a dragon near the player in the End must spawn no
		// projectile in 200 ticks and must leave the player at full health.
		wither(start(TestHost.NORMAL, OVERWORLD), true);
		Player player = near(server.getLevel(END));
		dragon(server.getLevel(END), 200, 200, 1);
		run(200);
		onlyMobs();
		assertEquals(1000, player.m_21223_());
	}

	@Test
	void dragonHealth() {
		float[] want = {200, 500, 1000};
		for (int mode = 0; mode < 3; mode++) {
			ServerLevel end = start(mode, END);
			// The dragon starts at 200 of 150. After one tick m_21233_ is still 200. After the
			// second tick it becomes 200, 500 or 1000 by mode, and current health is refilled to
			// that value except in mode 0, which keeps 150.
			EnderDragon dragon = dragon(end, 200, 150, 0);
			run(1);
			assertEquals(200, dragon.m_21233_());
			run(1);
			assertEquals(want[mode], dragon.m_21233_());
			assertEquals(mode == 0 ? 150 : want[mode], dragon.m_21223_());
		}
	}

	@Test
	void dragonInTheEndKeepsFlying() {
		for (int mode = 0; mode < 3; mode++) {
			EnderDragon dragon = dragon(start(mode, END), 200, 200, 0);
			run(2);
			// Whichever of the two phases is forced, after one tick the phase manager reports
			// f_31387_ in every mode.
			for (var phase : List.of(f_31379_, f_31380_)) {
				dragon.m_31157_().m_31416_(phase);
				run(1);
				assertEquals(f_31387_, dragon.m_31157_().m_31415_().m_7309_());
			}
		}
	}

	@Test
	void dragonSpecialAttacks() {
		ServerLevel end = start(TestHost.ULTRA, END);
		// With 12 pillars built, the player drifts along +z at 0.1 per tick, which the later
		// fireball checks rely on.
		pillars(end, 12);
		Player player = near(end);
		player.m_20256_(new Vec3(0, 0, 0.1));
		EnderDragon dragon = dragon(end, 1000, 1000, 4168);
		run(5);
		// After 5 ticks the first attack has cost the player 5 health and set 140 fire ticks; the
		// dragon faces yaw -90, moves at about 0.3 along x, and the block at (18, 64, 1) has
		// become f_50083_.
		assertEquals(995, player.m_21223_());
		assertEquals(140, player.getRemainingFireTicks());
		assertEquals(-90, dragon.m_146908_());
		assertEquals(0.3, dragon.m_20184_().x, 0.02);
		assertSame(Blocks.f_50083_, end.m_8055_(new BlockPos(18, 64, 1)).m_60734_());
		// Fire ticks are held at 140 up to tick 101 and then fall by one per tick, so 4 more ticks
		// leave 136.
		run(96);
		assertEquals(140, player.getRemainingFireTicks());
		run(4);
		assertEquals(136, player.getRemainingFireTicks());
		Map<Class<?>, List<Integer>> born = new HashMap<>();
		// Records the tick offset of every new entity by class until 10 LargeFireballs have
		// appeared. A crystal must stand on an f_50080_ pillar block; anything else must be moving
		// toward +z, the way the player drifts.
		for (int t = 0; t < 999 && born.getOrDefault(LargeFireball.class, List.of()).size() < 10; t++)
			for (Entity entity : tick(end, Entity.class)) {
				born.computeIfAbsent(entity.getClass(), c -> new ArrayList<>()).add(t);
				assertTrue(entity instanceof EndCrystal ? end.m_8055_(entity.m_20183_().m_7495_()).m_60734_() == Blocks.f_50080_ : entity.m_20184_().z > 0);
			}
		// The test expects 7 crystals 10 ticks apart, 15 dragon fireballs 7 ticks apart and 10
		// large fireballs 5 ticks apart. Gap checks start at j = 2, so the first interval of each
		// series may differ.
		int[] count = {7, 15, 10}, gap = {10, 7, 5};
		Class<?>[] kinds = {EndCrystal.class, DragonFireball.class, LargeFireball.class};
		for (int i = 0; i < 3; i++) {
			List<Integer> births = born.get(kinds[i]);
			assertEquals(count[i], births.size());
			for (int j = 2; j < births.size(); j++)
				assertEquals(gap[i], births.get(j) - births.get(j - 1));
		}
		// No other entity class may have appeared in that window.
		assertEquals(3, born.size());
		// The breath ended at tick 101; its cooldown of at least 80 ticks holds the next attack.
		born.values().forEach(b -> assertTrue(b.get(0) >= 76));
	}

	@Test
	void healOfOver100ClearsTheAttack() {
		ServerLevel end = start(TestHost.EXTREME, END);
		Player player = near(end);
		EnderDragon dragon = dragon(end, 500, 200, 1);
		// Five ticks start the attack. Healing from 200 to 300 is a rise of exactly 100 and must
		// not clear it, so fire ticks are still 140 four ticks later.
		run(5);
		dragon.m_21153_(300);
		run(4);
		assertEquals(140, player.getRemainingFireTicks());
		// Healing from 300 to 401 is a rise of 101, which must clear the attack. The player's fire
		// is reset with m_7311_(0) and must stay at 0 for 8 ticks.
		dragon.m_21153_(401);
		player.m_7311_(0);
		run(8);
		assertEquals(0, player.getRemainingFireTicks());
	}

	@Test
	void crystalSpotHistory() {
		for (int pillarCount : new int[] {12, 9}) {
			ServerLevel end = start(TestHost.EXTREME, END);
			pillars(end, pillarCount);
			near(end);
			dragon(end, 500, 500, 77);
			List<Set<BlockPos>> groups = new ArrayList<>();
			// A crystal born more than 10 ticks after the previous one starts a new group; the
			// value -99 makes the first crystal always open a group.
			int last = -99;
			for (int t = 0; t < 400; t++)
				for (EndCrystal crystal : tick(end, EndCrystal.class)) {
					if (t - last > 10)
						groups.add(new HashSet<>());
					groups.get(groups.size() - 1).add(crystal.m_20183_());
					last = t;
				}
			// With 12 pillars, the groups hold 6, 6 and 4 crystals; the first two use disjoint
			// spots and the third reuses spots from the first. With 9 pillars the sizes are 6, 3
			// and 6.
			assertEquals(pillarCount > 9 ? List.of(6, 6, 4) : List.of(6, 3, 6), groups.stream().map(Set::size).toList());
			assertTrue(Collections.disjoint(groups.get(0), groups.get(1)) && (pillarCount < 12 || groups.get(0).containsAll(groups.get(2))));
		}
	}

	@Test
	void lowerHealthAddsShots() {
		// The dragon has max 1000, and each run starts it at 1000, 400 or 200 health.
		float[] hp = {1000, 400, 200};
		for (int i = 0; i < 3; i++) {
			ServerLevel end = start(TestHost.ULTRA, END);
			Player player = near(end);
			dragon(end, 1000, hp[i], 1);
			run(1);
			// The player is moved to (0, 64, 200) after the first tick, and the dragon fireballs
			// spawned over the next 200 ticks must total 15, 17 and 19 as health drops.
			player.setPos(0, 64, 200);
			int shots = 0;
			for (int t = 0; t < 200; t++)
				shots += tick(end, DragonFireball.class).size();
			assertEquals(15 + 2 * i, shots);
		}
	}
}
