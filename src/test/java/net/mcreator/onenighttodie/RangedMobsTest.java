/*
 * Exercises the follow-up shots that ranged mobs fire in the harder modes, along with witch
 * immunities and potion hits, effect arrows, blaze volleys and spider poison. boot stores one
 * server and its overworld in fields that roll, add, shots, potion and fireball use; a test that
 * switches dimensions reassigns level, so later rolls and spawns go there. The usual pattern seeds
 * a roll with roll just before adding a first projectile, then ticks the server and counts
 * projectiles by owner with shots to see whether a follow-up appeared, and when.
 */
package net.mcreator.onenighttodie;

import static net.mcreator.onenighttodie.TestHost.*;
import static net.minecraft.world.effect.MobEffects.*;
import static net.minecraft.world.entity.EntityType.*;
import static net.minecraft.world.item.alchemy.Potions.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Random;
import java.util.function.DoublePredicate;

import org.junit.jupiter.api.Test;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.*;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.monster.*;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.*;
import net.minecraft.world.item.*;
import net.minecraft.world.item.alchemy.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.*;

class RangedMobsTest {
	MinecraftServer server;
	ServerLevel level;

	void boot(int mode) {
		server = start(mode);
		level = server.getLevel(Level.OVERWORLD);
	}

	/** Seeds the level's random so that its next roll passes. */
	void roll(DoublePredicate pass) {
		// Tries seeds 0, 1, 2 and so on until java.util.Random's first nextDouble passes; for d ->
		// d < 0.6 this is the first seed whose first double lies in [0, 0.6). If no double passes,
		// the loop never ends.
		long seed = 0;
		while (!pass.test(new Random(seed).nextDouble()))
			seed++;
		// The level's random must give the same first nextDouble as java.util.Random for this
		// seed, and whatever rolls next spends the seed, so call this right before the action it
		// is meant for.
		level.getRandom().setSeed(seed);
	}

	<T extends Entity> T add(T entity, double x) {
		entity.setPos(x, 64, 0);
		level.addFreshEntity(entity);
		return entity;
	}

	static DamageSource hit(ResourceKey<DamageType> type, Entity by) {
		return new DamageSource(type, by, by);
	}

	<T extends Projectile> List<T> shots(Class<T> type, Entity owner) {
		// Only projectiles inside x and z from -99 to 99 and y from 0 to 200 are seen, and the
		// owner is matched by identity. Tests read get(1) as the second shot, which needs the
		// level to list entities in the order they were added.
		return level.getEntitiesOfClass(type, new AABB(-99, 0, -99, 99, 200, 99)).stream().filter(p -> p.getOwner() == owner).toList();
	}

	ThrownPotion potion(Witch witch, Potion potion) {
		// The potion is built but not added; callers either add it or call hitTargetOrDeflect on
		// it directly.
		ThrownPotion thrown = new ThrownPotion(level, witch);
		thrown.m_37446_(PotionUtils.m_43549_(new ItemStack(Items.f_42736_), potion));
		return thrown;
	}

	SmallFireball fireball(Blaze blaze) {
		SmallFireball ball = new SmallFireball(level, 0, 65, 0, new Vec3(1, 0, 0));
		ball.setOwner(blaze);
		// The roll is seeded after the owner is set and right before the add, so the first roll
		// once the fireball is in the level falls below 0.8.
		roll(d -> d < 0.8);
		level.addFreshEntity(ball);
		return ball;
	}

	@Test
	void secondArrowIn10Ticks() {
		boot(EXTREME);
		Skeleton skeleton = add(new Skeleton(f_20524_, level), 0), missed = add(new Skeleton(f_20524_, level), 5);
		Arrow arrow = new Arrow(level, skeleton);
		// The first arrow gets non-default m_36781_, m_36762_ and m_36735_ values and a speed of
		// 1.6, so the follow-up can be checked for carrying them over.
		arrow.m_36781_(3.5);
		arrow.m_36762_(true);
		arrow.m_36735_(2);
		arrow.m_20256_(new Vec3(0, 0, 1.6));
		roll(d -> d < 0.6);
		level.addFreshEntity(arrow);
		// This [0.6, 0.8) roll must fail in Extreme, since missed ends with one arrow, while
		// onePendingShotPerShooterNoneForDead expects the same range to pass in Ultra.
		roll(d -> d >= 0.6 && d < 0.8);
		level.addFreshEntity(new Arrow(level, missed));
		// With one arrow after 9 ticks and two after the 10th, the follow-up comes exactly 10
		// ticks after the first arrow.
		tick(server, 9);
		assertEquals(1, shots(Arrow.class, skeleton).size());
		tick(server, 1);
		Arrow two = shots(Arrow.class, skeleton).get(1);
		assertTrue(two.m_36789_() == 3.5 && two.m_36792_() && two.m_150123_() == 2);
		assertEquals(1.6, two.m_20184_().m_82553_(), 1e-6);
		assertEquals(1, shots(Arrow.class, missed).size());
	}

	@Test
	void onePendingShotPerShooterNoneForDead() {
		boot(ULTRA);
		Skeleton skeleton = add(new Skeleton(f_20524_, level), 0);
		Stray stray = add(new Stray(f_20481_, level), 5);
		// Arrows enter at tick 0 (skeleton), tick 4 (skeleton) and tick 8 (stray). At tick 12 the
		// skeleton has 3: its own two plus the follow-up to the tick-0 arrow, fired at tick 10.
		for (Mob shooter : List.of(skeleton, skeleton, stray)) {
			roll(d -> d >= 0.6 && d < 0.8);
			level.addFreshEntity(new Arrow(level, shooter));
			tick(server, 4);
		}
		assertEquals(3, shots(Arrow.class, skeleton).size());
		// The stray dies at tick 12, before its follow-up was due at tick 18, and 20 more ticks
		// bring none. The skeleton staying at 3 through tick 32 also shows that its tick-4 arrow
		// queued nothing while the first follow-up was pending, since that shot would have come at
		// tick 14.
		stray.hurt(hit(DamageTypes.MOB_ATTACK, null), 999);
		tick(server, 20);
		assertEquals(3, shots(Arrow.class, skeleton).size());
		assertEquals(1, shots(Arrow.class, stray).size());
	}

	@Test
	void secondFireballToWherePlayerStoodNoWitchPotion() {
		boot(EXTREME);
		Ghast ghast = add(new Ghast(f_20453_, level), 0);
		Player player = player(level, 30, 64, 0);
		Witch witch = add(new Witch(f_20495_, level), 0);
		// The potion is added before any roll is seeded; in Extreme the test expects no follow-up
		// for it.
		level.addFreshEntity(potion(witch, f_43582_));
		roll(d -> d < 0.6);
		level.addFreshEntity(new LargeFireball(level, ghast, 1, 0, 0, 1));
		// The player moves after the first fireball, so the follow-up is expected to aim where the
		// player stood, at (30, 64, 0), not where they are now.
		player.setPos(0, 64, 30);
		tick(server, 10);
		Vec3 v = shots(LargeFireball.class, ghast).get(1).m_20184_();
		// Expected velocity: (30, 64 minus the ghast's eye y, 0) from the ghast at x 0, normalized
		// and scaled to 0.7, matched within 1e-9.
		assertEquals(0, v.m_82554_(new Vec3(30, 64 - ghast.getEyeY(), 0).normalize().scale(0.7)), 1e-9);
		assertEquals(1, shots(ThrownPotion.class, witch).size());
	}

	@Test
	void secondWitchPotionInUltra() {
		boot(ULTRA);
		Witch witch = add(new Witch(f_20495_, level), 0);
		player(level, 10, 64, 0);
		// No roll is seeded here, unlike the other follow-up tests.
		var first = potion(witch, f_43582_);
		first.m_20256_(new Vec3(0.5, 0.2, 0));
		level.addFreshEntity(first);
		tick(server, 10);
		var second = shots(ThrownPotion.class, witch).get(1);
		assertSame(Items.f_42736_, second.m_7846_().getItem());
		// The follow-up uses the same f_42736_ item but may carry any of these four potions, not
		// necessarily the first one's.
		assertTrue(List.of(f_43584_, f_43593_, f_43582_, f_43615_).contains(PotionUtils.m_43579_(second.m_7846_())));
		// assertSame requires the very Vec3 object of the first potion's motion, not just an equal
		// value.
		assertSame(first.m_20184_(), second.m_20184_());
	}

	@Test
	void witchImmunities() {
		boot(NORMAL);
		Witch witch = add(new Witch(f_20495_, level), 0);
		// Each of the three types does 5 damage that the witch must ignore (the last one is built
		// from the name potion with ResourceLocation.parse), while a MOB_ATTACK of 5 then lands in
		// full.
		for (var type : List.of(DamageTypes.f_268515_, DamageTypes.f_268530_, ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.parse("potion"))))
			witch.hurt(hit(type, null), 5);
		assertEquals(witch.m_21233_(), witch.m_21223_());
		witch.hurt(hit(DamageTypes.MOB_ATTACK, null), 5);
		assertEquals(witch.m_21233_() - 5, witch.m_21223_());
		// Only WEAKNESS may stick; for the other four, addEffect must return false or leave no
		// effect behind.
		for (MobEffect effect : List.of(f_19614_, f_19602_, f_19597_, f_19610_, WEAKNESS))
			assertEquals(effect == WEAKNESS, witch.addEffect(new MobEffectInstance(effect, 100, 0)) && witch.getEffect(effect) != null);
	}

	@Test
	void effectArrowAtTickEndInOverworldAndNether() {
		boot(ULTRA);
		List<MobEffect> seven = List.of(f_19597_, f_19604_, f_19610_, f_19614_, f_19620_, f_19612_, f_19599_);
		for (ResourceKey<Level> dimension : List.of(Level.OVERWORLD, Level.NETHER)) {
			// Reassigning level points roll and add at this dimension, and the field is left on
			// the Nether after the loop.
			level = server.getLevel(dimension);
			Player player = player(level, 3, 64, 0);
			Arrow arrow = new Arrow(level, add(new Skeleton(f_20524_, level), 0));
			roll(d -> d < 0.4);
			arrow.hitTargetOrDeflect(new EntityHitResult(player));
			// No effect is present right after the hit and exactly one is present a tick later, so
			// the effect arrives during the next tick rather than on impact.
			assertTrue(seven.stream().allMatch(e -> player.getEffect(e) == null));
			tick(server, 1);
			var got = seven.stream().map(player::getEffect).filter(e -> e != null).toList();
			assertTrue(got.size() == 1 && got.get(0).getAmplifier() == 1 && got.get(0).getDuration() == 100, dimension.toString());
		}
	}

	@Test
	void witchPotionImpacts() {
		boot(NORMAL);
		Witch witch = add(new Witch(f_20495_, level), 0), other = add(new Witch(f_20495_, level), 3);
		Player player = player(level, 5, 64, 0);
		// None of these potions is added to the level; hitTargetOrDeflect is called on each
		// directly.
		ThrownPotion slow = potion(witch, f_43615_), poison = potion(witch, f_43584_), atWitch = potion(witch, f_43584_);
		slow.hitTargetOrDeflect(new EntityHitResult(player));
		var blind = player.getEffect(f_19610_);
		assertTrue(slow.isRemoved() && blind.getDuration() == 100 && blind.getAmplifier() == 0);
		// A potion from one witch that hits another witch is not consumed, unlike the two that hit
		// the player.
		atWitch.hitTargetOrDeflect(new EntityHitResult(other));
		assertFalse(atWitch.isRemoved());
		poison.hitTargetOrDeflect(new EntityHitResult(player));
		assertTrue(poison.isRemoved());
	}

	@Test
	void blazeVolleyAimsAtTarget() {
		boot(EXTREME);
		Blaze blaze = add(new Blaze(f_20551_, level), 0);
		Player target = player(level, 40, 70, 0);
		// The target stands at x 40 while a second player stands nearer at x 5, so the aim check
		// below shows that the volley follows the set target.
		blaze.setTarget(target);
		player(level, 5, 64, 0);
		fireball(blaze);
		// Cumulative ticks 4, 5, 6, 7, 8, 9, 10 and 11 give counts 1, 2, 2, 2, 3, 3, 3 and 4, so
		// the extra fireballs appear on ticks 5, 8 and 11, three ticks apart.
		for (int count : new int[] { 1, 2, 2, 2, 3, 3, 3, 4 }) {
			tick(server, count == 1 ? 4 : 1);
			assertEquals(count, shots(SmallFireball.class, blaze).size());
		}
		Vec3 aim = new Vec3(40, target.getEyeY() - blaze.getEyeY(), 0).normalize().scale(0.35);
		assertEquals(0, shots(SmallFireball.class, blaze).get(3).m_20184_().m_82554_(aim), 1e-9);
		// Twenty more ticks bring no fifth fireball, so the volley ends at three extra.
		tick(server, 20);
		assertEquals(4, shots(SmallFireball.class, blaze).size());
	}

	@Test
	void blazeCooldownServerStartClears() {
		boot(ULTRA);
		Blaze blaze = add(new Blaze(f_20551_, level), 0);
		player(level, 40, 64, 0);
		fireball(blaze);
		// The test expects this start to clear the volley queued for the first fireball. Its
		// returned server is discarded, so server and level still refer to the Ultra world.
		start(NORMAL);
		// Fireballs are added at ticks 20, 40, 60 and 80, and each count is checked just before
		// the next add: 1 at tick 20; 8 at tick 40 (the tick-20 fireball plus six more); 9 at tick
		// 60 (the tick-40 one alone); 16 at tick 80 (the tick-60 one plus six more).
		for (int count : new int[] { 1, 8, 9, 16 }) {
			tick(server, 20);
			assertEquals(count, shots(SmallFireball.class, blaze).size());
			fireball(blaze);
		}
	}

	@Test
	void spiderHitsPoisonPlayer() {
		boot(ULTRA);
		Player player = player(level, 0, 64, 0);
		// The spiders are created but never added; only their damage source reaches the player,
		// and CaveSpider fits this list as a Spider.
		for (Spider spider : List.of(new Spider(f_20479_, level), new CaveSpider(f_20554_, level))) {
			roll(d -> d < 0.8);
			player.hurt(hit(DamageTypes.MOB_ATTACK, spider), 1);
			var poison = player.getEffect(POISON);
			// Duration 160 in both cases; after the CaveSpider hit, the player's poison must show
			// amplifier 1, not the 0 left by the first spider.
			assertTrue(poison.getDuration() == 160 && poison.getAmplifier() == (spider instanceof CaveSpider ? 1 : 0));
		}
	}

	@Test
	void normalModeStartsNoShots() {
		boot(NORMAL);
		player(level, 10, 64, 0);
		Skeleton skeleton = add(new Skeleton(f_20524_, level), 0);
		Ghast ghast = add(new Ghast(f_20453_, level), 0);
		Witch witch = add(new Witch(f_20495_, level), 0);
		Blaze blaze = add(new Blaze(f_20551_, level), 0);
		// Each first shot gets the kind of roll that brings a follow-up in the harder-mode tests
		// above, yet after 25 ticks every owner must still have exactly one projectile.
		for (Projectile shot : List.of(new Arrow(level, skeleton), new LargeFireball(level, ghast, 1, 0, 0, 1), potion(witch, f_43582_))) {
			roll(d -> d < 0.6);
			level.addFreshEntity(shot);
		}
		fireball(blaze);
		tick(server, 25);
		for (Entity owner : List.of(skeleton, ghast, witch, blaze))
			assertEquals(1, shots(Projectile.class, owner).size());
	}
}
