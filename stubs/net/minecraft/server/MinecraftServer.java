// Stand-in for Minecraft's integrated server: three levels on a world folder, the tick loop with its events and TickTasks, saved data.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
	private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
	private final PlayerList playerList = new PlayerList(this);
	private final List<TickTask> tasks = new ArrayList<>();
	private int tickCount;
	public long seed;

	public MinecraftServer(Path worldFolder) {
		levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, worldFolder.resolve("data")));
		levels.put(Level.NETHER, new ServerLevel(this, Level.NETHER, worldFolder.resolve("DIM-1/data")));
		levels.put(Level.f_46430_, new ServerLevel(this, Level.f_46430_, worldFolder.resolve("DIM1/data")));
	}

	public ServerLevel getLevel(ResourceKey<Level> dimension) {
		return levels.get(dimension);
	}

	public ServerLevel m_129880_(ResourceKey<Level> dimension) {
		return getLevel(dimension);
	}

	public Iterable<ServerLevel> getAllLevels() {
		return levels.values();
	}

	public PlayerList m_6846_() {
		return playerList;
	}

	public int getTickCount() {
		return tickCount;
	}

	public int m_129921_() {
		return tickCount;
	}

	public void m_6937_(TickTask task) {
		tasks.add(task);
	}

	/** Posts ServerStartingEvent, then LevelEvent.Load for each level. */
	public void start() {
		NeoForge.EVENT_BUS.post(new ServerStartingEvent(this));
		for (ServerLevel level : levels.values())
			NeoForge.EVENT_BUS.post(new LevelEvent.Load(level));
	}

	/** One server tick: the levels, then the due tasks, then the clocks advance. */
	public void tickServer() {
		NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this));
		for (ServerLevel level : levels.values())
			level.tick();
		for (TickTask task : List.copyOf(tasks)) {
			if (task.tick() <= tickCount) {
				tasks.remove(task);
				task.runnable().run();
			}
		}
		NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
		// Counts up after the levels tick here; Minecraft increments it before ticking the levels.
		tickCount++;
		for (ServerLevel level : levels.values()) {
			// Clocks move after all events here; Minecraft moves them inside each level's tick,
			// before its entities, and day time only under the doDaylightCycle rule.
			level.gameTime++;
			level.dayTime++;
		}
	}

	/** Writes each level's saved data into the world folder. */
	public void stop() {
		for (ServerLevel level : levels.values())
			level.getDataStorage().save();
	}
}
