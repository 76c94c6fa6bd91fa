// Stands in for the Minecraft client's model part and its rotation in radians.
package net.minecraft.client.model;

public class ModelRenderer {
    public float rotateAngleX;
    public float rotateAngleZ;
}
