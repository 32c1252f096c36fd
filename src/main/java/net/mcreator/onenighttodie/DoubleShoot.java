/*
 * Gives skeletons, strays, ghasts and witches a delayed second projectile on the harder world
 * modes, shields witches from some damage and effects, and turns some skeleton arrow hits and
 * witch potion hits on players into extra effects. When a mob's projectile joins a level, a
 * follow-up shot may be stored under the shooter's UUID. The post server tick handler counts each
 * stored shot down, spawns a copy when it reaches zero and then drops the entry. Arrow hits queue
 * a random effect that the same tick handler applies later. All four maps are static, shared by
 * every level and cleared when a server starts.
 */
package net.mcreator.onenighttodie;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.mcreator.onenighttodie.network.OnenighttodieModVariables;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Ghast;
import net.minecraft.world.entity.monster.Skeleton;
import net.minecraft.world.entity.monster.Stray;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)
public class DoubleShoot {
	@SubscribeEvent
	public static void init(FMLCommonSetupEvent event) {
	}

	@OnlyIn(Dist.CLIENT)
	@SubscribeEvent
	public static void clientLoad(FMLClientSetupEvent event) {
	}

	@EventBusSubscriber(bus = EventBusSubscriber.Bus.GAME)
	private static class DoubleShootForgeBusEvents {
		/**
		 * Holds pending follow-up arrows for both skeletons and strays. Entries are only added
		 * when the key is absent, so each shooter has at most one waiting shot, and arrows fired
		 * during that wait schedule nothing.
		 */
		private static final Map<UUID, ScheduledProjectileShot> scheduledSkeletonShots = new HashMap<>();
		
		private static final Map<UUID, ScheduledProjectileShot> scheduledGhastShots = new HashMap<>();
		private static final Map<UUID, ScheduledProjectileShot> scheduledWitchShots = new HashMap<>();
		/**
		 * Holds effects queued by arrow hits, keyed by the hit player's UUID. A second hit before
		 * the next tick replaces the first effect, because put overwrites the value.
		 */
		private static final Map<UUID, MobEffectInstance> scheduledEffects = new HashMap<>();
		

		/**
		 * Holds one pending shot. Only the fields set by the constructor for that mob kind matter:
		 * arrows use pitch, yaw, speed, damage, crit and knockback; ghasts use targetLocation;
		 * witches use initialVector and potion. Every other field keeps its Java default (0, false
		 * or null).
		 */
		private static class ScheduledProjectileShot {
			/**
			 * The tick handler decrements this before testing it, and the shot fires once it is
			 * zero or below. A value of 10 therefore fires on the tenth server tick after
			 * scheduling: 9, 8 and so on down to 0.
			 */
			public int ticksRemaining;
			public LivingEntity shooter;
			public float shooterPitch;
			public float shooterYaw;
			public double initialProjectileVelocity;
			public Class<?> projectileType;
			public double baseDamage;
			public boolean isCrit;
			public float knockback;
			public Potion potion;
			public Vec3 initialVector;
			public Vec3 targetLocation;

			// Constructor for Skeleton's arrow shot
			public ScheduledProjectileShot(int ticks, LivingEntity shooter, float pitch, float yaw,
									   	   double velocity, Class<?> type) {
				this.ticksRemaining = ticks;
				this.shooter = shooter;
				this.shooterPitch = pitch;
				this.shooterYaw = yaw;
				this.initialProjectileVelocity = velocity;
				this.projectileType = type;
			}

			public ScheduledProjectileShot(int ticks, LivingEntity shooter, float pitch, float yaw,
			   							   double velocity, Class<?> type, double baseDamage, boolean isCrit, float knockback) {
			
				this(ticks, shooter, pitch, yaw, velocity, type);

				this.baseDamage = baseDamage;
				this.isCrit = isCrit;
				this.knockback = knockback;
			}

			// Constructor for Ghast's fireball
			public ScheduledProjectileShot(int ticks, LivingEntity shooter, Vec3 target, Class<?> type) {
				// The zero angles and speed are never read on the fireball path, because the tick
				// handler aims from targetLocation instead.
				this(ticks, shooter, 0.0f, 0.0f, 0.0, type);
				this.targetLocation = target;
			}

			// Constructor for Witch's potion
			public ScheduledProjectileShot(int ticks, LivingEntity shooter, Vec3 vector, Potion potion) {
				// The type is fixed to ThrownPotion.class here because the tick handler checks
				// this exact class before it throws.
				this(ticks, shooter, 0.0f, 0.0f, 0.0, ThrownPotion.class);
				this.initialVector = vector;
				this.potion = potion;
			}
		}

		@SubscribeEvent
		public static void serverLoad(ServerStartingEvent event) {
			// Reset maps when server starts
			scheduledSkeletonShots.clear();
			scheduledGhastShots.clear();
			scheduledWitchShots.clear();
			scheduledEffects.clear();
		}

		// --- Witch Immunities Logic ---

		@SubscribeEvent
		public static void onWitchDamaged(LivingIncomingDamageEvent event) {
			Entity entity = event.getEntity();
			DamageSource damageSource = event.getSource();
			if (entity instanceof Witch) {
				// The incoming damage is cancelled outright when the source matches either damage
				// type or the string from m_19385_ equals "potion". Any other source, and any
				// entity that is not a witch, passes through unchanged.
				if (damageSource.m_276093_(DamageTypes.f_268515_) || damageSource.m_276093_(DamageTypes.f_268530_)
						|| damageSource.m_19385_().equals("potion")) {
					event.setCanceled(true);
				}
			}
		}

		/**
		 * Highest priority makes this listener run before lower-priority ones, so DO_NOT_APPLY is
		 * already set when they see the event. The four effects are compared by identity against
		 * the MobEffects constants.
		 */
		@SubscribeEvent(priority = EventPriority.HIGHEST)
		public static void onMobEffectApplicable(MobEffectEvent.Applicable event) {
			if (event.getEntity() instanceof Witch) {
				MobEffect effect = event.getEffectInstance().m_19544_();
				if (effect == MobEffects.f_19614_ || effect == MobEffects.f_19602_ || effect == MobEffects.f_19597_
						|| effect == MobEffects.f_19610_) {
					event.setResult(MobEffectEvent.Applicable.Result.DO_NOT_APPLY);
				}
			}
		}
		
		// --- Ranged Mob Logic ---

		@SubscribeEvent
		public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
			Entity entity = event.getEntity();
			LevelAccessor world = event.getLevel();
			RandomSource random = world.m_213780_();
			OnenighttodieModVariables.WorldVariables worldVariables = OnenighttodieModVariables.WorldVariables.get(world);
		
			// Chance for the double shot mechanics
			double doubleShotChance = 0.0;
			
			// Ultra-extreme wins when both flags are set (0.8 against 0.6). With neither flag set,
			// the handler returns before any projectile check, so nothing is scheduled in normal
			// mode.
			if (worldVariables.is_ultra_extreme_mode_active) {
				doubleShotChance = 0.8;
			} else if (worldVariables.is_extreme_mode_active) {
				doubleShotChance = 0.6;
			} else {
				return; // No special mechanics in other modes
			}

			// Double Shot logic for Ranged Mobs
			if (entity instanceof AbstractArrow arrow && (arrow.m_19749_() instanceof Skeleton || arrow.m_19749_() instanceof Stray)) {
				if (world instanceof ServerLevel serverLevel) {
					if (random.m_188500_() < doubleShotChance) {
						// Damage, crit flag, knockback and the speed value are read from the first
						// arrow as it joins the level, so the follow-up can reuse them.
						double baseDamage = arrow.m_36789_();
						boolean isCrit = arrow.m_36792_();
						float knockback = arrow.m_150123_();
						double initialVelocity = arrow.m_20184_().m_82553_();

						// The cast cannot fail, because the branch condition already required the
						// owner to be a Skeleton or a Stray.
						LivingEntity shooter = (LivingEntity) arrow.m_19749_();

						float skeletonPitch = shooter.m_146909_();
						float skeletonYaw = shooter.m_146908_();

						if (!scheduledSkeletonShots.containsKey(shooter.m_20148_()))
							scheduledSkeletonShots.put(shooter.m_20148_(), new ScheduledProjectileShot(10, shooter, skeletonPitch,
								skeletonYaw, initialVelocity, Arrow.class, baseDamage, isCrit, knockback));
					}
				}
			} else if (entity instanceof LargeFireball fireball && fireball.m_19749_() instanceof Ghast ghast) {
				if (world instanceof ServerLevel serverLevel) {
					if (random.m_188500_() < doubleShotChance) {
						// Find the player and schedule the second shot
						// Get the player's location as the initial target
			            Player targetPlayer = serverLevel.m_45930_(ghast, 64.0D);
			            if (targetPlayer != null) {
			                Vec3 targetLocation = targetPlayer.m_20182_();

			            	if (!scheduledGhastShots.containsKey(ghast.m_20148_()))
								scheduledGhastShots.put(ghast.m_20148_(), new ScheduledProjectileShot(10, ghast, targetLocation, LargeFireball.class));
			            }
					}
				}
			} else if (entity instanceof ThrownPotion potion && potion.m_19749_() instanceof Witch witch) {
				if (world instanceof ServerLevel serverLevel) {
					// Witch follow-ups need ultra-extreme mode, so in extreme mode alone witch
					// potions are never scheduled, even though doubleShotChance was set to 0.6.
					if (worldVariables.is_ultra_extreme_mode_active) {
						double witchDoubleShotChance = 1.0;
						if (random.m_188500_() < witchDoubleShotChance) {
							List<Potion> possiblePotions = Arrays.asList(
									Potions.f_43584_, Potions.f_43593_, Potions.f_43582_,
									Potions.f_43615_, Potions.f_43615_
							);

							// The potion is picked at random from the list and stored, so the
							// follow-up may carry a different potion from the one the witch threw.
							Potion chosenPotion = possiblePotions.get(random.m_188503_(possiblePotions.size()));

							// The vector from the thrown potion's m_20184_ at join time is stored
							// and later put on the follow-up as it is, without aiming it again.
							if (!scheduledWitchShots.containsKey(witch.m_20148_()))
								scheduledWitchShots.put(witch.m_20148_(), new ScheduledProjectileShot(10, witch, potion.m_20184_(), chosenPotion));
						}
					}
				}
			}
		}

		/**
		 * The maps are processed in a fixed order: skeleton, ghast, witch, then effects. Each loop
		 * uses an explicit iterator so that entries can be removed during the loop without a
		 * ConcurrentModificationException.
		 */
		@SubscribeEvent
		public static void onServerTick(ServerTickEvent.Post event) {
			// Work is done in END only, so each server tick counts every pending shot down exactly
			// once.
				// Skeleton
				Iterator<Map.Entry<UUID, ScheduledProjectileShot>> skeletonIterator = scheduledSkeletonShots.entrySet().iterator();
				while (skeletonIterator.hasNext()) {
					Map.Entry<UUID, ScheduledProjectileShot> entry = skeletonIterator.next();
					ScheduledProjectileShot scheduledShot = entry.getValue();
					scheduledShot.ticksRemaining--;

					if (scheduledShot.ticksRemaining <= 0) {
						LivingEntity shooter = scheduledShot.shooter;
						// A shooter that fails any of these checks, or is no longer in a server
						// level, fires nothing. Its entry is still removed below, so a dead
						// shooter's shot is discarded rather than delayed.
						if (shooter.m_6084_() && !shooter.m_213877_() && shooter.m_9236_() instanceof ServerLevel serverLevel) {
							if (scheduledShot.projectileType == Arrow.class) {
								// The stored damage and crit flag are copied onto the new arrow.
								// Knockback is cast to int, which truncates it, so a stored 1.5
								// becomes 1.
								Arrow delayedArrow = new Arrow(serverLevel, shooter);
								delayedArrow.m_36781_(scheduledShot.baseDamage);
								delayedArrow.m_36762_(scheduledShot.isCrit);
								delayedArrow.m_36735_((int) scheduledShot.knockback);
							
								// The stored pitch is passed, but the other angle is read again
								// through m_146908_, the same getter used for skeletonYaw when
								// scheduling. That angle therefore reflects the shooter at fire
								// time, and the stored speed is narrowed to a float.
								delayedArrow.m_37251_(shooter, scheduledShot.shooterPitch, shooter.m_146908_(), 0.0f, (float) scheduledShot.initialProjectileVelocity, 1.0f);
								delayedArrow.m_5602_(shooter);
								serverLevel.m_7967_(delayedArrow);
							}
						}
						skeletonIterator.remove();
					}
				}

				// Ghast
				Iterator<Map.Entry<UUID, ScheduledProjectileShot>> ghastIterator = scheduledGhastShots.entrySet().iterator();
				while (ghastIterator.hasNext()) {
					Map.Entry<UUID, ScheduledProjectileShot> entry = ghastIterator.next();
					ScheduledProjectileShot scheduledShot = entry.getValue();
					scheduledShot.ticksRemaining--;
					
					if (scheduledShot.ticksRemaining <= 0) {
						LivingEntity shooter = scheduledShot.shooter;
						if (shooter.m_6084_() && !shooter.m_213877_() && shooter.m_9236_() instanceof ServerLevel serverLevel) {
							// The class check and the Ghast pattern together keep this branch to
							// shots built by the fireball constructor. A null targetLocation below
							// also skips spawning, but the entry is still removed.
							if (scheduledShot.projectileType == LargeFireball.class && shooter instanceof Ghast ghast) {
								// Calculate the shooting vector toward the player
								if (scheduledShot.targetLocation != null) {
								    double startX = ghast.m_20185_();
								    double startY = ghast.m_20188_();
								    double startZ = ghast.m_20189_();
		
								    // The offset from the ghast to the stored target becomes
								    // directionToPlayer, which is then turned into actualMovement
								    // with the fixed fireballSpeed of 0.7. The distance to the
								    // target does not affect this speed.
								    Vec3 directionToPlayer = new Vec3(
								        scheduledShot.targetLocation.m_7096_() - startX,
								        scheduledShot.targetLocation.m_7098_() - startY,
								        scheduledShot.targetLocation.m_7094_() - startZ
								    ).m_82541_();
		
								    double fireballSpeed = 0.7;
								    Vec3 actualMovement = directionToPlayer.m_82490_(fireballSpeed);
		
									LargeFireball delayedFireball = new LargeFireball(serverLevel, ghast, actualMovement.f_82479_, actualMovement.f_82480_, actualMovement.f_82481_, 1);
									Vec3 look = ghast.m_20154_();
									// The spawn point is moved 2.5 times the look vector's X and Z
									// parts away from the ghast and 0.5 below its Y reading. For
									// example, a look of (1, 0, 0) places it 2.5 blocks along +X.
									double spawnX = ghast.m_20185_() + look.f_82479_ * 2.5D;
									double spawnY = ghast.m_20188_() - 0.5D;
									double spawnZ = ghast.m_20189_() + look.f_82481_ * 2.5D;
									delayedFireball.m_6034_(spawnX, spawnY, spawnZ);
									delayedFireball.m_5602_(ghast);
									serverLevel.m_7967_(delayedFireball);
		
									// The motion is set to actualMovement after the fireball is
									// added, so it replaces whatever motion the entity had at that
									// point.
									delayedFireball.m_20256_(actualMovement);
	            				}
							}
						}
						ghastIterator.remove();
					}
				}

				// Witch
				Iterator<Map.Entry<UUID, ScheduledProjectileShot>> witchIterator = scheduledWitchShots.entrySet().iterator();
				while (witchIterator.hasNext()) {
					Map.Entry<UUID, ScheduledProjectileShot> entry = witchIterator.next();
					ScheduledProjectileShot scheduledShot = entry.getValue();
					scheduledShot.ticksRemaining--;
					if (scheduledShot.ticksRemaining <= 0) {
						LivingEntity shooter = scheduledShot.shooter;
						if (shooter.m_6084_() && !shooter.m_213877_() && shooter.m_9236_() instanceof ServerLevel serverLevel) {
							if (scheduledShot.projectileType == ThrownPotion.class && shooter instanceof Witch witch) {
								// The player is searched for again at fire time. If none is within
								// 64 blocks, the potion is not thrown and the entry is simply
								// dropped.
								Player targetPlayer = serverLevel.m_45930_(witch, 64.0D);
								if (targetPlayer != null) {
									ThrownPotion delayedPotion = new ThrownPotion(serverLevel, witch);
									// A fresh potion item is built with the stored potion, so the
									// follow-up's contents come from the scheduled choice.
									delayedPotion.m_37446_(PotionUtils.m_43549_(new ItemStack(Items.f_42736_), scheduledShot.potion));
									// The potion starts at the witch's X and Z and 0.5 below its Y
									// reading, then takes the stored initialVector, so it follows
									// the first throw's path from the witch's current spot.
									delayedPotion.m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.5D, shooter.m_20189_());
									delayedPotion.m_20256_(scheduledShot.initialVector);
									serverLevel.m_7967_(delayedPotion);
								}
							}
						}
						witchIterator.remove();
					}
				}

				// Entity Effect
				Iterator<Map.Entry<UUID, MobEffectInstance>> effectIterator = scheduledEffects.entrySet().iterator();
				while (effectIterator.hasNext()) {
					Map.Entry<UUID, MobEffectInstance> entry = effectIterator.next();

					// The player list finds the player in whichever level holds them.
					LivingEntity player = event.getServer().m_6846_().m_11259_(entry.getKey());
					// The effect is tried once, and the entry is removed whether or not the player
					// was found, so a player who has left the server in the meantime never
					// receives it.
					if (player != null && player instanceof Player) {
						player.m_7292_(entry.getValue());
					}
					effectIterator.remove();
				}
		}

		@SubscribeEvent
		public static void onProjectileImpact(ProjectileImpactEvent event) {
		
			Entity projectile = event.getProjectile();
			LevelAccessor world = projectile.m_9236_();
			RandomSource random = world.m_213780_();

			// 确保是 entity-to-entity 碰撞
			if (event.getRayTraceResult() instanceof EntityHitResult entityHitResult) {
				Entity hitEntity = entityHitResult.m_82443_();
				if (projectile == null || hitEntity == null) {
					return;
				}
				if (projectile instanceof AbstractArrow arrow) {
					if (arrow.m_19749_() instanceof Skeleton || arrow.m_19749_() instanceof Stray) {
						OnenighttodieModVariables.WorldVariables worldVariables = OnenighttodieModVariables.WorldVariables.get(world);
						// The effect roll happens only in ultra-extreme mode, with a chance of
						// 0.4, and only when the arrow hits a player.
						if (worldVariables.is_ultra_extreme_mode_active) {
							double effectShotChance = 0.4;
							if (random.m_188500_() < effectShotChance) {
								if (hitEntity instanceof Player playerHitEntity) {
									// The duration of 100 ticks is 5 seconds at 20 ticks per
									// second. An amplifier of 1 is the effect's second level.
									int duration = 100;
									int amplifier = 1;

									List<MobEffect> possibleEffects = Arrays.asList(
										MobEffects.f_19597_,	// Slowness
										MobEffects.f_19604_,	// Nausea
										MobEffects.f_19610_,	// Blindness
										MobEffects.f_19614_,	// Poison
										MobEffects.f_19620_,	// Levitation
										MobEffects.f_19612_, 	// Hunger
										MobEffects.f_19599_		// Mining Fatigue
									);

									if (!possibleEffects.isEmpty()) {
										MobEffect chosenEffect = possibleEffects.get(random.m_188503_(possibleEffects.size()));
									
										// The effect is only queued here, not applied. The next
										// post server tick applies it, and a second hit before
										// then overwrites it.
										scheduledEffects.put(playerHitEntity.m_20148_(), new MobEffectInstance(chosenEffect, duration, amplifier));
									}
								}
							}
						}
					}
				}
				if (projectile instanceof ThrownPotion potion) {
					if (potion.m_19749_() instanceof Witch) {
						Potion potionType = PotionUtils.m_43579_(potion.m_7846_());

						if (hitEntity instanceof Player player) {
							// For this potion type the player gets the fixed effect directly.
							// Cancelling the impact skips the potion's normal hit handling, and
							// the potion is removed so that it does not fly on and splash later.
							if (potionType == Potions.f_43615_) {
								// This effect uses amplifier 0 for 100 ticks and passes false for
								// both boolean flags of MobEffectInstance.
								player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 100, 0, false, false));
								event.setCanceled(true);
								potion.m_146870_();
							}
						} else if (hitEntity instanceof Witch) {
							// When a witch's potion hits another witch, the impact is cancelled,
							// but unlike the player case the potion entity is not removed.
							event.setCanceled(true);
						}
					}
				}
			}
		}
	}
}
