/*
 * Draws GiantEntity with the Modelgiant model, scaled twelve times on every axis, using a fixed
 * mod texture.
 */
package net.mcreator.onenighttodie.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.mcreator.onenighttodie.client.model.Modelgiant;
import net.mcreator.onenighttodie.entity.GiantEntity;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;

public class GiantRenderer extends MobRenderer<GiantEntity, Modelgiant<GiantEntity>> {
    public GiantRenderer(EntityRendererProvider.Context context) {
        // The 0.5 shadow radius is passed here on its own and does not grow with the scale applied
        // below.
        super(context, new Modelgiant<>(context.m_174023_(Modelgiant.LAYER_LOCATION)), 0.5f);
    }
    @Override
    protected void m_7546_(GiantEntity entity, PoseStack poseStack, float partialTickTime) {
        // The scale is the same on all three axes, so a part one block tall in the model is drawn
        // twelve blocks tall.
        float scaleFactor = 12.0F; // 12x larger
        poseStack.m_85841_(scaleFactor, scaleFactor, scaleFactor);
    }
    @Override
    public ResourceLocation m_5478_(GiantEntity entity) {
        // Every GiantEntity uses this one texture, whatever its state.
        return ResourceLocation.parse("onenighttodie:textures/entities/giant.png");
    }
}
