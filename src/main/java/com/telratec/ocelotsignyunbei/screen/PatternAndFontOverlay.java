/*
 * Draws a dark panel with a sidebar of its two top entries, marking and highlighting the one at
 * selectedSidebarTop, but only while isVisible is set. Both values are static, so every screen
 * shares one overlay state.
 */
package com.telratec.ocelotsignyunbei.screen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;

/** 图案与字体浮层：画在告示牌编辑界面之上 */
public class PatternAndFontOverlay {
    public static boolean isVisible = false;

    // 侧边栏顶部条目
    private static final String[] SIDEBAR_TOP = {"Patterns", "Fonts"};
    private static int selectedSidebarTop = 0;

    public static void selectSidebarTop(int index) { selectedSidebarTop = index; }

    public static void render(GuiGraphics context) {
        if (!isVisible) return;
        Font font = Minecraft.m_91087_().f_91062_;
        // Fills take left, top, right and bottom edges: the whole panel spans 20 to 300 by 20 to
        // 180, and the sidebar covers its left part up to x 100.
        context.m_280509_(20, 20, 300, 180, 0xE0101010);
        context.m_280509_(20, 20, 100, 180, 0xFF202020);
        for (int i = 0; i < SIDEBAR_TOP.length; i++) {
            boolean selected = i == selectedSidebarTop;
            // 选中的条目以 "> " 标出
            context.m_280488_(font, (selected ? "> " : "  ") + SIDEBAR_TOP[i], 26, 28 + i * 14, selected ? 0xFFFF55 : 0xFFFFFF);
        }
    }
}
