// Stand-in for Minecraft's AbstractWidget: a box with a label, drawn as its label, clicked inside its bounds.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public abstract class AbstractWidget implements GuiEventListener {
    private int x;
    private int y;
    private final int width;
    private final int height;
    private Component message;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int m_252754_() { return x; }

    public int m_252907_() { return y; }

    public int m_5711_() { return width; }

    public void m_264152_(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public Component m_6035_() { return message; }

    public void m_93666_(Component message) { this.message = message; }

    /**
     * Draws just its bracketed label; Minecraft draws the whole widget.
     */
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.m_280488_(Minecraft.m_91087_().f_91062_, "[" + message.getString() + "]", x, y, 0xFFFFFF);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Any mouse button counts; Minecraft takes only the left one, on an active, visible
        // widget.
        if (mouseX < x || mouseY < y || mouseX >= x + width || mouseY >= y + height) return false;
        onClick();
        return true;
    }

    protected void onClick() { }
}
