/*
 * Runs the in-match screen. Static fields hold the state that the whole match shares: player
 * slots, camera, shot, effect and bonus lists, and the round timer. startMatch builds that state,
 * update advances it once per tick, and paint draws the board and then the HUD in screen
 * coordinates. handleInput turns keys and touches into camera moves, aiming, menu, chat and item
 * choices. Static handlers such as applyAction, setVisibility or addEffect change the shared state
 * and then call notifyUpdate, which blocks the caller on Lock.lock while this screen is active
 * until another thread notifies it, as resetGame does. startMatch must run before paint, update or
 * notifyUpdate, since they dereference objects it creates.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 * One screen object serves the match; the constructor stores none of the static state, so most
 * fields survive between matches until startMatch replaces them.
 */
public final class GameScreen
extends Screen {

    /**
     * Loaded by loadImages; paint draws it four times as the blinking scroll arrows while the
     * camera is in free mode (viewMode 0).
     */
    private static Image arrowImage = null;
    /**
     * A value of 2 makes paint draw a plain shape instead of the map, and makes startMatch call
     * Display.reset instead of sceneManager.updateMap and skip the snow effect.
     */
    public static byte mode = 0;
    /**
     * Starts the expanding ring in paint; when the ring has grown past the screen width plus 100,
     * seven effects are spawned at buildSpawnPositions(circleCenterX, circleCenterY) and the flag
     * clears itself.
     */
    public static boolean circleActive = false;
    public static int circleCenterX;
    public static int circleCenterY;
    /**
     * This flag and the flash, smoke and spark flags below each start a burst in paint that spawns
     * an effect on every second painted frame near the stored point. All four share the instance
     * counter effectTicks and clear themselves at 10, 30, 60 and 60 ticks.
     */
    public static boolean hitActive = false;
    public static int hitX;
    public static int hitY;
    public static boolean flashActive = false;
    public static int flashX;
    public static int flashY;
    public static boolean smokeActive = false;
    public static int smokeX;
    public static int smokeY;
    public static boolean sparkActive = false;
    public static int sparkX;
    public static int sparkY;
    /**
     * Supplies spawnMarker for collected bonuses, the map reload in startMatch, and the mapId that
     * picks the snow offset.
     */
    public static MapObjectManager sceneManager;
    /**
     * Created in startMatch, which then calls initPlayers on it; releaseResources sets it back to
     * null, and sendChat does nothing while it is null.
     */
    public static PlayerSlots world;
    /**
     * Camera control: focusPlayer and track choose what the board view follows. It is replaced in
     * startMatch and updated every tick in update.
     */
    public static BoardView controller;
    /**
     * The active shot; update and paint call it every frame, and its bullets list gives the camera
     * a target while Shot.active is set.
     */
    public static Shot input;
    /**
     * Effects updated and rendered every frame; startMatch gives it a new empty Vector.
     */
    public static Vector effects;
    public static SpriteList particles;
    /**
     * Round timer. notifyUpdate adds 2 to its seconds, update ticks it, paint draws it outside
     * demo mode, showWinner pauses it, and startMatch sets its base seconds from its first
     * argument.
     */
    public static SecondTimer giftState;
    /**
     * Raw wind vector from setAimAngleAndPower, kept alongside the angle and power derived from
     * it.
     */
    public static int windForceX;
    public static int windForceY;
    /**
     * Enables the scripted tutorial steps in update, accepts touch aiming when it is not the local
     * turn, and lets an item be used without the turn and availability checks.
     */
    public static boolean demoMode;
    /**
     * notifyUpdate compares it with GameCanvas.activeScreen to decide whether to block, and
     * handleInput flips the on-screen keypad through it.
     */
    public static GameScreen instance;
    /**
     * Cursor into the local player's itemSlots. Up and down move it by a row of 4 and clamp it,
     * left and right wrap it, and a touch can set it anywhere from 0 to 7.
     */
    private static int selectedSlot;
    /**
     * Index of the local player in PlayerSlots.players; the blind flag, HUD bars, item menu and
     * touch aiming all read this slot.
     */
    public static byte localIndex;
    public static boolean matchStarted;
    /**
     * Demo script step for update, cases 0 to 3. A step sets it to -1 as soon as its dialog is
     * shown, so the same step cannot fire twice; no case handles -1.
     */
    public static int phase;
    /**
     * Derived in setAimAngleAndPower; paint shows both numbers and draws the wind arc only while
     * the power is nonzero.
     */
    private static int aimAngle;
    private static int aimPower;
    /**
     * The constructor computes these button positions from the image sizes. paint draws the
     * buttons there and handleInput hit-tests the same coordinates, so the two always agree.
     */
    private static int keypadX;
    private static int keypadY;
    private static int padLeftX;
    private static int padLeftY;
    private static int padRightX;
    private static int padRightY;
    private static int padUpX;
    private static int padUpY;
    private static int padDownX;
    private static int padDownY;
    private static int fireX;
    private static int fireY;
    /**
     * Set only for the local player by setVisibility and cleared by startMatch. While it is set,
     * paint draws a flat shape over the whole view instead of the map, map objects and reward
     * notices.
     */
    public static boolean blinded;
    /**
     * Bonus pickups on the map. paint draws those near the view, update advances them, and
     * removeEffect marks one collected by id.
     */
    public static Vector bonusEntries = new Vector();
    /**
     * Nine slots, of which the static initializer fills indices 0 to 4.
     */
    public static Image[] images;
    public static Image[] messageImages;
    public static Image fighterImage;
    public static Image modeImage;
    public static Image lock2Image;
    public static Image lockImage;
    public static Image crosshairImage;
    public static Image itemImage;
    public static Image logoImage;
    public static Image rankImage;
    public static Image menuBgImage;
    public static Image statImage;
    public static Image trsImage;
    public static Image iconImage;
    private static Image angleImage;
    public static SpriteSheet barSprite;
    public static Image chatImage;
    public static Image transparentImage;
    public static Image logo2Image;
    public static Image arrowMenuImage;
    /**
     * Frame tick from update, reset to 0 once it passes 10000; tickCount / 2 % 2 blinks the red
     * border every two ticks.
     */
    public static int tickCount;
    /**
     * When set, paint covers the map area with the tiled background; startMatch clears it.
     */
    public static boolean overlayActive;
    /**
     * An empty string means no round banner. Any other text shows the banner and its time in
     * paint, and makes the confirm keys or a touch return to character select.
     */
    public static String turnMessage;
    /**
     * Eight flags, one per item slot, consulted only when CharacterSelectScreen.screenMode is 7; a
     * zero entry blocks that slot from being used.
     */
    public static byte[] itemAvailability;
    /**
     * Set while PacketSender is suspended; the guarded senders drop their packets meanwhile.
     */
    public static boolean sendBlocked;
    /**
     * Walkers waiting for a crater below them; MapObjectManager flags them on each hit.
     */
    public static Vector pendingMarkers = new Vector();
    /**
     * Draws each player's status icon above the name; flipped from the battle menu.
     */
    public static boolean showStatusIcons;
    /**
     * A board password to confirm once the board's map arrives (Lock message 75); empty when none.
     */
    public static String pendingPassword = "";
    /**
     * Button and HUD images loaded per instance by loadImages; the constructor reads their sizes
     * to place the touch controls.
     */
    private Image windImage;
    private Image wind2Image;
    private Image keypadImage;
    private Image keypad2Image;
    private Image fireImage;
    private Image fire2Image;
    private Image arrowButtonImage;
    private Image menuIconImage;
    private Image cameraIconImage;
    /**
     * Shared by all four burst effects in paint; each active burst increments it and resets it to
     * 0 when it ends.
     */
    private int effectTicks = 0;
    /**
     * Ring animation state: each painted frame adds 60 to the size and 30 to the radius, so the
     * arc stays centred while it grows.
     */
    private int circleSize;
    private int circleRadius;
    /**
     * RewardNotice entries, revealed one at a time every 10 ticks by update; all of them are
     * rendered and updated each frame, visible or not.
     */
    public Vector logEntries = new Vector();
    /**
     * Round time passed to showWinner, shown beside the banner through GameUtil.formatMillis.
     */
    private int turnTime;
    /**
     * Vertical position of the round-time label. Starting at -100 keeps it off screen until
     * showWinner places it at mid-height.
     */
    private int turnLabelY = -100;
    private boolean turnLabelSliding;
    /**
     * Set to 3 by startMatch; the retreat entry in showMenu appears only while it is positive, and
     * other classes reach it through getTimer and setTimer.
     */
    private int timer;
    /**
     * While open, paint draws the item grid and handleInput routes keys to slot selection instead
     * of the player.
     */
    private boolean itemMenuOpen = false;
    /**
     * Queue of chat and score lines; only the head is shown, for messageDuration ticks, before
     * update drops it.
     */
    private Vector messages = new Vector();
    private int messageTicks;
    private int messageDuration = 40;
    /**
     * Created by startMatch only for themes 2 and 10 when mode is not 2; every use checks it for
     * null.
     */
    private SnowEffect snowEffect;
    /**
     * Ticks left before another chat line may be sent; a line entered while it is above zero is
     * discarded.
     */
    private int chatCooldown = 0;
    /**
     * Set when the chat icon is touched, so the next pass through the chat branch sends the panel
     * text without a key press.
     */
    private boolean chatRequested;
    private int logTicks;
    /**
     * Toggled by the keypad button on small screens; while true the arrow and fire buttons are
     * drawn and hit-tested.
     */
    private boolean keypadVisible = true;
    /**
     * Wind-arc pulse. paint moves it by one per frame between -1 and 6, so the arc's diameter
     * swings between 32 and 18 pixels.
     */
    private int pulse;
    private boolean pulseShrinking;

    public GameScreen() {
        // Images must load before the positions below, since every position reads an image size.
        this.loadImages();
        // Keypad button sits 5 pixels in from the bottom-right corner; with a 240x320 screen and a
        // 20x20 image that is (215, 295).
        keypadX = GameCanvas.screenWidth - 5 - this.keypadImage.getWidth();
        keypadY = GameCanvas.screenHeight - 5 - this.keypadImage.getHeight();
        // centre of the on-screen direction pad
        int padCenterX = this.arrowButtonImage.getWidth() + 15 + this.arrowButtonImage.getHeight() / 2;
        // With a 320-pixel-high screen and a 20x20 arrow and keypad, the centre is (45, 250): the
        // pad is stacked above the keypad row.
        int padCenterY = GameCanvas.screenHeight - 20 - this.keypadImage.getHeight() - this.arrowButtonImage.getWidth() - this.arrowButtonImage.getHeight() / 2;
        // The four arrow buttons lie 5 pixels out from the centre, and the image width is used as
        // the button's depth along its axis. With 20x20 images: left (10, 240), right (60, 240),
        // up (35, 215), down (35, 265).
        padLeftX = padCenterX - 5 - this.arrowButtonImage.getHeight() / 2 - this.arrowButtonImage.getWidth();
        padLeftY = padCenterY - this.arrowButtonImage.getHeight() / 2;
        padRightX = padCenterX + 5 + this.arrowButtonImage.getHeight() / 2;
        padRightY = padLeftY;
        padUpX = padCenterX - this.arrowButtonImage.getHeight() / 2;
        padUpY = padCenterY - 5 - this.arrowButtonImage.getHeight() / 2 - this.arrowButtonImage.getWidth();
        padDownX = padUpX;
        padDownY = padCenterY + 5 + this.arrowButtonImage.getHeight() / 2;
        // Fire button sits 10 pixels from the right edge, vertically centred on the pad using its
        // width as its height.
        fireX = GameCanvas.screenWidth - 10 - this.fireImage.getWidth();
        fireY = padCenterY - this.fireImage.getWidth() / 2;
    }

    /**
     * Returns row 0 as seven x values and row 1 as seven y values, so column i is one point. For
     * (100, 200) the points run (100, 115), (130, 130), (70, 130), (100, 130), (100, 165), (110,
     * 200), (90, 200).
     */
    public static int[][] buildSpawnPositions(int x, int y) {
        return new int[][]{
               {x, x + 30, x - 30, x, x, x+ 10, x - 10},
               {y - 85, y - 70, y - 70, y - 70, y - 35, y, y}
        };
    }
    /**
     * Moves the camera to the given player, then blocks in notifyUpdate if this screen is active.
     */
    public static void applyAction(byte b) {
        controller.focusPlayer(b);
        GameScreen.notifyUpdate();
    }
    /**
     * Stores the raw vector and derives angle and power from it. For (3, 4) the power is
     * sqrtInt(25) = 5; x*x + y*y must stay within int range.
     */
    public static void setAimAngleAndPower(int x, int y) {
        windForceX = x;
        GameScreen.windForceY = y;
        GameScreen.aimAngle = GameUtil.normalizeAngle(GameUtil.atan2Degrees(x, -y));
        GameScreen.aimPower = GameUtil.sqrtInt(x * x + y * y);
    }

    /**
     * A state of 1 restores sight and any other value removes it, but only the local player's
     * index changes blinded; other indices just print.
     */
    public static void setVisibility(byte actorIndex, byte visibilityState) {
        if (visibilityState == 1) {
            if (actorIndex == GameScreen.localIndex) {
                GameScreen.blinded = false;
            }
        } else {
            System.out.println("[eo] " + PlayerSlots.players[actorIndex].name + " CAN NOT SEE");
            if (actorIndex == GameScreen.localIndex) {
                GameScreen.blinded = true;
            }
        }
        GameScreen.notifyUpdate();
    }

    /**
     * A state of 1 clears the slot's chainShot flag and any other value sets it; the slot must be
     * occupied.
     */
    public static void setPlayerHidden(byte actorIndex, byte state) {
        if (state == 1) {
            PlayerSlots.players[actorIndex].chainShot = false;
        } else {
            PlayerSlots.players[actorIndex].chainShot = true;
        }
        GameScreen.notifyUpdate();
    }

    /**
     * Sets smoking on the slot; nothing in this class clears it again.
     */
    public static void setPlayerLocked(byte actorIndex) {
        PlayerSlots.players[actorIndex].smoking = true;
        GameScreen.notifyUpdate();
    }

    /**
     * Builds the pause menu fresh on every call, so the entries that depend on the turn reflect
     * the current state. The options entry needs the local turn; the toggle entry also needs
     * shieldOn without itemActive; the retreat entry needs the local turn, no demo, no active
     * shot, the local player ready and a positive timer.
     */
    private void showMenu() {
        Vector vector = new Vector();
        vector.addElement(new MenuItem(Strings.getResumeLabel(), new NoOpTask(this)));
        vector.addElement(new MenuItem("L\u1ef0C MAX", new StartLevelAction(this)));
        vector.addElement(new MenuItem("V9 MENU", new Options()));
        if (PlayerSlots.isLocalTurn()) {
            vector.addElement(new MenuItem(Strings.getOptionsLabel(), new ToggleSoundAction2(this)));
        }
        if (PlayerSlots.isLocalTurn() && PlayerSlots.getCurrentPlayer().shieldOn && !PlayerSlots.getCurrentPlayer().itemActive) {
            vector.addElement(new MenuItem(Strings.getToggleLabel(), new ResetStatsAction(this)));
        }
        vector.addElement(new MenuItem(Strings.getHelpLabel(), new ToggleFlagAction(this)));
        vector.addElement(new MenuItem(Strings.getExitLabel(), new LeaveAction(this)));
        vector.addElement(new MenuItem(Strings.getSettingsLabel(), new ApplyTask(this)));
        if (PlayerSlots.isLocalTurn() && !GameScreen.demoMode && !Shot.active && PlayerSlots.players[GameScreen.localIndex].ready && this.timer > 0) {
            vector.addElement(new MenuItem(Strings.getRetreatLabel(), new ResetTask2(this)));
        }
        vector.addElement(new MenuItem(Strings.getCloseLabel(), new ContinueAction()));
        GameCanvas.listScreen.showOptions(vector);
    }

    /**
     * Stops at the first entry with the id: it marks it collected, spawns marker type 57 at its
     * position and returns at once, so notifyUpdate runs only when no entry matches.
     */
    public static void removeEffect(int n) {
        int n2 = 0;
        while (n2 < bonusEntries.size()) {
            BonusEntry bonusEntry = (BonusEntry)bonusEntries.elementAt(n2);
            if (bonusEntry.id == n) {
                bonusEntry.collected = true;
                sceneManager.spawnMarker(bonusEntry.x, bonusEntry.y, (byte)57);
                return;
            }
            ++n2;
        }
        GameScreen.notifyUpdate();
    }

    /**
     * Does nothing until the match and local player exist; PacketSender stays suspended while the
     * confirmation message is shown, so guarded sends made meanwhile are dropped.
     */
    public static void sendChat() {
        if (world != null && PlayerSlots.players != null && PlayerSlots.players[GameScreen.localIndex] != null) {
            PacketSender.getInstance().suspend();
            GameCanvas.showMessage(Strings.getConfirmText());
            PacketSender.getInstance().resume();
        }
    }

    /**
     * Clears the first sessionSlots player entries, returns to character select, then wakes one
     * thread blocked in notifyUpdate on Lock.lock.
     */
    private static void resetGame() {
        for (int n = 0; n < PlayerSlots.sessionSlots; ++n) {
            if (PlayerSlots.players[n] != null) {
                PlayerSlots.players[n] = null;
            }
        }
        CharacterSelectScreen.instance.show();
        synchronized (Lock.lock) {
            Lock.lock.notify();
        }
    }

    /**
     * On an IOException the trace is printed and the loads after the failing one are skipped,
     * leaving those fields null.
     */
    private void loadImages() {
        try {
            this.menuIconImage = Image.load("/iconmenu.png");
            this.cameraIconImage = Image.load("/iconcam.png");
            this.windImage = Image.load("/wind.png");
            this.wind2Image = Image.load("/wind2.png");
            arrowImage = Image.load("/arrow.png");
            this.keypadImage = Image.load("/gui/keypad_btn.png");
            this.keypad2Image = Image.load("/gui/keypad_btn2.png");
            this.fireImage = Image.load("/gui/fire_btn1.png");
            this.fire2Image = Image.load("/gui/fire_btn2.png");
            this.arrowButtonImage = Image.load("/gui/arrow_btn1.png");
        }
        catch (IOException iOException) {
            iOException.printStackTrace();
        }
    }

    /**
     * Adds 2 seconds to giftState and marks the canvas as waiting for sync; giftState must exist,
     * so this is only valid between startMatch and releaseResources.
     */
    public static void notifyUpdate() {
        giftState.seconds += 2;
        GameCanvas.syncCounter = 0;
        GameCanvas.isWaitingForSync = true;
        // the game screen's own thread waits until the state change has been handled
        if (GameCanvas.activeScreen == GameScreen.instance) {
            Object obj = Lock.lock;
            synchronized (obj) {
                try {
                    Lock.lock.wait();
                }
                catch (InterruptedException interruptedException) {}
            }
        }
    }

    /**
     * Static accessor for the private timer.
     */
    public static int getTimer(GameScreen gameScreen) {
        return gameScreen.timer;
    }

    /**
     * Drops the per-match objects; paint, update and notifyUpdate dereference them, so startMatch
     * must run again before the next frame.
     */
    public static void releaseResources() {
        if (world != null) {
            world = null;
        }
        if (controller != null) {
            controller = null;
        }
        if (input != null) {
            input = null;
        }
        if (effects != null) {
            effects = null;
        }
        if (giftState != null) {
            giftState = null;
        }
    }

    /**
     * Static setter for the private timer; a value of 0 or less hides the retreat entry in
     * showMenu.
     */
    public static void setTimer(GameScreen gameScreen, int n) {
        gameScreen.timer = n;
    }

    /**
     * Opens the item menu; the boolean argument is not read.
     */
    public static void setUpdated(GameScreen gameScreen, boolean menuOpen) {
        gameScreen.itemMenuOpen = true;
    }

    /**
     * Draws the item slot grid with the cursor at selectedSlot. The availability array is passed
     * only in screen mode 7, and null otherwise. The hint texts are placed at the bottom corners,
     * offset by the board origin.
     */
    private static void drawHud(Painter g, int hudX, int hudY) {
        if (!GameCanvas.isSmallScreen) {
            g.setColor(16768329);
            g.drawOval(BoardView.originX, hudY - 1, GameCanvas.screenWidth, GameCanvas.isSmallScreen ? 43 : 36);
        }
        ItemRenderer.drawSlots(g, PlayerSlots.players[GameScreen.localIndex].itemSlots, GameScreen.selectedSlot, hudX, hudY, GameCanvas.isSmallScreen, CharacterSelectScreen.screenMode != 7 ? null : GameScreen.itemAvailability);
        Cache.smallFont.drawString(g, Strings.getLeftHint(), BoardView.originX + 5, BoardView.originY + GameCanvas.screenHeight - Cache.baseFont.getHeight() - 4, 0);
        Cache.smallFont.drawString(g, Strings.getRightHint(), BoardView.originX + GameCanvas.screenWidth - 5, BoardView.originY + GameCanvas.screenHeight - Cache.baseFont.getHeight() - 4, 1);
    }

    /**
     * Appends the entry before notifying, so paint and update see it once the wait ends.
     */
    public static void addEffect(BonusEntry bonusEntry) {
        bonusEntries.addElement(bonusEntry);
        GameScreen.notifyUpdate();
    }

    /**
     * Empties the map object list and asks the VM to collect garbage.
     */
    public static void clearFlags() {
        MapObjectManager.objects.removeAllElements();
        System.gc();
    }

    /**
     * Clears the slot's chainShot flag, refocuses the camera on it and notifies.
     */
    public static void resetPlayer(byte actorIndex) {
        PlayerSlots.players[actorIndex].chainShot = false;
        controller.focusPlayer(actorIndex);
        GameScreen.notifyUpdate();
    }

    /**
     * Forwards raw key presses to the chat panel only when no overlay screen is shown, the camera
     * is not in free mode and the screen is not small.
     */
    @Override
    public final void onKeyPressed(int n) {
        if (GameCanvas.currentScreen == null && BoardView.viewMode != 0 && !GameCanvas.isSmallScreen) {
            CharacterSelectScreen.menuPanel.onKeyPressed(n);
        }
    }

    @Override
    public final void paint(Painter g) {
        int n;
        BoardView.render(g);
        if (blinded) {
            g.setColor(16777215);
            g.drawOval(BoardView.originX, BoardView.originY, GameCanvas.screenWidth, GameCanvas.screenHeight);
        } else {
            // Map scenery is drawn only when a current map exists and mode is not 2.
            if (mode != 2) {
                Display scenery = MapObjectManager.currentMap;
                if (scenery != null) {
                    scenery.draw(g);
                }
            } else {
                g.setColor(6483698);
                g.drawOval(BoardView.originX, BoardView.originY, GameCanvas.screenWidth, GameCanvas.screenHeight);
            }
            if (this.snowEffect != null) {
                this.snowEffect.drawSpecks(g);
            }
            int n2 = 0;
            do {
                if (n2 >= MapObjectManager.objects.size()) break;
                Flags flags = (Flags)MapObjectManager.objects.elementAt(n2);
                if (flags != null) {
                    flags.draw(g);
                }
                ++n2;
            } while (true);
            int n3 = 0;
            do {
                if (n3 >= this.logEntries.size()) break;
                ((RewardNotice)this.logEntries.elementAt(n3)).render(g);
                ++n3;
            } while (true);
            if (overlayActive) {
                TiledBackground.drawTiled(g, BoardView.originX, BoardView.originY, GameCanvas.screenWidth, GameCanvas.screenHeight);
            }
        }
        // Bonuses within 10 pixels of the view are drawn. The sprite row toggles between offsets 0
        // and 15: one frame in three uses row 0.
        n = 0;
        do {
            if (n >= bonusEntries.size()) break;
            BonusEntry bonusEntry = (BonusEntry)bonusEntries.elementAt(n);
            if (bonusEntry != null && GameUtil.inRect(bonusEntry.x, bonusEntry.y, BoardView.originX - 10, BoardView.originY - 10, GameCanvas.screenWidth + 20, GameCanvas.screenHeight + 20)) {
                GameUtil.drawClipped(g, Effect.bonusImage, 0, 15 * (GameCanvas.frameCounter % 3 == 0 ? 0 : 1), 28, 15, 0, bonusEntry.x, bonusEntry.y, 33);
            }
            ++n;
        } while (true);
        n = 0;
        while (n < PlayerSlots.players.length) {
            if (PlayerSlots.players[n] != null) {
                PlayerSlots.players[n].render(g);
            }
            ++n;
        }
        particles.render(g);
        input.render(g);
        if (!blinded && MapObjectManager.mapReady) {
            Display.drawStatus(MapObjectManager.mapKind, g);
        }
        n = 0;
        do {
            if (n >= effects.size()) break;
            ((Effect)effects.elementAt(n)).render(g);
            ++n;
        } while (true);
        if (this.snowEffect != null) {
            this.snowEffect.drawFlakes(g);
        }
        // The arc's y centre also uses screenWidth / 2. With a 240-wide screen the radius passes
        // 340 on the twelfth frame (360), after which it resets and spawns the seven effects.
        if (circleActive) {
            g.setColor(16777215);
            n = BoardView.originX + GameCanvas.screenWidth / 2;
            int radius = this.circleRadius;
            g.drawArc(n - radius, BoardView.originY + GameCanvas.screenWidth / 2 - radius, this.circleSize, this.circleSize, 0, 360);
            this.circleRadius += 30;
            this.circleSize += 60;
            if (this.circleRadius > GameCanvas.screenWidth + 100) {
                this.circleRadius = 0;
                this.circleSize = 0;
                int[][] positions = GameScreen.buildSpawnPositions(GameScreen.circleCenterX, GameScreen.circleCenterY);
                for (int i = 0; i < 7; i++) {
                    new Effect(positions[0][i], positions[1][i], (byte)7);
                }
                circleActive = false;
            }
        }
        // Over 10 ticks this spawns 5 effects within 20 pixels of the hit point; flash spawns 15
        // within 50 pixels over 30 ticks, and smoke and spark 30 each over 60 ticks.
        if (hitActive) {
            if (++this.effectTicks % 2 == 0) {
                new Effect(GameScreen.hitX + GameUtil.randomRange(-20, 20), GameScreen.hitY + GameUtil.randomRange(-20, 20), (byte)8);
            }
            if (this.effectTicks == 10) {
                this.effectTicks = 0;
                hitActive = false;
            }
        }
        if (flashActive) {
            if (++this.effectTicks % 2 == 0) {
                new Effect(GameScreen.flashX + GameUtil.randomRange(-50, 50), GameScreen.flashY + GameUtil.randomRange(-50, 50), (byte)14);
            }
            if (this.effectTicks == 30) {
                this.effectTicks = 0;
                flashActive = false;
            }
        }
        if (smokeActive) {
            if (++this.effectTicks % 2 == 0) {
                new Effect(GameScreen.smokeX + GameUtil.randomRange(-50, 50), GameScreen.smokeY + GameUtil.randomRange(-50, 50), (byte)0);
            }
            if (this.effectTicks == 60) {
                this.effectTicks = 0;
                smokeActive = false;
            }
        }
        if (sparkActive) {
            if (++this.effectTicks % 2 == 0) {
                new Effect(GameScreen.sparkX + GameUtil.randomRange(-50, 50), GameScreen.sparkY + GameUtil.randomRange(-50, 50), (byte)15);
            }
            if (this.effectTicks == 60) {
                this.effectTicks = 0;
                sparkActive = false;
            }
        }
        // Cancels the board translation so everything after this line is placed in screen
        // coordinates.
        g.translate(-g.getTranslatedX(), -g.getTranslatedY());
        // blinking red border
        if (BoardView.viewState == 2 && tickCount / 2 % 2 == 0) {
            g.setColor(16711680);
            g.drawOval(0, 0, GameCanvas.screenWidth, 10);
            g.drawOval(0, GameCanvas.screenHeight - 10, GameCanvas.screenWidth, 10);
            g.drawOval(0, 0, 10, GameCanvas.screenHeight);
            g.drawOval(GameCanvas.screenWidth - 10, 0, 10, GameCanvas.screenHeight);
        }
        if (!GameScreen.demoMode) {
            giftState.draw(g);
        }
        // The wind arc spans 40 degrees centred on aimAngle. It is drawn between the two wind
        // layers and shrinks and grows with pulse.
        g.drawTexture(this.windImage, GameCanvas.screenWidth / 2, 20, 3);
        if (aimPower != 0) {
            g.setColor(1403067);
            int pulse = this.pulse;
            g.drawArc(GameCanvas.screenWidth / 2 - 15 + pulse, pulse + 5, 30 - pulse * 2, 30 - pulse * 2, aimAngle - 20, 40);
        }
        // The pulse rises to 6, then falls to -1, then rises again, reversing one frame after
        // crossing each bound.
        if (!this.pulseShrinking) {
            this.pulse++;
        } else {
            this.pulse--;
        }
        if (this.pulse > 5) {
            this.pulseShrinking = true;
        }
        if (this.pulse < 0) {
            this.pulseShrinking = false;
        }
        g.drawTexture(this.wind2Image, GameCanvas.screenWidth / 2, 20, 3);
        Cache.smallFont.drawString(g, String.valueOf(aimPower), GameCanvas.screenWidth / 2, 12, 3);
        Cache.smallFont.drawString(g, "G\u00f3c: " + aimAngle, GameCanvas.screenWidth / 2, 35, 3);
        // Small screens draw the item grid inside a titled panel above centre; larger screens draw
        // it at centre without a panel.
        if (this.itemMenuOpen) {
            if (GameCanvas.isSmallScreen) {
                Screen.drawTitledPanel(g, GameCanvas.centerY - 65, 4, 130, Strings.getPanelTitle());
                GameScreen.drawHud(g, GameCanvas.centerX - 67, GameCanvas.centerY - 20);
                g.drawTexture(this.menuIconImage, 25, 5, 0);
            } else {
                GameScreen.drawHud(g, GameCanvas.centerX - 27, GameCanvas.centerY);
            }
        }
        // Menu and camera icons appear only when no list, overlay screen or item menu is up. The
        // camera icon blinks, shown 4 frames in 10, while the camera is in free mode.
        if (!GameCanvas.listScreen.active && GameCanvas.currentScreen == null && !this.itemMenuOpen) {
            if (!GameCanvas.isSmallScreen) {
                g.drawTexture(this.menuIconImage, 2, GameCanvas.screenHeight - 10, 0);
                if (BoardView.viewMode == 0) {
                    if (GameCanvas.frameCounter % 10 > 5) {
                        g.drawTexture(this.cameraIconImage, GameCanvas.screenWidth - 20, GameCanvas.screenHeight - 18, 0);
                    }
                } else {
                    g.drawTexture(this.cameraIconImage, GameCanvas.screenWidth - 20, GameCanvas.screenHeight - 18, 0);
                }
            } else {
                g.drawTexture(this.menuIconImage, 25, 5, 0);
                g.drawTexture(CharacterSelectScreen.chatIcon, 65, 5, 0);
                if (BoardView.viewMode == 0) {
                    if (GameCanvas.frameCounter % 10 > 5) {
                        g.drawTexture(this.cameraIconImage, GameCanvas.screenWidth - 20, 5, 0);
                    }
                } else {
                    g.drawTexture(this.cameraIconImage, GameCanvas.screenWidth - 20, 5, 0);
                }
            }
        }
        // HUD bars for the local turn. The left bar shows move time as (60 - moveTicks) * 49 / 60,
        // so 30 ticks gives 24 pixels. The right bar shows charge as chargeTicks * 49 / 30 while
        // the state is 3, so 15 gives 24 pixels.
        if (PlayerSlots.isLocalTurn() && PlayerSlots.getCurrentPlayer() != null) {
            n = GameCanvas.screenWidth >> 1;
            int divY = GameCanvas.screenHeight;
            Soldier player = PlayerSlots.players[GameScreen.localIndex];
            int power0 = player.lastPowerX;
            byte b = player.state != 3 ? (byte)0 : player.chargeTicks;
            int barX = n - 63;
            int barY = divY - 15;
            GameScreen.barSprite.drawTile(1, barX, barY, 0, 0, g);
            int rightBarX = n + 10;
            GameScreen.barSprite.drawTile(3, rightBarX, barY, 0, 0, g);
            int divX = n - 61;
            g.fillRect(divX, barY, (60 - PlayerSlots.players[GameScreen.localIndex].moveTicks) * 49 / 60, 13);
            GameScreen.barSprite.drawTile(0, barX, barY, 0, 0, g);
            g.fillRect(n + 12, barY, b * 49 / 30, 13);
            GameScreen.barSprite.drawTile(2, rightBarX, barY, 0, 0, g);
            g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            // Level bar above the move bar: currentLevel * 49 / 100, so a level of 50 fills 24
            // pixels.
            int levelBarY = divY - 27;
            GameScreen.barSprite.drawTile(5, barX, levelBarY, 0, 0, g);
            g.fillRect(divX, levelBarY, PlayerSlots.players[GameScreen.localIndex].currentLevel * 49 / 100, 13);
            GameScreen.barSprite.drawTile(4, barX, levelBarY, 0, 0, g);
            g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
            // Marks the previous shot's power on the charge bar with the same scale, so a
            // lastPowerX of 15 puts the mark 24 pixels in.
            if (power0 > 0) {
                g.setColor(16482687);
                int markerX = n + 12 + power0 * 49 / 30;
                g.drawFilledRect(markerX, divY - 13, markerX, divY - 6);
            }
            // A charged player gets a second charge bar above the first, driven by releaseTicks
            // and lastPowerY with the same 49 / 30 scale.
            if (PlayerSlots.players[GameScreen.localIndex].charged) {
                int bottom = GameCanvas.screenHeight;
                Soldier charged = PlayerSlots.players[GameScreen.localIndex];
                int power1 = charged.lastPowerY;
                byte b2 = charged.state != 3 ? (byte)0 : charged.releaseTicks;
                int secondBarY = bottom - 27;
                GameScreen.barSprite.drawTile(3, rightBarX, secondBarY, 0, 0, g);
                int fillX = n + 12;
                g.fillRect(fillX, secondBarY, b2 * 49 / 30, 13);
                GameScreen.barSprite.drawTile(2, rightBarX, secondBarY, 0, 0, g);
                g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                if (power1 > 0) {
                    g.setColor(16482687);
                    int markerX = fillX + power1 * 49 / 30;
                    g.drawFilledRect(markerX, bottom - 25, markerX, bottom - 18);
                }
            }
            int angleY = GameCanvas.screenHeight;
            int angle = PlayerSlots.players[GameScreen.localIndex].angle;
            g.drawTexture(GameScreen.angleImage, n, angleY - 15, 17);
            // Angles of 90 or more are mirrored for display, so 120 is shown as 60.
            Cache.redFont.drawString(g, String.valueOf(angle >= 90 ? 180 - angle : angle), n, angleY - 13, 2);
            if (GameCanvas.isSmallScreen) {
                g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
                // The two keypad images swap with keypadVisible: keypad2Image while the pad is
                // shown, keypadImage while it is hidden.
                if (!this.keypadVisible) {
                    g.drawTexture(this.keypadImage, keypadX, keypadY, 0);
                } else {
                    g.drawTexture(this.keypad2Image, keypadX, keypadY, 0);
                }
                if (this.keypadVisible) {
                    g.drawTexture(this.arrowButtonImage, padRightX, padRightY, 0);
                    Image image = this.arrowButtonImage;
                    GameUtil.drawClipped(g, image, 0, 0, image.getWidth(), this.arrowButtonImage.getHeight(), 3, padLeftX, padLeftY, 20);
                    image = this.arrowButtonImage;
                    GameUtil.drawClipped(g, image, 0, 0, image.getWidth(), this.arrowButtonImage.getHeight(), 6, padUpX, padUpY, 0);
                    image = this.arrowButtonImage;
                    GameUtil.drawClipped(g, image, 0, 0, image.getWidth(), this.arrowButtonImage.getHeight(), 5, padDownX, padDownY, 0);
                    // The pressed fire image is drawn first and the normal fire image is then
                    // drawn over it at the same spot.
                    if (GameCanvas.keyDownState[5]) {
                        g.drawTexture(this.fire2Image, fireX, fireY, 0);
                    }
                    g.drawTexture(this.fireImage, fireX, fireY, 0);
                }
            }
        }
        // Banner and round time are shown only while turnMessage is non-empty; the time label
        // follows turnLabelY as update slides it.
        if (!turnMessage.equals("")) {
            Cache.largeFont.drawString(g, turnMessage, GameCanvas.screenWidth / 2, 80, 3);
            Cache.smallFont.drawString(g, Strings.getTurnLabel() + ": " + GameUtil.formatMillis(this.turnTime) + " " + Strings.getUnitSuffix(), GameCanvas.screenWidth / 2, this.turnLabelY, 3);
        }
        if (PlayerSlots.getCurrentPlayer() != null) {
            String name = PlayerSlots.getCurrentPlayer().name;
            // Name colour follows the current player's useAltFont flag; ItemBlockSprite entries
            // have no name shown.
            if (name != null && !(PlayerSlots.getCurrentPlayer() instanceof ItemBlockSprite)) {
                (PlayerSlots.getCurrentPlayer().useAltFont ? Cache.blueFont : Cache.redFont).drawString(g, name, GameCanvas.screenWidth - 16, 22 + (GameCanvas.isSmallScreen ? 25 : 0), 2);
            }
        }
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        // Free-camera mode shows the hint and four scroll arrows that bob by 2 pixels, 5 frames in
        // 10.
        if (BoardView.viewMode == 0) {
            Cache.smallFont.drawString(g, Strings.getAimHint(), GameCanvas.centerX, GameCanvas.centerY - 15, 2);
            n = 0;
            if (GameCanvas.frameCounter % 10 > 4) {
                n = 2;
            }
            g.drawTexture(arrowImage, n, GameCanvas.centerY, 6);
            Image image = arrowImage;
            GameUtil.drawClipped(g, image, 0, 0, image.getWidth(), arrowImage.getHeight(), 2, GameCanvas.screenWidth - n, GameCanvas.centerY, 10);
            image = arrowImage;
            GameUtil.drawClipped(g, image, 0, 0, image.getWidth(), arrowImage.getHeight(), 5, GameCanvas.centerX, n + 25, 17);
            image = arrowImage;
            GameUtil.drawClipped(g, image, 0, 0, image.getWidth(), arrowImage.getHeight(), 6, GameCanvas.centerX, GameCanvas.screenHeight - 30 - n, 33);
        }
        // The chat panel is painted only while it holds text.
        if (!CharacterSelectScreen.menuPanel.getText().equals("")) {
            CharacterSelectScreen.menuPanel.paint(g);
        }
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        if (this.messages.size() != 0) {
            String string = (String)this.messages.elementAt(0);
            // The head message slides in from the right, halving its offset each tick. On a
            // 240-wide screen its x runs 243, 123, 63, 33, 18 and so on, settling at 3 once 10
            // ticks have passed.
            n = GameCanvas.screenWidth >> (this.messageDuration - this.messageTicks > 10 ? 10 : this.messageDuration - this.messageTicks);
            Cache.smallFont.drawString(g, string, 3 + n, GameCanvas.screenHeight - 14, 0);
        }
        if (GameCanvas.currentScreen != null) {
            Screen.drawTopBar(g);
        }
    }

    @Override
    public final void enter(Screen screen) {
        this.parent = screen;
        super.show();
    }

    @Override
    public final void update() {
        int n = 0;
        if (GameScreen.demoMode) {
            switch (GameScreen.phase) {
                // Steps 0 to 3 wait in turn for: player 0 to finish its pending move, then move
                // more than 20 ticks, then player 1 to pass y 514, then the local player to reach
                // 100 hp or either player to fall below the map.
                case 0: {
                    if (PlayerSlots.players[0].pendingMove) break;
                    GameScreen.phase = -1;
                    GameCanvas.showOkDialog(Strings.getConfirmStart(), new ShowDialogAction(this));
                    break;
                }
                case 1: {
                    if (!(PlayerSlots.players[0].moveTicks > 20)) break;
                    GameScreen.phase = -1;
                    // Releases the held left and right keys so the player stops moving while the
                    // dialog is open.
                    GameCanvas.keyDownState[4] = false;
                    GameCanvas.keyDownState[6] = false;
                    GameCanvas.showOkDialog(Strings.getConfirmSkill(), new OpenAction(this));
                    break;
                }
                case 2: {
                    if (!(PlayerSlots.players[1].posY > 514)) break;
                    GameScreen.phase = -1;
                    GameCanvas.showOkDialog(Strings.getConfirmPass(), new SetModeAction(this));
                    break;
                }
                case 3: {
                    if (PlayerSlots.players[GameScreen.localIndex].hp == 100 || PlayerSlots.players[1].posY > MapObjectManager.mapHeight || PlayerSlots.players[GameScreen.localIndex].posY > MapObjectManager.mapHeight) {
                        GameScreen.phase = -1;
                        GameCanvas.showOkDialog(Strings.getConfirmExit(), new ResetAudioAction(this));
                    }
                }
            }
        }
        while (n < PlayerSlots.players.length) {
            if (PlayerSlots.players[n] != null) {
                PlayerSlots.players[n].refreshEffects();
            }
            ++n;
        }
        if (this.chatCooldown > 0) {
            --this.chatCooldown;
        }
        CharacterSelectScreen.menuPanel.update();
        // When the head message's time runs out it is dropped, and the next one, if any, gets a
        // full messageDuration.
        if (this.messageTicks > 0) {
            --this.messageTicks;
            if (this.messageTicks == 0) {
                if (this.messages.size() > 0) {
                    this.messages.removeElementAt(0);
                }
                if (this.messages.size() > 0) {
                    this.messageTicks = this.messageDuration;
                }
            }
        }
        controller.update();
        input.update();
        MapObjectManager.updateObjects();
        int turnCount = 0;
        boolean bl = false;
        // Players that fell off are written to turnOrder from index 0 in slot order. bl records
        // whether any player still has a pending move outside state 5.
        for (int n2 = 0; n2 < PlayerSlots.players.length; ++n2) {
            Soldier player = PlayerSlots.players[n2];
            if (player != null) {
                player.update();
                if (player.fellOff) {
                    PlayerSlots.turnOrder[turnCount] = n2;
                    turnCount++;
                    turnCount = (byte)turnCount;
                }
                if (player.pendingMove && player.state != 5) {
                    bl = true;
                }
            }
        }
        // Every second frame frameTick counts up to 10 and wraps, while frameCount climbs for
        // ticks 0 to 5 and falls after, so frameCount cycles through 1 to 5 and back.
        if (GameCanvas.frameCounter % 2 == 0) {
            if (++PlayerSlots.frameTick == 10) {
                PlayerSlots.frameCount = 0;
                PlayerSlots.frameTick = 0;
            }
            if (PlayerSlots.frameTick <= 5) {
                PlayerSlots.frameCount++;
            } else {
                PlayerSlots.frameCount--;
            }
        }
        // A stopped shot is finished only once no player is still moving: the guarded packet is
        // sent, the current player is deactivated and the firing flags are cleared, so this runs
        // once per shot.
        if (Shot.stopped && !bl) {
            PacketSender.getInstance().sendIfNotBlocked();
            PlayerSlots.getCurrentPlayer().active = false;
            Soldier.firedThisTurn = false;
            Shot.stopped = false;
        }
        particles.update();
        if (this.snowEffect != null) {
            this.snowEffect.step();
        }
        int n2 = 0;
        do {
            if (n2 >= bonusEntries.size()) break;
            BonusEntry bonusEntry = (BonusEntry)bonusEntries.elementAt(n2);
            if (bonusEntry != null) {
                bonusEntry.update();
            }
            ++n2;
        } while (true);
        n2 = 0;
        do {
            if (n2 >= effects.size()) break;
            ((Effect)effects.elementAt(n2)).update();
            ++n2;
        } while (true);
        giftState.tick();
        if (++tickCount > 10000) {
            tickCount = 0;
        }
        // The label rises one pixel per tick from mid-screen. On a 320-high screen it passes below
        // 50 after 111 ticks and then parks at 145.
        if (this.turnLabelSliding && --this.turnLabelY < 50) {
            this.turnLabelSliding = false;
            this.turnLabelY = GameCanvas.screenHeight / 2 - 15;
        }
        // reveal one more log entry every 10 ticks
        if (this.logEntries.size() != 0 && ++this.logTicks == 10) {
            n2 = 0;
            do {
                if (n2 >= this.logEntries.size()) break;
                RewardNotice logEntry = (RewardNotice)this.logEntries.elementAt(n2);
                if (!logEntry.visible) {
                    logEntry.visible = true;
                    break;
                }
                ++n2;
            } while (true);
            this.logTicks = 0;
        }
        n2 = 0;
        do {
            if (n2 >= this.logEntries.size()) {
                return;
            }
            ((RewardNotice)this.logEntries.elementAt(n2)).update();
            ++n2;
        } while (true);
    }

    @Override
    public final void handleInput() {
        touchInput: {
            if (PlayerSlots.isLocalTurn() || GameScreen.demoMode) {
                // A drag releases all four direction keys and fire, so a button held by an earlier
                // touch does not stay down.
                if (GameCanvas.pointerDragged) {
                    GameCanvas.keyDownState[2] = false;
                    GameCanvas.keyDownState[4] = false;
                    GameCanvas.keyDownState[6] = false;
                    GameCanvas.keyDownState[8] = false;
                    GameCanvas.keyDownState[5] = false;
                } else if (!(GameCanvas.listScreen.active || !GameCanvas.isSmallScreen || !GameCanvas.pointerPressed)) {
                    // The keypad toggle reacts only on frames divisible by 3, so a held touch does
                    // not flip it every frame.
                    if (GameCanvas.isPointerInRect(keypadX, keypadY, 20, 20) && GameCanvas.frameCounter % 3 == 0) {
                        GameScreen.instance.keypadVisible = !GameScreen.instance.keypadVisible;
                    } else {
                        if (GameScreen.instance.keypadVisible) {
                            // Each arrow's hit box is 30x30 starting 5 pixels before the button. A
                            // hit marks the key as held and skips touch aiming for this call.
                            if (GameCanvas.isPointerInRect(padLeftX - 5, padLeftY - 5, 30, 30)) {
                                GameCanvas.keyDownState[4] = true;
                                break touchInput;
                            }
                            if (GameCanvas.isPointerInRect(padRightX - 5, padRightY - 5, 30, 30)) {
                                GameCanvas.keyDownState[6] = true;
                                break touchInput;
                            }
                            if (GameCanvas.isPointerInRect(padUpX - 5, padUpY - 5, 30, 30)) {
                                GameCanvas.keyDownState[2] = true;
                                break touchInput;
                            }
                            if (GameCanvas.isPointerInRect(padDownX - 5, padDownY - 5, 30, 30)) {
                                GameCanvas.keyDownState[8] = true;
                                break touchInput;
                            }
                            if (GameCanvas.isPointerInRect(fireX, fireY, 50, 50)) {
                                GameCanvas.keyDownState[5] = true;
                                break touchInput;
                            }
                        }
                        // aim the local player towards the touched point
                        if (GameCanvas.isPointerInRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight - Screen.lineHeight * 2) && BoardView.viewMode == 1 && !GameCanvas.isPointerInRect(0, 0, 100, 50) && !GameCanvas.isPointerInRect(GameCanvas.screenWidth - 50, 0, 50, 50)) {
                            Soldier character = PlayerSlots.players[GameScreen.localIndex];
                            int posX = character.posX;
                            if (GameCanvas.pointerX <= posX - BoardView.originX) {
                                character.facing = 0;
                            } else {
                                character.facing = 2;
                            }
                            int n = GameUtil.atan2Degrees(-(posX - GameCanvas.pointerX - BoardView.originX), character.posY - GameCanvas.pointerY - BoardView.originY);
                            character.angle = n;
                            int facing = character.facing;
                            if (facing == 2) {
                                // Facing right, angles above 270 become negative (300 becomes -60)
                                // and are then raised to at least maxAngles[gunType]. Facing left,
                                // the angle is capped at 180 minus that limit: with a limit of
                                // -30, 230 becomes 210.
                                if (n > 270) {
                                    n -= 360;
                                    character.angle = n;
                                }
                                short limit = Soldier.maxAngles[character.gunType];
                                if (character.angle < limit) {
                                    character.angle = limit;
                                }
                            }
                            if (facing == 0) {
                                short limit = Soldier.maxAngles[character.gunType];
                                if (character.angle > 180 - limit) {
                                    character.angle = 180 - limit;
                                }
                            }
                            character.updateFacing();
                        }
                    }
                }
            }
        }
        // A drag on the top-left corner while the item menu is open closes the menu and opens the
        // pause menu instead.
        if (GameCanvas.pointerDragged && this.itemMenuOpen && GameCanvas.isPointerInRect(0, 0, 50, 50)) {
            this.itemMenuOpen = false;
            this.showMenu();
        }
        // In free-camera mode the direction keys and the screen-edge touch areas set the scroll
        // step to 20 pixels, unless input is locked.
        if (BoardView.viewMode == 0) {
            if (!Screen.inputLocked) {
                if (GameCanvas.keyDownState[2]) {
                    BoardView.scrollY = -20;
                }
                if (GameCanvas.keyDownState[8]) {
                    BoardView.scrollY = 20;
                }
                if (GameCanvas.keyDownState[4]) {
                    BoardView.scrollX = -20;
                }
                if (GameCanvas.keyDownState[6]) {
                    BoardView.scrollX = 20;
                }
            }
            if (GameCanvas.isSmallScreen && GameCanvas.pointerPressed) {
                if (GameCanvas.isPointerInRect(0, GameCanvas.screenHeight / 2 - 25, 50, 50)) {
                    BoardView.scrollX = -20;
                }
                if (GameCanvas.isPointerInRect(GameCanvas.screenWidth - 50, GameCanvas.screenHeight / 2 - 25, 50, 50)) {
                    BoardView.scrollX = 20;
                }
                if (GameCanvas.isPointerInRect(GameCanvas.screenWidth / 2 - 30, 0, 60, 60)) {
                    BoardView.scrollY = -20;
                }
                if (GameCanvas.isPointerInRect(GameCanvas.screenWidth / 2 - 30, GameCanvas.screenHeight - 60, 60, 60)) {
                    BoardView.scrollY = 20;
                }
            }
            // Confirm or soft keys recentre the camera on the first bullet while a shot is in
            // flight, and on the current player otherwise.
            if (GameCanvas.keyPressedState[5] || GameCanvas.keyPressedState[12] || GameCanvas.keyPressedState[13]) {
                if (Shot.active && !input.bullets.isEmpty()) {
                    controller.track((MapObject)input.bullets.elementAt(0));
                } else {
                    controller.focusPlayer(PlayerSlots.currentSlot);
                }
                Screen.clearInput();
            }
            if (GameCanvas.isSmallScreen && GameCanvas.pointerDragged && GameCanvas.isPointerInRect(GameCanvas.screenWidth - 50, 0, 50, 50)) {
                if (BoardView.viewMode == 0) {
                    if (Shot.active && !input.bullets.isEmpty()) {
                        controller.track((MapObject)input.bullets.elementAt(0));
                    } else {
                        controller.focusPlayer(PlayerSlots.currentSlot);
                    }
                }
                Screen.clearInput();
            }
        } else if (!CharacterSelectScreen.menuPanel.getText().equals("")) {
            // Sends the panel text only when the cooldown is zero, echoes it locally, and sets the
            // cooldown to the ticks left on the current message; text entered during the cooldown
            // is discarded.
            if (GameCanvas.keyPressedState[5] || GameCanvas.keyPressedState[12] || this.chatRequested) {
                this.chatRequested = false;
                if (this.chatCooldown == 0) {
                    String string = CharacterSelectScreen.menuPanel.getText();
                    PacketSender.getInstance().sendText(string);
                    CharacterSelectScreen.menuPanel.setText("");
                    this.addMessage(Config.player.id, string);
                    this.chatCooldown = this.messageTicks;
                } else {
                    CharacterSelectScreen.menuPanel.setText("");
                }
                Screen.clearInput();
            }
            if (GameCanvas.keyPressedState[13]) {
                CharacterSelectScreen.menuPanel.cancel();
                Screen.clearInput();
            }
        } else if (GameCanvas.isSmallScreen && !turnMessage.equals("") && GameCanvas.isPointerInRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight - Screen.barHeight)) {
            GameScreen.resetGame();
            Screen.clearInput();
        } else {
            if (!turnMessage.equals("") && (GameCanvas.keyPressedState[5] || GameCanvas.keyPressedState[12] || GameCanvas.keyPressedState[13])) {
                GameScreen.resetGame();
                Screen.clearInput();
                return;
            }
            if (!this.itemMenuOpen) {
                if (GameCanvas.keyPressedState[12]) {
                    this.showMenu();
                    Screen.clearInput();
                } else {
                    if (GameCanvas.pointerDragged && GameCanvas.isPointerInRect(0, 0, 50, 50)) {
                        this.showMenu();
                        return;
                    }
                    if (GameCanvas.pointerDragged && GameCanvas.isPointerInRect(50, 0, 50, 50)) {
                        this.chatRequested = true;
                        CharacterSelectScreen.menuPanel.activate();
                        return;
                    }
                    // The right soft key switches to free-camera mode; the local player gets input
                    // only while the camera follows the game (viewMode 1).
                    if (GameCanvas.keyPressedState[13]) {
                        BoardView.viewMode = 0;
                        Screen.clearInput();
                    }
                    if (GameCanvas.isSmallScreen && GameCanvas.pointerDragged && GameCanvas.isPointerInRect(GameCanvas.screenWidth - 50, 0, 50, 50)) {
                        BoardView.viewMode = 0;
                        Screen.clearInput();
                    }
                    if (BoardView.viewMode == 1) {
                        PlayerSlots.players[GameScreen.localIndex].handleInput();
                    }
                }
            } else {
                // The grid has 4 columns. With 8 slots, moving up from slot 1 clamps to 0 and down
                // from slot 6 clamps to 7, while left from 0 wraps to 7 and right from 7 wraps to
                // 0.
                int n = PlayerSlots.players[GameScreen.localIndex].itemSlots.length;
                if (GameCanvas.keyPressedState[2]) {
                    GameScreen.selectedSlot -= 4;
                    if (GameScreen.selectedSlot < 0) {
                        GameScreen.selectedSlot = 0;
                    }
                    Screen.clearInput();
                }
                if (GameCanvas.keyPressedState[8]) {
                    GameScreen.selectedSlot += 4;
                    if (GameScreen.selectedSlot > n - 1) {
                        GameScreen.selectedSlot = n - 1;
                    }
                    Screen.clearInput();
                }
                if (GameCanvas.keyPressedState[4]) {
                    if (--GameScreen.selectedSlot < 0) {
                        GameScreen.selectedSlot = n - 1;
                    }
                    Screen.clearInput();
                }
                if (GameCanvas.keyPressedState[6]) {
                    if (++GameScreen.selectedSlot > n - 1) {
                        GameScreen.selectedSlot = 0;
                    }
                    Screen.clearInput();
                }
                if (GameCanvas.keyPressedState[5] || GameCanvas.keyPressedState[12]) {
                    int[] nArray = PlayerSlots.players[GameScreen.localIndex].itemSlots;
                    int index = 0;
                    do {
                        if (index >= nArray.length) break;
                        new StringBuffer("[eo] item list= ").append(nArray[index]);
                        ++index;
                    } while (true);
                    // In demo mode the item is used without the turn, selection and availability
                    // checks, and item 0 also adds 30 hp to player 0.
                    if (GameScreen.demoMode) {
                        Screen.clearInput();
                        PlayerSlots.players[GameScreen.localIndex].useItem(nArray[GameScreen.selectedSlot], true, GameScreen.selectedSlot);
                        if (nArray[GameScreen.selectedSlot] == 0) {
                            PlayerSlots.players[0].hp += 30;
                        }
                        this.itemMenuOpen = false;
                        return;
                    }
                    // Outside demo, an item is used only when none is already selected (-1), the
                    // slot holds a non-negative item, it is the local turn and, in screen mode 7,
                    // the slot is available.
                    int selectedItem = PlayerSlots.players[GameScreen.localIndex].selectedItem;
                    if (selectedItem == -1) {
                        int item = nArray[GameScreen.selectedSlot];
                        if (item >= 0 && item != selectedItem && PlayerSlots.isLocalTurn() && (CharacterSelectScreen.screenMode != 7 || GameScreen.itemAvailability[GameScreen.selectedSlot] != 0)) {
                            PlayerSlots.players[GameScreen.localIndex].useItem(nArray[GameScreen.selectedSlot], false, GameScreen.selectedSlot);
                            this.itemMenuOpen = false;
                        }
                    }
                    Screen.clearInput();
                }
                if (GameCanvas.pointerDragged) {
                    int left = GameCanvas.centerX - 80;
                    int top = GameCanvas.centerY - 33;
                    if (GameCanvas.isPointerInRect(left, top, 170, 90)) {
                        // item grid of 4 columns with 40 pixel cells
                        int n3 = ((GameCanvas.pointerY - top) / 40 << 2) + (GameCanvas.pointerX - left) / 40;
                        if (n3 != GameScreen.selectedSlot) {
                            GameScreen.selectedSlot = n3;
                        } else {
                            // Touching the already selected cell marks confirm as pressed; the
                            // confirm check above has already run in this call.
                            GameCanvas.keyPressedState[5] = true;
                        }
                        if (GameScreen.selectedSlot < 0) {
                            GameScreen.selectedSlot = 0;
                        }
                        if (GameScreen.selectedSlot > 7) {
                            GameScreen.selectedSlot = 7;
                        }
                    }
                }
                if (GameCanvas.keyPressedState[13]) {
                    this.itemMenuOpen = false;
                    Screen.clearInput();
                }
            }
        }
    }

    /**
     * Clears queued messages, starts the time label sliding from mid-screen and pauses the round
     * timer. A b of 0 shows the waiting text and only resets every player's ready flag.
     */
    public final void showWinner(byte b, int n) {
        this.messages.removeAllElements();
        this.turnTime = n;
        this.turnLabelY = GameCanvas.screenHeight / 2;
        boolean bl = true;
        this.turnLabelSliding = true;
        giftState.pause();
        if (b == 0) {
            turnMessage = Strings.getWaitingText();
            int i = 0;
            do {
                if (i >= PlayerSlots.players.length) {
                    return;
                }
                if (PlayerSlots.players[i] != null) {
                    PlayerSlots.players[i].ready = false;
                }
                ++i;
            } while (true);
        }
        if (PlayerSlots.players[GameScreen.localIndex] == null) return;
        // bl ends up equal to the local useAltFont when b is 1 and to its negation otherwise, so
        // only b == 1 passes the check below and reaches the loop.
        if (b == 1) {
            turnMessage = Strings.getTurnYourText();
            if (!PlayerSlots.players[GameScreen.localIndex].useAltFont) {
                bl = false;
            }
        } else {
            turnMessage = Strings.getTurnOtherText();
            if (PlayerSlots.players[GameScreen.localIndex].useAltFont) {
                bl = false;
            }
        }
        if (bl != PlayerSlots.players[GameScreen.localIndex].useAltFont) return;
        {
            // In the loop b is nonzero, so every player's ready flag is cleared and only living
            // players with useAltFont start waiting.
            int i = 0;
            do {
                if (i >= PlayerSlots.players.length) return;
                if (PlayerSlots.players[i] != null) {
                    PlayerSlots.players[i].ready = false;
                    if (PlayerSlots.players[i].hp > 0) {
                        if (PlayerSlots.players[i].useAltFont && b != 0) {
                            PlayerSlots.players[i].startWait();
                        } else if (!PlayerSlots.players[i].useAltFont && b == 0) {
                            PlayerSlots.players[i].startWait();
                        }
                    }
                }
                ++i;
            } while (true);
        }
    }

    /**
     * Resets the banner and timer, reloads the map unless mode is 2, and rebuilds every per-match
     * object. The arrays are sized by PlayerSlots.sessionSlots, which must already hold the slot
     * count. The first argument sets the round timer's base seconds, and the three arrays go to
     * initPlayers.
     */
    public void startMatch(byte b, short[] sArray, short[] sArray2, int[] nArray, int n) {
        overlayActive = false;
        this.turnLabelSliding = false;
        turnMessage = "";
        this.timer = 3;
        GameScreen.matchStarted = true;
        if (mode != 2) {
            sceneManager.updateMap();
        } else {
            Display.reset();
        }
        world = new PlayerSlots();
        PlayerSlots.players = new Soldier[PlayerSlots.sessionSlots];
        PlayerSlots.turnOrder = new int[PlayerSlots.sessionSlots];
        PlayerSlots.xPositions = new short[PlayerSlots.sessionSlots];
        PlayerSlots.yPositions = new short[PlayerSlots.sessionSlots];
        Soldier.firedThisTurn = false;
        input = new Shot();
        effects = new Vector();
        particles = new SpriteList();
        bonusEntries = new Vector();
        giftState = new SecondTimer();
        if (n != 0) {
            new StringBuffer("[eo] ").append(n).append(Strings.getPlayerSuffix());
        }
        controller = new BoardView();
        giftState.setBaseSeconds(b);
        this.snowEffect = null;
        // Theme 2 gets snow in mode 0. Theme 10 gets mode 1, with a bottom offset chosen for maps
        // 34, 35, 38 and 39 and left at its default for other maps.
        if (mode != 2) {
            if (Display.theme == 2) {
                this.snowEffect = new SnowEffect();
                this.snowEffect.setMode(0);
            }
            if (Display.theme == 10) {
                this.snowEffect = new SnowEffect();
                int mapId = sceneManager.mapId;
                if (mapId == 34) {
                    this.snowEffect.bottomOffset = 35;
                }
                if (mapId == 35) {
                    this.snowEffect.bottomOffset = 30;
                }
                if (mapId == 38) {
                    this.snowEffect.bottomOffset = 80;
                }
                if (mapId == 39) {
                    this.snowEffect.bottomOffset = 0;
                }
                this.snowEffect.setMode(1);
            }
        }
        world.initPlayers(sArray, sArray2, nArray);
        controller.focusPlayer(GameScreen.localIndex);
        GameScreen.blinded = false;
        // Entity ids created after this point start at 200.
        MapObject.nextEntityId = 200;
    }

    /**
     * Looks for the id among the first eight lobby units and returns silently if none matches; the
     * lobby list must hold at least eight entries. Positive amounts read " +n" and other amounts "
     * -n", so -15 shows " -15" and 0 shows " -0".
     */
    public final void addBonus(int n, int n2) {
        int n3 = 0;
        do {
            if (n3 >= 8) return;
            if (((Unit)CharacterSelectScreen.instance.players.elementAt(n3)).id == n2) break;
            ++n3;
        } while (true);
        if (PlayerSlots.players == null) return;
        if (n > 0) {
            this.addMessage(n2, " +" + n + Strings.getUnitSuffix());
            return;
        }
        this.addMessage(n2, " -" + (-n) + Strings.getUnitSuffix());
    }

    /**
     * Names come from the lobby slots except in screen mode 7, where the match players are used.
     * The ticker is started only when idle, so new lines queue behind the one being shown.
     */
    public final void addMessage(int n, String string) {
        if (CharacterSelectScreen.screenMode != 7) {
            this.messages.addElement(CharacterSelectScreen.instance.getNameOfSlot(n) + ": " + string);
        } else {
            this.messages.addElement(PlayerSlots.getPlayerName(n) + ": " + string);
        }
        if (this.messageTicks == 0) {
            this.messageTicks = this.messageDuration;
        }
    }

    static {
        // Loads the shared GUI images once per class from the /gui/gui bundle, before any screen
        // instance exists.
        images = new Image[9];
        ResourceLoader imageBank = new ResourceLoader("/gui/gui");
        GameScreen.images[0] = imageBank.getEntry("on.png");
        GameScreen.images[1] = imageBank.getEntry("off.png");
        GameScreen.images[2] = imageBank.getEntry("r2.png");
        GameScreen.images[3] = imageBank.getEntry("arrowup.png");
        GameScreen.images[4] = imageBank.getEntry("tile1.png");
        messageImages = new Image[2];
        GameScreen.messageImages[0] = imageBank.getEntry("msg0.png");
        GameScreen.messageImages[1] = imageBank.getEntry("msg1.png");
        fighterImage = imageBank.getEntry("fighter.png");
        modeImage = imageBank.getEntry("mode.png");
        lock2Image = imageBank.getEntry("lock2.png");
        lockImage = imageBank.getEntry("lock.png");
        crosshairImage = imageBank.getEntry("hongTam.png");
        itemImage = imageBank.getEntry("item.png");
        logoImage = imageBank.getEntry("logoGame.png");
        rankImage = imageBank.getEntry("quanham.png");
        menuBgImage = imageBank.getEntry("menubg.png");
        statImage = imageBank.getEntry("stat.png");
        trsImage = imageBank.getEntry("trs.png");
        iconImage = imageBank.getEntry("icon.png");
        angleImage = imageBank.getEntry("angle.png");
        // The bar sheet is cut into 53x12 frames; paint uses frames 0 to 5 for the move, charge
        // and level bars.
        barSprite = new SpriteSheet(imageBank.getEntry("bar.png"), 53, 12);
        chatImage = imageBank.getEntry("chat.png");
        transparentImage = imageBank.getEntry("transparent.png");
        logo2Image = imageBank.getEntry("logo_2.png");
        arrowMenuImage = imageBank.getEntry("arrowMenu.png");
        tickCount = 0;
        overlayActive = false;
        turnMessage = "";
        // One availability flag for each of the eight item slots.
        itemAvailability = new byte[8];
    }
}
