// Stands in for Forge's initialization event, handed to each mod's init.
package cpw.mods.fml.common.event;

public class FMLInitializationEvent {
}
