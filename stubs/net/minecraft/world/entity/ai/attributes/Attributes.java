// Stand-in for Minecraft's Attributes (the game is not available here).
package net.minecraft.world.entity.ai.attributes;

/** The attributes the mod reads. */
public final class Attributes {

    private Attributes() {}

    /** Max health. */
    public static final Attribute f_22276_ = new Attribute("attribute.name.generic.max_health", 20.0);
    /** Follow range. */
    public static final Attribute f_22277_ = new Attribute("attribute.name.generic.follow_range", 32.0);
    /** Movement speed (blocks a tick at speed modifier 1 here). */
    public static final Attribute f_22279_ = new Attribute("attribute.name.generic.movement_speed", 0.7);
}
