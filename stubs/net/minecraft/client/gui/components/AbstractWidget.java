// Stand-in for Minecraft's AbstractWidget (the game is not available here): a box with a label that
// runs its action when a click falls inside it.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget {

    protected final int x;
    protected final int y;
    protected final int width;
    protected final int height;
    protected final Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    /** The label shown on it. */
    public String label() {
        return message.getString();
    }

    /** render */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.button(label(), x, y, width, height);
    }

    /** mouseClicked: the left button inside the box runs the action. */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button != 0 || mouseX < x || mouseY < y || mouseX >= x + width || mouseY >= y + height) {
            return false;
        }
        onClick();
        return true;
    }

    protected abstract void onClick();
}
