// Stands in for the game's start and Forge's loader: loads the mod, puts the player in and draws one frame.
package net.minecraft.client.main;

import com.example.gasmaskmotion.GasMaskHeavyMotion;

import cpw.mods.fml.common.event.FMLInitializationEvent;

import enviromine.handlers.ObjectHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.renderer.entity.RenderPlayer;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.ItemStack;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;

import org.lwjgl.opengl.GL11;

public class Main {
    public static void main(String[] args) throws Exception {
        Minecraft minecraft = new Minecraft(854, 480);
        // Unlike Forge's loader, which finds mods by their Mod annotation, the mod is built and
        // initialized by hand here.
        new GasMaskHeavyMotion().init(new FMLInitializationEvent());

        EntityPlayer player = new EntityPlayer();
        // The real game's arguments are launch options; here the first four set walk state and an
        // optional fifth, bare, leaves off the mask.
        player.moveForward = Float.parseFloat(args[0]);
        player.moveStrafing = Float.parseFloat(args[1]);
        player.limbSwing = Float.parseFloat(args[2]);
        player.limbSwingAmount = Float.parseFloat(args[3]);
        if (args.length < 5 || !args[4].equals("bare")) {
            player.inventory.armorInventory[3] = new ItemStack(ObjectHandler.gasMask);
        }
        minecraft.thePlayer = player;

        RenderPlayer renderer = new RenderPlayer();
        MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(player, renderer));
        printAngles("player Pre", renderer.modelBipedMain);
        MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Post(player, renderer));
        printAngles("player Post", renderer.modelBipedMain);

        ScaledResolution resolution = new ScaledResolution(427, 240);
        MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Pre(RenderGameOverlayEvent.ElementType.ALL, resolution));
        MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Pre(RenderGameOverlayEvent.ElementType.HELMET, resolution));
        float[] matrix = new float[16];
        GL11.glGetFloatv(GL11.GL_MODELVIEW_MATRIX, matrix);
        System.out.printf("helmet draw: scale %.5f, translation %.3f %.3f, stack depth %d%n", matrix[0], matrix[12], matrix[13], GL11.glGetInteger(GL11.GL_MODELVIEW_STACK_DEPTH));
        MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Post(RenderGameOverlayEvent.ElementType.HELMET, resolution));
        MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Post(RenderGameOverlayEvent.ElementType.ALL, resolution));
        System.out.printf("overlay Post: stack depth %d%n", GL11.glGetInteger(GL11.GL_MODELVIEW_STACK_DEPTH));
    }

    private static void printAngles(String when, ModelBiped model) {
        System.out.printf("%s: arms X %.4f %.4f, legs X %.4f %.4f, body Z %.4f X %.4f, head Z %.4f%n", when,
                model.bipedRightArm.rotateAngleX, model.bipedLeftArm.rotateAngleX, model.bipedRightLeg.rotateAngleX,
                model.bipedLeftLeg.rotateAngleX, model.bipedBody.rotateAngleZ, model.bipedBody.rotateAngleX, model.bipedHead.rotateAngleZ);
    }
}
