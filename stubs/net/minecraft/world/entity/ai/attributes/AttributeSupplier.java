// Stand-in for Minecraft's AttributeSupplier (the game is not available here).
package net.minecraft.world.entity.ai.attributes;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** The base attribute values a kind of living thing starts with. */
public class AttributeSupplier {

    private final Map<Attribute, Double> values;

    private AttributeSupplier(Map<Attribute, Double> values) {
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    /** Every attribute with its base value. */
    public Map<Attribute, Double> values() {
        return values;
    }

    public static Builder m_22244_() {
        return new Builder();
    }

    public static class Builder {

        private final Map<Attribute, Double> values = new LinkedHashMap<>();

        /** Adds the attribute at its default. */
        public Builder m_22266_(Attribute attribute) {
            return m_22268_(attribute, attribute.m_22082_());
        }

        /** Adds the attribute at a base value. */
        public Builder m_22268_(Attribute attribute, double value) {
            values.put(attribute, value);
            return this;
        }

        public AttributeSupplier m_22265_() {
            return new AttributeSupplier(values);
        }
    }
}
