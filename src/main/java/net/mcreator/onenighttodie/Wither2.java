/*
 * Makes the boss stronger while the extreme or ultra-extreme flag is set. On joining a level it
 * raises health and attack damage and gives the boss a cooldown entry keyed by its UUID. Each
 * server tick, withers in one fixed level count that cooldown down; when it runs out and the boss
 * has a target, it fires a spread of skulls or, in ultra mode, sometimes one timed exploding
 * skull. The static map is the state shared by the join and tick handlers.
 */
package net.mcreator.onenighttodie;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.mcreator.onenighttodie.network.OnenighttodieModVariables;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.projectile.WitherSkull;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;

@EventBusSubscriber(modid = "onenighttodie")
public class Wither2 {
    /**
     * Remaining ticks until each wither's next volley. Without a target the value keeps dropping
     * below zero, so the boss fires on the first tick it finds one.
     */
    private static final Map<UUID, Integer> witherAttackCooldown = new HashMap<>();
    @SubscribeEvent
    public static void serverLoad(ServerStartingEvent event) {
        // The map is static, so clearing it at server start drops entries left over from an
        // earlier server run in the same process.
        witherAttackCooldown.clear();
    }
    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        if (!(event.getEntity() instanceof WitherBoss wither)) return;
        if (event.getLevel().f_46443_) return;
        OnenighttodieModVariables.WorldVariables worldVars = OnenighttodieModVariables.WorldVariables.get(event.getLevel());
        if (!worldVars.is_extreme_mode_active && !worldVars.is_ultra_extreme_mode_active) return;
        AttributeInstance healthAttribute = wither.m_21051_(Attributes.f_22276_);
        if (healthAttribute != null) {
            // Ultra mode wins when both flags are set: 1000 for ultra, otherwise 800.
            double maxHealth = worldVars.is_ultra_extreme_mode_active ? 1000.0 : 800.0;
            healthAttribute.m_22100_(maxHealth);
            // Current health is set from the attribute after the change, so the boss starts at the
            // raised maximum instead of its earlier health.
            wither.m_21153_((float) healthAttribute.m_22115_());
        }
        AttributeInstance attackAttribute = wither.m_21051_(Attributes.f_22281_);
        if (attackAttribute != null) {
            double attackDamage = worldVars.is_ultra_extreme_mode_active ? 15.0 : 10.0;
            attackAttribute.m_22100_(attackDamage);
        }
        // A boss that joins again, for example after a reload, has its cooldown reset to 0, which
        // makes it ready at once.
        witherAttackCooldown.put(wither.m_20148_(), 0);
    }
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        // Runs once per tick, in the END phase only.
        // Only withers in this one level are counted down and fire.
        ServerLevel serverLevel = event.getServer().m_129880_(Level.f_46428_);
        if (serverLevel == null) return;
        OnenighttodieModVariables.WorldVariables worldVars = OnenighttodieModVariables.WorldVariables.get(serverLevel);
        if (!worldVars.is_extreme_mode_active && !worldVars.is_ultra_extreme_mode_active) return;

        for (Entity entity : serverLevel.m_8583_()) {
            if (entity instanceof WitherBoss wither && wither.m_6084_() && !wither.m_213877_()) {
                UUID witherUUID = wither.m_20148_();
                // The decrement happens before the read. After a put of 20, the value reaches 0 on
                // the twentieth tick, giving a volley every 20 ticks while a target is held, or
                // every 60 ticks after a chaos skull.
                witherAttackCooldown.computeIfPresent(witherUUID, (uuid, currentCooldown) -> currentCooldown - 1);
                // A wither with no entry counts as ready and gets an entry the first time it
                // fires.
                int cooldown = witherAttackCooldown.getOrDefault(witherUUID, 0);
                if (cooldown <= 0) {
                    LivingEntity target = wither.m_5448_();
                    if (target != null) {
                        RandomSource random = serverLevel.m_213780_();
                        // The random draw is taken only in ultra mode, because of
                        // short-circuiting; extreme-only bosses always fire the spread.
                        if (worldVars.is_ultra_extreme_mode_active && random.m_188500_() < 0.15) {
                            fireWitherChaosSkull(wither, wither.m_20185_(), wither.m_20188_(), wither.m_20189_());
                            witherAttackCooldown.put(witherUUID, 60);
                        } else {
                            int skullsToFire = worldVars.is_ultra_extreme_mode_active ? 3 : 2;
                            for (int i = 0; i < skullsToFire; i++) {
                                // Spreads the skulls evenly around the direct line. With 3 skulls
                                // the offsets are -15, 0 and 15 degrees; with 2 they are
                                // (0-0.5)*15 = -7.5 and 7.5.
                                double yawOffset = (i - (skullsToFire - 1) / 2.0) * 15.0;
                                fireWitherSkull(wither, wither.m_20185_(), wither.m_20188_(), wither.m_20189_(), target, (float) yawOffset);
                            }
                            witherAttackCooldown.put(witherUUID, 20);
                        }
                    }
                }
            }
        }
    }
    /**
     * Aims from (x, y, z) toward the target, normalizes the direction to unit length, turns it by
     * yawOffset around the vertical axis and launches the skull at speed 1.5.
     */
    private static void fireWitherSkull(WitherBoss wither, double x, double y, double z, LivingEntity target, float yawOffset) {
        Vec3 direction = new Vec3(
                target.m_20185_() - x,
                target.m_20188_() - y,
                target.m_20189_() - z
        ).m_82541_();
        direction = rotateVector(direction, yawOffset);
        // Each skull is a new entity in the wither's own level, given its owner, position and
        // velocity before it is added.
        WitherSkull skull = new WitherSkull(EntityType.f_20498_, wither.m_9236_());
        skull.m_5602_(wither);
        skull.m_6034_(x, y, z);
        skull.m_20256_(direction.m_82490_(1.5));
        wither.m_9236_().m_7967_(skull);
    }
    /**
     * Checks for a target again so that it stays correct when called on its own. This skull flies
     * straight at speed 1.0 with no yaw offset and explodes either on impact or after 60 of its
     * own ticks.
     */
    private static void fireWitherChaosSkull(WitherBoss wither, double x, double y, double z) {
        LivingEntity target = wither.m_5448_();
        if (target == null) return;
        Vec3 direction = new Vec3(
                target.m_20185_() - x,
                target.m_20188_() - y,
                target.m_20189_() - z
        ).m_82541_();
        WitherSkull chaosSkull = new WitherSkull(EntityType.f_20498_, wither.m_9236_()) {
            private static final int MAX_LIFESPAN = 60;
            private int lifespanTicks = 0;
            @Override
            public boolean m_37635_() {
                return true;
            }
            @Override
            public void m_6532_(HitResult result) {
                explode();
                this.m_146870_();
            }
            private void explode() {
                // Particles and the explosion happen only when the skull is in a ServerLevel;
                // elsewhere explode does nothing.
                if (m_9236_() instanceof ServerLevel serverLevel) {
                    serverLevel.m_8767_(
                            ParticleTypes.f_123812_,
                            m_20185_(), m_20186_(), m_20189_(),
                            1,
                            0.0, 0.0, 0.0,
                            0.0
                    );
                    // A power-5.0 explosion at the skull's position, with the skull as its source.
                    serverLevel.m_255391_(
                            this,
                            m_20185_(), m_20186_(), m_20189_(),
                            5.0f,
                            true,
                            Level.ExplosionInteraction.BLOCK
                    );
                }
            }
            @Override
            public void m_8119_() {
                // The parent tick runs first, so normal flight and hit handling happen before the
                // lifespan counter goes up; on the sixtieth tick the skull explodes wherever it
                // is.
                super.m_8119_();
                lifespanTicks++;
                if (lifespanTicks >= MAX_LIFESPAN) {
                    explode();
                    this.m_146870_();
                } else if (m_9236_() instanceof ServerLevel serverLevel) {
                    serverLevel.m_8767_(
                            ParticleTypes.f_123756_,
                            m_20185_(), m_20186_(), m_20189_(),
                            1,
                            0.0, 0.0, 0.0,
                            0.0
                    );
                }
            }
        };
        chaosSkull.m_5602_(wither);
        chaosSkull.m_6034_(x, y, z);
        chaosSkull.m_20256_(direction.m_82490_(1.0));
        wither.m_9236_().m_7967_(chaosSkull);
    }
    /**
     * Rotates the vector in the x-z plane and keeps y as it is, so its length does not change.
     * Example: (1, 0, 0) turned by 90 degrees gives (cos 90, 0, sin 90) = (0, 0, 1).
     */
    private static Vec3 rotateVector(Vec3 vector, double degrees) {
        double radians = Math.toRadians(degrees);
        double cos = Math.cos(radians);
        double sin = Math.sin(radians);
        double newX = vector.m_7096_() * cos - vector.m_7094_() * sin;
        double newZ = vector.m_7096_() * sin + vector.m_7094_() * cos;
        return new Vec3(newX, vector.m_7098_(), newZ);
    }
}
