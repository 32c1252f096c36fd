// Stand-in for Minecraft's PlayerList: sends system messages to every player and the server log.
package net.minecraft.server.players;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;

public class PlayerList {
	private final MinecraftServer server;

	public PlayerList(MinecraftServer server) {
		this.server = server;
	}

	public void m_240416_(Component message, boolean overlay) {
		System.out.println("[Server] " + message.getString());
		for (ServerLevel level : server.getAllLevels())
			for (Player player : level.m_6907_())
				player.sendSystemMessage(message);
	}
}
