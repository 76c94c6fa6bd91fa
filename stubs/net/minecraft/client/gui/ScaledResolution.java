// Stands in for the Minecraft client's GUI-scaled screen size.
package net.minecraft.client.gui;

public class ScaledResolution {
    private final int scaledWidth;
    private final int scaledHeight;

    /**
     * Takes the scaled size as given, unlike the game's class, which computes it.
     */
    public ScaledResolution(int scaledWidth, int scaledHeight) {
        this.scaledWidth = scaledWidth;
        this.scaledHeight = scaledHeight;
    }

    public int getScaledWidth() {
        return scaledWidth;
    }

    public int getScaledHeight() {
        return scaledHeight;
    }
}
