// Stands in for Forge's handler priorities, in the order the bus calls them.
package cpw.mods.fml.common.eventhandler;

/**
 * Forge also has HIGHEST, NORMAL and LOW.
 */
public enum EventPriority {
    HIGH,
    LOWEST
}
