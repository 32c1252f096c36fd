/*
 * Gives some mobs an off-hand Items.f_42740_ when they join a level, and lets a mob holding that
 * item sometimes cancel a player's attack on it. Both handlers do nothing unless the world's
 * ultra-extreme flag is set. onMobSpawn only considers the listed entity types and marks each one
 * with a persistent tag so it rolls just once. onPlayerAttackEntity checks any Mob's off hand,
 * however it got the item, and rolls separately on every hit.
 */
package net.mcreator.onenighttodie;

import java.util.Set;

import net.mcreator.onenighttodie.network.OnenighttodieModVariables;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;

@EventBusSubscriber(bus = EventBusSubscriber.Bus.GAME, modid = "onenighttodie")
public class ShieldMob {
    /**
     * Only mobs whose type is in this set take part in the spawn roll; the attack handler never
     * consults it.
     */
    private static final Set<EntityType<?>> SHIELD_WIELDING_MOBS = Set.of(
            EntityType.f_20501_,
            EntityType.f_20458_,
            EntityType.f_20562_,
            EntityType.f_20511_,
            EntityType.f_20531_
    );
    @SubscribeEvent
    public static void onMobSpawn(EntityJoinLevelEvent event) {
        OnenighttodieModVariables.WorldVariables worldVars = OnenighttodieModVariables.WorldVariables.get(event.getLevel());
        // The flag is read on every join, so mobs that joined while the mode was off are not
        // rolled and carry no tag.
        if (!worldVars.is_ultra_extreme_mode_active) return;
        if (event.getEntity() instanceof Mob mob) {
            // Each mob rolls once, on the server side: the tag stays with it through chunk
            // reloads and dimension changes.
            if (event.getLevel().m_5776_() || mob.getPersistentData().m_128471_("onenighttodie:shield_rolled")) return;
            if (SHIELD_WIELDING_MOBS.contains(mob.m_6095_())) {
                // The tag is written before the random roll, so a mob that loses the roll is never
                // rolled again either; mobs of other types never get the tag.
                mob.getPersistentData().m_128379_("onenighttodie:shield_rolled", true);
                RandomSource random = mob.m_217043_();
                // Roughly one eligible mob in five gets the item in an empty off hand.
                if (random.m_188501_() < 0.2 && mob.m_21120_(InteractionHand.OFF_HAND).m_41619_()) {
                    mob.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42740_));
                }
            }
        }
    }
    @SubscribeEvent
    public static void onPlayerAttackEntity(AttackEntityEvent event) {
        // The level comes from the target, so the flag that is checked belongs to the world the
        // target is in.
        Level level = event.getTarget().m_9236_();
        OnenighttodieModVariables.WorldVariables worldVars = OnenighttodieModVariables.WorldVariables.get(level);
        if (!worldVars.is_ultra_extreme_mode_active) return;
        if (event.getTarget() instanceof Mob mob) {
            ItemStack itemInOffHand = mob.m_21120_(InteractionHand.OFF_HAND);
            // Only the item type is compared, so stack count and other stack data make no
            // difference.
            if (itemInOffHand.m_41720_() == Items.f_42740_) {
                // 15% chance to block the attack
                RandomSource random = mob.m_217043_();
                if (random.m_188501_() < 0.15) {
                    // Each hit rolls on its own: a draw of 0.10 blocks the hit, while 0.15 or
                    // above lets it through with no sound.
                    event.setCanceled(true); // Cancel the attack
                    // Play shield block sound
                    level.m_5594_(
                            null,
                            event.getTarget().m_20097_(),
                            SoundEvents.f_12346_,
                            SoundSource.PLAYERS,
                            1.0f,
                            1.0f
                    );
                }
            }
        }
    }
}
