// Stands in for the Minecraft client: the running game, its player and its window with a current OpenGL context.
package net.minecraft.client;

import net.minecraft.entity.player.EntityPlayer;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL;

public class Minecraft {
    private static Minecraft theMinecraft;

    public EntityPlayer thePlayer;
    public int displayWidth;
    public int displayHeight;

    public Minecraft(int displayWidth, int displayHeight) {
        this.displayWidth = displayWidth;
        this.displayHeight = displayHeight;
        GLFW.glfwInit();
        GLFW.glfwWindowHint(GLFW.GLFW_VISIBLE, GLFW.GLFW_FALSE);
        GLFW.glfwMakeContextCurrent(GLFW.glfwCreateWindow(displayWidth, displayHeight, "Minecraft", 0L, 0L));
        GL.createCapabilities();
        theMinecraft = this;
    }

    public static Minecraft getMinecraft() {
        return theMinecraft;
    }
}
