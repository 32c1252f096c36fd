/*
 * Checks which attacker and target pairs may harm each other, first by direct damage and then
 * through arrows, in worlds whose mode flags TestHost sets. Every target is freshly spawned, so
 * each starts unharmed and no assertion inherits damage from another. hurts reports whether a hit
 * of 1 lowered health, and strikes fires an arrow at a target and reports whether the arrow was
 * consumed. The first test rewrites the mode flags partway through, so its later assertions depend
 * on that order.
 */
package net.mcreator.onenighttodie;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.mcreator.onenighttodie.network.OnenighttodieModVariables;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

class FriendlyFireTest {
	private static ServerLevel overworld(int mode) {
		return TestHost.start(mode).getLevel(Level.OVERWORLD);
	}

	private static <T extends Entity> T add(ServerLevel level, EntityType<T> type) {
		T entity = type.m_20615_(level);
		level.addFreshEntity(entity);
		return entity;
	}

	/** Whether a hit of 1 from the attacker (through the projectile, if any) lowered the target's health. */
	private static boolean hurts(Entity attacker, Entity projectile, LivingEntity target) {
		float health = target.m_21223_();
		// The projectile, when given, is the direct entity and the attacker is the cause, so a hit
		// through an arrow still names its shooter.
		target.hurt(new DamageSource(DamageTypes.MOB_ATTACK, projectile != null ? projectile : attacker, attacker), 1);
		return target.m_21223_() < health;
	}

	/** Whether an arrow of the shooter striking the target was let through to hit it. */
	private static boolean strikes(Entity shooter, Entity target) {
		Arrow arrow = add((ServerLevel) target.level(), EntityType.ARROW);
		arrow.setOwner(shooter);
		arrow.m_20256_(new Vec3(0, 0, 1));
		arrow.hitTargetOrDeflect(new EntityHitResult(target));
		// An arrow that is let through must stay alive with noPhysics on, and one that struck must
		// be gone with noPhysics off; tying the two together lets the result rest on removal
		// alone.
		assertEquals(!arrow.isRemoved(), arrow.noPhysics);
		return arrow.isRemoved();
	}

	@Test
	void mobsOnTheFriendlyListDoNotHurtEachOther() {
		ServerLevel level = overworld(TestHost.EXTREME);
		Entity skeleton = add(level, EntityType.f_20524_);
		assertFalse(hurts(add(level, EntityType.f_20501_), null, add(level, EntityType.f_20524_)));
		assertFalse(hurts(skeleton, add(level, EntityType.ARROW), add(level, EntityType.f_20501_)));
		assertTrue(hurts(add(level, EntityType.f_20501_), null, add(level, EntityType.f_20460_)), "one side only");
		assertTrue(hurts(add(level, EntityType.f_20558_), null, add(level, EntityType.f_20501_)), "a creeper may harm mobs");
		assertTrue(hurts(add(level, EntityType.f_20501_), null, add(level, EntityType.PLAYER)));
		assertTrue(hurts(add(level, EntityType.PLAYER), null, add(level, EntityType.f_20501_)));

		// Clearing the Extreme flag leaves all three flags false, yet the pair is still protected;
		// only setting Normal lets the same hit land.
		OnenighttodieModVariables.WorldVariables.get(level).is_extreme_mode_active = false;
		assertFalse(hurts(add(level, EntityType.f_20501_), null, add(level, EntityType.f_20524_)), "no flag set");
		OnenighttodieModVariables.WorldVariables.get(level).is_normal_mode_active = true;
		assertTrue(hurts(add(level, EntityType.f_20501_), null, add(level, EntityType.f_20524_)), "Normal");
	}

	@Test
	void projectilesOfRangedMobsPassThroughFriends() {
		ServerLevel level = overworld(TestHost.ULTRA);
		Entity skeleton = add(level, EntityType.f_20524_);
		assertFalse(strikes(skeleton, add(level, EntityType.f_20501_)));
		assertFalse(strikes(add(level, EntityType.f_20497_), add(level, EntityType.f_20481_)));
		assertTrue(strikes(skeleton, add(level, EntityType.f_20460_)));
		assertTrue(strikes(skeleton, add(level, EntityType.PLAYER)));
		assertTrue(strikes(skeleton, add(level, EntityType.ARROW)));
		// Pass-through follows the shooter: an arrow owned by f_20501_ still strikes f_20524_,
		// even though the first test blocks f_20501_ from hitting f_20524_ directly.
		assertTrue(strikes(add(level, EntityType.f_20501_), add(level, EntityType.f_20524_)), "a zombie's projectile");
		// This starts a second server in Normal mode; the Ultra level above keeps its own
		// entities.
		ServerLevel normal = overworld(TestHost.NORMAL);
		assertTrue(strikes(add(normal, EntityType.f_20524_), add(normal, EntityType.f_20501_)), "Normal");
	}
}
