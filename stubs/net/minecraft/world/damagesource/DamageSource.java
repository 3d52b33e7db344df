// Stand-in for Minecraft's DamageSource (the game is not available here).
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

/** One hit: its damage type and who dealt it. */
public class DamageSource {

    private final Holder<DamageType> type;
    private final @Nullable Entity causingEntity;

    public DamageSource(Holder<DamageType> type, @Nullable Entity causingEntity) {
        this.type = type;
        this.causingEntity = causingEntity;
    }

    public DamageSource(Holder<DamageType> type) {
        this(type, null);
    }

    /** Who is credited with the damage. */
    public @Nullable Entity m_7639_() {
        return causingEntity;
    }

    /** Its damage type is in the tag. */
    public boolean m_269533_(TagKey<DamageType> tag) {
        return type.m_203543_().map(key -> DamageTypes.isInTag(tag, key)).orElse(false);
    }

    @Override
    public String toString() {
        return type.m_203334_().msgId() + (causingEntity == null ? "" : " by " + causingEntity);
    }
}
