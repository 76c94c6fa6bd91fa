// Stands in for the Minecraft client's player entity and its walk state.
package net.minecraft.entity.player;

public class EntityPlayer {
    public InventoryPlayer inventory = new InventoryPlayer();
    public float limbSwing;
    public float limbSwingAmount;
    public float moveForward;
    public float moveStrafing;
}
