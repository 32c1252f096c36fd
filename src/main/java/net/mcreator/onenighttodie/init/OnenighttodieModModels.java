/*
 * Registers the giant model's layer definition on the client mod bus, so a renderer that bakes
 * parts from Modelgiant.LAYER_LOCATION finds them.
 */
package net.mcreator.onenighttodie.init;

import net.mcreator.onenighttodie.client.model.Modelgiant;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

@EventBusSubscriber(bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class OnenighttodieModModels {
	@SubscribeEvent
	public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event) {
		event.registerLayerDefinition(Modelgiant.LAYER_LOCATION, Modelgiant::createBodyLayer);
	}
}
