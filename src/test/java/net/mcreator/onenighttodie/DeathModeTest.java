/*
 * Checks the Death Mode button that ModLoader.load adds to the Create World screen, and how the
 * chosen mode reaches a world. select builds the screen at 427×240 and presses its first child
 * until the wanted label shows. Each test then starts a world from a temp folder through TestHost
 * and reads the captured output and the WorldVariables flags. A world started in a folder that
 * already has a saved mode must report that stored mode, not the current choice.
 */
package net.mcreator.onenighttodie;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import net.mcreator.onenighttodie.network.OnenighttodieModVariables;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.worldselection.CreateWorldScreen;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.neoforged.fml.ModLoader;

class DeathModeTest {
	/** Opens the Create World screen and presses its button until it shows the label. */
	private static Button select(String label) {
		CreateWorldScreen screen = new CreateWorldScreen();
		screen.init(427, 240);
		Button button = (Button) screen.children().get(0);
		// Three presses cover all three labels, since the button cycles with a period of three; if
		// the label still differs, the assert below fails.
		for (int i = 0; i < 3 && !button.getMessage().getString().equals(label); i++)
			button.onPress();
		assertEquals(label, button.getMessage().getString());
		return button;
	}

	@Test
	void buttonOnCreateWorldScreenCyclesModes() {
		ModLoader.load();
		Button button = select("Death Mode: OFF (Normal)");
		// The button is centred on the 427-wide screen: (427 − 200) / 2 = 113.5, truncated to 113.
		assertEquals(113, button.getX());
		assertEquals(170, button.getY());
		assertEquals(200, button.getWidth());
		assertEquals(20, button.getHeight());
		button.onPress();
		assertEquals("Death Mode: Extreme Version", button.getMessage().getString());
		button.onPress();
		assertEquals("Death Mode: Ultra Extreme Version", button.getMessage().getString());
		button.onPress();
		assertEquals("Death Mode: OFF (Normal)", button.getMessage().getString());
		// A plain Screen must get no button, so the button is added only to CreateWorldScreen.
		Screen other = new Screen();
		other.init(427, 240);
		assertTrue(other.children().isEmpty());
	}

	@Test
	void newWorldTakesChosenModeAndKeepsIt() throws IOException {
		ModLoader.load();
		Path folder = Files.createTempDirectory("world");
		select("Death Mode: Ultra Extreme Version");
		MinecraftServer[] server = new MinecraftServer[1];
		String log = TestHost.captureOut(() -> server[0] = TestHost.start(folder));
		// split with limit -1 keeps trailing empty pieces, so the piece count minus one equals the
		// number of times the message appears; it must appear exactly three times.
		assertEquals(3, log.split("Death Mode set for this world: Death Mode: Ultra Extreme Version", -1).length - 1);
		for (ServerLevel level : server[0].getAllLevels()) {
			OnenighttodieModVariables.WorldVariables vars = OnenighttodieModVariables.WorldVariables.get(level);
			assertTrue(vars.is_ultra_extreme_mode_active);
			assertFalse(vars.is_normal_mode_active || vars.is_extreme_mode_active);
		}
		server[0].stop();

		// Switching the choice to Normal before reopening the folder checks that the stored Ultra
		// mode wins over the new choice.
		select("Death Mode: OFF (Normal)");
		log = TestHost.captureOut(() -> TestHost.start(folder));
		// The brackets are escaped because split takes a regular expression.
		assertEquals(3, log.split("\\[OneNightToDie\\] Death Mode for this world: Death Mode: Ultra Extreme Version", -1).length - 1);
	}

	@Test
	void normalChoiceSetsOnlyTheNormalFlag() throws IOException {
		ModLoader.load();
		select("Death Mode: OFF (Normal)");
		Path folder = Files.createTempDirectory("world");
		MinecraftServer[] server = new MinecraftServer[1];
		String log = TestHost.captureOut(() -> server[0] = TestHost.start(folder));
		assertTrue(log.contains("Death Mode set for this world: Death Mode: OFF (Normal)"));
		// Only the overworld's record is checked in this test.
		OnenighttodieModVariables.WorldVariables vars = OnenighttodieModVariables.WorldVariables.get(server[0].getLevel(net.minecraft.world.level.Level.OVERWORLD));
		assertTrue(vars.is_normal_mode_active);
		assertFalse(vars.is_extreme_mode_active || vars.is_ultra_extreme_mode_active);
	}
}
