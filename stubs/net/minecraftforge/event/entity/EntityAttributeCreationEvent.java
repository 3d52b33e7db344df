// Stand-in for Forge's EntityAttributeCreationEvent (mod bus): mods give their living entity
// types their default attributes, which go into DefaultAttributes.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.eventbus.api.Event;

public class EntityAttributeCreationEvent extends Event {

    public void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) {
        if (DefaultAttributes.m_22297_(type) != null) {
            throw new IllegalStateException("Attributes given twice for " + type);
        }
        DefaultAttributes.put(type, supplier);
    }
}
