// Stands in for the Minecraft client's player renderer.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.ModelBiped;

public class RenderPlayer {
    public ModelBiped modelBipedMain = new ModelBiped();
}
