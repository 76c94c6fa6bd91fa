// Stands in for the Minecraft client's player model.
package net.minecraft.client.model;

/**
 * Six bare parts, unlike Minecraft's, which also builds boxes.
 */
public class ModelBiped {
    public ModelRenderer bipedHead = new ModelRenderer();
    public ModelRenderer bipedBody = new ModelRenderer();
    public ModelRenderer bipedRightArm = new ModelRenderer();
    public ModelRenderer bipedLeftArm = new ModelRenderer();
    public ModelRenderer bipedRightLeg = new ModelRenderer();
    public ModelRenderer bipedLeftLeg = new ModelRenderer();
}
