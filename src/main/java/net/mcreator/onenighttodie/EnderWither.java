/*
 * Adds extra attacks and health scaling to the EnderDragon, driven by the extreme and ultra
 * extreme world flags. A static registry maps each dragon's UUID to a DragonData record holding
 * its cooldowns, burst counters and last seen health. Join, death and server-starting events add,
 * remove and clear entries. On every post server tick the counter advances and the registry is
 * pruned every 40 ticks. Each dragon in the level fetched for Level.f_46430_ is then ticked: a
 * sudden health jump is checked, running fire breath, dragon ball and fireball bursts advance, and
 * only when none is running does processNewAttacks roll a new attack, with crystal respawns spread
 * over later ticks through server TickTask entries.
 */
package net.mcreator.onenighttodie;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.onenighttodie.network.OnenighttodieModVariables;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.TickTask;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.enderdragon.phases.DragonPhaseInstance;
import net.minecraft.world.entity.boss.enderdragon.phases.EnderDragonPhase;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.DragonFireball;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)
public class EnderWither {

	@SubscribeEvent
	public static void init(FMLCommonSetupEvent event) {
		new EnderWither();
	}

	@OnlyIn(Dist.CLIENT)
	@SubscribeEvent
	public static void clientLoad(FMLClientSetupEvent event) {

	}

	/**
	 * Has no bus argument, unlike the outer class, which names the MOD bus. All of its state is
	 * static, so it outlives a single server start unless serverLoad wipes it.
	 */
	@EventBusSubscriber
	private static class EnderWitherForgeBusEvents {

		/**
		 * One DragonData per dragon UUID, held in a concurrent map. Entries are also read by the
		 * release task that startCrystalReactivation schedules.
		 */
		private static final Map<UUID, DragonData> dragonRegistry = new ConcurrentHashMap<>();
		/**
		 * UUIDs of dragons with an attack under way. executeAttack adds them; every finish path,
		 * death, re-registration and pruning remove them.
		 */
		private static final Set<UUID> activeAttacks = ConcurrentHashMap.newKeySet();
		/**
		 * Counts ServerTickEvent.Post calls since serverLoad. DragonData stamps registrationTick
		 * and lastUpdateTick with it, and isActive measures age against it.
		 */
		private static long globalTickCounter = 0L;

		/**
		 * Mutable per-dragon state, written by the tick handlers and read again by scheduled
		 * tasks.
		 */
		private static class DragonData {
			public volatile int cooldownTicks = 0;
			public volatile int lastAttackType = 0;
			public volatile boolean isPerformingSpecialAttack = false;
			public volatile int forceAttackTimer = 0;
			public volatile int consecutiveNormalAttacks = 0;
			public volatile int fireBreathTimer = 0;
			public volatile int dragonBallsToShoot = 0;
			public volatile int dragonBallsShot = 0;
			public volatile int dragonBallDelay = 0;
			public volatile Player dragonBallTarget = null;
			public volatile int fireballsToShoot = 0;
			public volatile int fireballsShot = 0;
			public volatile int fireballDelay = 0;
			public volatile Player fireballTarget = null;
			/**
			 * Positions used by recent crystal respawns, trimmed to the last 8 by
			 * updateUsedCrystalPositions and cleared by getAvailableCrystalPositions when too few
			 * positions remain.
			 */
			public final List<BlockPos> lastUsedCrystalPositions = new ArrayList<>();
			/**
			 * -1 only marks "not read yet"; the code tests hpInitialized, not this value.
			 */
			public volatile float lastKnownHP = -1.0f;
			public volatile float maxHP = -1.0f;
			public volatile boolean hpInitialized = false;
			public volatile long lastUpdateTick = 0L;
			public volatile long registrationTick = 0L;
			public volatile boolean wasReset = false; // Flag para detectar reset
			public volatile int resetDetectionCooldown = 0; // Cooldown para evitar spam de detección

			public DragonData() {
				this.registrationTick = globalTickCounter;
				this.lastUpdateTick = globalTickCounter;
			}

			// Método para detectar cuando la vida se resetea automáticamente
			public boolean updateHP(float currentHP, float maxHealth) {
				// The tick is stamped first, so every call keeps isActive true for another 100
				// ticks before health is compared with the previous call.
				this.lastUpdateTick = globalTickCounter;

				// The first call only records a baseline and never reports a reset.
				if (!hpInitialized) {
					lastKnownHP = currentHP;
					maxHP = maxHealth;
					hpInitialized = true;
					return false;
				}

				// Detectar reset automático
				if (currentHP > lastKnownHP + 100.0f && !wasReset) {
					// A rise of more than 100 between calls counts as a reset, e.g. 150 to 500.
					// lastKnownHP stays at 150 on this call, and while wasReset is set the next
					// call just stores 500 without reporting again.
					wasReset = true;
					resetDetectionCooldown = 200; // 10 segundos de protección
					resetAttackState();
					return true; // Indicar que hubo un reset
				}

				// Reducir cooldown de detección
				if (wasReset && resetDetectionCooldown > 0) {
					// Counted per call, not per tick. updateHP runs every tick from
					// tickSingleDragon and again on every 40th tick from maintainDragonRegistry,
					// so 200 calls pass in slightly under 200 ticks.
					resetDetectionCooldown--;
					if (resetDetectionCooldown <= 0) {
						wasReset = false; // Permitir más resets después del cooldown
					}
				}

				lastKnownHP = currentHP;
				maxHP = maxHealth;
				return false;
			}

			/**
			 * Zeroes the burst and breath counters and sets a 40-tick cooldown. Targets, shot
			 * delays and crystal history are kept, and a pending crystal release task still runs
			 * later.
			 */
			public void resetAttackState() {
				this.isPerformingSpecialAttack = false;
				this.cooldownTicks = 40; // Cooldown después de reset
				this.forceAttackTimer = 0;
				this.consecutiveNormalAttacks = 0;
				this.fireBreathTimer = 0;
				this.dragonBallsToShoot = 0;
				this.dragonBallsShot = 0;
				this.fireballsToShoot = 0;
				this.fireballsShot = 0;
			}

			/**
			 * True while the last stamp is at most 100 ticks old, e.g. a record stamped at tick
			 * 1000 stays active through tick 1100.
			 */
			public boolean isActive() {
				return (globalTickCounter - lastUpdateTick) <= 100L;
			}

			/**
			 * Any running attack blocks a new roll in tickSingleDragon. The crystal attack shows
			 * up only through isPerformingSpecialAttack, which its delayed release task clears.
			 */
			public boolean hasActiveAttack() {
				return isPerformingSpecialAttack || fireBreathTimer > 0 || (dragonBallsToShoot > 0 && dragonBallsShot < dragonBallsToShoot) || (fireballsToShoot > 0 && fireballsShot < fireballsToShoot);
			}
		}

		@SubscribeEvent
		public static void serverLoad(ServerStartingEvent event) {
			// These fields are static, so without this a new server start in the same JVM would
			// inherit dragons and tick stamps from the previous one.
			dragonRegistry.clear();
			activeAttacks.clear();
			globalTickCounter = 0L;
		}

		// Evento cuando el Ender Dragon aparece en el mundo
		@SubscribeEvent
		public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
			if (event.getEntity() instanceof EnderDragon dragon) {
				if (dragon.m_6084_()) {
					// Health scaling is deferred one tick through the server's task queue and
					// happens only in the branch where m_5776_ is false and the level is cast to
					// ServerLevel. registerDragon below runs either way.
					if (!dragon.m_9236_().m_5776_()) {
						ServerLevel serverLevel = (ServerLevel) dragon.m_9236_();
						// Programar para el siguiente tick
						serverLevel.m_7654_().m_6937_(new TickTask(serverLevel.m_7654_().m_129921_() + 1, () -> modifyDragonHP(dragon, serverLevel)));
					}
					registerDragon(dragon);
				}
			}
		}

		// Método auxiliar para modificar HP del Dragon
		private static void modifyDragonHP(EnderDragon dragon, ServerLevel level) {
			// The dragon may have changed by the time the task runs, so the m_6084_ check is
			// repeated.
			if (!dragon.m_6084_())
				return;

			OnenighttodieModVariables.WorldVariables worldVars = OnenighttodieModVariables.WorldVariables.get(level);

			// Definir HP base según el modo
			float newMaxHP = 200.0f; // HP normal del Ender Dragon
			// Ultra is tested first, so it wins when both flags are set. Extreme gives 500 and
			// neither flag leaves 200.
			if (worldVars.is_ultra_extreme_mode_active) {
				newMaxHP = 1000.0f;
			} else if (worldVars.is_extreme_mode_active) {
				newMaxHP = 500.0f;
			}

			// Solo modificar si es diferente al actual
			float currentMaxHP = dragon.m_21233_();
			// The 1.0 tolerance skips the write when the maximum already matches, e.g. a dragon
			// already at 500 in extreme mode. Otherwise m_22100_ and m_21153_ both receive
			// newMaxHP. A rise of more than 100 made after updateHP has set its baseline is then
			// reported as a reset.
			if (Math.abs(currentMaxHP - newMaxHP) > 1.0f) {
				try {
					AttributeInstance healthAttribute = dragon.m_21051_(Attributes.f_22276_);
					if (healthAttribute != null) {
						healthAttribute.m_22100_(newMaxHP);
						dragon.m_21153_(newMaxHP);
					}
				} catch (Exception e) {
					// Silenciar errores
				}
			}
		}

		// Evento cuando el Dragon muere
		@SubscribeEvent
		public static void onLivingDeath(LivingDeathEvent event) {
			if (event.getEntity() instanceof EnderDragon dragon) {
				// Removes both entries at once instead of waiting for the next 40-tick prune in
				// maintainDragonRegistry.
				UUID dragonUUID = dragon.m_20148_();
				dragonRegistry.remove(dragonUUID);
				activeAttacks.remove(dragonUUID);
			}
		}

		/**
		 * Keeps an existing record only while isActive holds, refreshing its stamp. Otherwise it
		 * installs a fresh DragonData, which drops cooldowns and crystal history, and takes the
		 * UUID out of activeAttacks.
		 */
		private static void registerDragon(EnderDragon dragon) {
			UUID dragonUUID = dragon.m_20148_();
			DragonData existingData = dragonRegistry.get(dragonUUID);
			if (existingData != null && existingData.isActive()) {
				existingData.lastUpdateTick = globalTickCounter;
				return;
			}
			DragonData newData = new DragonData();
			dragonRegistry.put(dragonUUID, newData);
			activeAttacks.remove(dragonUUID);
		}

		@SubscribeEvent
		public static void onServerTick(ServerTickEvent.Post event) {
			// Incremented before the level check, so stamps keep aging even on ticks when no level
			// is returned for Level.f_46430_.
			globalTickCounter++;
			ServerLevel end = event.getServer().m_129880_(Level.f_46430_);
			if (end == null) {
				return;
			}
			// Pruning runs on ticks 40, 80, 120 and so on; dragon ticking runs on every tick.
			if (globalTickCounter % 40 == 0) {
				maintainDragonRegistry(end);
			}
			tickAllDragons(end);
		}

		/**
		 * Collects UUIDs of dragons passing m_6084_, registering unknown ones and giving each an
		 * extra updateHP call. A reset reported here still clears attack state; only the return
		 * value is ignored. Entries whose dragon was not found in this level, or whose stamp is
		 * over 100 ticks old, are then dropped together with their activeAttacks entry.
		 */
		private static void maintainDragonRegistry(ServerLevel level) {
			Set<UUID> foundDragons = new HashSet<>();
			for (Entity entity : level.m_8583_()) {
				if (entity instanceof EnderDragon dragon) {
					if (dragon.m_6084_()) {
						UUID dragonUUID = dragon.m_20148_();
						foundDragons.add(dragonUUID);
						DragonData data = dragonRegistry.get(dragonUUID);
						if (data == null) {
							registerDragon(dragon);
							data = dragonRegistry.get(dragonUUID);
						}
						if (data != null) {
							data.updateHP(dragon.m_21223_(), dragon.m_21233_());
						}
					}
				}
			}
			dragonRegistry.entrySet().removeIf(entry -> {
				UUID uuid = entry.getKey();
				DragonData data = entry.getValue();
				if (!foundDragons.contains(uuid) || !data.isActive()) {
					activeAttacks.remove(uuid);
					return true;
				}
				return false;
			});
		}

		/**
		 * A living dragon missing from the registry, for instance after a prune, is registered on
		 * the spot so it is still ticked this tick.
		 */
		private static void tickAllDragons(ServerLevel level) {
			for (Entity entity : level.m_8583_()) {
				if (entity instanceof EnderDragon dragon) {
					if (!dragon.m_6084_())
						continue;
					UUID dragonUUID = dragon.m_20148_();
					DragonData data = dragonRegistry.get(dragonUUID);
					if (data == null) {
						registerDragon(dragon);
						data = dragonRegistry.get(dragonUUID);
					}
					if (data != null) {
						tickSingleDragon(dragon, data, level);
					}
				}
			}
		}

		private static void tickSingleDragon(EnderDragon dragon, DragonData data, ServerLevel level) {
			// DETECTAR SI HUBO UN RESET AUTOMÁTICO (curación instantánea)
			boolean wasReset = data.updateHP(dragon.m_21223_(), dragon.m_21233_());
			// On the tick a reset is reported nothing else runs. The phase override and attack
			// steps resume next tick under the 40-tick cooldown set by resetAttackState.
			if (wasReset) {
				return; // No procesar ataques si acabamos de detectar un reset
			}

			// MANTENER DRAGÓN ACTIVO
			DragonPhaseInstance currentPhase = dragon.m_31157_().m_31415_();
			EnderDragonPhase<?> phaseType = currentPhase.m_7309_();
			// When the phase is f_31379_ or f_31380_, it is replaced with f_31387_ and
			// forceAttackTimer gains 50, which pushes it toward the 80 and 150 thresholds in
			// processNewAttacks.
			if (phaseType == EnderDragonPhase.f_31379_ || phaseType == EnderDragonPhase.f_31380_) {
				dragon.m_31157_().m_31416_(EnderDragonPhase.f_31387_);
				data.forceAttackTimer += 50;
			}
			// Running attacks advance before the new-attack check, so a burst that finishes this
			// tick lets a new roll happen on the same tick.
			tickFireBreath(dragon, data, level);
			tickDragonBallAttack(dragon, data, level);
			tickFireballAttack(dragon, data, level);
			if (data.hasActiveAttack()) {
				return;
			}
			processNewAttacks(dragon, data, level);
		}

		private static void processNewAttacks(EnderDragon dragon, DragonData data, ServerLevel level) {
			OnenighttodieModVariables.WorldVariables worldVars = OnenighttodieModVariables.WorldVariables.get(level);
			// Without either mode flag there are no extra attacks. Because these guards come
			// before the cooldown, the cooldown does not count down while no player is returned or
			// health is unknown.
			if (!worldVars.is_extreme_mode_active && !worldVars.is_ultra_extreme_mode_active) {
				return;
			}
			// The Player that m_45930_ returns for 100.0 becomes the target; null ends the call.
			Player nearestPlayer = level.m_45930_(dragon, 100.0);
			if (nearestPlayer == null) {
				return;
			}
			if (!data.hpInitialized || data.maxHP <= 0)
				return;
			// Uses the health updateHP stored this tick, e.g. 300 of 1000 gives 0.3.
			float hpPercentage = data.lastKnownHP / data.maxHP;
			if (hpPercentage < 0.5f) {
				// Grows by one per call, and only below half health.
				data.forceAttackTimer++;
			}
			boolean shouldForceAttack = false;
			// The lower band is tested first: below 25% the timer must pass 80, and between 25%
			// and 50% it must pass 150. At any health, more than 6 failed rolls also force an
			// attack. A forced attack skips the cooldown without decrementing it.
			if (hpPercentage < 0.25f && data.forceAttackTimer > 80) {
				shouldForceAttack = true;
			} else if (hpPercentage < 0.5f && data.forceAttackTimer > 150) {
				shouldForceAttack = true;
			} else if (data.consecutiveNormalAttacks > 6) {
				shouldForceAttack = true;
			}
			if (data.cooldownTicks > 0 && !shouldForceAttack) {
				data.cooldownTicks--;
				return;
			}
			RandomSource random = dragon.m_217043_();
			int attackType = 0;
			// Ultra passes 4 and extreme passes 3 to m_188503_, each offset by 4 to line up with
			// cases 4 to 7 of executeAttack. attackType stays 0 only with neither flag, which the
			// early return already excludes.
			if (worldVars.is_ultra_extreme_mode_active) {
				attackType = random.m_188503_(4) + 4;
			} else if (worldVars.is_extreme_mode_active) {
				attackType = random.m_188503_(3) + 4;
			}
			float baseChance = 0.40f;
			// Lower health raises the chance: at 40% health hpBonus is 0.6 times 0.30 = 0.18, so
			// finalChance is 0.58, and 0.85 is the cap.
			float hpBonus = (1.0f - hpPercentage) * 0.30f;
			float finalChance = Math.min(baseChance + hpBonus, 0.85f);
			if ((attackType > 0 && random.m_188501_() < finalChance) || shouldForceAttack) {
				executeAttack(dragon, data, attackType, nearestPlayer, level);
				int baseCooldown = 80;
				switch (attackType) {
					case 4 -> baseCooldown = 80;
					case 5 -> baseCooldown = 60;
					case 6 -> baseCooldown = 70;
					case 7 -> baseCooldown = 60;
				}
				// The cooldown shrinks with health: type 5 at 20% health gives 60 times 0.6 = 36,
				// plus the m_188503_(20) draw.
				if (hpPercentage < 0.25f) {
					baseCooldown = (int) (baseCooldown * 0.6f);
				} else if (hpPercentage < 0.5f) {
					baseCooldown = (int) (baseCooldown * 0.8f);
				}
				data.cooldownTicks = baseCooldown + random.m_188503_(20);
				data.lastAttackType = attackType;
				// Both force counters restart from zero, so the next forced attack must cross the
				// thresholds again.
				data.forceAttackTimer = 0;
				data.consecutiveNormalAttacks = 0;
			} else {
				// Counts failed rolls once the cooldown is over, so the seventh in a row forces
				// an attack.
				data.consecutiveNormalAttacks++;
			}
		}

		/**
		 * Marks the dragon busy and records it in activeAttacks before the switch. Each case only
		 * arms state or schedules work; the tick methods or the crystal release task clear the
		 * flag later. hpPercentage here depends on processNewAttacks having checked that maxHP is
		 * above 0.
		 */
		private static void executeAttack(EnderDragon dragon, DragonData data, int attackType, Player target, ServerLevel level) {
			UUID dragonUUID = dragon.m_20148_();
			data.isPerformingSpecialAttack = true;
			activeAttacks.add(dragonUUID);
			OnenighttodieModVariables.WorldVariables worldVars = OnenighttodieModVariables.WorldVariables.get(level);
			float hpPercentage = data.lastKnownHP / data.maxHP;
			switch (attackType) {
				case 4 -> {
					// ALIENTO DE FUEGO
					data.fireBreathTimer = 100;
					level.m_5594_(null, dragon.m_20183_(), SoundEvents.f_11894_, SoundSource.HOSTILE, 2.0f, 0.8f);
				}
				case 5 -> {
					// REACTIVAR CRISTALES
					startCrystalReactivation(dragon, data, level);
				}
				case 6 -> {
					// RÁFAGA DE BOLAS DE DRAGÓN
					int ballCount = worldVars.is_ultra_extreme_mode_active ? 15 : worldVars.is_extreme_mode_active ? 12 : 10;
					if (hpPercentage < 0.25f) {
						ballCount += 4;
					} else if (hpPercentage < 0.5f) {
						ballCount += 2;
					}
					data.dragonBallsToShoot = ballCount;
					data.dragonBallsShot = 0;
					data.dragonBallDelay = 0;
					data.dragonBallTarget = target;
					level.m_5594_(null, dragon.m_20183_(), SoundEvents.f_11896_, SoundSource.HOSTILE, 2.0f, 0.8f);
				}
				case 7 -> {
					// RÁFAGA DE BOLAS DE FUEGO
					int fireballCount = 10;
					if (hpPercentage < 0.25f) {
						fireballCount = 14;
					} else if (hpPercentage < 0.5f) {
						fireballCount = 12;
					}
					data.fireballsToShoot = fireballCount;
					data.fireballsShot = 0;
					data.fireballDelay = 0;
					data.fireballTarget = target;
					level.m_5594_(null, dragon.m_20183_(), SoundEvents.f_11923_, SoundSource.HOSTILE, 2.0f, 0.5f);
				}
			}
		}

		/**
		 * Each call uses the player m_45930_ returns for 20.0. It passes a yaw computed from the x
		 * and z offsets to m_146922_, f_19859_ and m_5616_. When the player is more than 15 away,
		 * it passes the direction scaled by 0.3 to m_20256_, and it breathes on every fourth timer
		 * value. The flag and the activeAttacks entry are cleared on the tick the timer hits 0,
		 * even with no player found.
		 */
		private static void tickFireBreath(EnderDragon dragon, DragonData data, ServerLevel level) {
			if (data.fireBreathTimer <= 0)
				return;
			data.fireBreathTimer--;
			Player nearestPlayer = level.m_45930_(dragon, 20.0);
			if (nearestPlayer != null) {
				Vec3 playerPos = nearestPlayer.m_20182_();
				Vec3 dragonPos = dragon.m_20182_();
				double deltaX = playerPos.f_82479_ - dragonPos.f_82479_;
				double deltaZ = playerPos.f_82481_ - dragonPos.f_82481_;
				// Converts the radians from Mth.m_14136_ to degrees and subtracts 90.
				float targetYaw = (float) (Mth.m_14136_(deltaZ, deltaX) * (180.0 / Math.PI)) - 90.0f;
				dragon.m_146922_(targetYaw);
				dragon.f_19859_ = targetYaw;
				dragon.m_5616_(targetYaw);
				if (dragonPos.m_82554_(playerPos) > 15.0) {
					Vec3 direction = playerPos.m_82546_(dragonPos).m_82541_();
					dragon.m_20256_(direction.m_82490_(0.3));
				}
				if (data.fireBreathTimer % 4 == 0) {
					breathFire(dragon, nearestPlayer, level);
				}
			}
			if (data.fireBreathTimer <= 0) {
				data.isPerformingSpecialAttack = false;
				activeAttacks.remove(dragon.m_20148_());
			}
		}

		/**
		 * Walks 30 points spaced 1.5 apart, starting 3 units along m_20252_ beyond a point at 0.8
		 * of the dragon's m_20206_ and heading toward the target's mid-height, so the last point
		 * is 43.5 from the start. Each point spawns particles, hits players in a box and may place
		 * blocks in the 3 by 3 ground below.
		 */
		private static void breathFire(EnderDragon dragon, Player target, ServerLevel level) {
			Vec3 headPos = dragon.m_20252_(1.0f);
			Vec3 dragonEyePos = dragon.m_20182_().m_82520_(0, dragon.m_20206_() * 0.8, 0);
			Vec3 start = dragonEyePos.m_82549_(headPos.m_82490_(3.0));
			Vec3 end = target.m_20182_().m_82520_(0, target.m_20206_() / 2.0f, 0);
			Vec3 direction = end.m_82546_(start).m_82541_();
			for (int i = 0; i < 30; i++) {
				Vec3 firePos = start.m_82549_(direction.m_82490_(i * 1.5));
				level.m_8767_(ParticleTypes.f_123744_, firePos.f_82479_, firePos.f_82480_, firePos.f_82481_, 12, 1.0, 1.0, 1.0, 0.2);
				level.m_8767_(ParticleTypes.f_123755_, firePos.f_82479_, firePos.f_82480_, firePos.f_82481_, 5, 0.8, 0.8, 0.8, 0.1);
				// The step is 1.5 and the box is 4 wide, so neighbouring boxes overlap. One player
				// can sit in up to three boxes per burst and is passed to m_6469_ with 5.0 and to
				// m_7311_ with 140 once per box.
				AABB fireArea = new AABB(firePos.f_82479_ - 2, firePos.f_82480_ - 2, firePos.f_82481_ - 2, firePos.f_82479_ + 2, firePos.f_82480_ + 2, firePos.f_82481_ + 2);
				List<Player> players = level.m_45976_(Player.class, fireArea);
				for (Player player : players) {
					player.m_6469_(level.m_269111_().m_269254_(), 5.0f);
					player.m_7311_(140);
				}
				for (int x = -1; x <= 1; x++) {
					for (int z = -1; z <= 1; z++) {
						BlockPos groundPos = BlockPos.m_274561_(firePos.f_82479_ + x, firePos.f_82480_ - 1, firePos.f_82481_ + z);
						BlockState blockState = level.m_8055_(groundPos);
						// Ground that is f_50016_ or f_50083_ is skipped. The block above is set
						// to f_50083_ with flag 3 only when it is f_50016_, so other blocks are
						// left as they are.
						if (blockState.m_60734_() == Blocks.f_50016_ || blockState.m_60734_() == Blocks.f_50083_) {
							continue;
						}
						BlockPos fireBlockPos = groundPos.m_7494_();
						if (level.m_8055_(fireBlockPos).m_60734_() == Blocks.f_50016_) {
							level.m_7731_(fireBlockPos, Blocks.f_50083_.m_49966_(), 3);
						}
					}
				}
			}
		}

		/**
		 * Retargets through m_45930_ at 100.0 when the stored target is null or fails m_6084_, and
		 * ends the burst if none is found. The first ball fires at once; after that the delay of 6
		 * is counted down over six ticks, so shots are 7 ticks apart, e.g. 14 balls span 91 ticks.
		 */
		private static void tickDragonBallAttack(EnderDragon dragon, DragonData data, ServerLevel level) {
			if (data.dragonBallsToShoot <= 0 || data.dragonBallsShot >= data.dragonBallsToShoot)
				return;
			if (data.dragonBallTarget == null || !data.dragonBallTarget.m_6084_()) {
				data.dragonBallTarget = level.m_45930_(dragon, 100.0);
				if (data.dragonBallTarget == null) {
					finishDragonBallAttack(dragon, data);
					return;
				}
			}
			if (data.dragonBallDelay > 0) {
				data.dragonBallDelay--;
				return;
			}
			shootDragonBall(dragon, data.dragonBallTarget, level);
			data.dragonBallsShot++;
			data.dragonBallDelay = 6;
			level.m_5594_(null, dragon.m_20183_(), SoundEvents.f_11896_, SoundSource.HOSTILE, 1.5f, 1.0f);
			if (data.dragonBallsShot >= data.dragonBallsToShoot) {
				finishDragonBallAttack(dragon, data);
			}
		}

		/**
		 * Clearing the counters makes hasActiveAttack stop seeing this burst; the shared busy flag
		 * and the activeAttacks entry are cleared as well.
		 */
		private static void finishDragonBallAttack(EnderDragon dragon, DragonData data) {
			data.dragonBallsToShoot = 0;
			data.dragonBallsShot = 0;
			data.dragonBallTarget = null;
			data.isPerformingSpecialAttack = false;
			activeAttacks.remove(dragon.m_20148_());
		}

		/**
		 * Aims from one unit below the dragon's position toward the target's mid-height and spawns
		 * 7 units out. It then leads the target: timeToReach is distance over 2.5, and the
		 * target's m_20184_ vector is added scaled by 12 times that, e.g. 30 units gives 12 and a
		 * scale of 144.
		 */
		private static void shootDragonBall(EnderDragon dragon, Player target, ServerLevel level) {
			Vec3 dragonPos = dragon.m_20182_().m_82520_(0, -1, 0);
			Vec3 targetPos = target.m_20182_().m_82520_(0, target.m_20206_() / 2.0f, 0);
			Vec3 direction = targetPos.m_82546_(dragonPos).m_82541_();
			Vec3 spawnPos = dragonPos.m_82549_(direction.m_82490_(7.0));
			Vec3 playerVelocity = target.m_20184_();
			double timeToReach = spawnPos.m_82554_(targetPos) / 2.5;
			Vec3 predictedPos = targetPos.m_82549_(playerVelocity.m_82490_(timeToReach * 12));
			Vec3 finalDirection = predictedPos.m_82546_(spawnPos).m_82541_();
			try {
				DragonFireball fireball = new DragonFireball(EntityType.f_20561_, level);
				fireball.m_5602_(dragon);
				fireball.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
				// f_36813_ to f_36815_ get the direction scaled by 0.1, while m_20256_ gets it
				// scaled by 2.5.
				fireball.f_36813_ = finalDirection.f_82479_ * 0.1;
				fireball.f_36814_ = finalDirection.f_82480_ * 0.1;
				fireball.f_36815_ = finalDirection.f_82481_ * 0.1;
				fireball.m_20256_(finalDirection.m_82490_(2.5));
				level.m_7967_(fireball);
				level.m_8767_(ParticleTypes.f_123799_, spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, 30, 2.5, 2.5, 2.5, 0.4);
				level.m_8767_(ParticleTypes.f_123760_, spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, 20, 2.0, 2.0, 2.0, 0.3);
			} catch (Exception e) {
				// Any exception from the first projectile falls back to a LargeFireball with 1 as
				// its last argument. A second failure is swallowed, and the caller still counts
				// the shot.
				try {
					LargeFireball fallbackFireball = new LargeFireball(level, dragon, finalDirection.f_82479_, finalDirection.f_82480_, finalDirection.f_82481_, 1);
					fallbackFireball.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
					fallbackFireball.m_20256_(finalDirection.m_82490_(2.5));
					level.m_7967_(fallbackFireball);
				} catch (Exception ignored) {
				}
			}
		}

		/**
		 * Same retarget and countdown as the dragon ball burst but with a delay of 4, so shots are
		 * 5 ticks apart, e.g. 12 fireballs span 55 ticks.
		 */
		private static void tickFireballAttack(EnderDragon dragon, DragonData data, ServerLevel level) {
			if (data.fireballsToShoot <= 0 || data.fireballsShot >= data.fireballsToShoot)
				return;
			if (data.fireballTarget == null || !data.fireballTarget.m_6084_()) {
				data.fireballTarget = level.m_45930_(dragon, 100.0);
				if (data.fireballTarget == null) {
					finishFireballAttack(dragon, data);
					return;
				}
			}
			if (data.fireballDelay > 0) {
				data.fireballDelay--;
				return;
			}
			shootFireball(dragon, data.fireballTarget, level);
			data.fireballsShot++;
			data.fireballDelay = 4;
			level.m_5594_(null, dragon.m_20183_(), SoundEvents.f_11923_, SoundSource.HOSTILE, 1.5f, 0.8f);
			if (data.fireballsShot >= data.fireballsToShoot) {
				finishFireballAttack(dragon, data);
			}
		}

		private static void finishFireballAttack(EnderDragon dragon, DragonData data) {
			data.fireballsToShoot = 0;
			data.fireballsShot = 0;
			data.fireballTarget = null;
			data.isPerformingSpecialAttack = false;
			activeAttacks.remove(dragon.m_20148_());
		}

		/**
		 * Leads the target by distance over 3.0 times 8, e.g. 24 units gives 8 and a velocity
		 * scale of 64. The aim is taken from the dragon point, and the projectile spawns 5 units
		 * along that line with the direction scaled by 3.0 passed to m_20256_; the last
		 * constructor argument is 3.
		 */
		private static void shootFireball(EnderDragon dragon, Player target, ServerLevel level) {
			Vec3 dragonPos = dragon.m_20182_().m_82520_(0, -1, 0);
			Vec3 targetPos = target.m_20182_().m_82520_(0, target.m_20206_() / 2.0f, 0);
			Vec3 playerVelocity = target.m_20184_();
			double timeToReach = dragonPos.m_82554_(targetPos) / 3.0;
			Vec3 predictedPos = targetPos.m_82549_(playerVelocity.m_82490_(timeToReach * 8));
			Vec3 direction = predictedPos.m_82546_(dragonPos).m_82541_();
			try {
				LargeFireball fireball = new LargeFireball(level, dragon, direction.f_82479_, direction.f_82480_, direction.f_82481_, 3);
				Vec3 spawnPos = dragonPos.m_82549_(direction.m_82490_(5.0));
				fireball.m_6034_(spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_);
				fireball.m_20256_(direction.m_82490_(3.0));
				level.m_7967_(fireball);
				level.m_8767_(ParticleTypes.f_123744_, spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, 40, 4.0, 4.0, 4.0, 0.5);
				level.m_8767_(ParticleTypes.f_123755_, spawnPos.f_82479_, spawnPos.f_82480_, spawnPos.f_82481_, 20, 3.0, 3.0, 3.0, 0.3);
			} catch (Exception ignored) {
			}
		}

		/**
		 * Picks positions from findEndAltars minus recently used ones, spawns crystals over later
		 * ticks and keeps the busy flag set until a release task runs.
		 */
		private static void startCrystalReactivation(EnderDragon dragon, DragonData data, ServerLevel level) {
			level.m_5594_(null, dragon.m_20183_(), SoundEvents.f_11860_, SoundSource.HOSTILE, 3.0f, 0.2f);
			List<BlockPos> allAltarPositions = findEndAltars(level);
			List<BlockPos> availablePositions = getAvailableCrystalPositions(data, allAltarPositions);
			OnenighttodieModVariables.WorldVariables worldVars = OnenighttodieModVariables.WorldVariables.get(level);
			float hpPercentage = data.lastKnownHP / data.maxHP;
			// 5 base, 6 with extreme and 7 with ultra (tested last, so it wins), plus 2 below 25%
			// or 1 below 50% health, then capped by what is available. E.g. ultra at 20% health
			// wants 9 but gets 6 if only 6 positions remain.
			int crystalsToSpawn = 5;
			if (worldVars.is_extreme_mode_active) {
				crystalsToSpawn = 6;
			}
			if (worldVars.is_ultra_extreme_mode_active) {
				crystalsToSpawn = 7;
			}
			if (hpPercentage < 0.25f) {
				crystalsToSpawn += 2;
			} else if (hpPercentage < 0.5f) {
				crystalsToSpawn += 1;
			}
			crystalsToSpawn = Math.min(availablePositions.size(), crystalsToSpawn);
			if (crystalsToSpawn > 0) {
				// The shuffle uses a java.util.Random seeded from the level's RandomSource.
				// subList is a view of the shuffled copy, and updateUsedCrystalPositions copies it
				// into the history.
				Collections.shuffle(availablePositions, new Random(level.m_213780_().m_188505_()));
				List<BlockPos> selectedPositions = availablePositions.subList(0, crystalsToSpawn);
				updateUsedCrystalPositions(data, selectedPositions);
				for (int i = 0; i < selectedPositions.size(); i++) {
					BlockPos crystalPos = selectedPositions.get(i);
					// Spawns are 10 ticks apart and the release task fires 20 ticks after the last
					// one, e.g. 6 crystals spawn at offsets 0 to 50 and release at 80.
					int delay = i * 10;
					level.m_7654_().m_6937_(new TickTask(level.m_7654_().m_129921_() + delay, () -> spawnEndCrystal(level, crystalPos)));
				}
				UUID dragonUUID = dragon.m_20148_();
				level.m_7654_().m_6937_(new TickTask(level.m_7654_().m_129921_() + (crystalsToSpawn * 10) + 20, () -> {
					// The record is looked up by UUID when the task runs, so nothing happens for a
					// dragon that died or was pruned in the meantime.
					DragonData dragonData = dragonRegistry.get(dragonUUID);
					if (dragonData != null) {
						dragonData.isPerformingSpecialAttack = false;
						activeAttacks.remove(dragonUUID);
					}
				}));
			} else {
				// With no position available nothing is scheduled, so the busy state ends at once.
				data.isPerformingSpecialAttack = false;
				activeAttacks.remove(dragon.m_20148_());
			}
		}

		/**
		 * Every branch returns a new list, so the shuffle never reorders the caller's list.
		 * Positions in the history are excluded; if fewer than 3 remain, the history is cleared
		 * and every position is offered again.
		 */
		private static List<BlockPos> getAvailableCrystalPositions(DragonData data, List<BlockPos> allPositions) {
			if (data.lastUsedCrystalPositions.isEmpty()) {
				return new ArrayList<>(allPositions);
			}
			List<BlockPos> available = new ArrayList<>();
			for (BlockPos pos : allPositions) {
				if (!data.lastUsedCrystalPositions.contains(pos)) {
					available.add(pos);
				}
			}
			if (available.size() < 3) {
				available = new ArrayList<>(allPositions);
				data.lastUsedCrystalPositions.clear();
			}
			return available;
		}

		/**
		 * Appends, then trims to the newest 8, e.g. 6 held plus 7 new makes 13, and indices 5 to
		 * 12 are kept.
		 */
		private static void updateUsedCrystalPositions(DragonData data, List<BlockPos> usedPositions) {
			data.lastUsedCrystalPositions.addAll(usedPositions);
			if (data.lastUsedCrystalPositions.size() > 8) {
				// Crear una nueva lista con las últimas 8 posiciones
				List<BlockPos> newList = new ArrayList<>(data.lastUsedCrystalPositions.subList(data.lastUsedCrystalPositions.size() - 8, data.lastUsedCrystalPositions.size()));
				data.lastUsedCrystalPositions.clear();
				data.lastUsedCrystalPositions.addAll(newList);
			}
		}

		/**
		 * Checks 28 fixed x,z offsets. For each, y runs from 50 to 100 looking for Blocks.f_50080_
		 * whose upper neighbour passes m_60795_ or is f_50752_. The first hit adds that neighbour,
		 * or the block above it when it is f_50752_, and stops the scan. Offsets without a hit get
		 * a second try at y 62. Every offset has a distinct x,z pair, so each adds at most one
		 * position.
		 */
		private static List<BlockPos> findEndAltars(ServerLevel level) {
			List<BlockPos> altars = new ArrayList<>();
			int[][] altarOffsets = {{43, 0}, {-43, 0}, {0, 43}, {0, -43}, {30, 30}, {30, -30}, {-30, 30}, {-30, -30}, {61, 0}, {-61, 0}, {0, 61}, {0, -61}, {50, 25}, {50, -25}, {-50, 25}, {-50, -25}, {25, 50}, {25, -50}, {-25, 50}, {-25, -50}, {35, 15}, {35, -15}, {-35, 15}, {-35, -15}, {15, 35}, {15, -35}, {-15, 35}, {-15, -35}};
			for (int[] offset : altarOffsets) {
				for (int y = 50; y <= 100; y++) {
					BlockPos checkPos = new BlockPos(offset[0], y, offset[1]);
					if (level.m_8055_(checkPos).m_60734_() == Blocks.f_50080_) {
						BlockPos crystalPos = checkPos.m_7494_();
						if (level.m_8055_(crystalPos).m_60795_() || level.m_8055_(crystalPos).m_60734_() == Blocks.f_50752_) {
							altars.add(level.m_8055_(crystalPos).m_60795_() ? crystalPos : crystalPos.m_7494_());
							break;
						}
					}
				}
				if (!altars.stream().anyMatch(pos -> pos.m_123341_() == offset[0] && pos.m_123343_() == offset[1])) {
					BlockPos bedrockCheck = new BlockPos(offset[0], 62, offset[1]);
					if (level.m_8055_(bedrockCheck).m_60734_() == Blocks.f_50752_) {
						BlockPos crystalPos = bedrockCheck.m_7494_();
						if (level.m_8055_(crystalPos).m_60795_()) {
							altars.add(crystalPos);
						}
					}
				}
			}
			return altars;
		}

		/**
		 * Centres the crystal on the block's x and z and passes false to m_20331_ before adding
		 * it. It runs from a TickTask, so it uses the level captured when the task was scheduled.
		 */
		private static void spawnEndCrystal(ServerLevel level, BlockPos pos) {
			EndCrystal crystal = new EndCrystal(EntityType.f_20564_, level);
			crystal.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
			crystal.m_20331_(false);
			level.m_7967_(crystal);
			level.m_8767_(ParticleTypes.f_123810_, pos.m_123341_() + 0.5, pos.m_123342_() + 1, pos.m_123343_() + 0.5, 25, 2.5, 2.5, 2.5, 0.15);
			level.m_5594_(null, pos, SoundEvents.f_11859_, SoundSource.HOSTILE, 2.5f, 1.5f);
		}
	}
}
