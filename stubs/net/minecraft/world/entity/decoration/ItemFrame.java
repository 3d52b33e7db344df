// Stand-in for Minecraft's ItemFrame (the game is not available here).
package net.minecraft.world.entity.decoration;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A frame hung on a block face, showing one item. */
public class ItemFrame extends Entity {

    public static final EntityType<ItemFrame> TYPE = EntityType.Builder
            .<ItemFrame>m_20704_(ItemFrame::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20712_("item_frame");

    private Direction facing = Direction.SOUTH;
    private ItemStack item = ItemStack.f_41583_;

    public ItemFrame(EntityType<? extends ItemFrame> type, Level level) {
        super(type, level);
    }

    /** Hung at the block, facing out of it. */
    public ItemFrame(Level level, BlockPos pos, Direction facing) {
        this(TYPE, level);
        this.facing = facing;
        m_6034_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.25, pos.m_123343_() + 0.5);
    }

    public void m_31789_(ItemStack stack, boolean updateNeighbours) {
        this.item = stack;
    }

    @Override
    public String toString() {
        return super.toString() + " facing " + facing + " holding " + item;
    }
}
