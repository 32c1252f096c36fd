// Stand-in for Minecraft's LivingEntityRenderer: scales the pose, loads the texture from the class path and draws the model.
package net.minecraft.client.renderer.entity;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> {
	protected final M model;

	/**
	 * Drops shadowRadius, which Minecraft stores as the shadow size.
	 */
	protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
		super(context);
		this.model = model;
	}

	protected void m_7546_(T entity, PoseStack poseStack, float partialTick) {
	}

	@Override
	public void render(T entity, float partialTick, PoseStack poseStack, MultiBufferSource buffers) {
		m_7546_(entity, poseStack, partialTick);
		ResourceLocation texture = m_5478_(entity);
		String path = "assets/" + texture.namespace() + "/" + texture.path();
		try (InputStream in = getClass().getClassLoader().getResourceAsStream(path)) {
			// A missing file throws here; Minecraft instead draws its missing-texture pattern.
			if (in == null)
				throw new IllegalStateException("Missing texture " + texture);
			in.readAllBytes();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		buffers.drawn.add(model);
		buffers.drawn.add(texture);
	}
}
