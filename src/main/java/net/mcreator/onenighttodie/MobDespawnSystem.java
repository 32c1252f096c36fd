/*
 * During clear daytime, burns away armored monsters that stand under open sky near players. Each
 * post level tick on a server level first runs the countdown for every scheduled mob, hurting it
 * and showing particles and sound, and removes the mob once its count has run out. It then scans a
 * box around each player for new mobs that meet shouldMobBeDespawned. Every scheduled mob is
 * tracked by UUID in one static map, starting from a count of 120.
 */
package net.mcreator.onenighttodie;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;

@EventBusSubscriber(modid = "onenighttodie")
public class MobDespawnSystem {

    // 用于存储待闪烁和删除的敌对生物的 UUID 和它们的计时器
    // Key: 怪物的 UUID
    // Value: 剩余闪烁的次数（tick）
    private static final Map<UUID, Integer> mobsScheduledForDespawn = new HashMap<>();

    /**
     * 每 tick 更新，用于检查是否需要安排怪物的消失，并处理正在消失的怪物。
     */
    @SubscribeEvent
    public static void onLevelTick(LevelTickEvent.Post event) {
        // Client levels are skipped, so the map is only read and written from server level ticks.
        if (event.getLevel() instanceof ServerLevel serverLevel) {
            // 只在白天且未下雨时运行此逻辑
            if (!serverLevel.m_46461_() || serverLevel.m_46471_()) {
                // Returning here also skips the countdown pass, so scheduled mobs keep their
                // remaining count in the map until day and clear weather return.
                return;
            }

            // 1. 处理已经被安排消失的怪物
            //    在闪烁结束后彻底删除实体
            Iterator<Map.Entry<UUID, Integer>> iterator = mobsScheduledForDespawn.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<UUID, Integer> entry = iterator.next();
                UUID mobId = entry.getKey();
                int despawnTime = entry.getValue();
                
                // Anything the lookup returns that is not a LivingEntity is treated as gone and
                // removed just below.
                LivingEntity mob = serverLevel.m_8791_(mobId) instanceof LivingEntity living ? living : null;

                // 如果实体已不存在或已死亡，从列表中移除
                if (mob == null || mob.m_21224_()) {
                    iterator.remove();
                    continue;
                }

                // A count of 120 gives up to 120 damage ticks, on counts 120 down to 1. The mob is
                // removed on the next tick, when the count reads 0. Scheduling happens after this
                // pass, so the first damage tick comes one tick after scheduling.
                if (despawnTime <= 0) {
                    // 闪烁结束，安全移除实体
                    mob.m_146870_();
                    iterator.remove();
                } else {
                    // 仍在闪烁过程中
                    // 保持燃烧 1 秒，并造成少量伤害

                    mob.m_7311_(20);

                    mob.m_6469_(serverLevel.m_269111_().m_269549_(), 1.0F);
                    
                    // 销毁粒子效果
                    serverLevel.m_8767_(
                            ParticleTypes.f_123784_,           // 销毁粒子类型
                            mob.m_20185_(),                // X坐标
                            mob.m_20188_(),                // Y坐标（模型眼睛位置）
                            mob.m_20189_(),                // Z坐标
                            5,                            // 粒子数量
                            0.2,                          // X方向偏移
                            0.2,                          // Y方向偏移
                            0.2,                          // Z方向偏移
                            0.0                           // 粒子速度
                    );

                    // 销毁音效
                    serverLevel.m_6263_(
                            null,                         // 播放给所有玩家
                            mob.m_20185_(),               // X坐标
                            mob.m_20186_(),               // Y坐标
                            mob.m_20189_(),               // Z坐标
                            SoundEvents.f_11909_,         // 声音事件
                            SoundSource.NEUTRAL,          // 声音来源
                            0.5F,                         // 音量
                            1.0F                          // 音调
                    );

                    // Replacing the value of a key that is already present is not a structural
                    // change to a HashMap, so this put does not break the running iterator.
                    mobsScheduledForDespawn.put(mobId, despawnTime - 1); // 计数器递减
                }
            }

            // 2. 扫描新的消失目标
            //    检查所有玩家的雷达范围
            for (Player player : serverLevel.m_6907_()) {
                // The player's bounding box is grown by 128 in every direction, giving a box a
                // little over 256 blocks wide.
                AABB playerArea = player.m_20191_().m_82400_(128.0D); // 雷达范围

                // Mobs that are already scheduled are filtered out. Because the map is keyed by
                // UUID, a mob inside the boxes of two players is still only added once.
                List<LivingEntity> mobsInArea = serverLevel.m_6443_(LivingEntity.class, playerArea, mob ->
                    // 1. 必须是怪物 (Monster)
                    // 2. 穿有装备
                    // 3. 在阳光下（使用 canSeeSky 检查）
                    shouldMobBeDespawned(mob) &&
                    // 4. 未被安排消失
                    !mobsScheduledForDespawn.containsKey(mob.m_20148_())
                );

                // 将符合条件的生物加入到消失列表中
                for (LivingEntity mob : mobsInArea) {
                    // The 120 ticks are 6 seconds at 20 ticks per second, as the existing note
                    // says. That count is then used by the countdown pass above.
                    mobsScheduledForDespawn.put(mob.m_20148_(), 120); // 6秒
                }
            }
        }
    }

    /**
     * 根据指定的规则判断怪物是否应该消失。
     */
    private static boolean shouldMobBeDespawned(LivingEntity mob) {
        // A mob qualifies only if it is a Monster, the daytime and sky checks pass at its
        // position, and at least one of the four armor slots is filled. Items held in the hands do
        // not count.
        if (!(mob instanceof Monster)) {
            return false;
        }

        // 检查是否在阳光下
        if (!mob.m_9236_().m_46461_() || !mob.m_9236_().m_45527_(mob.m_20183_())) {
            return false;
        }
        
        // 检查是否穿有装备 (至少一件)
        boolean hasEquipment = !mob.m_6844_(EquipmentSlot.HEAD).m_41619_() ||
                               !mob.m_6844_(EquipmentSlot.CHEST).m_41619_() ||
                               !mob.m_6844_(EquipmentSlot.LEGS).m_41619_() ||
                               !mob.m_6844_(EquipmentSlot.FEET).m_41619_();
        
        return hasEquipment;
    }
}
