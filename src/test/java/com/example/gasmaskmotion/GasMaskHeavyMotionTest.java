/*
 * Checks the gas-mask handlers against hand-computed expectations, calling prePlayer, postPlayer,
 * maskPush and maskPop directly except in the one test that posts through the Forge bus. Player
 * tests build a model set to BASE and a player at a fixed limb phase, then compare the seven
 * angles after Pre with swayed and after Post with BASE. Overlay tests read the player from the
 * shared Minecraft instance and inspect the live OpenGL modelview matrix and stack depth. All
 * tests share the one GL context made in openGame, so every matrix a test pushes must be popped
 * before it ends.
 */
package com.example.gasmaskmotion;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import cpw.mods.fml.common.event.FMLInitializationEvent;

import enviromine.handlers.ObjectHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.model.ModelBiped;
import net.minecraft.client.renderer.entity.RenderPlayer;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent.ElementType;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.common.MinecraftForge;

import org.junit.BeforeClass;
import org.junit.Test;
import org.lwjgl.opengl.GL11;

public class GasMaskHeavyMotionTest {
    // Right arm X, left arm X, right leg X, left leg X, body Z, body X, head Z.
    private static final float[] BASE = {0.1f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f};
    /**
     * Fixed walk phase given to every test player; the phase 10 * 0.6662 = 6.662 radians feeds
     * both swayed and the overlay step.
     */
    private static final float LIMB_SWING = 10.0f;

    /**
     * JUnit builds a new test instance per method, so each test gets its own handler; it is never
     * put on the bus, so its calls cannot stack with the instance the init test registers.
     */
    private final GasMaskHeavyMotion mod = new GasMaskHeavyMotion();

    @BeforeClass
    public static void openGame() {
        // Creates the one hidden window and current GL context that the matrix checks need; its
        // 1280 x 720 size gives the centre fallback, 640 x 360, used when the overlay event has no
        // resolution.
        new Minecraft(1280, 720);
    }

    @Test
    public void initRegistersHandlersOnForgeBus() throws Exception {
        // The only registration in the suite: a second registered mod would sway twice.
        new GasMaskHeavyMotion().init(new FMLInitializationEvent());
        RenderPlayer renderer = renderer();
        // Goes through the static bus, so the handler is reached only if init registered it.
        MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(player(1.0f, true), renderer));
        assertArrayEquals(swayed(0.5f, 1.0f), angles(renderer.modelBipedMain), 1e-6f);
    }

    @Test
    public void swaysWalkingModelAndRestoresBaseAnglesOnPost() {
        RenderPlayer renderer = renderer();
        EntityPlayer player = player(1.0f, true);
        assertArrayEquals(swayed(0.5f, 1.0f), pre(player, renderer), 1e-6f);
        mod.postPlayer(new RenderPlayerEvent.Post(player, renderer));
        assertArrayEquals(BASE, angles(renderer.modelBipedMain), 0.0f);
    }

    @Test
    public void scalesSwayByMovementAndDirection() {
        // Standing still with no strafing scales the sway amount by 0.08: 0.5 * 0.08 = 0.04.
        assertArrayEquals(swayed(0.5f * 0.08f, 1.0f), pre(player(0.0f, true), renderer()), 1e-6f);
        EntityPlayer strafing = player(0.0f, true);
        strafing.moveStrafing = 1.0f;
        // Strafing alone counts as moving and gives the full amount with forward direction.
        assertArrayEquals(swayed(0.5f, 1.0f), pre(strafing, renderer()), 1e-6f);
        // Walking backward flips only the arm and leg terms; swayed leaves the body and head terms
        // unsigned.
        assertArrayEquals(swayed(0.5f, -1.0f), pre(player(-1.0f, true), renderer()), 1e-6f);
    }

    @Test
    public void movesNothingWithoutMaskOrWithMissingLimb() {
        assertArrayEquals(BASE, pre(player(1.0f, false), renderer()), 0.0f);

        RenderPlayer renderer = renderer();
        // With one limb missing the test expects Pre to change nothing and Post to restore
        // nothing.
        renderer.modelBipedMain.bipedLeftLeg = null;
        EntityPlayer player = player(1.0f, true);
        mod.prePlayer(new RenderPlayerEvent.Pre(player, renderer));
        assertEquals(BASE[0], renderer.modelBipedMain.bipedRightArm.rotateAngleX, 0.0f);
        // Sentinel value: if Post restored the base angles, this 5.0 would be overwritten.
        renderer.modelBipedMain.bipedRightArm.rotateAngleX = 5.0f;
        mod.postPlayer(new RenderPlayerEvent.Post(player, renderer));
        assertEquals(5.0f, renderer.modelBipedMain.bipedRightArm.rotateAngleX, 0.0f);
    }

    @Test
    public void scalesHelmetOverlayAroundCentreUntilPost() {
        // The overlay handlers take the player from the Minecraft instance, not from the event, so
        // it is set first.
        Minecraft.getMinecraft().thePlayer = player(1.0f, true);
        ScaledResolution resolution = new ScaledResolution(427, 240);
        mod.maskPush(new RenderGameOverlayEvent.Pre(ElementType.HELMET, resolution));
        // Step maps the phase into 0 to 1 through 0.5 - 0.5 cos; moving shrinks the extra 0.008 by
        // up to half, so the scale lies between 1.039 and 1.043.
        float step = (float) (0.5 - 0.5 * Math.cos(LIMB_SWING * 0.6662f * 0.42f));
        // 213.5 and 120 are the centre of the 427 x 240 scaled screen.
        assertOverlay(1.035f + 0.008f * (1.0f - step * 0.5f), 213.5f, 120.0f);
        mod.maskPop(new RenderGameOverlayEvent.Post(ElementType.HELMET, resolution));
        // Pop returns the stack to the base depth of 1.
        assertEquals(1, depth());
    }

    @Test
    public void standingStillWithoutResolutionScalesFullyAroundDisplayCentre() {
        Minecraft.getMinecraft().thePlayer = player(0.0f, true);
        mod.maskPush(new RenderGameOverlayEvent.Pre(ElementType.HELMET, null));
        // Standing still keeps the full 1.035 + 0.008 = 1.043, and with no resolution the centre
        // comes from the 1280 x 720 display.
        assertOverlay(1.043f, 640.0f, 360.0f);
        mod.maskPop(new RenderGameOverlayEvent.Post(ElementType.HELMET, null));
    }

    @Test
    public void pushesOnlyForMaskedHelmetAndPopsOnlyAfterPush() {
        Minecraft.getMinecraft().thePlayer = player(1.0f, true);
        // ALL is not the helmet element, so nothing is pushed and the depth stays 1.
        mod.maskPush(new RenderGameOverlayEvent.Pre(ElementType.ALL, null));
        assertEquals(1, depth());
        Minecraft.getMinecraft().thePlayer = player(1.0f, false);
        mod.maskPush(new RenderGameOverlayEvent.Pre(ElementType.HELMET, null));
        assertEquals(1, depth());

        // A matrix pushed outside the handler: Pop without a prior Push must leave it, so the
        // depth stays 2, and the test pops it itself so later tests start at 1.
        GL11.glPushMatrix();
        mod.maskPop(new RenderGameOverlayEvent.Post(ElementType.HELMET, null));
        assertEquals(2, depth());
        GL11.glPopMatrix();
    }

    private static EntityPlayer player(float forward, boolean mask) {
        EntityPlayer player = new EntityPlayer();
        player.moveForward = forward;
        player.limbSwing = LIMB_SWING;
        player.limbSwingAmount = 0.5f;
        // Slot 3 is the helmet; a fresh Item is a different item from the gas mask.
        player.inventory.armorInventory[3] = new ItemStack(mask ? ObjectHandler.gasMask : new Item());
        return player;
    }

    private static RenderPlayer renderer() {
        RenderPlayer renderer = new RenderPlayer();
        ModelBiped model = renderer.modelBipedMain;
        model.bipedRightArm.rotateAngleX = BASE[0];
        model.bipedLeftArm.rotateAngleX = BASE[1];
        model.bipedRightLeg.rotateAngleX = BASE[2];
        model.bipedLeftLeg.rotateAngleX = BASE[3];
        model.bipedBody.rotateAngleZ = BASE[4];
        model.bipedBody.rotateAngleX = BASE[5];
        model.bipedHead.rotateAngleZ = BASE[6];
        return renderer;
    }

    private float[] pre(EntityPlayer player, RenderPlayer renderer) {
        mod.prePlayer(new RenderPlayerEvent.Pre(player, renderer));
        return angles(renderer.modelBipedMain);
    }

    private static float[] angles(ModelBiped model) {
        return new float[] {model.bipedRightArm.rotateAngleX, model.bipedLeftArm.rotateAngleX, model.bipedRightLeg.rotateAngleX,
                model.bipedLeftLeg.rotateAngleX, model.bipedBody.rotateAngleZ, model.bipedBody.rotateAngleX, model.bipedHead.rotateAngleZ};
    }

    /**
     * Builds expected angles: the arms swing opposite each other by cos * 0.34, the legs by cos *
     * 0.25 with the opposite sign to the arm on the same side, and body and head use the
     * half-phase sine. Amount is limbSwingAmount times any movement factor; direction signs only
     * the limb terms.
     */
    private static float[] swayed(float amount, float direction) {
        float cos = (float) Math.cos(LIMB_SWING * 0.6662f);
        float halfSin = (float) Math.sin(LIMB_SWING * 0.6662f * 0.5f);
        float arm = cos * 0.34f * amount * direction;
        float leg = cos * 0.25f * amount * direction;
        return new float[] {BASE[0] + arm, BASE[1] - arm, BASE[2] - leg, BASE[3] + leg,
                BASE[4] + halfSin * 0.095f * amount, BASE[5] + cos * 0.055f * amount, BASE[6] + halfSin * 0.045f * amount};
    }

    /**
     * OpenGL returns the matrix column-major, so the translation sits at indexes 12 and 13; the
     * expected matrix scales about (cx, cy) and shifts down 15, so tx = cx - scale * cx. Depth 2
     * means exactly one push above the base.
     */
    private static void assertOverlay(float scale, float cx, float cy) {
        float[] matrix = new float[16];
        GL11.glGetFloatv(GL11.GL_MODELVIEW_MATRIX, matrix);
        float[] expected = {scale, 0, 0, 0, 0, scale, 0, 0, 0, 0, 1, 0, cx - scale * cx, cy + 15.0f - scale * cy, 0, 1};
        assertArrayEquals(expected, matrix, 1e-4f);
        assertEquals(2, depth());
    }

    private static int depth() {
        return GL11.glGetInteger(GL11.GL_MODELVIEW_STACK_DEPTH);
    }
}
