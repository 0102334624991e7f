// Stand-in for Minecraft's GuiEventListener: a part of a screen that can take a click.
package net.minecraft.client.gui.components.events;

public interface GuiEventListener {
    default boolean mouseClicked(double mouseX, double mouseY, int button) { return false; }
}
