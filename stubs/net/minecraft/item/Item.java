// Stands in for the Minecraft client's item type.
package net.minecraft.item;

public class Item {
}
