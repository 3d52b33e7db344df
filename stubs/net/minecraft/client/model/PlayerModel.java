// Stand-in for Minecraft's PlayerModel (the game is not available here): the wide or slim player
// model, with the part visibility and crouch flags the renderer sets.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class PlayerModel<T extends LivingEntity> extends EntityModel<T> {

    private final ModelPart root;
    private final boolean slim;
    private boolean allVisible = true;
    /** crouching */
    public boolean f_102817_;

    public PlayerModel(ModelPart root, boolean slim) {
        this.root = root;
        this.slim = slim;
    }

    /** setAllVisible */
    public void m_8009_(boolean visible) {
        this.allVisible = visible;
    }
}
