// Stand-in for Minecraft's Potion: a named set of effects.
package net.minecraft.world.item.alchemy;

import net.minecraft.world.effect.MobEffect;

public record Potion(String name, MobEffect effect) {
}
