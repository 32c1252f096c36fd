/*
 * Draws BigSpiderEntity with the standard spider model layer, scaled 2.6 times on every axis,
 * using the mod's own spider texture and a shadow radius of 0.4.
 */
package net.mcreator.onenighttodie.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.mcreator.onenighttodie.entity.BigSpiderEntity;
import net.minecraft.client.model.SpiderModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class BigSpiderRenderer extends MobRenderer<BigSpiderEntity, SpiderModel<BigSpiderEntity>> {
	public BigSpiderRenderer(EntityRendererProvider.Context context) {
		super(context, new SpiderModel(context.m_174023_(ModelLayers.f_171245_)), 0.4f);
	}

	@Override
	protected void m_7546_(BigSpiderEntity entity, PoseStack poseStack, float partialTickTime) {
		// The scale is applied to the pose stack before the model is drawn, so every part and its
		// offsets grow together. It changes only how the entity looks, not its hitbox.
		poseStack.m_85841_(2.6f, 2.6f, 2.6f);
	}

	@Override
	public ResourceLocation m_5478_(BigSpiderEntity entity) {
		return ResourceLocation.parse("onenighttodie:textures/entities/spider.png");
	}
}
