// Stand-in for Minecraft's client start (arguments: Death Mode button presses, world folder, ticks); prints each level's entities.
package net.minecraft.client.main;

import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.fml.ModLoader;

public class Main {
	/**
	 * Unlike Minecraft's client Main, which parses named launcher options and opens a game window,
	 * this stub reads positional arguments, presses screen buttons in code and runs a server with
	 * no window.
	 */
	public static void main(String[] args) {
		int presses = Integer.parseInt(args[0]);
		int ticks = Integer.parseInt(args[2]);
		ModLoader.load();
		CreateWorldScreen screen = new CreateWorldScreen();
		screen.init(427, 240);
		for (GuiEventListener widget : screen.children()) {
			if (widget instanceof Button button) {
				System.out.println("Create World screen: " + button.getMessage().getString());
				for (int i = 0; i < presses; i++) {
					button.onPress();
					System.out.println("Pressed: " + button.getMessage().getString());
				}
			}
		}
		MinecraftServer server = new MinecraftServer(Path.of(args[1]));
		server.start();
		ServerLevel overworld = server.getLevel(Level.OVERWORLD);
		overworld.dayTime = 18000;
		Player player = new Player(overworld);
		player.setPos(0, 64, 0);
		overworld.addFreshEntity(player);
		for (int i = 0; i < ticks; i++)
			server.tickServer();
		for (ServerLevel level : server.getAllLevels()) {
			Map<String, Integer> counts = new TreeMap<>();
			Map<String, Integer> gear = new TreeMap<>();
			for (Entity entity : level.m_8583_()) {
				counts.merge(entity.m_6095_().toString(), 1, Integer::sum);
				if (entity instanceof LivingEntity living && !(entity instanceof Player)) {
					for (EquipmentSlot slot : EquipmentSlot.values()) {
						ItemStack stack = living.m_6844_(slot);
						if (!stack.isEmpty())
							gear.merge(stack.getItem().toString(), 1, Integer::sum);
					}
				}
			}
			System.out.println(level.m_46472_().location() + ": " + counts + " gear " + gear);
		}
		server.stop();
	}
}
