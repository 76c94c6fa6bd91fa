// Stands in for Forge's event posted around each player model render.
package net.minecraftforge.client.event;

import net.minecraft.client.renderer.entity.RenderPlayer;
import net.minecraft.entity.player.EntityPlayer;

public class RenderPlayerEvent {
    public final EntityPlayer entityPlayer;
    public final RenderPlayer renderer;

    public RenderPlayerEvent(EntityPlayer entityPlayer, RenderPlayer renderer) {
        this.entityPlayer = entityPlayer;
        this.renderer = renderer;
    }

    /**
     * Not cancelable and without a partial tick, unlike Forge's Pre event.
     */
    public static class Pre extends RenderPlayerEvent {
        public Pre(EntityPlayer entityPlayer, RenderPlayer renderer) {
            super(entityPlayer, renderer);
        }
    }

    public static class Post extends RenderPlayerEvent {
        public Post(EntityPlayer entityPlayer, RenderPlayer renderer) {
            super(entityPlayer, renderer);
        }
    }
}
