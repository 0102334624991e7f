// Stand-in for the other mod's sign block entity: the sign's lines of text, each with its offsets, size and colour.
package com.telratec.yunbeiuc.entity;

import java.util.ArrayList;
import java.util.List;

public class CustomSignBlockEntity {
    private final List<TextLineData> textLines = new ArrayList<>();

    public List<TextLineData> getTextLines() { return textLines; }

    public static class TextLineData {
        private String text;
        private float xOffset;
        private float yOffset;
        private float zOffset;
        private float fontSize = 1f;
        private int color = 0xFFFFFF;

        public TextLineData(String text) { this.text = text; }

        public String getText() { return text; }

        public void setText(String text) { this.text = text; }

        public void setXOffset(float xOffset) { this.xOffset = xOffset; }

        public void setYOffset(float yOffset) { this.yOffset = yOffset; }

        public void setZOffset(float zOffset) { this.zOffset = zOffset; }

        public void setFontSize(float fontSize) { this.fontSize = fontSize; }

        public void setColor(int color) { this.color = color; }

        /** The line as it is sent to the server. */
        @Override
        public String toString() {
            return String.format("%s (x %s, y %s, z %s, size %s, #%06X)", text, xOffset, yOffset, zOffset, fontSize, color);
        }
    }
}
