// Stand-in for Minecraft's Font: the renderer stand-in draws text without one.
package net.minecraft.client.gui;

public class Font {
}
