// Stand-in for Minecraft's CubeListBuilder: the boxes of one model part.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

public class CubeListBuilder {
	final List<float[]> cubes = new ArrayList<>();
	private int u, v;

	public static CubeListBuilder create() {
		return new CubeListBuilder();
	}

	public CubeListBuilder texOffs(int u, int v) {
		this.u = u;
		this.v = v;
		return this;
	}

	public CubeListBuilder addBox(float x, float y, float z, float width, float height, float depth) {
		// Boxes are plain float arrays here, not CubeDefinition objects.
		cubes.add(new float[] { u, v, x, y, z, width, height, depth });
		return this;
	}
}
