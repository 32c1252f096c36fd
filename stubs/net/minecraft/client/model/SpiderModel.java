// Stand-in for Minecraft's SpiderModel: a head, a body and eight legs.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.Entity;

public class SpiderModel<T extends Entity> extends EntityModel<T> {
	public final ModelPart head;
	public final ModelPart body;

	public SpiderModel(ModelPart root) {
		this.head = root.getChild("head");
		this.body = root.getChild("body");
	}

	/**
	 * Parts here are head, body and leg0 to leg7; Minecraft's layer has head, body0, body1 and
	 * legs such as right_hind_leg.
	 */
	public static LayerDefinition createSpiderBodyLayer() {
		MeshDefinition mesh = new MeshDefinition();
		PartDefinition root = mesh.getRoot();
		root.addOrReplaceChild("head", CubeListBuilder.create().texOffs(32, 4).addBox(-4, -4, -8, 8, 8, 8), PartPose.offset(0, 15, -3));
		root.addOrReplaceChild("body", CubeListBuilder.create().texOffs(0, 12).addBox(-5, -4, -6, 10, 8, 12), PartPose.offset(0, 15, 9));
		for (int i = 0; i < 8; i++)
			root.addOrReplaceChild("leg" + i, CubeListBuilder.create().texOffs(18, 0).addBox(-1, -1, -1, 16, 2, 2), PartPose.offset(i % 2 == 0 ? -4 : 4, 15, 2 - i / 2));
		return LayerDefinition.create(mesh, 64, 32);
	}
}
