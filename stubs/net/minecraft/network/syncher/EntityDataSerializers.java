// Stand-in for Minecraft's EntityDataSerializers (the game is not available here).
package net.minecraft.network.syncher;

public final class EntityDataSerializers {

    private EntityDataSerializers() {}

    public static final EntityDataSerializer<Byte> f_135027_ = new EntityDataSerializer<>("byte");
    public static final EntityDataSerializer<String> f_135030_ = new EntityDataSerializer<>("string");
}
