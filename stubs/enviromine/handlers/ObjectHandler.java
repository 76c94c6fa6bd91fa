// Stands in for EnviroMine's registry of its items, of which the mod reads the gas mask.
package enviromine.handlers;

import net.minecraft.item.Item;

public class ObjectHandler {
    public static Item gasMask = new Item();
}
