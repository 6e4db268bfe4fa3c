/*
 * Opens the turret's configuration screen on the client by using the placed block. It then clicks,
 * types and scrolls at fixed GUI points and checks that each edit reaches the server's block
 * entity. Each test gets a new turret and a freshly opened screen from placeAndOpen. Rendering
 * goes through a GuiGraphics subclass that records each drawn string; the tests search this record
 * for rows and messages and scan it for untranslated lang keys.
 */
package com.example.turrets;

import static org.junit.jupiter.api.Assertions.*;

import com.example.turrets.blockentity.MachineGunTurretBlockEntity;
import com.example.turrets.client.registry.ModBlocks;
import com.example.turrets.client.screen.TurretConfigScreenV2;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.api.distmarker.Dist;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;
import standin.StandInHost;

/** Clicks hit the screen's controls: its 216 x 230 panel is centred at (105, 5) in the 427 x 240 GUI. */
class TurretConfigScreenTest {
    /**
     * These are absolute GUI points: NEUTRAL at (145, 40) is (40, 35) inside the panel starting at
     * (105, 5), so moving the panel shifts every point.
     */
    static final int[] NEUTRAL = {145, 40};
    static final int[] ENTITIES_TAB = {230, 62};
    static final int[] RULES_TAB = {273, 62};
    static final int[] CLEAR_OR_NEARBY = {265, 82};
    static final int[] FIRST_REMOVABLE_ROW = {300, 126};
    static final int[] SCROLL_UP = {300, 100};
    static final int[] SCROLL_DOWN = {300, 210};
    static final int[] BABIES_RULE = {120, 165};
    static final int[] DONE = {190, 218};
    static StandInHost host;
    static ServerPlayer owner;
    static int nextX;
    BlockPos pos;
    MachineGunTurretBlockEntity serverTurret;

    @BeforeAll
    static void load() throws Exception {
        host = StandInHost.load(DefenseTurrets.class, Dist.CLIENT);
        owner = host.join("Steve");
    }

    @BeforeEach
    void placeAndOpen() {
        // nextX rises by 100 before each test, so the first turret stands at x 100 and no two
        // tests share a spot.
        pos = new BlockPos(nextX += 100, 64, 0);
        host.place(owner, pos, ModBlocks.MACHINE_GUN_TURRET_ITEM.get());
        serverTurret = (MachineGunTurretBlockEntity) host.level.getBlockEntity(pos);
        // The block is used through the client's block state and player; SUCCESS here and the
        // first test's screen check show that the screen opens from this.
        InteractionResult result = host.client.level.getBlockState(pos)
                .useWithoutItem(host.client.level, host.client.player, new BlockHitResult(pos.getCenter(), pos));
        assertEquals(InteractionResult.SUCCESS, result);
    }

    Screen screen() {
        return host.client.screen;
    }

    /** Draws the screen and returns its text; every lang key on it must resolve. */
    List<String> render() {
        List<String> texts = new ArrayList<>();
        BufferedImage image = new BufferedImage(427, 240, BufferedImage.TYPE_INT_ARGB);
        // The Component overload of drawString and renderTooltip both end in this one, so every
        // drawn string is recorded.
        screen().render(new GuiGraphics(image) {
            @Override
            public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
                texts.add(text);
                return super.drawString(font, text, x, y, color, dropShadow);
            }
        }, 0, 0, 0);
        // Text still holding "defenseturrets." is an unresolved lang key.
        assertTrue(texts.stream().noneMatch(text -> text.contains("defenseturrets.")), texts.toString());
        lastImage = image;
        return texts;
    }

    BufferedImage lastImage;

    /**
     * Each click follows a fresh render, so the lang-key check covers the screen as it is at every
     * click.
     */
    void click(int[] at) {
        render();
        screen().mouseClicked(at[0], at[1], 0);
    }

    /** Clears the input, types the text and presses Enter. */
    void enter(String text) {
        // 64 backspaces clear input of up to 64 characters; anything longer would leave a prefix
        // in front of the new text.
        for (int i = 0; i < 64; i++) {
            screen().keyPressed(GLFW.GLFW_KEY_BACKSPACE, 0, 0);
        }
        text.chars().forEach(c -> screen().charTyped((char) c, 0));
        screen().keyPressed(GLFW.GLFW_KEY_ENTER, 0, 0);
    }

    @Test
    void usingTheTurretOpensTheScreenWithTheServersOwner() throws Exception {
        assertInstanceOf(TurretConfigScreenV2.class, screen());
        List<String> texts = render();
        assertTrue(texts.contains("Owner: Steve"), texts.toString());
        assertTrue(texts.contains("Steve (Owner)"), texts.toString());
        ImageIO.write(lastImage, "png", new File("target/turret-config-screen.png"));
    }

    @Test
    void everyEditReachesTheServerWithTheOwnerKept() {
        click(NEUTRAL);
        assertTrue(serverTurret.isTargetNeutral());
        // Typing on the default players tab adds the name straight to the server's whitelist.
        enter("Alex_1");
        assertEquals(List.of("Alex_1"), serverTurret.getPlayerWhitelist());
        assertTrue(render().contains("Alex_1"));
        click(FIRST_REMOVABLE_ROW);
        assertEquals(List.of(), serverTurret.getPlayerWhitelist());
        enter("Alex_2");
        // On the players tab, this button empties the list.
        click(CLEAR_OR_NEARBY);
        assertEquals(List.of(), serverTurret.getPlayerWhitelist());

        click(ENTITIES_TAB);
        enter("zombie");
        LivingEntity pig = EntityType.PIG.create(host.client.level);
        // The pig exists only in the client level, 2.5 blocks off; the nearby button appends its
        // type after the zombie's.
        pig.setPos(pos.getX() + 2.5, pos.getY(), pos.getZ() + 0.5);
        host.client.level.addFreshEntity(pig);
        click(CLEAR_OR_NEARBY);
        assertEquals(List.of("minecraft:zombie", "minecraft:pig"), serverTurret.getEntityTypeWhitelist());
        // Here the first removable row holds the pig.
        click(FIRST_REMOVABLE_ROW);
        assertEquals(List.of("minecraft:zombie"), serverTurret.getEntityTypeWhitelist());
        pig.discard();

        click(RULES_TAB);
        // Babies start protected, so one click turns the rule off; the owner must survive the
        // update.
        click(BABIES_RULE);
        assertFalse(serverTurret.isProtectBabies());
        assertEquals(owner.getUUID(), serverTurret.getOwner());
        assertEquals("Steve", serverTurret.getOwnerName());
        click(DONE);
        assertNull(screen());
    }

    @Test
    void rotationAndShotsReachTheClient() {
        LivingEntity zombie = EntityType.ZOMBIE.create(host.level);
        zombie.setPos(pos.getX() + 8.5, pos.getY(), pos.getZ() + 0.5);
        host.level.addFreshEntity(zombie);
        host.tick(5);
        MachineGunTurretBlockEntity clientTurret = (MachineGunTurretBlockEntity) host.client.level.getBlockEntity(pos);
        // 5 ticks at 0.15 rad per tick give 0.75, and the client copy must match exactly.
        assertEquals(0.75f, serverTurret.getRotationYaw(), 1e-6);
        assertEquals(serverTurret.getRotationYaw(), clientTurret.getRotationYaw());
        assertEquals(serverTurret.getRotationPitch(), clientTurret.getRotationPitch());
        assertTrue(clientTurret.clientLaserTicks > 0);
        // An edit sent from the screen must leave the client's rotation as it was.
        click(NEUTRAL);
        assertEquals(serverTurret.getRotationYaw(), clientTurret.getRotationYaw());
        zombie.discard();
        host.tick(10);
        // Ten ticks after the target is gone, the client's laser counter is back to 0.
        assertEquals(0, clientTurret.clientLaserTicks);
    }

    @Test
    void badInputGivesItsMessageUntilItExpires() {
        enter("ab");
        assertTrue(render().contains("Invalid player name"));
        enter("Alex_1");
        // The duplicate check ignores case.
        enter("alex_1");
        assertTrue(render().contains("Already in the list"));
        // The message expires within 60 ticks.
        host.tick(60);
        assertFalse(render().contains("Already in the list"));
        click(ENTITIES_TAB);
        enter("nope:thing");
        assertTrue(render().contains("Unknown entity id"));
        enter("zombie");
        // A bare id takes the minecraft namespace, so these two are one entry.
        enter("minecraft:zombie");
        assertTrue(render().contains("Already in the list"));
        click(CLEAR_OR_NEARBY);
        assertTrue(render().contains("No entity nearby"));
        assertEquals(List.of("minecraft:zombie"), serverTurret.getEntityTypeWhitelist());
    }

    @Test
    void longListsScrollByArrowsAndWheel() {
        // Nine names plus the owner's row make ten rows, with Steve (Owner) first.
        for (int i = 1; i <= 9; i++) {
            enter("Player_" + i);
        }
        assertTrue(render().contains("Steve (Owner)"));
        click(SCROLL_DOWN);
        assertFalse(render().contains("Steve (Owner)"));
        // A scroll of -1 moves down; Player_3 on top after the arrow and two notches, then
        // Player_2 after one step up, fits one row per step.
        screen().mouseScrolled(200, 150, 0, -1);
        screen().mouseScrolled(200, 150, 0, -1);
        assertEquals("Player_3", render().stream().filter(t -> t.startsWith("Player_")).findFirst().orElseThrow());
        click(SCROLL_UP);
        assertEquals("Player_2", render().stream().filter(t -> t.startsWith("Player_")).findFirst().orElseThrow());
        screen().keyPressed(GLFW.GLFW_KEY_ESCAPE, 0, 0);
        assertNull(screen());
    }
}
