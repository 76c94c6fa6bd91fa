// Stands in for the Minecraft client's player inventory; armor slot 3 is the helmet.
package net.minecraft.entity.player;

import net.minecraft.item.ItemStack;

public class InventoryPlayer {
    public ItemStack[] armorInventory = new ItemStack[4];

    public ItemStack getCurrentArmor(int slot) {
        return armorInventory[slot];
    }
}
