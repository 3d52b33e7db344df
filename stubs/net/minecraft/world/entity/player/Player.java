// Stand-in for Minecraft's Player (the game is not available here).
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.level.Level;

/** A player: account, hunger and game mode ("survival", "creative", "adventure", "spectator"). */
public abstract class Player extends LivingEntity {

    /** Players are not made from their type. */
    public static final EntityType<Player> TYPE = EntityType.Builder
            .<Player>m_20704_((type, level) -> null, MobCategory.MISC)
            .m_20699_(0.6F, 1.8F).m_20698_().m_20716_().m_20712_("player");

    private final GameProfile gameProfile;
    private final FoodData foodData = new FoodData();
    /**
     * In the game Player leaves the creative and spectator checks to its subclasses; here both
     * read this string.
     */
    private String gameMode = "survival";

    protected Player(Level level, BlockPos pos, float yaw, GameProfile profile) {
        super(TYPE, level);
        this.gameProfile = profile;
        m_20084_(profile.getId());
        m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, yaw, 0.0F);
    }

    public GameProfile m_36316_() {
        return gameProfile;
    }

    public GameProfile getGameProfile() {
        return m_36316_();
    }

    public FoodData getFoodData() {
        return foodData;
    }

    public boolean m_7500_() {
        return "creative".equals(gameMode);
    }

    public boolean m_5833_() {
        return "spectator".equals(gameMode);
    }

    /** Creative players take only damage that bypasses invulnerability. */
    @Override
    public boolean m_6673_(DamageSource source) {
        return super.m_6673_(source) || (m_7500_() || m_5833_()) && !source.m_269533_(
                net.minecraft.tags.DamageTypeTags.f_268738_);
    }

    /** A player's head looks where the player faces. */
    @Override
    public float m_6080_() {
        return m_146908_();
    }

    @Override
    public float m_20192_() {
        // Fixed at the standing height, unlike the game, where a crouching, swimming or sleeping
        // player's eyes sit lower.
        return 1.62F;
    }

    @Override
    public Component m_7755_() {
        return Component.m_237113_(gameProfile.getName());
    }

    @Override
    public SoundSource m_5720_() {
        return SoundSource.PLAYERS;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Only the food level is saved, where the game also keeps saturation, exhaustion and the
        // food timer.
        tag.m_128405_("foodLevel", foodData.getFoodLevel());
        tag.m_128359_("gameMode", gameMode);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("foodLevel")) {
            foodData.setFoodLevel(tag.m_128451_("foodLevel"));
        }
        if (tag.m_128441_("gameMode")) {
            gameMode = tag.m_128461_("gameMode");
        }
    }

    @Override
    public String toString() {
        return gameProfile.getName() + String.format(" (%.1f, %.1f, %.1f)", m_20185_(), m_20186_(), m_20189_());
    }

    /** Why a player can't sleep. */
    public enum BedSleepingProblem {
        /**
         * Only NOT_SAFE here; the game's enum has more reasons, such as TOO_FAR_AWAY and
         * OBSTRUCTED.
         */
        NOT_SAFE
    }
}
