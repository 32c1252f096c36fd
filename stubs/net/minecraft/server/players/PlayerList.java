// Stand-in for Minecraft's PlayerList: finds players in the server's levels and writes system messages to the server log.
package net.minecraft.server.players;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;

public class PlayerList {
	private final MinecraftServer server;

	public PlayerList(MinecraftServer server) {
		this.server = server;
	}

	/** The player with this UUID in any level, or null. */
	public Player m_11259_(UUID uuid) {
		for (ServerLevel level : server.getAllLevels())
			for (Player player : level.m_6907_())
				if (player.m_20148_().equals(uuid))
					return player;
		return null;
	}

	public void m_240416_(Component message, boolean overlay) {
		System.out.println("[Server] " + message.getString());
	}
}
