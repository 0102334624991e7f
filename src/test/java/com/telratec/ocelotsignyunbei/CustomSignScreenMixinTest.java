/*
 * Drives the sign screen with the mixin merged in, through the ICustomSignScreenMixin methods,
 * real clicks on its buttons and frames drawn into a recording GuiGraphics. Each test opens a
 * fresh screen on its lines. It then compares private state read by reflection (selectedIndex, the
 * text field, the line widgets, the tab buttons and topScrollOffset) with the sign's lines and
 * with what the screen last sent to the server. Cat-button checks draw a frame with a line
 * selected before looking for the button. The overlay's state is static and outlives a test, so
 * the overlay test sets it before opening.
 */
package com.telratec.ocelotsignyunbei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telratec.ocelotsignyunbei.mixin_interfaces.ICustomSignScreenMixin;
import com.telratec.ocelotsignyunbei.screen.PatternAndFontOverlay;
import com.telratec.yunbeiuc.entity.CustomSignBlockEntity;
import com.telratec.yunbeiuc.screen.CustomSignScreen;
import java.lang.reflect.Field;
import java.util.List;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import org.junit.Test;

/** Runs under the Mixin host: the real mixin is merged into the sign screen. */
public class CustomSignScreenMixinTest {
    /**
     * JUnit makes a new instance for each test, so every test starts from an empty sign.
     */
    private final CustomSignBlockEntity sign = new CustomSignBlockEntity();
    private CustomSignScreen screen;
    private ICustomSignScreenMixin edit;

    /**
     * Lines go onto the sign before the screen is built, since the screen makes its line widgets
     * and tabs from them when it is constructed.
     */
    private void open(String... lines) {
        for (String line : lines) sign.getTextLines().add(new CustomSignBlockEntity.TextLineData(line));
        screen = new CustomSignScreen(sign);
        // The cast holds because the mixin adds ICustomSignScreenMixin to the screen class.
        edit = (ICustomSignScreenMixin) screen;
    }

    @SuppressWarnings("unchecked")
    private <T> T field(String name) throws Exception {
        Field field = CustomSignScreen.class.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(screen);
    }

    private void click(Button button) {
        // Clicks one pixel inside the top-left corner with button 0, so a button at 10,10 gets the
        // click at 11,11; the screen hands it to the first child whose bounds hold that point.
        screen.mouseClicked(button.m_252754_() + 1, button.m_252907_() + 1, 0);
    }

    private List<Button> buttons(String label) {
        // The label must match exactly, so the tab of an empty line has to be looked for as
        // "(empty)".
        return screen.m_6702_().stream().filter(c -> c instanceof Button b && b.m_6035_().getString().equals(label))
                .map(c -> (Button) c).toList();
    }

    private GuiGraphics frame() {
        GuiGraphics graphics = new GuiGraphics();
        // Renders with the mouse at 0,0 and no partial tick; the returned graphics keep every draw
        // call in order.
        screen.render(graphics, 0, 0, 0f);
        return graphics;
    }

    /** Checks the selection, the text field and the lines on both sides; once sent, the server holds them too. */
    private void assertSign(int selected, String field, boolean sent, String... lines) throws Exception {
        assertEquals(selected, (int) field("selectedIndex"));
        assertEquals(field, this.<EditBox>field("textField").m_94155_());
        assertEquals(List.of(lines), sign.getTextLines().stream().map(CustomSignBlockEntity.TextLineData::getText).toList());
        // The screen keeps one widget per line, so its list must follow every add and remove.
        assertEquals(lines.length, this.<List<?>>field("textLineWidgets").size());
        // With sent false the screen must still hold the empty list it starts with, which shows
        // nothing was sent since the screen was opened.
        assertEquals(sent ? sign.getTextLines().stream().map(Object::toString).toList() : List.of(), screen.serverLines);
    }

    private String label(int button) throws Exception {
        // Takes a visible tab by its position, which differs from the line index once the tabs
        // have scrolled.
        return this.<List<Button>>field("textButtons").get(button).m_6035_().getString();
    }

    @Test
    public void catButtonStandsBesideClearFormatOnceAndGoesWithIt() throws Exception {
        open("a");
        frame();
        assertTrue(buttons("🐱").isEmpty());
        click(buttons("a").get(0));
        frame();
        // A second frame must not add a second cat button.
        frame();
        Button clear = buttons("✕").get(0);
        List<Button> cats = buttons("🐱");
        assertEquals(1, cats.size());
        // With ✕ at x 215 and width 20, the cat button sits at 240, on the same row as ✕.
        assertEquals(clear.m_252754_() + clear.m_5711_() + 5, cats.get(0).m_252754_());
        assertEquals(clear.m_252907_(), cats.get(0).m_252907_());
        // Removing the selected, and only, line drops the selection, and the ✕ and cat buttons go
        // with it.
        edit.ocelotsign$removeCurrentLine();
        frame();
        assertTrue(buttons("🐱").isEmpty());
    }

    @Test
    public void catButtonOpensOverlayOnFirstSidebarEntry() {
        // Starting on sidebar entry 1 shows that opening the overlay moves the selection back to
        // Patterns.
        PatternAndFontOverlay.isVisible = false;
        PatternAndFontOverlay.selectSidebarTop(1);
        open("a");
        click(buttons("a").get(0));
        frame();
        click(buttons("🐱").get(0));
        List<String> drawn = frame().drawn;
        // The overlay is drawn last, so its two sidebar entries are the final two draw calls.
        assertTrue(drawn.get(drawn.size() - 2).contains("\"> Patterns\""));
        assertTrue(drawn.get(drawn.size() - 1).contains("\"  Fonts\""));
    }

    @Test
    public void addTextLineSelectsAndScrollsToNewLastRow() throws Exception {
        open("1", "2", "3", "4", "5", "6");
        edit.ocelotsign$addTextLine("7");
        assertSign(6, "7", true, "1", "2", "3", "4", "5", "6", "7");
        assertEquals(2, (int) field("topScrollOffset"));
        assertEquals("7", label(4));
    }

    @Test
    public void addTextLinesAddsEachInOrder() throws Exception {
        open("a");
        // With no arguments nothing is added, nothing is selected and nothing is sent.
        edit.ocelotsign$addTextLines();
        assertSign(-1, "", false, "a");
        edit.ocelotsign$addTextLines("b", "c");
        assertSign(2, "c", true, "a", "b", "c");
    }

    @Test
    public void clearCurrentLineEmptiesItOrAddsAnEmptyLine() throws Exception {
        open("a", "b");
        // With no selection, clearing appends an empty line and selects it.
        edit.ocelotsign$clearCurrentLine();
        assertSign(2, "", true, "a", "b", "");
        click(buttons("b").get(0));
        edit.ocelotsign$clearCurrentLine();
        assertSign(1, "", true, "a", "", "");
        assertEquals("(empty)", label(1));
    }

    @Test
    public void removeCurrentLineMovesSelection() throws Exception {
        open("a", "b", "c");
        // With no selection, nothing is removed.
        edit.ocelotsign$removeCurrentLine();
        assertSign(-1, "", false, "a", "b", "c");
        click(buttons("b").get(0));
        // Removing row 1 selects c, the line that moves into that row; removing the last row then
        // selects the one before it; removing the only line leaves no selection but keeps "a" in
        // the text field.
        edit.ocelotsign$removeCurrentLine();
        assertSign(1, "c", true, "a", "c");
        edit.ocelotsign$removeCurrentLine();
        assertSign(0, "a", true, "a");
        edit.ocelotsign$removeCurrentLine();
        assertSign(-1, "a", true);
        assertEquals(0, (int) field("topScrollOffset"));
    }

    @Test
    public void appendTextToCurrentLineUpdatesTheShiftedButton() throws Exception {
        open("1", "2", "3", "4", "5", "6");
        // With no selection, the text is not appended anywhere.
        edit.ocelotsign$appendTextToCurrentLine("!");
        assertSign(-1, "", false, "1", "2", "3", "4", "5", "6");
        edit.ocelotsign$addTextLine("7");
        edit.ocelotsign$appendTextToCurrentLine("!");
        assertSign(6, "7!", true, "1", "2", "3", "4", "5", "6", "7!");
        assertEquals("7!", label(4));
    }

    @Test
    public void setTextToCurrentLineReplacesIt() throws Exception {
        open("a", "b");
        edit.ocelotsign$setTextToCurrentLine("x");
        assertSign(-1, "", false, "a", "b");
        click(buttons("a").get(0));
        edit.ocelotsign$setTextToCurrentLine("x");
        assertSign(0, "x", true, "x", "b");
        assertEquals("x", label(0));
    }

    @Test
    public void addTextLineAdvancedSendsTheStyle() throws Exception {
        open();
        // The offsets, size and colour all reach the server, and the colour prints as six hex
        // digits.
        edit.ocelotsign$addTextLineAdvanced("T", 1.5f, -2f, 0.25f, 12f, 0xFF0000);
        assertSign(0, "T", true, "T");
        assertEquals(List.of("T (x 1.5, y -2.0, z 0.25, size 12.0, #FF0000)"), screen.serverLines);
    }
}
