// Stand-in for Minecraft's Screen (the game is not available here): a title, a size and the
// widgets init adds; clicks go to the widget under the point, Escape closes it.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

public class Screen {

    public static final int KEY_ESCAPE = 256;

    /** title */
    protected final Component f_96539_;
    /** width, height */
    public int f_96543_;
    public int f_96544_;
    /** minecraft */
    protected Minecraft f_96541_;
    /** font */
    protected Font f_96547_;
    private final List<AbstractWidget> widgets = new ArrayList<>();

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    /** getTitle */
    public Component m_96636_() {
        return f_96539_;
    }

    /** init(minecraft, width, height): lays the screen out afresh. */
    public final void m_6575_(Minecraft minecraft, int width, int height) {
        this.f_96541_ = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        widgets.clear();
        m_7856_();
    }

    /** init */
    protected void m_7856_() {
    }

    /** addRenderableWidget */
    protected <T extends AbstractWidget> T m_142416_(T widget) {
        widgets.add(widget);
        return widget;
    }

    /** render: the widgets, in the order added. */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : widgets) {
            widget.m_88315_(graphics, mouseX, mouseY, partialTick);
        }
    }

    /** renderBackground: dims the world behind the screen. */
    public void m_280273_(GuiGraphics graphics) {
        graphics.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010);
    }

    /** tick */
    public void m_86600_() {
    }

    /** mouseClicked: the first widget under the point takes the click. */
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (AbstractWidget widget : List.copyOf(widgets)) {
            if (widget.m_6375_(mouseX, mouseY, button)) {
                return true;
            }
        }
        return false;
    }

    /** keyPressed: Escape closes the screen when it allows it. */
    public boolean m_7933_(int key, int scanCode, int modifiers) {
        if (key == KEY_ESCAPE && m_6913_()) {
            m_7379_();
            return true;
        }
        return false;
    }

    /** charTyped */
    public boolean m_5534_(char character, int modifiers) {
        return false;
    }

    /** shouldCloseOnEsc */
    public boolean m_6913_() {
        return true;
    }

    /** isPauseScreen */
    public boolean m_7043_() {
        return true;
    }

    /** onClose */
    public void m_7379_() {
        f_96541_.m_91152_(null);
    }
}
