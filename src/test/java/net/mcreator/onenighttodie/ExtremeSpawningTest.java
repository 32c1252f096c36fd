/*
 * Tests per-mode spawn handling on a TestHost server. It covers tagging of natural spawns, extra
 * mobs of the same type, gear and drop chances, spawn attempts near players in the overworld and
 * nether, periodic re-arming of tagged mobs, and the conditions that block spawning. level()
 * restarts the server with every level seeded and set to night. run() ticks while pinning day time
 * until a matching mob appears. TAG in a mob's persistent data tells mobs handled by the mod apart
 * from the tests' own spawns.
 */
package net.mcreator.onenighttodie;

import static net.mcreator.onenighttodie.TestHost.*;
import static net.minecraft.world.entity.EntityType.*;
import static net.minecraft.world.entity.EquipmentSlot.*;
import static net.minecraft.world.entity.MobSpawnType.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.*;
import java.util.function.*;

import org.junit.jupiter.api.Test;

import net.mcreator.onenighttodie.network.OnenighttodieModVariables.WorldVariables;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

class ExtremeSpawningTest {
	static final String TAG = "onenighttodie:mod_spawned";
	MinecraftServer server;

	/**
	 * -1 starts the server in mode 0 and then clears the normal flag, so no mode flag is set. For
	 * mode 0 the normal flag stays as the start set it. For other modes it is forced false.
	 */
	ServerLevel level(int mode, boolean nether) { // -1: no flag
		server = TestHost.start(Math.max(mode, 0));
		for (ServerLevel level : server.getAllLevels()) {
			// Every level uses seed 3 and day time 18000, so the random outcomes that the counts
			// below depend on repeat.
			level.getRandom().setSeed(3);
			level.dayTime = 18000;
			WorldVariables.get(level).is_normal_mode_active &= mode == 0;
		}
		return server.getLevel(nether ? Level.NETHER : Level.OVERWORLD);
	}

	static List<Mob> mobs(ServerLevel level, Predicate<Mob> filter) {
		List<Mob> result = new ArrayList<>();
		level.m_8583_().forEach(entity -> { if (entity instanceof Mob mob && filter.test(mob)) result.add(mob); });
		return result;
	}

	static List<Mob> all(ServerLevel level) {
		return mobs(level, m -> true);
	}

	static boolean tagged(Mob mob) {
		return mob.getPersistentData().getBoolean(TAG);
	}

	static Mob spawn(ServerLevel level, EntityType<?> type, int x, int y, MobSpawnType spawnType) {
		return (Mob) type.spawn(level, new BlockPos(x, y, 0), spawnType);
	}

	static List<Mob> extras(ServerLevel level, EntityType<?> type, int y) {
		// Tries 90 columns, x = 0 to 8900 in steps of 100, with one NATURAL spawn each. Extras are
		// the other mobs of that type within 2 blocks on x at the same y. Each extra must be
		// tagged and persistent, and the first column that produces extras wins; otherwise the
		// test fails.
		for (int x = 0; x < 9000; x += 100) {
			Mob first = spawn(level, type, x, y, NATURAL);
			List<Mob> extras = mobs(level, m -> m != first && m.m_6095_() == type && Math.abs(m.getX() - first.getX()) < 2 && m.getY() == y);
			extras.forEach(m -> assertTrue(tagged(m) && m.isPersistenceRequired()));
			if (!extras.isEmpty())
				return extras;
		}
		return fail();
	}

	long run(ServerLevel level, int ticks, EntityType<?> type) {
		long day = level.dayTime;
		// time holds gameTime from before each tick, so the value returned is the time at the
		// start of the tick in which a matching mob first appeared. Day time is restored after
		// every tick so the night never ends; -1 means no mob appeared.
		for (long time = level.gameTime; ticks-- > 0; time = level.gameTime) {
			tick(server, 1);
			level.dayTime = day;
			if (!mobs(level, m -> type == null || m.m_6095_() == type).isEmpty())
				return time;
		}
		return -1;
	}

	static void floor(ServerLevel level, int y) {
		// Clears a 129×129 area centred on the origin: stone at y−1 and air at y and y+1.
		for (int x = -64; x <= 64; x++)
			for (int z = -64; z <= 64; z++)
				for (int dy = -1; dy < 2; dy++)
					level.m_7731_(new BlockPos(x, y + dy, z), (dy < 0 ? Blocks.STONE : Blocks.AIR).m_49966_(), 3);
	}

	@Test
	void naturalSpawnsAreTaggedGearedAndJoined() {
		ServerLevel level = level(ULTRA, false);
		// A NATURAL spawn of f_20460_ stays untagged while the mod's big spider is tagged.
		assertFalse(tagged(spawn(level, f_20460_, -900, 64, NATURAL)));
		assertTrue(tagged(spawn(level, BuiltInRegistries.ENTITY_TYPE.get(new ResourceLocation("onenighttodie", "big_spider")), -500, 64, NATURAL)));
		List<Mob> extras = extras(level, f_20501_, 64);
		// In Ultra mode, a natural zombie at y 64 brings 2 extras, each holding a main-hand item.
		// At y 30 it brings 1, in the nether 2, and in Extreme mode 1.
		assertEquals(2, extras.size());
		extras.forEach(m -> assertFalse(m.m_6844_(MAINHAND).isEmpty()));
		assertEquals(1, extras(level, f_20501_, 30).size());
		assertEquals(2, extras(server.getLevel(Level.NETHER), f_20501_, 64).size());
		Creeper creeper = null;
		// Retries up to 900 creeper spawns until one comes out powered.
		for (int i = 0; i < 900 && (creeper == null || !creeper.isPowered()); i++)
			creeper = (Creeper) spawn(level, f_20558_, 1000, 64, NATURAL);
		assertTrue(creeper.isPowered());
		assertEquals(1, extras(level(EXTREME, false), f_20501_, 64).size());
	}

	@Test
	void overworldAttemptsSpawnPairsNearPlayers() {
		ServerLevel level = level(EXTREME, false);
		player(level, 0, 64, 0);
		// The first spawn lands on a game time that is a multiple of 8. Exactly two mobs appear,
		// of one listed type, both tagged, at y 64 and within 66 blocks of the player on x and z.
		assertEquals(0, run(level, 9000, null) % 8);
		List<Mob> two = all(level);
		assertEquals(2, two.size());
		assertTrue(List.of(f_20501_, f_20524_, f_20558_, f_20479_, f_20566_, f_20495_, f_20554_).contains(two.get(0).m_6095_()));
		for (Mob mob : two)
			assertTrue(mob.m_6095_() == two.get(0).m_6095_() && tagged(mob) && mob.getY() == 64 && Math.abs(mob.getX()) < 66 && Math.abs(mob.getZ()) < 66);
	}

	@Test
	void waterBiomeHeightAndSlimeChunkPickTheType() {
		ServerLevel flooded = level(EXTREME, false);
		// Fills y 53 to 73 with water over the 129×129 area, so only f_20562_ may spawn.
		for (int x = -64; x <= 64; x++)
			for (int z = -64; z <= 64; z++)
				for (int y = 53; y < 74; y++)
					flooded.m_7731_(new BlockPos(x, y, z), Blocks.WATER.m_49966_(), 3);
		player(flooded, 0, 64, 0);
		assertTrue(run(flooded, 9000, f_20562_) >= 0);
		all(flooded).forEach(m -> assertEquals(f_20562_, m.m_6095_()));
		// Each row gives a biome tag, the floor and player height, and the only type the run waits
		// for, up to 60000 ticks.
		for (Object[] biome : new Object[][] {{"is_desert", 64, f_20458_}, {"is_snowy", 64, f_20481_}, {"is_overworld", 65, f_20509_}, {"is_swamp", 30, f_20526_}}) {
			ServerLevel level = level(EXTREME, false);
			level.biomeTags.add(TagKey.create(Registries.BIOME, ResourceLocation.parse((String) biome[0])));
			floor(level, (int) biome[1]);
			player(level, 0, (int) biome[1], 0);
			assertTrue(run(level, 60000, (EntityType<?>) biome[2]) >= 0);
		}
	}

	@Test
	void netherSpawnsNetherTypesAndRevisitsTaggedMobs() {
		ServerLevel level = level(ULTRA, true);
		player(level, 0, 64, 0);
		assertEquals(0, run(level, 9000, null) % 8);
		List<Mob> two = all(level);
		assertEquals(2, two.size());
		assertTrue(List.of(f_20511_, f_20531_, f_20456_, f_20500_, f_20497_, f_20453_, f_20551_, f_20468_, f_20524_).contains(two.get(0).m_6095_()));
		for (Mob mob : two) {
			assertTrue(mob.m_6095_() == two.get(0).m_6095_() && tagged(mob) && mob.getY() == 64);
			mob.m_146870_();
		}
		List<Mob> zombies = new ArrayList<>();
		for (int i = 0; i < 8; i++) {
			// Seven zombies stand at x 90 and one at x 200; MOB_SUMMONED leaves them untagged, so
			// TAG is set by hand.
			zombies.add(spawn(level, f_20501_, i < 7 ? 90 : 200, 64, MOB_SUMMONED));
			zombies.get(i).getPersistentData().putBoolean(TAG, true);
		}
		Predicate<Mob> armed = m -> !m.m_6844_(MAINHAND).isEmpty();
		// Game time must start below 6000 for the later jump to 6000 to matter.
		assertTrue(level.gameTime < 6000);
		tick(server, 1);
		// Five tagged zombies are armed after one tick and all seven near ones after two, while
		// the one at x 200 stays bare.
		assertEquals(5, zombies.stream().filter(armed).count());
		tick(server, 1);
		assertEquals(7, zombies.stream().filter(armed).count());
		assertFalse(armed.test(zombies.get(7)));
		// New zombies must have spawned, and their count must be even.
		int newZombies = mobs(level, m -> m.m_6095_() == f_20501_).size() - 8;
		assertTrue(newZombies > 0 && newZombies % 2 == 0);
		// A zombie stripped of its weapon must stay bare for 20 ticks. Once gameTime is pushed
		// forward by 6000, it must be armed again on the next tick.
		zombies.get(0).m_8061_(MAINHAND, ItemStack.EMPTY);
		tick(server, 20);
		assertFalse(armed.test(zombies.get(0)));
		level.gameTime += 6000;
		tick(server, 1);
		assertTrue(armed.test(zombies.get(0)));
	}

	/**
	 * Spawns 300 natural zombies. Each armour piece's material is the text before the first
	 * underscore of its item, for example "iron_helmet" gives "iron", and the piece's drop chance
	 * must match that material. Every material must appear in all four slots, so 5 materials give
	 * 20 entries.
	 */
	static void armour(ServerLevel level, Map<String, Float> drop) {
		Set<String> seen = new HashSet<>();
		for (int i = 0; i < 300; i++) {
			Mob mob = spawn(level, f_20501_, 0, 64, NATURAL);
			for (EquipmentSlot slot : List.of(HEAD, CHEST, LEGS, FEET))
				if (!mob.m_6844_(slot).isEmpty()) {
					String material = (mob.m_6844_(slot).getItem() + "").split("_")[0];
					assertEquals(drop.get(material), mob.getEquipmentDropChance(slot));
					seen.add(material + slot);
				}
		}
		assertEquals(drop.size() * 4, seen.size());
	}

	@Test
	void gearByTypeAndMode() {
		ServerLevel level = level(EXTREME, false);
		// Each row gives a type, its main-hand item name and the drop chance in Extreme mode.
		for (Object[] gear : new Object[][] {{f_20493_, "iron_axe", .01f}, {f_20524_, "bow", .02f}, {f_20481_, "bow", .02f}, {f_20497_, "stone_sword", .02f}, {f_20511_, "golden_sword", .01f}, {f_20531_, "golden_sword", .01f}}) {
			Mob mob = spawn(level, (EntityType<?>) gear[0], 0, 64, NATURAL);
			assertEquals(gear[1], mob.m_6844_(MAINHAND).getItem() + "");
			assertEquals(gear[2], mob.getEquipmentDropChance(MAINHAND));
		}
		armour(level, Map.of("diamond", .01f, "iron", .015f, "chainmail", .02f, "golden", .02f, "leather", .05f));
		// Ultra mode may use only netherite, diamond and iron armour, with their own drop chances.
		armour(level = level(ULTRA, false), Map.of("netherite", .005f, "diamond", .01f, "iron", .015f));
	}

	@Test
	void normalModeNoFlagAndOtherSpawnTypesDoNothing() {
		// In Normal mode and with no flag, 2000 ticks add no mobs and leave the natural zombie
		// untagged. The hand-tagged nether zombie stays unarmed even with gameTime at 6000.
		for (int mode : new int[] {NORMAL, -1}) {
			ServerLevel overworld = level(mode, false), nether = server.getLevel(Level.NETHER);
			player(overworld, 0, 64, 0);
			player(nether, 0, 64, 0);
			Mob overworldZombie = spawn(overworld, f_20501_, 5, 64, NATURAL), netherZombie = spawn(nether, f_20501_, 5, 64, NATURAL);
			netherZombie.getPersistentData().putBoolean(TAG, true);
			nether.gameTime = 6000;
			tick(server, 2000);
			assertFalse(tagged(overworldZombie));
			assertEquals(List.of(overworldZombie), all(overworld));
			assertEquals(List.of(netherZombie), all(nether));
			assertTrue(netherZombie.m_6844_(MAINHAND).isEmpty());
		}
		ServerLevel level = level(ULTRA, false);
		// MOB_SUMMONED zombies get no tag, no extras and no main-hand item, so exactly 30 mobs
		// exist.
		for (int i = 0; i < 30; i++)
			assertFalse(tagged(spawn(level, f_20501_, 0, 64, MOB_SUMMONED)));
		assertEquals(30, all(level).size());
		all(level).forEach(m -> assertTrue(m.m_6844_(MAINHAND).isEmpty()));
	}

	@Test
	void twelveOfATypeStopExtrasAndExcludedTypesGetNoGear() {
		ServerLevel level = level(ULTRA, false);
		// With 12 zombies present, each natural spawn gets no extras and is removed. After one
		// zombie is removed at i = 20, the next spawn brings 2 extras: 11 + 1 + 2 = 14.
		for (int i = 0; i < 12; i++)
			spawn(level, f_20501_, 0, 64, MOB_SUMMONED);
		for (int i = 0; i < 70 && all(level).size() < 13; i++) {
			if (i == 20) // 12 for 20 tries, then 11
				all(level).get(0).m_146870_();
			Mob zombie = spawn(level, f_20501_, 0, 64, NATURAL);
			if (all(level).size() == (i < 20 ? 13 : 12))
				zombie.m_146870_();
		}
		assertEquals(14, all(level).size());
		// These types are still tagged on a natural spawn but get nothing in any equipment slot.
		for (EntityType<?> type : List.of(f_20453_, f_20551_, f_20468_, f_20482_, f_20491_, f_20526_))
			for (int i = 0; i < 5; i++) {
				Mob mob = spawn(level, type, 1000, 64, NATURAL);
				assertTrue(tagged(mob));
				for (EquipmentSlot slot : EquipmentSlot.values())
					assertTrue(mob.m_6844_(slot).isEmpty());
			}
	}

	@Test
	void clearDaysAndLightStopOverworldSpawns() {
		ServerLevel level = level(EXTREME, false);
		// With the desert tag, day time 6000 and rain, no mob may appear in 2000 ticks.
		level.biomeTags.add(TagKey.create(Registries.BIOME, ResourceLocation.parse("is_desert")));
		level.dayTime = 6000;
		level.raining = true;
		var player = player(level, 0, 64, 0);
		assertEquals(-1, run(level, 2000, null));
		player.m_146870_();
		// The player is moved to a floor at y 30. Without rain, no mob may appear in 2000 ticks;
		// once rain returns, a mob must appear within 9000 ticks.
		floor(level, 30);
		player(level, 0, 30, 0);
		level.raining = false;
		assertEquals(-1, run(level, 2000, null));
		level.raining = true;
		assertTrue(run(level, 9000, null) >= 0);
	}
}
