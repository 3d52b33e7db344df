// Stand-in for Minecraft's ItemStack (the game is not available here).
package net.minecraft.world.item;

/** A count of one item. */
public final class ItemStack {

    public static final ItemStack f_41583_ = new ItemStack(Items.f_41852_, 0);

    private final Item item;
    private final int count;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item == null ? Items.f_41852_ : item;
        // The count is fixed here; the game's stack changes it through setCount, grow and shrink.
        this.count = count;
    }

    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : item;
    }

    public boolean m_41619_() {
        return item == Items.f_41852_ || count <= 0;
    }

    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    public boolean m_41614_() {
        return m_41720_().m_41472_();
    }

    @Override
    public String toString() {
        return m_41613_() + " " + m_41720_();
    }
}
