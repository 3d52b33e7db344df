// Stand-in for Minecraft's AttributeInstance (the game is not available here).
package net.minecraft.world.entity.ai.attributes;

/** One attribute's value on one living thing (no modifiers). */
public class AttributeInstance {

    private final Attribute attribute;
    private final double baseValue;

    public AttributeInstance(Attribute attribute, double baseValue) {
        this.attribute = attribute;
        this.baseValue = baseValue;
    }

    public double m_22135_() {
        return baseValue;
    }

    @Override
    public String toString() {
        return attribute + "=" + baseValue;
    }
}
