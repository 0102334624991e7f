// Stand-in for Minecraft's EditBox: a text field holding one value.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private final Font font;
    private String value = "";

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    /**
     * The value is stored as given; Minecraft's EditBox cuts it to its maximum length.
     */
    public void m_94144_(String value) { this.value = value; }

    public String m_94155_() { return value; }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.m_280488_(font, "|" + value + "|", m_252754_(), m_252907_(), 0xFFFFFF);
    }
}
