// Stand-in for Minecraft's Screen: its size and widgets; init posts ScreenEvent.Init.Post.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.components.events.GuiEventListener;
import net.neoforged.neoforge.client.event.ScreenEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Screen {
	public int f_96543_;
	public int f_96544_;
	private final List<GuiEventListener> children = new ArrayList<>();

	public List<GuiEventListener> children() {
		return children;
	}

	/**
	 * Posts only Init.Post here; NeoForge's Screen also posts Init.Pre first.
	 */
	public void init(int width, int height) {
		f_96543_ = width;
		f_96544_ = height;
		children.clear();
		NeoForge.EVENT_BUS.post(new ScreenEvent.Init.Post(this));
	}
}
