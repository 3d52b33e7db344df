// Stand-in for Minecraft's PauseScreen (the game is not available here): the game menu, with its
// title and a button back to the game.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class PauseScreen extends Screen {

    private final boolean showMenu;

    public PauseScreen(boolean showMenu) {
        super(Component.m_237115_(showMenu ? "menu.game" : "menu.paused"));
        this.showMenu = showMenu;
    }

    @Override
    protected void m_7856_() {
        if (showMenu) {
            m_142416_(Button.m_253074_(Component.m_237115_("menu.returnToGame"), b -> f_96541_.m_91152_(null))
                    .m_252987_(f_96543_ / 2 - 102, f_96544_ / 4 + 8, 204, 20).m_253136_());
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (showMenu) {
            m_280273_(graphics);
        }
        graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, showMenu ? 40 : 10, 0xFFFFFF);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }
}
