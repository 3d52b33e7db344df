// Stand-in for Minecraft's DamageType (the game is not available here).
package net.minecraft.world.damagesource;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/** A kind of damage, as a datapack's damage_type JSON declares it. */
public record DamageType(String msgId, float exhaustion) {

    /** Reads {"message_id": ..., "exhaustion": ...}; other keys are ignored. */
    public static final Codec<DamageType> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.STRING.fieldOf("message_id").forGetter(DamageType::msgId),
            Codec.FLOAT.fieldOf("exhaustion").forGetter(DamageType::exhaustion)
    ).apply(instance, DamageType::new));
}
