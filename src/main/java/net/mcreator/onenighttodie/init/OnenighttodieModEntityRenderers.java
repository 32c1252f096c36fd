/*
 * Registers client-only renderers for three mod entity types when the mod bus fires the renderer
 * registration event. The giant and big spider use their own renderer classes, while the cobweb
 * projectile reuses the vanilla thrown-item renderer.
 */
package net.mcreator.onenighttodie.init;

import net.mcreator.onenighttodie.client.renderer.BigSpiderRenderer;
import net.mcreator.onenighttodie.client.renderer.GiantRenderer;
import net.minecraft.client.renderer.entity.ThrownItemRenderer;
import net.minecraft.world.entity.EntityType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class OnenighttodieModEntityRenderers {
	@SubscribeEvent
	public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
		event.registerEntityRenderer(OnenighttodieModEntities.GIANT.get(), GiantRenderer::new);
		event.registerEntityRenderer(OnenighttodieModEntities.BIG_SPIDER.get(), BigSpiderRenderer::new);
		// ThrownItemRenderer draws the projectile as a flat item sprite, so this entity needs no
		// model layer of its own.
		event.registerEntityRenderer(OnenighttodieModEntities.COBWEB_PROJECTILE.get(), ThrownItemRenderer::new);
	}
}
