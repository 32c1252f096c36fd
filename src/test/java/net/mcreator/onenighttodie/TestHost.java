/*
 * Starts a server for a test in one of three modes and offers helpers to add players, tick the
 * server and capture standard output. start(int) writes each level's mode flags before the server
 * starts, then runs the start with its console output swallowed. start(Path) reuses a given world
 * folder and leaves both flags and output alone.
 */
package net.mcreator.onenighttodie;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.mcreator.onenighttodie.network.OnenighttodieModVariables;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.neoforged.fml.ModLoader;

/** Boots the mod through the stand-in host as the start does. */
final class TestHost {
	/**
	 * Any other value passed to start sets all three flags false.
	 */
	static final int NORMAL = 0, EXTREME = 1, ULTRA = 2;

	/** A server on a new world folder whose levels hold the mode's flags as the mod sets them. */
	static MinecraftServer start(int mode) {
		ModLoader.load();
		MinecraftServer server;
		try {
			server = new MinecraftServer(Files.createTempDirectory("world"));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		for (ServerLevel level : server.getAllLevels()) {
			OnenighttodieModVariables.WorldVariables vars = OnenighttodieModVariables.WorldVariables.get(level);
			vars.is_normal_mode_active = mode == NORMAL;
			vars.is_extreme_mode_active = mode == EXTREME;
			vars.is_ultra_extreme_mode_active = mode == ULTRA;
		}
		// The flags are written before start runs, so code that runs during start already sees the
		// mode; the captured text is discarded.
		captureOut(server::start);
		return server;
	}

	static MinecraftServer start(Path folder) {
		ModLoader.load();
		MinecraftServer server = new MinecraftServer(folder);
		server.start();
		return server;
	}

	static Player player(ServerLevel level, double x, double y, double z) {
		Player player = new Player(level);
		player.setPos(x, y, z);
		level.addFreshEntity(player);
		return player;
	}

	static void tick(MinecraftServer server, int ticks) {
		for (int i = 0; i < ticks; i++)
			server.tickServer();
	}

	/** What the runnable printed to standard output. */
	static String captureOut(Runnable runnable) {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Autoflush is on, finally restores the old stream even if the runnable throws, and the
		// text is decoded with the platform default charset.
		System.setOut(new PrintStream(bytes, true));
		try {
			runnable.run();
		} finally {
			System.setOut(out);
		}
		return bytes.toString();
	}
}
