// Stand-in for the other mod's sign-editing screen: a tab per line, a text field and the "✕" button for the
// selected line, and the send to the server, whose copy of the sign is kept in serverLines.
package com.telratec.yunbeiuc.screen;

import com.telratec.yunbeiuc.entity.CustomSignBlockEntity;
import com.telratec.yunbeiuc.entity.CustomSignBlockEntity.TextLineData;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;
import net.minecraft.client.gui.screens.Screen;

public class CustomSignScreen extends Screen {
    private static final int MAX_VISIBLE_TABS = 5;
    private final CustomSignBlockEntity blockEntity;
    private final List<TextLineWidget> textLineWidgets = new ArrayList<>();
    private final List<Button> textButtons = new ArrayList<>();
    private final EditBox textField;
    private Button clearFormatButton;
    private int selectedIndex = -1;
    private int topScrollOffset = 0;
    public List<String> serverLines = List.of();

    public CustomSignScreen(CustomSignBlockEntity blockEntity) {
        super(Component.m_237113_("Sign"));
        this.blockEntity = blockEntity;
        for (TextLineData data : blockEntity.getTextLines()) textLineWidgets.add(new TextLineWidget(data));
        textField = m_142416_(new EditBox(Minecraft.m_91087_().f_91062_, 10, 40, 200, 20, Component.m_237113_("")));
        refreshTopPanel();
        refreshBottomPanel();
    }

    private boolean hasSelection() { return selectedIndex >= 0 && selectedIndex < textLineWidgets.size(); }

    private void refreshTopPanel() {
        textButtons.forEach(this::m_169411_);
        textButtons.clear();
        int end = Math.min(textLineWidgets.size(), topScrollOffset + MAX_VISIBLE_TABS);
        for (int i = topScrollOffset; i < end; i++) {
            int row = i;
            String text = textLineWidgets.get(i).data.getText();
            textButtons.add(m_142416_(Button.m_253074_(Component.m_237113_(text.isEmpty() ? "(empty)" : text), b -> {
                selectedIndex = row;
                refreshBottomPanel();
            }).m_252987_(10 + (i - topScrollOffset) * 60, 10, 56, 20).m_253136_()));
        }
    }

    private void refreshBottomPanel() {
        if (clearFormatButton != null) m_169411_(clearFormatButton);
        clearFormatButton = null;
        if (!hasSelection()) return;
        textField.m_94144_(textLineWidgets.get(selectedIndex).data.getText());
        clearFormatButton = m_142416_(Button.m_253074_(Component.m_237113_("✕"), b -> { })
                .m_252987_(215, 40, 20, 20).m_253136_());
    }

    private void syncAndUpdateClient() {
        if (hasSelection()) textLineWidgets.get(selectedIndex).data.setText(textField.m_94155_());
    }

    private void sendUpdateToServer() {
        serverLines = blockEntity.getTextLines().stream().map(TextLineData::toString).toList();
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);
    }

    public static class TextLineWidget {
        final TextLineData data;

        public TextLineWidget(TextLineData data) { this.data = data; }
    }
}
