// Stand-in for Minecraft's SoundType (the game is not available here).
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/** The sounds a block makes when stepped on and broken, with their volume and pitch. */
public class SoundType {

    public static final SoundType STONE = new SoundType("stone");
    public static final SoundType WOOD = new SoundType("wood");
    public static final SoundType GRASS = new SoundType("grass");
    public static final SoundType GRAVEL = new SoundType("gravel");
    public static final SoundType GLASS = new SoundType("stone", "glass");
    public static final SoundType METAL = new SoundType("metal");
    public static final SoundType SNOW = new SoundType("snow");
    public static final SoundType LANTERN = new SoundType("lantern");
    public static final SoundType WOOL = new SoundType("wool");

    /**
     * Only step and break sounds are kept; the game's SoundType also has place, hit and fall
     * sounds.
     */
    private final SoundEvent step;
    private final SoundEvent breakSound;

    private SoundType(String material) {
        this(material, material);
    }

    private SoundType(String stepMaterial, String breakMaterial) {
        this.step = SoundEvent.m_262824_(new ResourceLocation("minecraft", "block." + stepMaterial + ".step"));
        this.breakSound = SoundEvent.m_262824_(new ResourceLocation("minecraft", "block." + breakMaterial + ".break"));
    }

    public SoundEvent m_56776_() {
        return step;
    }

    public float m_56773_() {
        return 1.0F;
    }

    public float m_56774_() {
        return 1.0F;
    }

    public SoundEvent breakSound() {
        return breakSound;
    }
}
