package com.telratec.ocelotsignyunbei.mixin_interfaces;

/**
 * Declares text-line operations, several naming a current line, that a class must implement to be
 * driven through this interface.
 */
public interface ICustomSignScreenMixin {
    void ocelotsign$addTextLine(String text);
    void ocelotsign$clearCurrentLine();
    void ocelotsign$removeCurrentLine();
    void ocelotsign$appendTextToCurrentLine(String text);
    void ocelotsign$setTextToCurrentLine(String text);
    /**
     * Varargs, so callers may pass several strings, one array, or none at all.
     */
    void ocelotsign$addTextLines(String... lines);
    void ocelotsign$addTextLineAdvanced(String text, float xOffset, float yOffset, float zOffset, float fontSize, int color);
}
