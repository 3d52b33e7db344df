// Stand-in for Minecraft's PlayerModel (the game is not available here): the wide or slim player
// model; nothing is drawn through it, so its parts and the visibility and crouch flags go unused.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends EntityModel<T> {

    /** crouching */
    public boolean f_102817_;

    public PlayerModel(ModelPart root, boolean slim) {
    }

    /** setAllVisible */
    public void m_8009_(boolean visible) {
    }
}
