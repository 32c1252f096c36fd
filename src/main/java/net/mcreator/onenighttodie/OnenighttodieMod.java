/*
 * Mod entry point: its constructor hands the entity DeferredRegister the mod event bus so that the
 * entity types declared there get registered.
 */
package net.mcreator.onenighttodie;

import net.mcreator.onenighttodie.init.OnenighttodieModEntities;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

@Mod("onenighttodie")
public class OnenighttodieMod {
	public static final String MODID = "onenighttodie";

	public OnenighttodieMod(IEventBus modEventBus) {
		OnenighttodieModEntities.REGISTRY.register(modEventBus);
	}
}
