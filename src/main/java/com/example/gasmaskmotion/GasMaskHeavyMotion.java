/*
 * Adds extra walking motion to any rendered player wearing the enviromine gas mask in the head
 * armor slot, and slightly scales the helmet overlay drawn for the local player while they wear
 * it. After init puts this instance on Forge's event bus, prePlayer saves model rotations and
 * offsets them, and postPlayer writes the saved values back. The saved flag and the stored part
 * references and angles link the two, so each Pre must be followed by its Post. maskPush and
 * maskPop pair a GL matrix push with its pop the same way through overlayPushed. All game access
 * goes through the reflection helpers field, num, set and call, which try alternative names in
 * order, and every failure is swallowed.
 */
package com.example.gasmaskmotion;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.eventhandler.EventPriority;
import cpw.mods.fml.common.eventhandler.SubscribeEvent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;

import org.lwjgl.opengl.GL11;

@Mod(modid = "gasmaskheavymotion", name = "Gas Mask Heavy Motion", version = "1.2.0", dependencies = "required-after:enviromine")
public class GasMaskHeavyMotion {
    /**
     * Model parts found on each masked render and kept so postPlayer restores the same objects;
     * body and head may be null, but prePlayer stops if any limb is missing.
     */
    private Object rightArm;
    private Object leftArm;
    private Object rightLeg;
    private Object leftLeg;
    private Object body;
    private Object head;

    /**
     * Angles read before the offsets are applied and written back by postPlayer; a field that
     * cannot be read counts as 0.
     */
    private float rightArmX;
    private float leftArmX;
    private float rightLegX;
    private float leftLegX;
    private float bodyZ;
    private float headZ;
    private float bodyX;

    /**
     * saved is true only from a completed read in prePlayer until the next postPlayer;
     * overlayPushed is true only while a matrix pushed by maskPush awaits its pop.
     */
    private boolean saved;
    private boolean overlayPushed;

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        // The bus is reached through reflection; if any step fails the error is dropped, no
        // handler is registered and the mod has no effect.
        try {
            Class<?> forgeBus = Class.forName("net.minecraftforge.common.MinecraftForge");
            Object bus = forgeBus.getField("EVENT_BUS").get(null);
            bus.getClass().getMethod("register", Object.class).invoke(bus, this);
        } catch (Throwable ignored) {
        }
    }

    /**
     * By Forge priority order, HIGH on Pre and LOWEST on Post make the offsets apply before most
     * other handlers run and the restore happen after them.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public void prePlayer(RenderPlayerEvent.Pre event) {
        try {
            Object player = field(event, "entityPlayer");
            if (!hasMask(player)) {
                return;
            }

            Object renderer = field(event, "renderer");
            // field returns the value of the first name that exists as a field, even if that value
            // is null, so later names are tried only when earlier ones are absent.
            Object model = field(renderer, "modelBipedMain", "field_77109_a", "mainModel", "field_77045_g");
            if (model == null) {
                return;
            }

            rightArm = field(model, "bipedRightArm", "field_78112_f");
            leftArm = field(model, "bipedLeftArm", "field_78113_g");
            rightLeg = field(model, "bipedRightLeg", "field_78123_h");
            leftLeg = field(model, "bipedLeftLeg", "field_78124_i");
            body = field(model, "bipedBody", "field_78115_e");
            head = field(model, "bipedHead", "field_78116_c");
            // Returning here leaves saved false, so postPlayer restores nothing for this render.
            if (rightArm == null || leftArm == null || rightLeg == null || leftLeg == null) {
                return;
            }

            rightArmX = num(rightArm, "rotateAngleX", "field_78795_f");
            leftArmX = num(leftArm, "rotateAngleX", "field_78795_f");
            rightLegX = num(rightLeg, "rotateAngleX", "field_78795_f");
            leftLegX = num(leftLeg, "rotateAngleX", "field_78795_f");
            bodyZ = num(body, "rotateAngleZ", "field_78808_h");
            headZ = num(head, "rotateAngleZ", "field_78808_h");
            bodyX = num(body, "rotateAngleX", "field_78795_f");
            // Set before any write; if a later step throws, the catch clears it again.
            saved = true;

            float swing = num(player, "limbSwing", "field_70754_ba");
            // abs and min keep amount in [0, 1]. Without movement input, the sum of forward and
            // strafe is below 0.01 and amount shrinks to 8%, so 0.5 becomes 0.04.
            float amount = Math.abs(num(player, "limbSwingAmount", "field_70721_aZ", "field_70721_aR"));
            float forward = num(player, "moveForward", "field_70701_bs");
            float strafe = num(player, "moveStrafing", "field_70702_br");
            amount = Math.min(1.0f, amount);
            if (Math.abs(forward) + Math.abs(strafe) < 0.01f) {
                amount *= 0.08f;
            }

            // Example: swing 0 gives cos 1 and halfSin 0, so at amount 1 walking forward the arms
            // move by ±0.34 and the legs by ±0.25, with no side or head lift.
            float phase = swing * 0.6662f;
            float cos = (float) Math.cos(phase);
            float halfSin = (float) Math.sin(phase * 0.5f);
            // Moving backward flips arm and leg swing; a forward value of exactly zero counts as
            // forward.
            float direction = forward < 0.0f ? -1.0f : 1.0f;

            float armSwing = cos * 0.34f * amount * direction;
            float legSwing = cos * 0.25f * amount * direction;
            // The side, hip and head terms ignore direction, and the half-rate sine finishes one
            // cycle per two limb cycles.
            float sideLift = halfSin * 0.095f * amount;
            float hip = cos * 0.055f * amount;
            float headLift = halfSin * 0.045f * amount;

            set(rightArm, "rotateAngleX", "field_78795_f", rightArmX + armSwing);
            set(leftArm, "rotateAngleX", "field_78795_f", leftArmX - armSwing);
            set(rightLeg, "rotateAngleX", "field_78795_f", rightLegX - legSwing);
            set(leftLeg, "rotateAngleX", "field_78795_f", leftLegX + legSwing);
            // Right and left parts get opposite signs so they swing against each other; body and
            // head offsets are applied only when those parts were found.
            if (body != null) {
                set(body, "rotateAngleZ", "field_78808_h", bodyZ + sideLift);
                set(body, "rotateAngleX", "field_78795_f", bodyX + hip);
            }
            if (head != null) {
                set(head, "rotateAngleZ", "field_78808_h", headZ + headLift);
            }
        } catch (Throwable ignored) {
            saved = false;
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void postPlayer(RenderPlayerEvent.Post event) {
        // Skips when prePlayer returned early or failed, leaving the rotations as they are.
        if (!saved) {
            return;
        }
        try {
            set(rightArm, "rotateAngleX", "field_78795_f", rightArmX);
            set(leftArm, "rotateAngleX", "field_78795_f", leftArmX);
            set(rightLeg, "rotateAngleX", "field_78795_f", rightLegX);
            set(leftLeg, "rotateAngleX", "field_78795_f", leftLegX);
            if (body != null) {
                set(body, "rotateAngleZ", "field_78808_h", bodyZ);
                set(body, "rotateAngleX", "field_78795_f", bodyX);
            }
            if (head != null) {
                set(head, "rotateAngleZ", "field_78808_h", headZ);
            }
        } catch (Throwable ignored) {
        }
        // Cleared even if restoring threw, so the same stored angles are never written back after
        // a later render.
        saved = false;
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public void maskPush(RenderGameOverlayEvent.Pre event) {
        // Only the helmet overlay is transformed.
        if (event == null || event.type != RenderGameOverlayEvent.ElementType.HELMET) {
            return;
        }
        try {
            Object player = getMinecraftPlayer();
            if (!hasMask(player)) {
                return;
            }

            float swing = num(player, "limbSwing", "field_70754_ba");
            float amount = Math.min(1.0f, Math.abs(num(player, "limbSwingAmount", "field_70721_aZ", "field_70721_aR")));
            float forward = num(player, "moveForward", "field_70701_bs");
            float strafe = num(player, "moveStrafing", "field_70702_br");
            // Without movement input, amount is 0 and scale stays at 1.043.
            if (Math.abs(forward) + Math.abs(strafe) < 0.01f) {
                amount = 0.0f;
            }

            // The phase runs at 0.42 of the limb phase, and step stays in [0, 1]. Scale lies
            // between 1.035 (step times amount is 1) and 1.043 (it is 0); for example, amount 1
            // with the phase at pi gives step 1 and scale 1.035.
            float phase = swing * 0.6662f * 0.42f;
            float step = (float) (0.5 - 0.5 * Math.cos(phase));
            float scale = 1.035f + 0.008f * (1.0f - step * amount);
            int w = overlayWidth(event);
            int h = overlayHeight(event);
            float cx = w * 0.5f;
            float cy = h * 0.5f;

            // Translate, scale, translate back: a point p becomes scale·(p − centre) + centre,
            // then moves 15 units along +y.
            GL11.glPushMatrix();
            GL11.glTranslatef(cx, cy + 15.0f, 0.0f);
            GL11.glScalef(scale, scale, 1.0f);
            GL11.glTranslatef(-cx, -cy, 0.0f);
            // Set only after the push succeeded, so maskPop never pops a matrix this code did not
            // push.
            overlayPushed = true;
        } catch (Throwable ignored) {
            overlayPushed = false;
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void maskPop(RenderGameOverlayEvent.Post event) {
        // maskPop does not check the element type, so it pops on the first overlay Post after a
        // push.
        if (!overlayPushed) {
            return;
        }
        try {
            GL11.glPopMatrix();
        } catch (Throwable ignored) {
        }
        overlayPushed = false;
    }

    /**
     * Returns the scaled width from the event's resolution. If that fails it uses the raw display
     * width, and 854 if that also fails.
     */
    private static int overlayWidth(Object event) {
        try {
            Object resolution = field(event, "resolution");
            Object value = call(resolution, "getScaledWidth", "func_78326_a", new Class<?>[0], new Object[0]);
            if (value instanceof Number) {
                return ((Number) value).intValue();
            }
        } catch (Throwable ignored) {
        }
        return displayWidth();
    }

    /**
     * Same lookup as overlayWidth, for height, with 480 as the last fallback.
     */
    private static int overlayHeight(Object event) {
        try {
            Object resolution = field(event, "resolution");
            Object value = call(resolution, "getScaledHeight", "func_78324_b", new Class<?>[0], new Object[0]);
            if (value instanceof Number) {
                return ((Number) value).intValue();
            }
        } catch (Throwable ignored) {
        }
        return displayHeight();
    }

    /**
     * Tries the static instance fields first, then the static accessor methods. Returns the first
     * non-null player, or null.
     */
    private static Object getMinecraftPlayer() {
        try {
            Class<?> minecraft = Class.forName("net.minecraft.client.Minecraft");
            // A field that exists but holds null is skipped, and the next name is tried.
            String[] roots = new String[] {"theMinecraft", "field_71432_P"};
            for (String root : roots) {
                try {
                    Field field = minecraft.getDeclaredField(root);
                    field.setAccessible(true);
                    Object mc = field.get(null);
                    if (mc == null) {
                        continue;
                    }
                    Object player = field(mc, "thePlayer", "field_71439_g");
                    if (player != null) {
                        return player;
                    }
                } catch (Throwable ignored) {
                }
            }

            String[] methods = new String[] {"getMinecraft", "func_71410_x"};
            for (String name : methods) {
                try {
                    Method method = minecraft.getDeclaredMethod(name);
                    method.setAccessible(true);
                    Object mc = method.invoke(null);
                    Object player = field(mc, "thePlayer", "field_71439_g");
                    if (player != null) {
                        return player;
                    }
                } catch (Throwable ignored) {
                }
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Reads the display width from the first static instance that has one, or returns 854.
     */
    private static int displayWidth() {
        try {
            Class<?> minecraft = Class.forName("net.minecraft.client.Minecraft");
            String[] roots = new String[] {"theMinecraft", "field_71432_P"};
            for (String root : roots) {
                try {
                    Field field = minecraft.getDeclaredField(root);
                    field.setAccessible(true);
                    Object mc = field.get(null);
                    if (mc != null) {
                        Object width = field(mc, "displayWidth", "field_71443_c");
                        if (width instanceof Number) {
                            return ((Number) width).intValue();
                        }
                    }
                } catch (Throwable ignored) {
                }
            }
        } catch (Throwable ignored) {
        }
        return 854;
    }

    /**
     * Reads the display height the same way, or returns 480.
     */
    private static int displayHeight() {
        try {
            Class<?> minecraft = Class.forName("net.minecraft.client.Minecraft");
            String[] roots = new String[] {"theMinecraft", "field_71432_P"};
            for (String root : roots) {
                try {
                    Field field = minecraft.getDeclaredField(root);
                    field.setAccessible(true);
                    Object mc = field.get(null);
                    if (mc != null) {
                        Object height = field(mc, "displayHeight", "field_71440_d");
                        if (height instanceof Number) {
                            return ((Number) height).intValue();
                        }
                    }
                } catch (Throwable ignored) {
                }
            }
        } catch (Throwable ignored) {
        }
        return 480;
    }

    /**
     * Checks armor slot 3 and compares the item by identity with the static gasMask field. A null
     * player makes field return null and call return null, so the result is false.
     */
    private static boolean hasMask(Object player) {
        try {
            Object inventory = field(player, "inventory", "field_71071_by");
            Object armor = call(inventory, "getCurrentArmor", "func_70440_f", new Class<?>[] {int.class}, new Object[] {3});
            if (armor == null) {
                return false;
            }
            Object item = call(armor, "getItem", "func_77973_b", new Class<?>[0], new Object[0]);
            // Passing a Class makes field read a static field of that class.
            Object gasMask = field(Class.forName("enviromine.handlers.ObjectHandler"), "gasMask");
            return item != null && gasMask != null && item == gasMask;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Finds an instance field by name, searching the class and then its superclasses.
     */
    private static Object field(Object obj, String... names) {
        if (obj == null) {
            return null;
        }
        // Static lookup: only the given class itself is searched.
        if (obj instanceof Class) {
            Class<?> type = (Class<?>) obj;
            for (String name : names) {
                try {
                    Field field = type.getDeclaredField(name);
                    field.setAccessible(true);
                    return field.get(null);
                } catch (Throwable ignored) {
                }
            }
            return null;
        }
        // Each name is searched through the whole class hierarchy before the next name is tried.
        for (String name : names) {
            Class<?> current = obj.getClass();
            while (current != null) {
                try {
                    Field field = current.getDeclaredField(name);
                    field.setAccessible(true);
                    return field.get(obj);
                } catch (Throwable ignored) {
                    current = current.getSuperclass();
                }
            }
        }
        return null;
    }

    /**
     * A missing field, a null value or a non-numeric value all read as 0.0f.
     */
    private static float num(Object obj, String... names) {
        Object value = field(obj, names);
        return value instanceof Number ? ((Number) value).floatValue() : 0.0f;
    }

    /**
     * Writes into the first field found. If setFloat fails on that field, the search goes on in
     * superclasses and then with altName; if nothing works, nothing is written.
     */
    private static void set(Object obj, String name, String altName, float value) {
        if (obj == null) {
            return;
        }
        String[] names = new String[] {name, altName};
        for (String fieldName : names) {
            Class<?> type = obj.getClass();
            while (type != null) {
                try {
                    Field field = type.getDeclaredField(fieldName);
                    field.setAccessible(true);
                    field.setFloat(obj, value);
                    return;
                } catch (Throwable ignored) {
                    type = type.getSuperclass();
                }
            }
        }
    }

    /**
     * Only methods whose parameter types match exactly are found. An exception thrown by the
     * invoked method is also caught, and the search moves on up the class hierarchy.
     */
    private static Object call(Object obj, String name, String altName, Class<?>[] types, Object[] args) {
        if (obj == null) {
            return null;
        }
        String[] names = new String[] {name, altName};
        for (String methodName : names) {
            Class<?> type = obj.getClass();
            while (type != null) {
                try {
                    Method method = type.getDeclaredMethod(methodName, types);
                    method.setAccessible(true);
                    return method.invoke(obj, args);
                } catch (Throwable ignored) {
                    type = type.getSuperclass();
                }
            }
        }
        // Returns null when no method was found, which callers cannot tell apart from a method
        // that returned null.
        return null;
    }
}
