// Stand-in for Minecraft's PlayerList: writes system messages to the server log.
package net.minecraft.server.players;

import net.minecraft.network.chat.Component;

public class PlayerList {
	public void m_240416_(Component message, boolean overlay) {
		System.out.println("[Server] " + message.getString());
	}
}
