// Stand-in for Minecraft's TamableAnimal (the game is not available here).
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

/** A pet: an owner by uuid, and whether it was told to sit. */
public class TamableAnimal extends PathfinderMob {

    private UUID owner;
    private boolean orderedToSit;

    public TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    public void setOwnerUUID(UUID owner) {
        this.owner = owner;
    }

    /** isOwnedBy. */
    public boolean m_21830_(LivingEntity entity) {
        return owner != null && owner.equals(entity.m_20148_());
    }

    public boolean isOwnedBy(LivingEntity entity) {
        return m_21830_(entity);
    }

    /** isOrderedToSit. */
    public boolean m_21825_() {
        return orderedToSit;
    }

    public void setOrderedToSit(boolean sit) {
        this.orderedToSit = sit;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (owner != null) {
            // Saved as a string, unlike Minecraft, which writes the owner with putUUID as an int
            // array.
            tag.m_128359_("Owner", owner.toString());
        }
        tag.m_128379_("Sitting", orderedToSit);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        owner = tag.m_128441_("Owner") ? UUID.fromString(tag.m_128461_("Owner")) : null;
        orderedToSit = tag.m_128471_("Sitting");
    }
}
