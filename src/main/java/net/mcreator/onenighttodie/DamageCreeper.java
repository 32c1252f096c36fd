package net.mcreator.onenighttodie;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;

/**
 * This class is registered on the mod bus, so init runs at common setup. The nested class has no
 * bus set and uses the default Forge bus.
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class DamageCreeper {
	@SubscribeEvent
	public static void init(FMLCommonSetupEvent event) {
		new DamageCreeper();
	}

	@Mod.EventBusSubscriber
	private static class DamageCreeperForgeBusEvents {
		@SubscribeEvent
		public static void serverLoad(ServerStartingEvent event) {
		}

		@OnlyIn(Dist.CLIENT)
		@SubscribeEvent
		public static void clientLoad(FMLClientSetupEvent event) {
		}

		@SubscribeEvent
		public static void onExplosionDetonate(ExplosionEvent.Detonate event) {
			// Only creeper explosions are filtered. Players and non-living entities stay in the
			// affected list and are still hit, while every other living entity is spared.
			if (event.getExplosion().getExploder() instanceof Creeper) {
				// 从受影响列表中移除所有不是玩家的生物。这将有效阻止它们受到伤害。
				event.getAffectedEntities().removeIf(entity -> entity instanceof LivingEntity && !(entity instanceof Player));
			}
		}
	}
}
