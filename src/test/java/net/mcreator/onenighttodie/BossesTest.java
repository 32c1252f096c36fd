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
	static final int[] SPOTS = {43, 0, -43, 0, 0, 43, 0, -43, 30, 30, 30, -30, -30, 30, -30, -30, 61, 0, -61, 0, 0, 61, 0, -61};
	static final ResourceKey<Level> END = Level.f_46430_, OW = Level.OVERWORLD;
	static MinecraftServer s;

	static {
		NeoForge.EVENT_BUS.addListener(ExplosionEvent.Detonate.class, BLASTS::add);
	}

	static ServerLevel start(int mode, ResourceKey<Level> dim) {
		s = TestHost.start(mode);
		return s.getLevel(dim);
	}

	static void run(int ticks) {
		TestHost.tick(s, ticks);
	}

	static <T extends LivingEntity> T hp(T e, double max, float hp) {
		e.m_21051_(Attributes.f_22276_).m_22100_(max);
		e.m_21153_(hp);
		return e;
	}

	/** The entities of the class that join the level in the next tick. */
	static <T> List<T> tick(ServerLevel l, Class<T> c) {
		Set<Entity> old = new HashSet<>();
		l.m_8583_().forEach(old::add);
		run(1);
		List<T> out = new ArrayList<>();
		for (Entity e : l.m_8583_())
			if (!old.contains(e) && c.isInstance(e))
				out.add(c.cast(e));
		return out;
	}

	static List<Long> yaws(List<? extends Entity> l) {
		return l.stream().map(e -> Math.round(Math.toDegrees(Math.atan2(e.m_20184_().z, e.m_20184_().x)) * 10)).sorted().toList();
	}

	static WitherBoss wither(ServerLevel l, boolean target) {
		WitherBoss w = EntityType.f_20496_.m_20615_(l);
		l.addFreshEntity(w);
		if (target)
			w.setTarget(TestHost.player(l, 20, 0, 0));
		return w;
	}

	static Player near(ServerLevel l) {
		return hp(TestHost.player(l, 18, 64, 0), 1000, 1000);
	}

	static EnderDragon dragon(ServerLevel l, double max, float health, long seed) {
		EnderDragon d = hp(EntityType.f_20565_.m_20615_(l), max, health);
		d.setPos(0, 70, 0);
		d.m_217043_().setSeed(seed);
		l.addFreshEntity(d);
		return d;
	}

	static void pillars(ServerLevel l, int n) {
		for (int i = 0; i < 2 * n; i += 2)
			l.m_7731_(new BlockPos(SPOTS[i], 75, SPOTS[i + 1]), Blocks.f_50080_.m_49966_(), 3);
	}

	static void onlyMobs() {
		for (ServerLevel l : s.getAllLevels())
			l.m_8583_().forEach(x -> assertTrue(x instanceof LivingEntity));
	}

	static WitherSkull chaos(ServerLevel o) {
		for (int t = 0; t < 2000; t++)
			for (WitherSkull k : tick(o, WitherSkull.class))
				if (k.m_37635_())
					return k;
		return fail();
	}

	static void blasted(Entity k) {
		assertTrue(k.isRemoved());
		assertEquals(1, BLASTS.size());
		assertSame(k, BLASTS.get(0).getExplosion().getExploder());
		assertEquals(5f, BLASTS.get(0).getExplosion().radius());
	}

	@Test
	void witherBoost() {
		double[] health = {300, 800, 1000}, attack = {2, 10, 15};
		for (int m = 0; m < 3; m++) {
			WitherBoss w = wither(start(m, OW), false);
			assertEquals(health[m], w.m_21233_());
			assertEquals(health[m], w.m_21223_());
			assertEquals(attack[m], w.m_21051_(Attributes.f_22281_).m_22115_());
		}
	}

	@Test
	void witherFiresSpreadVolleys() {
		ServerLevel o = start(TestHost.EXTREME, OW);
		wither(o, true);
		for (int t = 0; t <= 40; t++) {
			List<WitherSkull> v = tick(o, WitherSkull.class);
			assertEquals(t % 20 == 0 ? List.of(-75L, 75L) : List.of(), yaws(v));
			v.forEach(k -> assertEquals(1.5, k.m_20184_().m_82553_(), 1e-9));
		}
		o = start(TestHost.ULTRA, OW);
		o.getRandom().setSeed(1);
		wither(o, true);
		int next = 0, chaos = 0;
		for (int t = 0; t < 400; t++) {
			List<WitherSkull> v = tick(o, WitherSkull.class);
			assertEquals(t == next, !v.isEmpty());
			if (v.isEmpty())
				continue;
			boolean c = v.get(0).m_37635_();
			assertEquals(c ? List.of(0L) : List.of(-150L, 0L, 150L), yaws(v));
			chaos += c ? 1 : 0;
			next = t + (c ? 60 : 20);
		}
		assertTrue(chaos > 0);
	}

	@Test
	void chaosSkullTimesOutOrHits() {
		ServerLevel o = start(TestHost.ULTRA, OW);
		o.getRandom().setSeed(1);
		WitherBoss w = wither(o, true);
		WitherSkull k = chaos(o);
		assertEquals(1.0, k.m_20184_().m_82553_(), 1e-9);
		assertEquals(w.getEyeY(), k.getY());
		BLASTS.clear();
		run(59);
		assertTrue(BLASTS.isEmpty() && !k.isRemoved());
		run(1);
		blasted(k);
		k = chaos(o);
		BLASTS.clear();
		k.hitTargetOrDeflect(new EntityHitResult(w.getTarget()));
		blasted(k);
	}

	@Test
	void noAttackWithoutTargetOverworldOrMode() {
		ServerLevel o = start(TestHost.EXTREME, OW);
		WitherBoss w = wither(o, false);
		wither(s.getLevel(Level.NETHER), true);
		run(40);
		onlyMobs();
		w.setTarget(TestHost.player(o, 20, 0, 0));
		assertEquals(2, tick(o, WitherSkull.class).size());
		wither(start(TestHost.NORMAL, OW), true);
		Player p = near(s.getLevel(END));
		dragon(s.getLevel(END), 200, 200, 1);
		run(200);
		onlyMobs();
		assertEquals(1000, p.m_21223_());
	}

	@Test
	void dragonHealth() {
		float[] want = {200, 500, 1000};
		for (int m = 0; m < 3; m++) {
			ServerLevel e = start(m, END);
			EnderDragon d = dragon(e, 200, 150, 0);
			run(1);
			assertEquals(200, d.m_21233_());
			run(1);
			assertEquals(want[m], d.m_21233_());
			assertEquals(m == 0 ? 150 : want[m], d.m_21223_());
		}
	}

	@Test
	void dragonInTheEndKeepsFlying() {
		for (int m = 0; m < 3; m++) {
			EnderDragon d = dragon(start(m, END), 200, 200, 0);
			run(2);
			for (var p : List.of(f_31379_, f_31380_)) {
				d.m_31157_().m_31416_(p);
				run(1);
				assertEquals(f_31387_, d.m_31157_().m_31415_().m_7309_());
			}
		}
	}

	@Test
	void dragonSpecialAttacks() {
		ServerLevel e = start(TestHost.ULTRA, END);
		pillars(e, 12);
		Player p = near(e);
		p.m_20256_(new Vec3(0, 0, 0.1));
		EnderDragon d = dragon(e, 1000, 1000, 4168);
		run(5);
		assertEquals(995, p.m_21223_());
		assertEquals(140, p.getRemainingFireTicks());
		assertEquals(-90, d.m_146908_());
		assertEquals(0.3, d.m_20184_().x, 0.02);
		assertSame(Blocks.f_50083_, e.m_8055_(new BlockPos(18, 64, 1)).m_60734_());
		run(96);
		assertEquals(140, p.getRemainingFireTicks());
		run(4);
		assertEquals(136, p.getRemainingFireTicks());
		Map<Class<?>, List<Integer>> born = new HashMap<>();
		for (int t = 0; t < 999 && born.getOrDefault(LargeFireball.class, List.of()).size() < 10; t++)
			for (Entity x : tick(e, Entity.class)) {
				born.computeIfAbsent(x.getClass(), c -> new ArrayList<>()).add(t);
				assertTrue(x instanceof EndCrystal ? e.m_8055_(x.m_20183_().m_7495_()).m_60734_() == Blocks.f_50080_ : x.m_20184_().z > 0);
			}
		int[] count = {7, 15, 10}, gap = {10, 7, 5};
		Class<?>[] kinds = {EndCrystal.class, DragonFireball.class, LargeFireball.class};
		for (int i = 0; i < 3; i++) {
			List<Integer> b = born.get(kinds[i]);
			assertEquals(count[i], b.size());
			for (int j = 2; j < b.size(); j++)
				assertEquals(gap[i], b.get(j) - b.get(j - 1));
		}
		assertEquals(3, born.size());
		// The breath ended at tick 101; its cooldown of at least 80 ticks holds the next attack.
		born.values().forEach(b -> assertTrue(b.get(0) >= 76));
	}

	@Test
	void healOfOver100ClearsTheAttack() {
		ServerLevel e = start(TestHost.EXTREME, END);
		Player p = near(e);
		EnderDragon d = dragon(e, 500, 200, 1);
		run(5);
		d.m_21153_(300);
		run(4);
		assertEquals(140, p.getRemainingFireTicks());
		d.m_21153_(401);
		p.m_7311_(0);
		run(8);
		assertEquals(0, p.getRemainingFireTicks());
	}

	@Test
	void crystalSpotHistory() {
		for (int n : new int[] {12, 9}) {
			ServerLevel e = start(TestHost.EXTREME, END);
			pillars(e, n);
			near(e);
			dragon(e, 500, 500, 77);
			List<Set<BlockPos>> b = new ArrayList<>();
			int last = -99;
			for (int t = 0; t < 400; t++)
				for (EndCrystal c : tick(e, EndCrystal.class)) {
					if (t - last > 10)
						b.add(new HashSet<>());
					b.get(b.size() - 1).add(c.m_20183_());
					last = t;
				}
			assertEquals(n > 9 ? List.of(6, 6, 4) : List.of(6, 3, 6), b.stream().map(Set::size).toList());
			assertTrue(Collections.disjoint(b.get(0), b.get(1)) && (n < 12 || b.get(0).containsAll(b.get(2))));
		}
	}

	@Test
	void lowerHealthAddsShots() {
		float[] hp = {1000, 400, 200};
		for (int i = 0; i < 3; i++) {
			ServerLevel e = start(TestHost.ULTRA, END);
			Player p = near(e);
			dragon(e, 1000, hp[i], 1);
			run(1);
			p.setPos(0, 64, 200);
			int n = 0;
			for (int t = 0; t < 200; t++)
				n += tick(e, DragonFireball.class).size();
			assertEquals(15 + 2 * i, n);
		}
	}
}
