/*
 * Presents a client-side configuration panel for one turret block, letting the player toggle three
 * target categories, manage a player whitelist and an entity-type whitelist, and flip eight
 * protection rules. Every control is painted by hand in render, which records each control's
 * rectangle in a per-kind list that mouseClicked then hit-tests, so clicks always resolve against
 * the layout of the last drawn frame. Edits are applied to the shared TurretConfig object at once,
 * and sendConfigUpdate then serializes the whole config to NBT and sends it to the server with the
 * turret position. Transient UI state (tab, text input, scroll offset, status message) lives only
 * in this screen and is reset on tab switches.
 */
package com.example.turrets.client.screen;

import com.example.turrets.blockentity.TurretConfig;
import com.example.turrets.network.TurretConfigUpdatePacket;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.network.PacketDistributor;
import org.lwjgl.glfw.GLFW;

public class TurretConfigScreenV2 extends Screen {

    /**
     * Fixed panel size in GUI pixels; the panel is centered in render, and every control position
     * below is an offset from its top-left corner.
     */
    private static final int PANEL_WIDTH = 216;
    private static final int PANEL_HEIGHT = 230;
    /**
     * Number of 14-pixel rows the whitelist list shows at once; it also sets the list box height,
     * the position of the down scroll button and the maximum scroll offset.
     */
    private static final int LIST_VISIBLE_ROWS = 7;

    private static final ResourceLocation ZOMBIE_SKIN =
            ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/zombie/zombie.png");
    private static final ResourceLocation PIG_SKIN =
            ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/pig/pig.png");
    private static final ResourceLocation STEVE_SKIN =
            ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/player/wide/steve.png");

    private final BlockPos turretPos;
    /**
     * Null when the object passed to the constructor is not a TurretConfig; most actions then
     * return early and the header shows a no-config message.
     */
    private final TurretConfig config;

    /**
     * Local copies of the target flags; they are written back into config only inside
     * sendConfigUpdate, just before serialization.
     */
    private boolean targetHostile;
    private boolean targetNeutral;
    private boolean targetPlayers;

    private Tab activeTab = Tab.PLAYERS;
    private String textInput = "";
    /**
     * Index of the first list entry drawn; kept between 0 and getMaxScroll by every place that
     * changes it.
     */
    private int scrollOffset;

    /**
     * Time in milliseconds of the last cursor blink toggle; drawInput flips cursorVisible when
     * more than 500 ms have passed since this value.
     */
    private long lastCursorBlink;
    private boolean cursorVisible = true;
    private String statusMsg = "";
    /**
     * Remaining ticks before tick clears statusMsg; showStatus sets it to 60.
     */
    private int statusMsgTicks;
    private boolean statusIsError;

    /**
     * Display rows for the Players tab, rebuilt by refreshPlayerEntries after each player
     * whitelist change; the owner row, when present, is always at index 0.
     */
    private final List<WhitelistEntry> playerEntries = new ArrayList<>();
    /**
     * Each hit rectangle is {x, y, width, height, id}, where the fifth value is a target id, tab
     * ordinal, action code, list index, rule index or scroll direction depending on the list; all
     * are emptied at the start of each render and refilled while drawing.
     */
    private final List<int[]> targetButtonAreas = new ArrayList<>();
    private final List<int[]> tabAreas = new ArrayList<>();
    private final List<int[]> actionButtonAreas = new ArrayList<>();
    private final List<int[]> removeButtonAreas = new ArrayList<>();
    private final List<int[]> ruleButtonAreas = new ArrayList<>();
    private final List<int[]> scrollButtonAreas = new ArrayList<>();
    /**
     * Null until the first render, which contains() tolerates.
     */
    private int[] doneButtonArea;

    public TurretConfigScreenV2(BlockPos pos, Object blockEntity) {
        super(Component.translatable("screen.defenseturrets.turret_config"));
        this.turretPos = pos;
        this.config = blockEntity instanceof TurretConfig turretConfig ? turretConfig : null;
        // With no config the hostile toggle starts on and the other two start off.
        this.targetHostile = config == null || config.isTargetHostile();
        this.targetNeutral = config != null && config.isTargetNeutral();
        this.targetPlayers = config != null && config.isTargetPlayers();
        // Builds the player rows now so the first frame already has entries to draw.
        refreshPlayerEntries();
    }

    @Override
    protected void init() {
        // All controls are drawn and hit-tested manually in render.
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Semi-transparent black over the whole screen, drawn before the panel so the panel sits
        // on top.
        graphics.fill(0, 0, width, height, 0x80000000);

        int panelX = (width - PANEL_WIDTH) / 2;
        int panelY = (height - PANEL_HEIGHT) / 2;
        // Must run before any draw call below, because each drawing helper appends to the
        // click-area lists; skipping it would make the lists grow every frame.
        clearClickAreas();
        drawDefaultBackground(graphics, panelX, panelY, PANEL_WIDTH, PANEL_HEIGHT);
        drawHeader(graphics, panelX, panelY);
        drawTargetButtons(graphics, panelX, panelY, mouseX, mouseY);
        drawTabs(graphics, panelX, panelY, mouseX, mouseY);

        if (activeTab == Tab.RULES) {
            drawRules(graphics, panelX, panelY, mouseX, mouseY);
        } else {
            drawWhitelistPage(graphics, panelX, panelY, mouseX, mouseY);
        }

        int doneW = 60;
        int doneX = panelX + (PANEL_WIDTH - doneW) / 2;
        int doneY = panelY + PANEL_HEIGHT - 22;
        drawCustomButton(graphics, doneX, doneY, doneW, 16,
                Component.translatable("gui.ok").getString(), mouseX, mouseY);
        doneButtonArea = new int[]{doneX, doneY, doneW, 16};
        // Drawn last so the tooltip appears above every other element; it relies on
        // targetButtonAreas filled earlier in this same frame.
        drawTargetTooltips(graphics, mouseX, mouseY);
    }

    private void drawHeader(GuiGraphics graphics, int panelX, int panelY) {
        String title = getTitle().getString();
        graphics.drawString(font, title, panelX + 10, panelY + 8, 0xFF404040, false);
        String ownerText;
        int ownerColor = 0xFF404040;
        if (config == null) {
            ownerText = Component.translatable("gui.defenseturrets.no_config").getString();
            ownerColor = 0xFFFF5555;
        } else if (config.getOwner() == null) {
            ownerText = Component.translatable("gui.defenseturrets.no_owner").getString();
            ownerColor = 0xFF888800;
        } else {
            ownerText = Component.translatable("gui.defenseturrets.owner_label", getOwnerDisplayName())
                    .getString();
        }
        // Space left for the owner text after the title and 26 pixels of margins, never under 40;
        // the text is right-aligned so it ends 10 pixels from the panel's right edge.
        int maxOwnerWidth = PANEL_WIDTH - 26 - font.width(title);
        ownerText = truncateToWidth(ownerText, Math.max(40, maxOwnerWidth));
        graphics.drawString(font, ownerText, panelX + PANEL_WIDTH - 10 - font.width(ownerText), panelY + 8, ownerColor, false);

        graphics.drawString(font, Component.translatable("gui.defenseturrets.target_type"),
                panelX + 10, panelY + 20, 0xFF404040, false);
    }

    private void drawTargetButtons(GuiGraphics graphics, int panelX, int panelY, int mouseX, int mouseY) {
        int y = panelY + 30;
        // The last value is the target id that mouseClicked and drawTargetTooltips switch on: 0
        // hostile, 1 neutral, 2 players; the pig texture is passed as 64x32 because its sheet is
        // that size.
        drawTargetButton(graphics, panelX + 10, y, ZOMBIE_SKIN, 64, 64, targetHostile, 0, mouseX, mouseY);
        drawTargetButton(graphics, panelX + 34, y, PIG_SKIN, 64, 32, targetNeutral, 1, mouseX, mouseY);
        drawTargetButton(graphics, panelX + 58, y, STEVE_SKIN, 64, 64, targetPlayers, 2, mouseX, mouseY);
    }

    private void drawTargetButton(GuiGraphics graphics, int x, int y, ResourceLocation texture,
                                  int textureW, int textureH, boolean selected, int id,
                                  int mouseX, int mouseY) {
        drawCustomButton(graphics, x, y, 20, 20, "", mouseX, mouseY);
        drawHead(graphics, texture, x + 4, y + 3, 12, textureW, textureH);
        // Green bar under the head when the category is enabled, red when it is disabled.
        graphics.fill(x + 2, y + 16, x + 18, y + 18, selected ? 0xFF55FF55 : 0xFFFF5555);
        targetButtonAreas.add(new int[]{x, y, 20, 20, id});
    }

    private void drawTabs(GuiGraphics graphics, int panelX, int panelY, int mouseX, int mouseY) {
        graphics.drawString(font, Component.translatable("gui.defenseturrets.friendly_management"),
                panelX + 10, panelY + 57, 0xFF404040, false);
        // Three 40-pixel tabs with 3-pixel gaps start at offsets 78, 121 and 164, so the last ends
        // at 204, inside the 216-pixel panel.
        int x = panelX + 78;
        int y = panelY + 53;
        for (Tab tab : Tab.values()) {
            int tabWidth = 40;
            drawCustomButton(graphics, x, y, tabWidth, 15, Component.translatable(tab.translationKey).getString(), mouseX, mouseY);
            if (activeTab == tab) {
                graphics.fill(x + 2, y + 12, x + tabWidth - 2, y + 14, 0xFF55AAFF);
            }
            // Stores the ordinal, which mouseClicked turns back into a Tab through Tab.values(),
            // so the enum's declaration order must match this loop.
            tabAreas.add(new int[]{x, y, tabWidth, 15, tab.ordinal()});
            x += tabWidth + 3;
        }
    }

    private void drawWhitelistPage(GuiGraphics graphics, int panelX, int panelY, int mouseX, int mouseY) {
        int inputX = panelX + 10;
        int inputY = panelY + 73;
        int inputWidth = 116;
        drawInput(graphics, inputX, inputY, inputWidth);
        int addX = inputX + inputWidth + 4;
        drawCustomButton(graphics, addX, inputY, 20, 14, "+", mouseX, mouseY);
        // Action code 0 adds from the input; the second button gets code 1 (clear players) on the
        // Players tab and code 2 (add nearest entity type) on the Entities tab.
        actionButtonAreas.add(new int[]{addX, inputY, 20, 14, 0});
        int secondaryX = addX + 24;
        String secondaryText = activeTab == Tab.PLAYERS
                ? Component.translatable("gui.defenseturrets.button.clear").getString()
                : Component.translatable("gui.defenseturrets.button.nearby").getString();
        drawCustomButton(graphics, secondaryX, inputY, 46, 14, secondaryText, mouseX, mouseY);
        actionButtonAreas.add(new int[]{secondaryX, inputY, 46, 14, activeTab == Tab.PLAYERS ? 1 : 2});

        if (!statusMsg.isEmpty()) {
            graphics.drawString(font, statusMsg, panelX + 10, panelY + 90, statusIsError ? 0xFFFF5555 : 0xFF228822, false);
        }

        int listX = panelX + 10;
        int listY = panelY + 103;
        // Box height is exactly the visible rows times 14, so 7 rows give 98 pixels.
        drawIndentedPanel(graphics, listX, listY - 2, 196, LIST_VISIBLE_ROWS * 14);
        if (activeTab == Tab.PLAYERS) {
            drawPlayerEntries(graphics, panelX, listY, mouseX, mouseY);
        } else {
            drawEntityEntries(graphics, panelX, listY, mouseX, mouseY);
        }
        drawScrollButtons(graphics, panelX, listY, mouseX, mouseY);
    }

    private void drawInput(GuiGraphics graphics, int x, int y, int width) {
        graphics.fill(x, y, x + width, y + 14, 0xFFFFFFFF);
        graphics.hLine(x, x + width - 1, y, 0xFFA0A0A0);
        graphics.hLine(x, x + width - 1, y + 13, 0xFFA0A0A0);
        graphics.vLine(x, y, y + 13, 0xFFA0A0A0);
        graphics.vLine(x + width - 1, y, y + 13, 0xFFA0A0A0);
        String placeholder = activeTab == Tab.PLAYERS
                ? Component.translatable("gui.defenseturrets.input.player").getString()
                : Component.translatable("gui.defenseturrets.input.entity").getString();
        // Shows a grey placeholder while the input is empty and the typed text in black otherwise.
        String display = textInput.isEmpty() ? placeholder : textInput;
        display = truncateToWidth(display, width - 7);
        graphics.drawString(font, display, x + 3, y + 3, textInput.isEmpty() ? 0xFF707070 : 0xFF000000, false);
        long now = System.currentTimeMillis();
        // The blink state changes here during drawing, so the cursor blinks at most once per 500
        // ms regardless of frame rate.
        if (now - lastCursorBlink > 500) {
            cursorVisible = !cursorVisible;
            lastCursorBlink = now;
        }
        if (cursorVisible && !textInput.isEmpty()) {
            // The cursor sits after the full text width but is capped at the box's inner width, so
            // with long input it stays at the right edge instead of leaving the box.
            int cursorX = x + 3 + Math.min(font.width(textInput), width - 7);
            graphics.fill(cursorX, y + 2, cursorX + 1, y + 12, 0xFF000000);
        }
    }

    private void drawPlayerEntries(GuiGraphics graphics, int panelX, int startY, int mouseX, int mouseY) {
        for (int row = 0; row < LIST_VISIBLE_ROWS; row++) {
            // Converts the visible row to an absolute list index; with scrollOffset 3, row 0 shows
            // entry 3.
            int index = row + scrollOffset;
            if (index >= playerEntries.size()) {
                break;
            }
            WhitelistEntry entry = playerEntries.get(index);
            String suffix = entry.owner ? " (" + Component.translatable("gui.defenseturrets.turret_owner").getString() + ")" : "";
            String name = truncateToWidth(entry.name + suffix, 158);
            graphics.drawString(font, name, panelX + 14, startY + row * 14 + 3, 0xFF404040, false);

            // The owner row gets no remove button, so it cannot be deleted through a click.
            if (!entry.owner) {
                addRemoveButton(graphics, panelX, startY + row * 14 + 1, index, mouseX, mouseY);
            }
        }
    }

    private void drawEntityEntries(GuiGraphics graphics, int panelX, int startY, int mouseX, int mouseY) {
        if (config == null) {
            return;
        }
        // Read from config on each frame, so changes to the entity whitelist show up without a
        // separate refresh list.
        List<String> entities = config.getEntityTypeWhitelist();
        for (int row = 0; row < LIST_VISIBLE_ROWS; row++) {
            int index = row + scrollOffset;
            if (index >= entities.size()) {
                break;
            }
            String id = entities.get(index);
            String text = getEntityDisplayName(id) + "  " + id;
            graphics.drawString(font, truncateToWidth(text, 158), panelX + 14, startY + row * 14 + 3, 0xFF404040, false);
            addRemoveButton(graphics, panelX, startY + row * 14 + 1, index, mouseX, mouseY);
        }
    }

    private void addRemoveButton(GuiGraphics graphics, int panelX, int y, int index, int mouseX, int mouseY) {
        // Remove buttons share a column 24 pixels from the panel's right edge with the scroll
        // buttons, which sit above and below the list so the two never overlap.
        int x = panelX + PANEL_WIDTH - 24;
        drawCustomButton(graphics, x, y, 12, 12, "×", mouseX, mouseY);
        // Stores the absolute entry index, so removeEntry deletes the right entry whatever the
        // scroll offset.
        removeButtonAreas.add(new int[]{x, y, 12, 12, index});
    }

    private void drawRules(GuiGraphics graphics, int panelX, int panelY, int mouseX, int mouseY) {
        int y = panelY + 76;
        // The eight rule rows use indices 0 to 7, which getRuleValue, toggleRule and
        // ruleTranslationKey each map by the same switch; adding a rule means changing all three
        // and this bound.
        for (int i = 0; i < 8; i++) {
            int rowY = y + i * 16;
            boolean enabled = getRuleValue(i);
            drawCustomButton(graphics, panelX + 11, rowY, 13, 13, enabled ? "✓" : "", mouseX, mouseY);
            String label = Component.translatable(ruleTranslationKey(i)).getString();
            graphics.drawString(font, truncateToWidth(label, PANEL_WIDTH - 40), panelX + 29, rowY + 3, 0xFF404040, false);
            // The click area covers the whole row width, so clicking the label toggles the rule as
            // well as clicking the box.
            ruleButtonAreas.add(new int[]{panelX + 10, rowY, PANEL_WIDTH - 20, 14, i});
        }
    }

    private void drawScrollButtons(GuiGraphics graphics, int panelX, int listY, int mouseX, int mouseY) {
        int entryCount = getActiveEntryCount();
        // Scroll buttons only appear when entries exceed the visible rows; with 7 or fewer nothing
        // can scroll.
        if (entryCount <= LIST_VISIBLE_ROWS) {
            return;
        }
        int x = panelX + PANEL_WIDTH - 24;
        drawCustomButton(graphics, x, listY - 11, 12, 9, "▲", mouseX, mouseY);
        drawCustomButton(graphics, x, listY + LIST_VISIBLE_ROWS * 14, 12, 9, "▼", mouseX, mouseY);
        // The last value is the step added to scrollOffset: -1 for up, +1 for down.
        scrollButtonAreas.add(new int[]{x, listY - 11, 12, 9, -1});
        scrollButtonAreas.add(new int[]{x, listY + LIST_VISIBLE_ROWS * 14, 12, 9, 1});
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        int x = (int) mouseX;
        int y = (int) mouseY;
        // Areas are checked in a fixed order and the first hit wins, consuming the click; the Done
        // button is checked first.
        if (contains(doneButtonArea, x, y)) {
            onClose();
            return true;
        }
        for (int[] area : targetButtonAreas) {
            if (contains(area, x, y)) {
                if (area[4] == 0) targetHostile = !targetHostile;
                if (area[4] == 1) targetNeutral = !targetNeutral;
                if (area[4] == 2) targetPlayers = !targetPlayers;
                sendConfigUpdate();
                return true;
            }
        }
        for (int[] area : tabAreas) {
            if (contains(area, x, y)) {
                // Switching tabs resets scroll, input and status so none of them carries over
                // between the two whitelists.
                activeTab = Tab.values()[area[4]];
                scrollOffset = 0;
                textInput = "";
                statusMsg = "";
                return true;
            }
        }
        for (int[] area : actionButtonAreas) {
            if (contains(area, x, y)) {
                if (area[4] == 0) addFromInput();
                if (area[4] == 1) clearPlayerWhitelist();
                if (area[4] == 2) addNearestEntityType();
                return true;
            }
        }
        for (int[] area : removeButtonAreas) {
            if (contains(area, x, y)) {
                removeEntry(area[4]);
                return true;
            }
        }
        for (int[] area : ruleButtonAreas) {
            if (contains(area, x, y)) {
                toggleRule(area[4]);
                sendConfigUpdate();
                return true;
            }
        }
        for (int[] area : scrollButtonAreas) {
            if (contains(area, x, y)) {
                // Clamps into [0, getMaxScroll]; with 10 entries the maximum is 3, so a down click
                // at 3 stays at 3.
                scrollOffset = Math.max(0, Math.min(getMaxScroll(), scrollOffset + area[4]));
                return true;
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Wheel scrolling only acts on list tabs with more than 7 entries; otherwise the event
        // goes to the base screen.
        if (activeTab != Tab.RULES && getActiveEntryCount() > LIST_VISIBLE_ROWS) {
            // A negative vertical scroll moves one row down the list, a positive one moves one row
            // up.
            scrollOffset = Math.max(0, Math.min(getMaxScroll(), scrollOffset + (scrollY < 0 ? 1 : -1)));
            return true;
        }
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // On the Rules tab there is no text input, so all keys pass through to the base screen.
        if (activeTab == Tab.RULES) {
            return super.keyPressed(keyCode, scanCode, modifiers);
        }
        if (keyCode == GLFW.GLFW_KEY_BACKSPACE) {
            if (!textInput.isEmpty()) {
                textInput = textInput.substring(0, textInput.length() - 1);
            }
            // Backspace is consumed even on empty input so it never reaches the base screen.
            return true;
        }
        if (keyCode == GLFW.GLFW_KEY_ENTER || keyCode == GLFW.GLFW_KEY_KP_ENTER) {
            addFromInput();
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean charTyped(char codePoint, int modifiers) {
        // Players accept letters, digits and underscore up to 16 characters; isLetterOrDigit also
        // admits non-ASCII letters, which addPlayer's ASCII pattern later rejects as an invalid
        // name.
        if (activeTab == Tab.PLAYERS && (Character.isLetterOrDigit(codePoint) || codePoint == '_') && textInput.length() < 16) {
            textInput += codePoint;
            return true;
        }
        if (activeTab == Tab.ENTITIES && isEntityIdCharacter(codePoint) && textInput.length() < 64) {
            // Entity ids are lowercased as typed and capped at 64 characters, so
            // "Minecraft:Zombie" is stored as "minecraft:zombie".
            textInput += Character.toLowerCase(codePoint);
            return true;
        }
        return super.charTyped(codePoint, modifiers);
    }

    /**
     * Shared by the add button and the Enter key; the config null check here covers addPlayer and
     * addEntityType, which dereference config without their own check.
     */
    private void addFromInput() {
        if (config == null) {
            return;
        }
        if (activeTab == Tab.PLAYERS) addPlayer();
        if (activeTab == Tab.ENTITIES) addEntityType(textInput.trim());
    }

    private void addPlayer() {
        String player = textInput.trim();
        // Requires 3 to 16 ASCII letters, digits or underscores, so "ab" fails even though the
        // input accepted it.
        if (!player.matches("[a-zA-Z0-9_]{3,16}")) {
            showStatus("gui.defenseturrets.msg.invalid_name", true);
            return;
        }
        if (config.isPlayerInWhitelist(player)) {
            showStatus("gui.defenseturrets.msg.already_exists", true);
            return;
        }
        config.addPlayerToWhitelist(player);
        textInput = "";
        // Rebuilds the rows before sending, so the list shown matches what was just serialized.
        refreshPlayerEntries();
        sendConfigUpdate();
        showStatus("gui.defenseturrets.msg.success", false);
    }

    private void addEntityType(String input) {
        ResourceLocation id = ResourceLocation.tryParse(input);
        // tryParse returns null for malformed ids; a well-formed id must also be a registered
        // entity type.
        if (id == null || !BuiltInRegistries.ENTITY_TYPE.containsKey(id)) {
            showStatus("gui.defenseturrets.msg.invalid_entity", true);
            return;
        }
        // Uses the parsed id's string form for storage and duplicate checks; input without a
        // namespace, such as "zombie", is stored as "minecraft:zombie".
        String normalized = id.toString();
        if (config.isEntityTypeInWhitelist(normalized)) {
            showStatus("gui.defenseturrets.msg.already_exists", true);
            return;
        }
        config.addEntityTypeToWhitelist(normalized);
        textInput = "";
        sendConfigUpdate();
        showStatus("gui.defenseturrets.msg.success", false);
    }

    private void addNearestEntityType() {
        if (config == null || minecraft == null || minecraft.level == null) {
            return;
        }
        // Searches a box around the turret block grown by 3 blocks on every side, skips players,
        // and keeps the living entity whose squared distance to the block center is smallest.
        LivingEntity nearest = minecraft.level.getEntitiesOfClass(LivingEntity.class,
                        new AABB(turretPos).inflate(3.0), entity -> !(entity instanceof Player))
                .stream()
                .min(Comparator.comparingDouble(entity -> entity.distanceToSqr(turretPos.getCenter())))
                .orElse(null);
        if (nearest == null) {
            showStatus("gui.defenseturrets.msg.no_nearby_entity", true);
            return;
        }
        ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(nearest.getType());
        // Goes through addEntityType, so duplicate checks, status messages and sending behave the
        // same as for typed input.
        addEntityType(id.toString());
    }

    private void removeEntry(int index) {
        if (config == null) {
            return;
        }
        if (activeTab == Tab.PLAYERS) {
            // Guards against stale indices and refuses the owner row even if a click somehow
            // targets it.
            if (index >= playerEntries.size() || playerEntries.get(index).owner) {
                return;
            }
            config.removePlayerFromWhitelist(playerEntries.get(index).name);
            refreshPlayerEntries();
        } else if (activeTab == Tab.ENTITIES) {
            if (index >= config.getEntityTypeWhitelist().size()) {
                return;
            }
            config.removeEntityTypeFromWhitelist(config.getEntityTypeWhitelist().get(index));
        }
        // After a removal the list may be one shorter, so the offset is pulled back to the new
        // maximum to avoid a blank last page.
        scrollOffset = Math.min(scrollOffset, getMaxScroll());
        sendConfigUpdate();
    }

    private void clearPlayerWhitelist() {
        if (config == null) {
            return;
        }
        // Calls clear on the list that getPlayerWhitelist returns rather than using a removal
        // method, so the owner row is rebuilt from getOwner afterwards.
        config.getPlayerWhitelist().clear();
        refreshPlayerEntries();
        scrollOffset = 0;
        sendConfigUpdate();
        showStatus("gui.defenseturrets.msg.success", false);
    }

    private void refreshPlayerEntries() {
        playerEntries.clear();
        if (config == null) {
            return;
        }
        if (config.getOwner() != null) {
            // The owner row is added first, so it is always index 0 when an owner exists.
            playerEntries.add(new WhitelistEntry(getOwnerDisplayName(), true));
        }
        String owner = getOwnerDisplayName();
        for (String name : config.getPlayerWhitelist()) {
            // Whitelist names matching the owner's display name, ignoring case, are hidden to
            // avoid showing the owner twice.
            if (!name.equalsIgnoreCase(owner)) {
                playerEntries.add(new WhitelistEntry(name, false));
            }
        }
    }

    private String getOwnerDisplayName() {
        if (config == null || config.getOwner() == null) {
            return Component.translatable("gui.defenseturrets.unknown").getString();
        }
        if (config.getOwnerName() != null && !config.getOwnerName().isBlank()) {
            return config.getOwnerName();
        }
        // With no stored name the owner's UUID string is shortened to its first 8 characters.
        return config.getOwner().toString().substring(0, 8);
    }

    private String getEntityDisplayName(String id) {
        ResourceLocation resourceLocation = ResourceLocation.tryParse(id);
        // Ids that no longer resolve to a registered entity type still list, under a fallback
        // label, so they can be removed.
        if (resourceLocation == null || !BuiltInRegistries.ENTITY_TYPE.containsKey(resourceLocation)) {
            return Component.translatable("gui.defenseturrets.entity_unavailable").getString();
        }
        return BuiltInRegistries.ENTITY_TYPE.get(resourceLocation).getDescription().getString();
    }

    private boolean getRuleValue(int index) {
        if (config == null) {
            return false;
        }
        return switch (index) {
            case 0 -> config.isProtectOwnerTamed();
            case 1 -> config.isProtectWhitelistedTamed();
            case 2 -> config.isProtectOwnerTeam();
            case 3 -> config.isProtectAllTamed();
            case 4 -> config.isProtectNamed();
            case 5 -> config.isProtectBabies();
            case 6 -> config.isProtectVillagers();
            case 7 -> config.isProtectIronGolems();
            default -> false;
        };
    }

    private void toggleRule(int index) {
        if (config == null) {
            return;
        }
        // Reads the current value through getRuleValue and writes its inverse, so both switches
        // must map the same index to the same rule.
        boolean value = !getRuleValue(index);
        switch (index) {
            case 0 -> config.setProtectOwnerTamed(value);
            case 1 -> config.setProtectWhitelistedTamed(value);
            case 2 -> config.setProtectOwnerTeam(value);
            case 3 -> config.setProtectAllTamed(value);
            case 4 -> config.setProtectNamed(value);
            case 5 -> config.setProtectBabies(value);
            case 6 -> config.setProtectVillagers(value);
            case 7 -> config.setProtectIronGolems(value);
            default -> {
            }
        }
    }

    private String ruleTranslationKey(int index) {
        return "gui.defenseturrets.rule." + switch (index) {
            case 0 -> "owner_tamed";
            case 1 -> "whitelisted_tamed";
            case 2 -> "owner_team";
            case 3 -> "all_tamed";
            case 4 -> "named";
            case 5 -> "babies";
            case 6 -> "villagers";
            case 7 -> "iron_golems";
            default -> "unknown";
        };
    }

    /**
     * Every change goes through here; with a null config nothing is sent.
     */
    private void sendConfigUpdate() {
        if (config == null) {
            return;
        }
        // Copies the screen's target flags into config before saving so the packet carries them
        // together with whitelist and rule edits already made on config.
        config.setTargetHostile(targetHostile);
        config.setTargetNeutral(targetNeutral);
        config.setTargetPlayers(targetPlayers);
        CompoundTag configTag = new CompoundTag();
        config.saveConfigToNBT(configTag);
        PacketDistributor.sendToServer(new TurretConfigUpdatePacket(turretPos, configTag));
    }

    private void showStatus(String key, boolean error) {
        statusMsg = Component.translatable(key).getString();
        statusIsError = error;
        statusMsgTicks = 60;
    }

    @Override
    public void tick() {
        super.tick();
        // Decrements only while positive and clears the message on the tick the count reaches
        // zero; a value of 0 is left untouched.
        if (statusMsgTicks > 0 && --statusMsgTicks == 0) {
            statusMsg = "";
        }
    }

    private void clearClickAreas() {
        targetButtonAreas.clear();
        tabAreas.clear();
        actionButtonAreas.clear();
        removeButtonAreas.clear();
        ruleButtonAreas.clear();
        scrollButtonAreas.clear();
    }

    private int getActiveEntryCount() {
        if (config == null) {
            return 0;
        }
        // The Rules tab falls into the entity branch, but scrolling is never offered there.
        return activeTab == Tab.PLAYERS ? playerEntries.size() : config.getEntityTypeWhitelist().size();
    }

    private int getMaxScroll() {
        // Largest valid offset; 10 entries with 7 rows give 3, and any count of 7 or fewer gives
        // 0.
        return Math.max(0, getActiveEntryCount() - LIST_VISIBLE_ROWS);
    }

    private boolean contains(int[] area, int x, int y) {
        // Half-open on the right and bottom edges, so a 20-wide area at x=10 matches 10 through
        // 29.
        return area != null && x >= area[0] && x < area[0] + area[2] && y >= area[1] && y < area[1] + area[3];
    }

    private boolean isEntityIdCharacter(char character) {
        return Character.isLetterOrDigit(character) || character == '_' || character == ':'
                || character == '/' || character == '.' || character == '-';
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while this screen is open.
        return false;
    }

    private void drawTargetTooltips(GuiGraphics graphics, int mouseX, int mouseY) {
        for (int[] area : targetButtonAreas) {
            if (!contains(area, mouseX, mouseY)) {
                continue;
            }
            // Ids other than 0 and 1 fall to the players tooltip; id 2 is the only other value
            // used.
            String key = switch (area[4]) {
                case 0 -> "gui.defenseturrets.target.hostile";
                case 1 -> "gui.defenseturrets.target.neutral";
                default -> "gui.defenseturrets.target.players";
            };
            graphics.renderTooltip(font, Component.translatable(key), mouseX, mouseY);
            return;
        }
    }

    /**
     * Dark top and left edges with light bottom and right edges give a sunken look, the inverse of
     * drawDefaultBackground and drawCustomButton.
     */
    private void drawIndentedPanel(GuiGraphics graphics, int x, int y, int width, int height) {
        graphics.fill(x, y, x + width, y + height, 0xFFE0E0E0);
        graphics.hLine(x, x + width - 1, y, 0xFF555555);
        graphics.vLine(x, y, y + height - 1, 0xFF555555);
        graphics.hLine(x, x + width - 1, y + height - 1, 0xFFFFFFFF);
        graphics.vLine(x + width - 1, y, y + height - 1, 0xFFFFFFFF);
    }

    private void drawHead(GuiGraphics graphics, ResourceLocation texture, int x, int y, int size, int textureW, int textureH) {
        // Draws an 8x8 region starting at texel (8, 8) scaled to size x size pixels.
        graphics.blit(texture, x, y, size, size, 8.0F, 8.0F, 8, 8, textureW, textureH);
        // For paths containing "steve" or "zombie", a second 8x8 region at texel (40, 8) is drawn
        // over the first; the pig path gets only the first layer.
        if (texture.getPath().contains("steve") || texture.getPath().contains("zombie")) {
            graphics.blit(texture, x, y, size, size, 40.0F, 8.0F, 8, 8, textureW, textureH);
        }
    }

    private void drawDefaultBackground(GuiGraphics graphics, int x, int y, int width, int height) {
        // A black rectangle one pixel larger on every side forms the outer border before the grey
        // fill covers its inside.
        graphics.fill(x - 1, y - 1, x + width + 1, y + height + 1, 0xFF000000);
        graphics.fill(x, y, x + width, y + height, 0xFFC6C6C6);
        graphics.hLine(x, x + width - 1, y, 0xFFFFFFFF);
        graphics.vLine(x, y, y + height - 1, 0xFFFFFFFF);
        graphics.hLine(x, x + width - 1, y + height - 1, 0xFF555555);
        graphics.vLine(x + width - 1, y, y + height - 1, 0xFF555555);
    }

    private void drawCustomButton(GuiGraphics graphics, int x, int y, int width, int height, String text, int mouseX, int mouseY) {
        // Hover is checked with the same half-open bounds as contains, so the highlight matches
        // the clickable area.
        boolean hovered = mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
        graphics.fill(x, y, x + width, y + height, hovered ? 0xFFA0A0A0 : 0xFFD0D0D0);
        graphics.hLine(x, x + width - 1, y, 0xFFFFFFFF);
        graphics.vLine(x, y, y + height - 1, 0xFFFFFFFF);
        graphics.hLine(x, x + width - 1, y + height - 1, 0xFF555555);
        graphics.vLine(x + width - 1, y, y + height - 1, 0xFF555555);
        if (!text.isEmpty()) {
            // Text is centered horizontally, and vertically by (height - 8) / 2, which is 4 for a
            // 16-pixel button and 3 for a 14-pixel one.
            graphics.drawString(font, text, x + (width - font.width(text)) / 2, y + (height - 8) / 2, 0xFF404040, false);
        }
    }

    /**
     * Returns text unchanged when it fits; otherwise it drops trailing characters until text plus
     * ".." fits, and returns just ".." when even one character does not.
     */
    private String truncateToWidth(String text, int maxWidth) {
        if (font.width(text) <= maxWidth) {
            return text;
        }
        String suffix = "..";
        String result = text;
        while (!result.isEmpty() && font.width(result + suffix) > maxWidth) {
            result = result.substring(0, result.length() - 1);
        }
        return result + suffix;
    }

    /**
     * Declaration order sets both the left-to-right tab layout and the ordinals stored in
     * tabAreas.
     */
    private enum Tab {
        PLAYERS("gui.defenseturrets.tab.players"),
        ENTITIES("gui.defenseturrets.tab.entities"),
        RULES("gui.defenseturrets.tab.rules");

        private final String translationKey;

        Tab(String translationKey) {
            this.translationKey = translationKey;
        }
    }

    /**
     * The owner flag marks the row built from config's owner, which gets an extra label and no
     * remove button.
     */
    private record WhitelistEntry(String name, boolean owner) {}
}
