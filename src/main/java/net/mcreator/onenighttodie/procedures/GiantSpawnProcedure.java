/*
 * Runs on every entity tick and acts only for players, splitting on whether the level reports
 * daytime. At night, world-wide mode flags read from OnenighttodieModVariables decide what
 * happens: when ultra-extreme mode is on, a rare random roll above height 55 in an overworld biome
 * spawns a giant near the player. Other branches hand the player an acacia sapling stack whose
 * count is set to zero.
 */
package net.mcreator.onenighttodie.procedures;

import javax.annotation.Nullable;

import net.mcreator.onenighttodie.init.OnenighttodieModEntities;
import net.mcreator.onenighttodie.network.OnenighttodieModVariables;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.items.ItemHandlerHelper;

@EventBusSubscriber
public class GiantSpawnProcedure {
	@SubscribeEvent
	public static void onEntityTick(EntityTickEvent.Pre event) {
		// Fires before each entity's tick, so this runs for every loaded entity each tick; the
		// Player check below filters out the rest.
		execute(event, event.getEntity().level(), event.getEntity());
	}

	public static void execute(LevelAccessor world, Entity entity) {
		// Public entry for callers without an event; the event argument is unused in the body.
		execute(null, world, entity);
	}

	private static void execute(@Nullable Event event, LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		if (entity instanceof Player) {
			// If world is not a Level, this yields 0, so the night branch runs.
			if ((world instanceof Level _lvl1 && _lvl1.isDay() ? 1 : 0) == 1) {
				if (entity instanceof Player _player) {
					ItemStack _setstack = new ItemStack(Blocks.ACACIA_SAPLING).copy();
					_setstack.setCount(0);
					ItemHandlerHelper.giveItemToPlayer(_player, _setstack);
				}
			} else if ((world instanceof Level _lvl3 && _lvl3.isDay() ? 1 : 0) == 0) {
				if (!OnenighttodieModVariables.WorldVariables.get(world).is_normal_mode_active) {
					if (entity instanceof Player _player) {
						ItemStack _setstack = new ItemStack(Blocks.ACACIA_SAPLING).copy();
						_setstack.setCount(0);
						ItemHandlerHelper.giveItemToPlayer(_player, _setstack);
					}
				}
				if (!OnenighttodieModVariables.WorldVariables.get(world).is_extreme_mode_active) {
					if (entity instanceof Player _player) {
						ItemStack _setstack = new ItemStack(Blocks.ACACIA_SAPLING).copy();
						_setstack.setCount(0);
						ItemHandlerHelper.giveItemToPlayer(_player, _setstack);
					}
				}
				if (OnenighttodieModVariables.WorldVariables.get(world).is_ultra_extreme_mode_active) {
					// All five rolls must pass: 0.06 × 0.06 × 0.4 × 0.4 × 0.6 ≈ 0.000346, about
					// once per 2,900 ticks, or roughly 145 seconds at 20 ticks per second.
					if (Math.random() < 0.06 && Math.random() < 0.06 && Math.random() < 0.4 && Math.random() < 0.4 && Math.random() < 0.6
							&& entity.getY() >= 55) {
						// Tests the biome at the player's block position against the overworld
						// biome tag.
						if (world
								.getBiome(BlockPos.containing(entity.getX(), entity.getY(), entity.getZ())).is(TagKey.create(Registries.BIOME,
										ResourceLocation.parse("minecraft:is_overworld")))) {
							// Spawning needs a ServerLevel, so on the client nothing is spawned.
							if (world instanceof ServerLevel _level) {
								// The spawn point is offset from the player, e.g. a player at (0,
								// 64, 0) gives (35, 144, 35).
								Entity entityToSpawn = OnenighttodieModEntities.GIANT.get().spawn(_level,
										BlockPos.containing(entity.getX() + 35, entity.getY() + 80, entity.getZ() + 35), MobSpawnType.MOB_SUMMONED);
								if (entityToSpawn != null) {
									// Clears any starting velocity on the spawned giant.
									entityToSpawn.setDeltaMovement(0, 0, 0);
								}
							}
						} else {
							if (entity instanceof Player _player) {
								ItemStack _setstack = new ItemStack(Blocks.ACACIA_SAPLING).copy();
								_setstack.setCount(0);
								ItemHandlerHelper.giveItemToPlayer(_player, _setstack);
							}
						}
					}
				}
			}
		}
	}
}
