/*
 * Keeps creeper explosions from hurting living entities other than players. A game-bus handler
 * trims the affected-entity list of every detonation whose exploder is a creeper, and the mod-bus
 * setup handlers do no other work.
 */
package net.mcreator.onenighttodie;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD)
public class DamageCreeper {
	@SubscribeEvent
	public static void init(FMLCommonSetupEvent event) {
		new DamageCreeper();
	}

	@OnlyIn(Dist.CLIENT)
	@SubscribeEvent
	public static void clientLoad(FMLClientSetupEvent event) {
	}

	@EventBusSubscriber
	private static class DamageCreeperForgeBusEvents {
		@SubscribeEvent
		public static void serverLoad(ServerStartingEvent event) {
		}

		@SubscribeEvent
		public static void onExplosionDetonate(ExplosionEvent.Detonate event) {
			// An explosion with no exploder fails this instanceof test and is left alone.
			// Non-living entities, such as dropped items, stay in the list and are still affected
			// by the blast.
			if (event.getExplosion().getExploder() instanceof Creeper) {
				// 从受影响列表中移除所有不是玩家的生物。这将有效阻止它们受到伤害。
				event.getAffectedEntities().removeIf(entity -> entity instanceof LivingEntity && !(entity instanceof Player));
			}
		}
	}
}
