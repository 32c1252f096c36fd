/*
 * Adds extra blaze fireballs and spider poison when the world's extreme-mode flags are set. When a
 * blaze's small fireball joins a server level, onEntityJoinLevel may queue several delayed
 * follow-up shots in a shared list and stamp that blaze's cooldown. onServerTick counts each
 * queued shot down, fires it at the stored target when it reaches zero, and periodically prunes
 * old cooldown stamps. onLivingAttack poisons players hit by spiders in ultra extreme mode. The
 * static queue and cooldown map are emptied on server start.
 */
package net.mcreator.onenighttodie;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import net.mcreator.onenighttodie.network.OnenighttodieModVariables;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Blaze;
import net.minecraft.world.entity.monster.CaveSpider;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class BlazeSpider {
	@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)
	private static class BlazeSpiderModBusEvents {
		@SubscribeEvent
		public static void init(FMLCommonSetupEvent event) {
			new BlazeSpider();
		}

		@SubscribeEvent
		public static void clientLoad(FMLClientSetupEvent event) {
		}
	}

	@EventBusSubscriber(bus = EventBusSubscriber.Bus.GAME)
	private static class BlazeSpiderForgeBusEvents {

		/**
		 * Stores UUIDs rather than entity references, so the tick handler looks the shooter and
		 * target up again in the level when the shot is due.
		 */
		private static class ScheduledBlazeShot {
			public int ticksRemaining;
			public UUID shooterUUID;
			public UUID targetUUID;
			public ServerLevel level;

			public ScheduledBlazeShot(int ticks, Blaze shooter, LivingEntity target, ServerLevel level) {
				this.ticksRemaining = ticks;
				this.shooterUUID = shooter.getUUID();
				this.targetUUID = target.getUUID();
				this.level = level;
			}
		}

		/**
		 * Firing a shot spawns a fireball, which triggers onEntityJoinLevel and can append shots
		 * while onServerTick is iterating this list. The copy-on-write list allows that without a
		 * ConcurrentModificationException, and the new entries are only seen on the next tick.
		 */
		private static final List<ScheduledBlazeShot> scheduledBlazeShots = new CopyOnWriteArrayList<>();

		/**
		 * Maps a blaze UUID to the game time of its last queued burst, shared by all levels.
		 */
		private static final Map<UUID, Long> blazeCooldowns = new HashMap<>();
		/**
		 * A burst stamped at game time 100 blocks further bursts from that blaze until time 140.
		 */
		private static final long COOLDOWN_TICKS = 40L;

		@SubscribeEvent
		public static void serverLoad(ServerStartingEvent event) {
			scheduledBlazeShots.clear();
			blazeCooldowns.clear();
		}

		@SubscribeEvent
		public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
			Entity entity = event.getEntity();
			LevelAccessor world = event.getLevel();
			RandomSource random = world.getRandom();

			if (!(world instanceof ServerLevel serverLevel)) {
				return;
			}

			OnenighttodieModVariables.WorldVariables worldVariables = OnenighttodieModVariables.WorldVariables.get(world);

			if (entity instanceof SmallFireball currentFireball && currentFireball.getOwner() instanceof Blaze blaze) {
				int additionalFireballs = 0;
				double blazeShotChance = 0.0;

				// Ultra is checked first, so it wins when both flags are set. With neither flag
				// set, blaze fireballs get no extra shots.
				if (worldVariables.is_ultra_extreme_mode_active) {
					blazeShotChance = 0.80;
					additionalFireballs = 6;
				} else if (worldVariables.is_extreme_mode_active) {
					blazeShotChance = 0.80;
					additionalFireballs = 3;
				} else {
					return;
				}

				UUID blazeUUID = blaze.getUUID();
				long currentTick = serverLevel.getGameTime();

				// Example: last burst at 200 and a fireball at 230 gives 30 < 40, so it is
				// skipped; a fireball at 240 passes.
				if (blazeCooldowns.containsKey(blazeUUID)) {
					long lastShot = blazeCooldowns.get(blazeUUID);
					if (currentTick - lastShot < COOLDOWN_TICKS) {
						return;
					}
				}

				// The cooldown is stamped only when a target is found, so a failed roll or a
				// missing target leaves the blaze eligible on its next fireball.
				if (random.nextDouble() < blazeShotChance) {
					Entity target = blaze.getTarget();
					if (target == null) {
						// A blaze with no target falls back to the nearest player within 48
						// blocks.
						target = serverLevel.getNearestPlayer(blaze, 48.0D);
					}

					if (target != null) {
						// Queue the extra fireballs a few ticks apart
						for (int i = 0; i < additionalFireballs; i++) {
							// The i-th shot waits 5 + 3i ticks: 5, 8 and 11 in extreme mode, and 5
							// through 20 in ultra mode. All of these fall inside the 40-tick
							// cooldown, so the fireballs they spawn normally fail the cooldown
							// check instead of queuing more shots.
							scheduledBlazeShots.add(new ScheduledBlazeShot(5 + (i * 3), blaze, (LivingEntity) target, serverLevel));
						}
						blazeCooldowns.put(blazeUUID, currentTick);
					}
				}
			}
		}

		@SubscribeEvent
		public static void onServerTick(ServerTickEvent.Post event) {
			List<ScheduledBlazeShot> toRemove = new ArrayList<>();

			for (ScheduledBlazeShot scheduledShot : scheduledBlazeShots) {
				// Decremented once per server tick; every shot that reaches zero is removed,
				// whether it fires or not.
				scheduledShot.ticksRemaining--;

				if (scheduledShot.ticksRemaining <= 0) {
					Entity shooterEntity = scheduledShot.level.getEntity(scheduledShot.shooterUUID);
					Entity targetEntity = scheduledShot.level.getEntity(scheduledShot.targetUUID);

					// If the shooter or target is gone or dead, the shot is dropped without
					// firing.
					if (shooterEntity instanceof Blaze shooter && shooter.isAlive() && !shooter.isRemoved()) {
						if (targetEntity instanceof LivingEntity target && target.isAlive()) {
							
							double startX = shooter.getX();
							double startY = shooter.getEyeY(); 
							double startZ = shooter.getZ();
							
							double targetX = target.getX();
							double targetY = target.getEyeY(); 
							double targetZ = target.getZ();
							
							// Aims eye to eye, then normalises so the speed below alone sets the
							// fireball's movement length.
							Vec3 directionToTarget = new Vec3(
								targetX - startX,
								targetY - startY,
								targetZ - startZ
							).normalize();
							
							double fireballSpeed = 0.35; 
							Vec3 actualMovement = directionToTarget.scale(fireballSpeed);

							// Spawns 1.5 blocks ahead along the horizontal part of the blaze's
							// facing, while the flight direction comes from the target vector
							// above.
							Vec3 look = shooter.getLookAngle();
							double spawnX = shooter.getX() + look.x * 1.5;
							double spawnY = shooter.getEyeY();
							double spawnZ = shooter.getZ() + look.z * 1.5;

							SmallFireball fireball = new SmallFireball(
								scheduledShot.level, 
								spawnX, 
								spawnY, 
								spawnZ, 
								actualMovement
							);
							// Setting the owner before adding the fireball makes onEntityJoinLevel
							// see it as a blaze fireball, which is where the cooldown matters.
							fireball.setOwner(shooter);
							scheduledShot.level.addFreshEntity(fireball);
						}
					}

					toRemove.add(scheduledShot);
				}
			}

			// Removal happens after the loop so the iteration is not disturbed.
			scheduledBlazeShots.removeAll(toRemove);

			// Periodically drop stale cooldown entries
			ServerLevel overworld = event.getServer().getLevel(Level.OVERWORLD);
			// Every 6000 server ticks, stamps more than 6000 ticks old by overworld game time are
			// dropped, long after their 40-tick cooldown has passed.
			if (overworld != null && event.getServer().getTickCount() % 6000 == 0) {
				long currentTick = overworld.getGameTime();
				blazeCooldowns.entrySet().removeIf(entry ->
						(currentTick - entry.getValue()) > 6000L
				);
			}
		}

		@SubscribeEvent
		public static void onLivingAttack(LivingIncomingDamageEvent event) {
			Entity attacker = event.getSource().getEntity();
			LivingEntity target = event.getEntity();
			if (target instanceof Player player) {
				LevelAccessor world = player.level();
				RandomSource random = world.getRandom();
				OnenighttodieModVariables.WorldVariables worldVariables = OnenighttodieModVariables.WorldVariables.get(world);
				// Spider poison applies only in ultra extreme mode.
				if (!worldVariables.is_ultra_extreme_mode_active) {
					return;
				}
				if (attacker instanceof Spider && !(attacker instanceof CaveSpider)) {
					if (random.nextDouble() < 0.80) {
						player.addEffect(new MobEffectInstance(MobEffects.POISON, 160, 0, false, false));
					}
				} else if (attacker instanceof CaveSpider) {
					if (random.nextDouble() < 0.80) {
						player.addEffect(new MobEffectInstance(MobEffects.POISON, 160, 1, false, false));
					}
				}
			}
		}
	}
}
