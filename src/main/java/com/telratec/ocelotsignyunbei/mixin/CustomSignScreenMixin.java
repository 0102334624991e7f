/*
 * Adds a cat button and an overlay to the custom sign editing screen, and implements
 * ICustomSignScreenMixin by reaching the screen's private fields and methods through reflection.
 * Before each render it finds the "✕" clear-format button, places the cat button beside it, and
 * removes the cat button when that button is absent. After each render it draws
 * PatternAndFontOverlay on top. The interface methods edit the selected line's TextLineData, keep
 * the widget list and the block entity's line list at matching indices, and then refresh the
 * panels and push changes to the server.
 */
package com.telratec.ocelotsignyunbei.mixin;

import com.telratec.ocelotsignyunbei.mixin_interfaces.ICustomSignScreenMixin;
import com.telratec.ocelotsignyunbei.screen.PatternAndFontOverlay;
import com.telratec.yunbeiuc.entity.CustomSignBlockEntity;
import com.telratec.yunbeiuc.screen.CustomSignScreen;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(CustomSignScreen.class)
public abstract class CustomSignScreenMixin extends Screen implements ICustomSignScreenMixin {

    /**
     * Created once on the first render in normal edit mode, then reused; removing it from the
     * screen leaves this reference set so it can be added back later.
     */
    @Unique private Button ocelotsign$advancedButton;

    protected CustomSignScreenMixin(Component title) { super(title); }

    @Inject(method = "render", at = @At("HEAD"))
    private void beforeRender(GuiGraphics context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // 以清除格式按钮（✕）状态为驱动源，默认隐藏 🐱
        boolean isNormalEditMode = false;
        // Set together with isNormalEditMode, so it is non-null whenever the positioning code
        // below runs.
        Button clearFormatButton = null;

        for (GuiEventListener child : this.m_6702_()) {
            // A button whose label is exactly "✕" is the only signal that the screen is in normal
            // edit mode; changing that label on the screen would hide the cat button.
            if (child instanceof Button btn && "✕".equals(btn.m_6035_().getString())) {
                isNormalEditMode = true;
                clearFormatButton = btn;
                break;
            }
        }

        if (isNormalEditMode) {
            if (ocelotsign$advancedButton == null) {
                // Built at 0,0 with a 20x20 size; its real position is set on every frame below,
                // so the initial coordinates never show.
                ocelotsign$advancedButton = Button.m_253074_(
                        Component.m_237113_("🐱"),
                        button -> {
                            // Clicking opens the overlay and selects its first sidebar entry.
                            PatternAndFontOverlay.isVisible = true;
                            PatternAndFontOverlay.selectSidebarTop(0);
                        }
                ).m_252987_(0, 0, 20, 20).m_253136_();
            }
            // 复用清除格式按钮的Y坐标，X = 按钮右侧 + 5px
            int cx = clearFormatButton.m_252754_() + clearFormatButton.m_5711_() + 5;
            // For example, a clear button at x=100 with width 20 puts the cat button at x=125, on
            // the same y.
            int cy = clearFormatButton.m_252907_();
            ocelotsign$advancedButton.m_264152_(cx, cy);
            boolean buttonExists = false;
            // Scanning the listeners first keeps the button from being added a second time on
            // every frame.
            for (GuiEventListener child : this.m_6702_()) {
                if (child == ocelotsign$advancedButton) { buttonExists = true; break; }
            }
            if (!buttonExists) this.m_142416_(ocelotsign$advancedButton);
        } else {
            // 非普通编辑模式，直接隐藏🐱
            if (ocelotsign$advancedButton != null) this.m_169411_(ocelotsign$advancedButton);
        }
    }

    /**
     * Running at TAIL means the overlay is drawn after everything the screen itself draws.
     */
    @Inject(method = "render", at = @At("TAIL"))
    private void afterRender(GuiGraphics context, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // 浮层画在界面之上
        PatternAndFontOverlay.render(context);
    }

    /** 获取选中索引 */
    @Unique
    private int ocelotsign$getSelectedIndex() {
        // Any reflection failure gives -1, which every caller treats as "no selection".
        try {
            Field field = CustomSignScreen.class.getDeclaredField("selectedIndex");
            field.setAccessible(true);
            // The unboxing cast relies on selectedIndex holding an integer.
            return (Integer) field.get(this);
        } catch (Exception e) { return -1; }
    }

    /** 获取文本行小部件列表 */
    @Unique
    private List<Object> ocelotsign$getTextLineWidgets() {
        try {
            Field field = CustomSignScreen.class.getDeclaredField("textLineWidgets");
            field.setAccessible(true);
            // Unchecked cast: the list elements are handled only as plain objects and reached
            // again through reflection.
            return (List<Object>) field.get(this);
        } catch (Exception e) { return null; }
    }

    /** 获取方块实体的文本行数据列表 */
    @Unique
    private List<CustomSignBlockEntity.TextLineData> ocelotsign$getBlockEntityTextLines() {
        // The getter returns null on any failure, including a null blockEntity, because every
        // exception is caught.
        try {
            Field blockEntityField = CustomSignScreen.class.getDeclaredField("blockEntity");
            blockEntityField.setAccessible(true);
            Object blockEntity = blockEntityField.get(this);
            // Looked up on the runtime class, so a getTextLines on a subclass of the block entity
            // is used.
            Method getTextLinesMethod = blockEntity.getClass().getMethod("getTextLines");
            return (List<CustomSignBlockEntity.TextLineData>) getTextLinesMethod.invoke(blockEntity);
        } catch (Exception e) { return null; }
    }

    /** 获取文本输入框 */
    @Unique
    private EditBox ocelotsign$getTextField() {
        try {
            Field field = CustomSignScreen.class.getDeclaredField("textField");
            field.setAccessible(true);
            return (EditBox) field.get(this);
        } catch (Exception e) { return null; }
    }

    /** 获取文本按钮列表 */
    @Unique
    private List<Button> ocelotsign$getTextButtons() {
        try {
            Field field = CustomSignScreen.class.getDeclaredField("textButtons");
            field.setAccessible(true);
            return (List<Button>) field.get(this);
        } catch (Exception e) { return null; }
    }

    /** 反射刷新面板 */
    @Unique
    private void ocelotsign$refreshPanels() {
        try {
            // The top panel is refreshed before the bottom one; a failure in the first call skips
            // the second, because both share one try block.
            Method refreshTopPanel = CustomSignScreen.class.getDeclaredMethod("refreshTopPanel");
            refreshTopPanel.setAccessible(true);
            refreshTopPanel.invoke(this);

            Method refreshBottomPanel = CustomSignScreen.class.getDeclaredMethod("refreshBottomPanel");
            refreshBottomPanel.setAccessible(true);
            refreshBottomPanel.invoke(this);
        } catch (Exception ignored) { }
    }

    /** 反射同步并发送到服务器 */
    @Unique
    private void ocelotsign$syncAndSend() {
        try {
            // Client-side state is synced before the server update is sent, and any failure stops
            // the sequence silently.
            Method syncAndUpdateClient = CustomSignScreen.class.getDeclaredMethod("syncAndUpdateClient");
            syncAndUpdateClient.setAccessible(true);
            syncAndUpdateClient.invoke(this);

            Method sendUpdateToServer = CustomSignScreen.class.getDeclaredMethod("sendUpdateToServer");
            sendUpdateToServer.setAccessible(true);
            sendUpdateToServer.invoke(this);
        } catch (Exception ignored) { }
    }

    /** 更新顶部滚动偏移量，确保新添加的行可见 */
    @Unique
    private void ocelotsign$updateTopScrollOffset() {
        try {
            List<Object> widgets = ocelotsign$getTextLineWidgets();
            if (widgets == null) return;
            Field maxVisibleField = CustomSignScreen.class.getDeclaredField("MAX_VISIBLE_TABS");
            maxVisibleField.setAccessible(true);
            // getInt(null) reads MAX_VISIBLE_TABS as a static field.
            int maxVisible = maxVisibleField.getInt(null);
            Field topScrollField = CustomSignScreen.class.getDeclaredField("topScrollOffset");
            topScrollField.setAccessible(true);
            // Scrolls so the last line sits at the bottom of the visible tabs: 7 lines with 5
            // visible give an offset of 2, while 3 lines give 0.
            topScrollField.set(this, Math.max(0, widgets.size() - maxVisible));
        } catch (Exception ignored) { }
    }

    /** 获取当前选中行的 TextLineData */
    @Unique
    private CustomSignBlockEntity.TextLineData ocelotsign$getSelectedData() {
        int idx = ocelotsign$getSelectedIndex();
        List<Object> widgets = ocelotsign$getTextLineWidgets();
        // The index is checked against the widget list, and the data is taken from the widget
        // rather than from the block entity's list.
        if (idx < 0 || widgets == null || idx >= widgets.size()) return null;
        try {
            Object widget = widgets.get(idx);
            Field dataField = widget.getClass().getDeclaredField("data");
            dataField.setAccessible(true);
            return (CustomSignBlockEntity.TextLineData) dataField.get(widget);
        } catch (Exception e) { return null; }
    }

    /** 安全同步 UI：更新 textField 和对应按钮的显示文本 */
    @Unique
    private void ocelotsign$syncUI() {
        try {
            CustomSignBlockEntity.TextLineData data = ocelotsign$getSelectedData();
            if (data == null) return;

            String newText = data.getText();
            // The edit box receives the raw text, but the line's button shows "(empty)" so it
            // never has a blank label.
            String displayText = newText.isEmpty() ? "(empty)" : newText; // 特殊处理空文本
            EditBox textField = ocelotsign$getTextField();
            if (textField != null) textField.m_94144_(newText);

            // 精准更新对应的按钮
            List<Button> textButtons = ocelotsign$getTextButtons();
            int idx = ocelotsign$getSelectedIndex();
            if (textButtons != null && idx >= 0) {
                Field topScrollField = CustomSignScreen.class.getDeclaredField("topScrollOffset");
                topScrollField.setAccessible(true);
                int topScrollOffset = (int) topScrollField.get(this);
                int buttonIndex = idx - topScrollOffset;
                if (buttonIndex >= 0 && buttonIndex < textButtons.size()) {
                    Button btn = textButtons.get(buttonIndex);
                    // 使用 displayText 作为按钮显示文本
                    btn.m_93666_(Component.m_237113_(displayText));
                }
            }
            // Only the top panel is refreshed here; callers that also need a server update call
            // syncAndSend afterwards.
            Method refreshTopPanel = CustomSignScreen.class.getDeclaredMethod("refreshTopPanel");
            refreshTopPanel.setAccessible(true);
            refreshTopPanel.invoke(this);
        } catch (Exception ignored) { }
    }

    @Override
    @Unique
    public void ocelotsign$addTextLine(String text) {
        try {
            List<Object> widgets = ocelotsign$getTextLineWidgets();
            List<CustomSignBlockEntity.TextLineData> blockLines = ocelotsign$getBlockEntityTextLines();
            if (widgets == null || blockLines == null) return;

            // 创建新的文本行数据并添加到方块实体中
            CustomSignBlockEntity.TextLineData newData = new CustomSignBlockEntity.TextLineData(text);
            // The data goes onto the block entity's list and a widget goes onto the widget list,
            // so both grow by one at the end and keep matching indices.
            blockLines.add(newData);

            // 反射创建 TextLineWidget
            Class<?> widgetClass = Class.forName("com.telratec.yunbeiuc.screen.CustomSignScreen$TextLineWidget");
            Object newWidget = widgetClass
                    .getDeclaredConstructor(CustomSignBlockEntity.TextLineData.class)
                    .newInstance(newData);
            widgets.add(newWidget);

            // 选中新行
            Field selectedField = CustomSignScreen.class.getDeclaredField("selectedIndex");
            selectedField.setAccessible(true);
            // Selects the new last line, which ocelotsign$addTextLineAdvanced depends on to find
            // the line it just added.
            selectedField.set(this, widgets.size() - 1);

            // The scroll offset is set before the refresh so the redrawn panels already show the
            // new line.
            ocelotsign$updateTopScrollOffset();
            ocelotsign$refreshPanels();
            ocelotsign$syncAndSend();
        } catch (Exception e) { e.printStackTrace(); }
    }

    @Override
    @Unique
    public void ocelotsign$clearCurrentLine() {
        List<Object> widgets = ocelotsign$getTextLineWidgets();
        int idx = ocelotsign$getSelectedIndex();
        // 容错：列表为空或索引无效时，添加一个空行
        if (widgets == null || widgets.isEmpty() || idx < 0) {
            ocelotsign$addTextLine("");
            return;
        }

        // 安全修改：存在有效行时，清理该行文本
        CustomSignBlockEntity.TextLineData data = ocelotsign$getSelectedData();
        if (data == null) {
            ocelotsign$addTextLine("");
            return;
        }

        // Mutates the TextLineData object the widget holds, then updates the edit box and button
        // before sending.
        data.setText("");
        ocelotsign$syncUI();
        ocelotsign$syncAndSend();
    }

    @Override
    @Unique
    public void ocelotsign$removeCurrentLine() {
        try {
            int idx = ocelotsign$getSelectedIndex();
            List<Object> widgets = ocelotsign$getTextLineWidgets();
            List<CustomSignBlockEntity.TextLineData> blockLines = ocelotsign$getBlockEntityTextLines();
            if (idx < 0 || widgets == null || blockLines == null || idx >= widgets.size()) return;

            // The same index is removed from both lists, which relies on their being kept aligned
            // by the add path.
            widgets.remove(idx);
            blockLines.remove(idx);

            Field selectedField = CustomSignScreen.class.getDeclaredField("selectedIndex");
            selectedField.setAccessible(true);
            // Selection rules: an empty list gives -1; removing the last of 3 lines (index 2)
            // moves the selection to 1; removing index 0 of 3 keeps 0, which now points at the
            // former second line.
            if (widgets.isEmpty()) {
                selectedField.set(this, -1);
            } else if (idx >= widgets.size()) {
                selectedField.set(this, widgets.size() - 1);
            }

            Field topScrollField = CustomSignScreen.class.getDeclaredField("topScrollOffset");
            topScrollField.setAccessible(true);
            // The scroll offset is reset only when no lines remain; otherwise it keeps its
            // previous value.
            if (widgets.isEmpty()) {
                topScrollField.set(this, 0);
            }

            ocelotsign$refreshPanels();
            ocelotsign$syncAndSend();
        } catch (Exception e) { e.printStackTrace(); }
    }

    // ========== 接口实现：APPEND操作（追加文本到当前行，不换行） ==========
    @Override
    @Unique
    public void ocelotsign$appendTextToCurrentLine(String text) {
        CustomSignBlockEntity.TextLineData data = ocelotsign$getSelectedData();
        if (data == null) return; // 选中索引无效时安全返回

        // 追加文本到当前行的现有字符串，不重置或换行
        String currentText = data.getText();
        // Concatenates onto the existing text with no separator, so "ab" plus "c" gives "abc".
        data.setText(currentText + text);

        ocelotsign$syncUI();
        ocelotsign$syncAndSend();
    }

    // ========== 接口实现：SET操作（直接设置当前选中行文本） ==========
    @Override
    @Unique
    public void ocelotsign$setTextToCurrentLine(String text) {
        CustomSignBlockEntity.TextLineData data = ocelotsign$getSelectedData();
        if (data == null) return; // 选中索引无效时安全返回

        // 精准设置：仅修改当前行的text字符串，无\n插入、无额外行创建
        data.setText(text);

        // 同步UI并发送服务器
        ocelotsign$syncUI();
        ocelotsign$syncAndSend();
    }
    @Override
    @Unique
    public void ocelotsign$addTextLines(String... lines) {
        // Each line goes through the full add path, so each one triggers its own refresh and
        // server send, and an empty argument list does nothing.
        for (String line : lines) {
            ocelotsign$addTextLine(line);
        }
    }

    @Override
    @Unique
    public void ocelotsign$addTextLineAdvanced(String text, float xOffset, float yOffset, float zOffset, float fontSize, int color) {
        ocelotsign$addTextLine(text);
        // Relies on ocelotsign$addTextLine having selected the new line, so the data fetched here
        // is that line.
        CustomSignBlockEntity.TextLineData data = ocelotsign$getSelectedData();
        if (data == null) return;

        data.setXOffset(xOffset);
        data.setYOffset(yOffset);
        data.setZOffset(zOffset);
        data.setFontSize(fontSize);
        data.setColor(color);
        // A second send is needed because the send inside ocelotsign$addTextLine ran before the
        // offsets, font size and color were set.
        ocelotsign$syncAndSend();
    }
}
