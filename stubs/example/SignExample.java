// The example, the game's part: opens the sign screen on the argument lines, clicks the first line's button, draws
// a frame, clicks 🐱, draws a frame, and prints each frame as drawn. Started under mixinhost (README.md).
package example;

import com.telratec.yunbeiuc.entity.CustomSignBlockEntity;
import com.telratec.yunbeiuc.screen.CustomSignScreen;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;

public class SignExample {
    public static void main(String[] args) {
        CustomSignBlockEntity sign = new CustomSignBlockEntity();
        for (String line : args) sign.getTextLines().add(new CustomSignBlockEntity.TextLineData(line));
        CustomSignScreen screen = new CustomSignScreen(sign);
        if (args.length > 0) click(screen, find(screen, args[0].isEmpty() ? "(empty)" : args[0]));
        frame(screen, 1);
        Button cat = find(screen, "🐱");
        if (cat == null) {
            System.out.println("No line is selected: no ✕ button, so no 🐱 button.");
            return;
        }
        click(screen, cat);
        frame(screen, 2);
    }

    private static Button find(CustomSignScreen screen, String label) {
        for (GuiEventListener child : screen.m_6702_()) {
            if (child instanceof Button button && label.equals(button.m_6035_().getString())) return button;
        }
        return null;
    }

    private static void click(CustomSignScreen screen, Button button) {
        screen.mouseClicked(button.m_252754_() + 1, button.m_252907_() + 1, 0);
    }

    private static void frame(CustomSignScreen screen, int number) {
        GuiGraphics graphics = new GuiGraphics();
        screen.render(graphics, 0, 0, 0f);
        System.out.println("-- frame " + number + " --");
        graphics.drawn.forEach(System.out::println);
    }
}
