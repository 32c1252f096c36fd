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

	ServerLevel level(int mode, boolean nether) { // -1: no flag
		server = TestHost.start(Math.max(mode, 0));
		for (ServerLevel l : server.getAllLevels()) {
			l.getRandom().setSeed(3);
			l.dayTime = 18000;
			WorldVariables.get(l).is_normal_mode_active &= mode == 0;
		}
		return server.getLevel(nether ? Level.NETHER : Level.OVERWORLD);
	}

	static List<Mob> mobs(ServerLevel l, Predicate<Mob> p) {
		List<Mob> r = new ArrayList<>();
		l.m_8583_().forEach(e -> { if (e instanceof Mob m && p.test(m)) r.add(m); });
		return r;
	}

	static List<Mob> all(ServerLevel l) {
		return mobs(l, m -> true);
	}

	static boolean tagged(Mob m) {
		return m.getPersistentData().getBoolean(TAG);
	}

	static Mob spawn(ServerLevel l, EntityType<?> t, int x, int y, MobSpawnType w) {
		return (Mob) t.spawn(l, new BlockPos(x, y, 0), w);
	}

	static List<Mob> extras(ServerLevel l, EntityType<?> t, int y) {
		for (int x = 0; x < 9000; x += 100) {
			Mob f = spawn(l, t, x, y, NATURAL);
			List<Mob> g = mobs(l, m -> m != f && m.m_6095_() == t && Math.abs(m.getX() - f.getX()) < 2 && m.getY() == y);
			g.forEach(m -> assertTrue(tagged(m) && m.isPersistenceRequired()));
			if (!g.isEmpty())
				return g;
		}
		return fail();
	}

	long run(ServerLevel l, int n, EntityType<?> k) {
		long day = l.dayTime;
		for (long t = l.gameTime; n-- > 0; t = l.gameTime) {
			tick(server, 1);
			l.dayTime = day;
			if (!mobs(l, m -> k == null || m.m_6095_() == k).isEmpty())
				return t;
		}
		return -1;
	}

	static void floor(ServerLevel l, int y) {
		for (int x = -64; x <= 64; x++)
			for (int z = -64; z <= 64; z++)
				for (int d = -1; d < 2; d++)
					l.m_7731_(new BlockPos(x, y + d, z), (d < 0 ? Blocks.STONE : Blocks.AIR).m_49966_(), 3);
	}

	@Test
	void naturalSpawnsAreTaggedGearedAndJoined() {
		ServerLevel l = level(ULTRA, false);
		assertFalse(tagged(spawn(l, f_20460_, -900, 64, NATURAL)));
		assertTrue(tagged(spawn(l, BuiltInRegistries.ENTITY_TYPE.get(new ResourceLocation("onenighttodie", "big_spider")), -500, 64, NATURAL)));
		List<Mob> e = extras(l, f_20501_, 64);
		assertEquals(2, e.size());
		e.forEach(m -> assertFalse(m.m_6844_(MAINHAND).isEmpty()));
		assertEquals(1, extras(l, f_20501_, 30).size());
		assertEquals(2, extras(server.getLevel(Level.NETHER), f_20501_, 64).size());
		Creeper c = null;
		for (int i = 0; i < 900 && (c == null || !c.isPowered()); i++)
			c = (Creeper) spawn(l, f_20558_, 1000, 64, NATURAL);
		assertTrue(c.isPowered());
		assertEquals(1, extras(level(EXTREME, false), f_20501_, 64).size());
	}

	@Test
	void overworldAttemptsSpawnPairsNearPlayers() {
		ServerLevel l = level(EXTREME, false);
		player(l, 0, 64, 0);
		assertEquals(0, run(l, 9000, null) % 8);
		List<Mob> two = all(l);
		assertEquals(2, two.size());
		assertTrue(List.of(f_20501_, f_20524_, f_20558_, f_20479_, f_20566_, f_20495_, f_20554_).contains(two.get(0).m_6095_()));
		for (Mob m : two)
			assertTrue(m.m_6095_() == two.get(0).m_6095_() && tagged(m) && m.getY() == 64 && Math.abs(m.getX()) < 66 && Math.abs(m.getZ()) < 66);
	}

	@Test
	void waterBiomeHeightAndSlimeChunkPickTheType() {
		ServerLevel w = level(EXTREME, false);
		for (int x = -64; x <= 64; x++)
			for (int z = -64; z <= 64; z++)
				for (int y = 53; y < 74; y++)
					w.m_7731_(new BlockPos(x, y, z), Blocks.WATER.m_49966_(), 3);
		player(w, 0, 64, 0);
		assertTrue(run(w, 9000, f_20562_) >= 0);
		all(w).forEach(m -> assertEquals(f_20562_, m.m_6095_()));
		for (Object[] c : new Object[][] {{"is_desert", 64, f_20458_}, {"is_snowy", 64, f_20481_}, {"is_overworld", 65, f_20509_}, {"is_swamp", 30, f_20526_}}) {
			ServerLevel l = level(EXTREME, false);
			l.biomeTags.add(TagKey.create(Registries.BIOME, ResourceLocation.parse((String) c[0])));
			floor(l, (int) c[1]);
			player(l, 0, (int) c[1], 0);
			assertTrue(run(l, 60000, (EntityType<?>) c[2]) >= 0);
		}
	}

	@Test
	void netherSpawnsNetherTypesAndRevisitsTaggedMobs() {
		ServerLevel l = level(ULTRA, true);
		player(l, 0, 64, 0);
		assertEquals(0, run(l, 9000, null) % 8);
		List<Mob> two = all(l);
		assertEquals(2, two.size());
		assertTrue(List.of(f_20511_, f_20531_, f_20456_, f_20500_, f_20497_, f_20453_, f_20551_, f_20468_, f_20524_).contains(two.get(0).m_6095_()));
		for (Mob m : two) {
			assertTrue(m.m_6095_() == two.get(0).m_6095_() && tagged(m) && m.getY() == 64);
			m.m_146870_();
		}
		List<Mob> z = new ArrayList<>();
		for (int i = 0; i < 8; i++) {
			z.add(spawn(l, f_20501_, i < 7 ? 90 : 200, 64, MOB_SUMMONED));
			z.get(i).getPersistentData().putBoolean(TAG, true);
		}
		Predicate<Mob> armed = m -> !m.m_6844_(MAINHAND).isEmpty();
		assertTrue(l.gameTime < 6000);
		tick(server, 1);
		assertEquals(5, z.stream().filter(armed).count());
		tick(server, 1);
		assertEquals(7, z.stream().filter(armed).count());
		assertFalse(armed.test(z.get(7)));
		int e = mobs(l, m -> m.m_6095_() == f_20501_).size() - 8;
		assertTrue(e > 0 && e % 2 == 0);
		z.get(0).m_8061_(MAINHAND, ItemStack.EMPTY);
		tick(server, 20);
		assertFalse(armed.test(z.get(0)));
		l.gameTime += 6000;
		tick(server, 1);
		assertTrue(armed.test(z.get(0)));
	}

	static void armour(ServerLevel l, Map<String, Float> drop) {
		Set<String> seen = new HashSet<>();
		for (int i = 0; i < 300; i++) {
			Mob m = spawn(l, f_20501_, 0, 64, NATURAL);
			for (EquipmentSlot s : List.of(HEAD, CHEST, LEGS, FEET))
				if (!m.m_6844_(s).isEmpty()) {
					String k = (m.m_6844_(s).getItem() + "").split("_")[0];
					assertEquals(drop.get(k), m.getEquipmentDropChance(s));
					seen.add(k + s);
				}
		}
		assertEquals(drop.size() * 4, seen.size());
	}

	@Test
	void gearByTypeAndMode() {
		ServerLevel l = level(EXTREME, false);
		for (Object[] f : new Object[][] {{f_20493_, "iron_axe", .01f}, {f_20524_, "bow", .02f}, {f_20481_, "bow", .02f}, {f_20497_, "stone_sword", .02f}, {f_20511_, "golden_sword", .01f}, {f_20531_, "golden_sword", .01f}}) {
			Mob m = spawn(l, (EntityType<?>) f[0], 0, 64, NATURAL);
			assertEquals(f[1], m.m_6844_(MAINHAND).getItem() + "");
			assertEquals(f[2], m.getEquipmentDropChance(MAINHAND));
		}
		armour(l, Map.of("diamond", .01f, "iron", .015f, "chainmail", .02f, "golden", .02f, "leather", .05f));
		armour(l = level(ULTRA, false), Map.of("netherite", .005f, "diamond", .01f, "iron", .015f));
	}

	@Test
	void normalModeNoFlagAndOtherSpawnTypesDoNothing() {
		for (int mode : new int[] {NORMAL, -1}) {
			ServerLevel o = level(mode, false), n = server.getLevel(Level.NETHER);
			player(o, 0, 64, 0);
			player(n, 0, 64, 0);
			Mob a = spawn(o, f_20501_, 5, 64, NATURAL), b = spawn(n, f_20501_, 5, 64, NATURAL);
			b.getPersistentData().putBoolean(TAG, true);
			n.gameTime = 6000;
			tick(server, 2000);
			assertFalse(tagged(a));
			assertEquals(List.of(a), all(o));
			assertEquals(List.of(b), all(n));
			assertTrue(b.m_6844_(MAINHAND).isEmpty());
		}
		ServerLevel l = level(ULTRA, false);
		for (int i = 0; i < 30; i++)
			assertFalse(tagged(spawn(l, f_20501_, 0, 64, MOB_SUMMONED)));
		assertEquals(30, all(l).size());
		all(l).forEach(m -> assertTrue(m.m_6844_(MAINHAND).isEmpty()));
	}

	@Test
	void twelveOfATypeStopExtrasAndExcludedTypesGetNoGear() {
		ServerLevel l = level(ULTRA, false);
		for (int i = 0; i < 12; i++)
			spawn(l, f_20501_, 0, 64, MOB_SUMMONED);
		for (int i = 0; i < 70 && all(l).size() < 13; i++) {
			if (i == 20) // 12 for 20 tries, then 11
				all(l).get(0).m_146870_();
			Mob z = spawn(l, f_20501_, 0, 64, NATURAL);
			if (all(l).size() == (i < 20 ? 13 : 12))
				z.m_146870_();
		}
		assertEquals(14, all(l).size());
		for (EntityType<?> t : List.of(f_20453_, f_20551_, f_20468_, f_20482_, f_20491_, f_20526_))
			for (int i = 0; i < 5; i++) {
				Mob m = spawn(l, t, 1000, 64, NATURAL);
				assertTrue(tagged(m));
				for (EquipmentSlot s : EquipmentSlot.values())
					assertTrue(m.m_6844_(s).isEmpty());
			}
	}

	@Test
	void clearDaysAndLightStopOverworldSpawns() {
		ServerLevel l = level(EXTREME, false);
		l.biomeTags.add(TagKey.create(Registries.BIOME, ResourceLocation.parse("is_desert")));
		l.dayTime = 6000;
		l.raining = true;
		var p = player(l, 0, 64, 0);
		assertEquals(-1, run(l, 2000, null));
		p.m_146870_();
		floor(l, 30);
		player(l, 0, 30, 0);
		l.raining = false;
		assertEquals(-1, run(l, 2000, null));
		l.raining = true;
		assertTrue(run(l, 9000, null) >= 0);
	}
}
