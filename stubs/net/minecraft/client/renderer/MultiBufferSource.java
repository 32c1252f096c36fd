// Stand-in for Minecraft's MultiBufferSource: keeps what a renderer drew (textures, items) instead of vertices.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

public class MultiBufferSource {
	public final List<Object> drawn = new ArrayList<>();
}
