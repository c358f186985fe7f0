/*
 * Models one battle unit on a destructible terrain map, together with the sprites,
 * trajectory-preview settings and counters that all units share as static state. Each frame,
 * update() advances the unit's timers, walks bots toward nextX, and lets updateFlight drop the
 * unit onto ground. handleInput turns held keys into aiming, walking and a charge that ends in
 * fireWeapon, which sends the shot through PacketSender. fire() then applies the shot the server
 * reports. render draws the body, shield, HP bar, name and the predicted arc built by
 * drawTrajectory and drawShot. die() and arrival waits wake a thread blocked on Lock.lock.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public class Soldier {
    private static int swayOffset;
    private static Image hudIcon;
    private static Image armImage;
    public static Image legImage;
    public static Image bodyImage;
    public static Image bodyInjuredImage;
    public static Image khicauImage;
    public static Image gunImage;
    public static Image bombImage;
    public static Image fan1Image;
    public static Image fan2Image;
    public static Image gunBigImage;
    public static Image backFanImage;
    public static Image frontFanImage;
    public static Image injuredImage;
    public static Image maImage;
    public static Image ma2Image;
    public static Image fireImage;
    public static Image ufoImage;
    public static Image ufoFireImage;
    public static Image spiderImage;
    public static Image extraImage;
    private static Image bugGunImage;
    public static Image bugBodyImage;
    public static Image bugLegImage;
    /**
     * Set by fireWeapon and fire and cleared by updateFlight when a unit drops below the map; it
     * is static, so it is one flag for all units.
     */
    public static boolean busy;
    public static boolean reloadPending;
    /**
     * Frame counter for aim repeat, shared by every instance, so lowerAim and raiseAim advance the
     * same count whichever unit calls them.
     */
    private static int fireCounter;
    private static final int STEP_HEIGHT = 4;
    /**
     * Per gun type angle limit read by the constructor, clampAngleToSide and update; it must be
     * filled before the first Soldier is built, or the constructor fails on a null array.
     */
    public static short[] maxAngles;
    /**
     * Wind components from the last fire() call; static, so the last shot on any unit overwrites
     * them.
     */
    public static int windX;
    public static int windY;
    /**
     * Set by handleInput once a charge fires on its own, after which handleInput ignores all
     * further input.
     */
    public static boolean firedThisTurn;
    public static boolean blinking;
    private static int blinkTimer;
    private static int bobOffset;
    private static int spinCounter;
    private static int armOffsetY;
    private static int animCounter;
    public static Image[] gunSprites = new Image[25];
    /**
     * Read once, when the class initializes, so Geometry.shieldFrames must already hold the shield
     * sheet at that moment.
     */
    private static Image frameSheet = Geometry.shieldFrames;
    /**
     * Does two jobs: the launch speed used for trajectory previews and muzzle offsets, and the
     * charge count at which handleInput fires or marks a full charge.
     */
    public static int baseVelocity = 30;
    /**
     * Step at which drawShot places the marker or split for kinds 6 and 8, and the releaseTicks
     * count that fires a fully charged spin shot.
     */
    public static int markerIndex = 30;
    public static boolean showHpLabel = true;
    public static boolean showTrajectory = true;
    public static boolean extraOption = true;
    /**
     * Step limit for preview arcs; any negative value, such as the default -1, lets drawShot run
     * until the arc leaves the screen or the map.
     */
    public static short maxTrailSteps = -1;
    /**
     * Used as a modulus divisor in drawShot for step labels, so it must not be 0.
     */
    public static short dotSpacing = 1;
    public static boolean useEffects = true;

    private boolean returning;
    private boolean lifting;
    public boolean fellOff;
    /**
     * Only useSkill sets it, to the turn count it is given, together with hasDelay.
     */
    public int stunTicks;
    public boolean airborne;
    private int targetX;
    private int targetY;
    private int startX;
    private int startY;
    private int lastDx;
    private int lastDy;
    /**
     * Cleared by fire and set by flyToTarget once the unit snaps onto its target point.
     */
    boolean reachedTarget;
    public int groundY;
    private int muzzleDx;
    public int idleTicks;
    private int muzzleDy;
    public int homeX;
    public int homeY;
    private int animTick;
    public int reloadCounter;
    public int kills;
    /**
     * Paths kept from a kind 43 shot; a later kind 47 shot reads element [2][3] of them to pick
     * lookDirection.
     */
    private short[][] trajectoryXs;
    private short[][] trajectoryYs;
    public int stashCount;
    private int flickTimer;
    private int spriteStep;
    private int spriteFrame;
    private boolean markedByShot;
    private String damageText;
    public boolean shooting;
    private String expText;
    private int damageTextTimer;
    public boolean hasTarget;
    private String skillText;
    private int expTextTimer;
    private int skillTextTimer;
    private byte shellPower;
    public int nameIcon;
    public byte targetLevel;
    public boolean dying;
    public byte currentLevel;
    public boolean finished;
    public boolean shieldOn;
    public Image statusIcon;
    public int ammo;
    // Kick of a type 13 walker when it fires: set by its bullet, eased back to 0 by ItemBlockSprite.
    public int recoilX;
    public int recoilY;
    public boolean chainShot;
    public boolean fastFire;
    public boolean hasDelay;
    public boolean flinching;
    public boolean highlighted;
    private int highlightTimer;
    public String name;
    public boolean itemActive;
    public boolean itemWaiting;
    public boolean visible = true;
    public boolean paused = false;
    public boolean rapidFire = false;
    public int stamina = 0;
    public int bounces = 0;
    public int selectedItem = -1;
    public int lastPowerX = 0;
    public int lastPowerY = 0;
    public int moveTicks = 0;
    private boolean fullyCharged = false;
    public boolean charged = false;
    public byte chargeTicks = 0;
    public byte releaseTicks = 0;
    private int aimSpeed = 0;
    /**
     * Sprite row: 0 to 3 are aim poses from updateFacing, 4 and 5 alternate while walking, 6
     * starts a throw, 7 is dead, 8 and 9 alternate while waiting.
     */
    public int pose = 5;
    private int stateParam = 2;
    /**
     * Values this class uses: 0 idle, 1 set by move, 2 after a released shot, 3 charging, 4 set by
     * fire, 5 dead, 7 waiting, 8 throw animation.
     */
    public byte state = 0;
    public int lookDirection = 1;
    public boolean ready = false;
    private boolean reportedArrival = false;
    public byte shotType = 0;
    /**
     * Grows by sweepStep on each falling frame, so every frame of a fall moves the unit further
     * than the one before, and it goes back to 0 on landing.
     */
    private int sweepAccum = 0;
    private int sweepStep = 1;
    public boolean waitingArrival = false;
    /**
     * Countdown for dead units: a spark spawns when it reaches 0 and it refills to 100, giving one
     * spark every 101 frames.
     */
    private int sparkTimer = 100;
    public boolean transporting = false;
    private byte partnerIndex = -1;
    public boolean inFlight = false;
    /**
     * Width in pixels of the filled part of the 25 pixel HP bar; render caps it at 25.
     */
    public int hpDisplay = 25;
    private boolean showDamageText = false;
    private boolean showExpText = false;
    private boolean showSkillText = false;
    public byte moveStep = 1;
    public int teamId;
    public byte playerIndex;
    public boolean isBot;
    public int facing;
    public byte gunType;
    private UnitGroup weapon;
    public int angle;
    public boolean useAltFont;
    private int bulletId;
    public SpriteSheet gunSprite;
    public boolean pendingMove;
    public boolean landingPending;
    public boolean active;
    public int posX;
    public int posY;
    public int savedX;
    public int savedY;
    public int nextX;
    public int nextY;
    public int reportedX;
    public int reportedY;
    public short shotX;
    public int[] itemSlots;
    public int maxHp;
    public int hp;
    public boolean smoking;
    public ResourceRegistry effects;

    static {
        // Restores the display settings in exactly the order saveSettings writes them; any read
        // failure is swallowed, so fields not yet read keep their defaults.
        try {
            byte[] data = GameUtil.loadBytes("V9Data");
            if (data != null) {
                ByteArrayInputStream stream = new ByteArrayInputStream(data);
                DataInputStream in = new DataInputStream(stream);
                showHpLabel = in.readBoolean();
                showTrajectory = in.readBoolean();
                extraOption = in.readBoolean();
                maxTrailSteps = in.readShort();
                dotSpacing = in.readShort();
                // older saves end before this flag
                if (in.available() > 0) {
                    useEffects = in.readBoolean();
                }
                in.close();
                stream.close();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Places a unit with full HP and an initial aim, then picks its sprite sheet. Every position
     * copy (saved, next, reported, shotX) starts at the spawn point, so no movement or report is
     * pending at the start.
     */
    public Soldier(int teamId, byte playerIndex, int posX, int posY, boolean isBot, int facing, byte gunType,
            UnitGroup weapon, int maxHp) {
        this.teamId = teamId;
        this.playerIndex = playerIndex;
        this.isBot = isBot;
        this.facing = facing;
        this.gunType = gunType;
        this.weapon = weapon;
        int startAngle;
        // Only gun types below 11 use maxAngles here. A unit facing 0 starts at the mirrored angle
        // 180 - limit; one facing 2 starts at the limit, raised to 0 if negative. For example, a
        // limit of 30 gives 150 facing 0 and 30 facing 2.
        if (gunType < 11) {
            if (facing != 2) {
                startAngle = 180 - maxAngles[gunType];
            } else {
                startAngle = maxAngles[gunType];
                if (startAngle < 0) {
                    startAngle = 0;
                }
            }
        } else {
            startAngle = 0;
        }
        angle = startAngle;
        // Outside screen mode 5, even player indexes use the alternate font; render also compares
        // this flag to tell the two sides apart.
        useAltFont = CharacterSelectScreen.screenMode != 5 && playerIndex % 2 == 0;
        if (weapon != null) {
            // The bullet id comes from the first unit's quality in the weapon group and is passed
            // on to input.configure in fire(); without a weapon it stays 0.
            bulletId = weapon.units[0].quality;
        }
        System.out.println("[co] ID BULLET = " + bulletId);
        // Frame width and height depend on gun type; types 16, 17, 19, 20 and 22 to 26 get no
        // sheet, because render and drawGunSprite draw them from their own images or group.
        byte type = this.gunType;
        if (type == 3) {
            gunSprite = new SpriteSheet(gunSprites[type], 30, 32);
        } else if (type == 6) {
            gunSprite = new SpriteSheet(gunSprites[type], 29, 24);
        } else if (type == 7) {
            gunSprite = new SpriteSheet(gunSprites[type], 32, 32);
        } else if (type == 11) {
            gunSprite = new SpriteSheet(gunSprites[type], 18, 19);
        } else if (type == 12) {
            gunSprite = new SpriteSheet(gunSprites[type], 30, 28);
        } else if (type == 14) {
            gunSprite = new SpriteSheet(gunSprites[type], 24, 30);
        } else if (type == 13) {
            gunSprite = new SpriteSheet(gunSprites[type], 15, 15);
        } else if (type == 15) {
            gunSprite = new SpriteSheet(gunSprites[type], 35, 40);
        } else if (type == 9) {
            gunSprite = new SpriteSheet(gunSprites[type], 24, 24);
        } else if (type == 10) {
            gunSprite = new SpriteSheet(gunSprites[type], 32, 32);
        } else if (type != 16) {
            if (type == 18) {
                gunSprite = new SpriteSheet(gunSprites[type], 21, 20);
            } else if (type != 17 && type != 19) {
                if (type == 21) {
                    gunSprite = new SpriteSheet(gunSprites[type], 12, 12);
                } else if (type != 20 && type != 22 && type != 23 && type != 24 && type != 25 && type != 26) {
                    gunSprite = new SpriteSheet(gunSprites[type], 24, 24);
                }
            }
        }
        // Starting with pendingMove true makes the first update() run updateFlight, which drops
        // the unit onto the terrain below its spawn point.
        pendingMove = true;
        landingPending = false;
        active = true;
        this.posX = posX;
        this.posY = posY;
        savedX = posX;
        savedY = posY;
        nextX = posX;
        nextY = posY;
        reportedX = posX;
        reportedY = posY;
        shotX = (short) posX;
        selectedItem = -1;
        itemSlots = new int[8];
        this.maxHp = maxHp;
        hp = maxHp;
        smoking = false;
        effects = new ResourceRegistry();
    }

    /**
     * Marks the unit as having fired, then maps the selected item to a shot kind. Unlisted items,
     * including -1 for none, fall through both switches to the gun's own frame type at the current
     * power.
     */
    private void fireWeapon() {
        ready = false;
        busy = true;
        shooting = true;
        // Power starts at 1; only item 2 doubles it, to 2, and keeps the gun's own shot kind.
        shellPower = 1;
        reloadPending = true;
        System.out.println("[co] GUN= " + gunType);
        shotType = MapObject.typeToFrame(gunType);
        switch (selectedItem) {
            case 1:
                sendShot((byte) 5, (byte) 1);
                return;
            case 2:
                shellPower = (byte) (shellPower << 1);
                sendShot(shotType, shellPower);
                return;
            case 11:
                sendShot((byte) 16, (byte) 1);
                return;
            case 16:
                sendShot((byte) 14, (byte) 1);
                return;
            case 17:
                sendShot((byte) 13, (byte) 1);
                return;
            case 18:
                sendShot((byte) 22, (byte) 1);
                return;
            case 19:
                sendShot((byte) 26, (byte) 1);
                return;
            case 20:
                sendShot((byte) 25, (byte) 1);
                return;
            case 21:
                sendShot((byte) 23, (byte) 1);
                return;
            case 22:
                sendShot((byte) 28, (byte) 1);
                return;
            case 23:
                sendShot((byte) 30, (byte) 1);
                return;
            case 24:
                sendShot((byte) 50, (byte) 1);
                return;
            case 25:
                sendShot((byte) 51, (byte) 1);
                return;
            case 26:
                sendShot((byte) 52, (byte) 1);
                return;
            case 27:
                sendShot((byte) 53, (byte) 1);
                return;
            case 28:
                sendShot((byte) 54, (byte) 1);
                return;
            case 29:
                sendShot((byte) 55, (byte) 1);
                return;
            case 30:
                sendShot((byte) 56, (byte) 1);
                return;
            case 31:
                sendShot((byte) 57, (byte) 1);
                return;
            default:
                // Items 6 to 9 are looked up in this second switch only after the first one misses
                // them; the outcome is the same as listing them in the first.
                switch (selectedItem) {
                    case 6:
                        sendShot((byte) 6, (byte) 1);
                        return;
                    case 7:
                        sendShot((byte) 7, (byte) 1);
                        return;
                    case 8:
                        sendShot((byte) 4, (byte) 1);
                        return;
                    case 9:
                        sendShot((byte) 8, (byte) 1);
                        return;
                    default:
                        sendShot(shotType, shellPower);
                        return;
                }
        }
    }

    /**
     * Sets the dead state and clears the chain and fast fire flags. It then wakes one thread
     * waiting on Lock.lock, unless the unit was already dying with gun type 21 or 17.
     */
    private void die() {
        state = 5;
        hp = 0;
        pose = 7;

        if (chainShot) {
            chainShot = false;
        }
        if (fastFire) {
            fastFire = false;
        }

        // A unit that was already dying is set falling again, so updateFlight can take it down
        // with state 5.
        if (dying) {
            if (gunType == 21 || gunType == 17) {
                return;
            }
            pendingMove = true;
        }

        synchronized (Lock.lock) {
            Lock.lock.notify();
        }
    }

    /**
     * Draws the attached effect registry only while the effects setting is on.
     */
    private void drawEffects(Painter g, int x, int y, int frame) {
        if (useEffects) {
            effects.drawAll(g, x, y, frame);
        }
    }

    /**
     * Draws a unit body for a gun type without needing an instance. Most types use a vertical
     * strip of frames from gunSprites or the given group; a few types build their body from
     * separate images.
     */
    public static void drawGunSprite(Painter g, int gunType, int frame, int xpos, int ypos, int horizont, UnitGroup group) {
        // Frame height: 32 for types 3 and 7, 28 for 12, 30 for 14 (which always uses frame 0), 22
        // for 10, and 24 for every other type.
        byte frameHeight = 32;
        byte defaultHeight = (byte) (gunType != 3 ? 24 : 32);
        if (gunType != 7) {
            frameHeight = defaultHeight;
        }
        if (gunType == 12) {
            frameHeight = 28;
        }
        if (gunType == 14) {
            frameHeight = 30;
            frame = 0;
        }
        if (gunType == 10) {
            frameHeight = 22;
        }

        // The static spinCounter runs 0 to 9 and bobOffset is 1 from count 5 until it wraps to 0,
        // a one pixel bob. Every call for types 13 and 15 advances the same counter, so several
        // such units on screen speed it up.
        if (gunType == 13) {
            ++spinCounter;
            if (spinCounter == 10) {
                spinCounter = 0;
            }

            if (spinCounter == 5) {
                bobOffset = 1;
            }

            if (spinCounter == 0) {
                bobOffset = 0;
            }

            GameUtil.drawClipped(g, bugBodyImage, 0, 0, 42, 30, 2, xpos + 4, ypos - 10 + bobOffset, 33);
            GameUtil.drawClipped(g, bugLegImage, 0, 0, 44, 25, 2, xpos, ypos, 33);
            GameUtil.drawClipped(g, bugGunImage, 0, 15, 15, 15, 0, xpos, ypos - 15 + bobOffset, 33);
        } else if (gunType == 15) {
            ++spinCounter;
            if (spinCounter == 10) {
                spinCounter = 0;
            }

            if (spinCounter == 5) {
                bobOffset = 1;
            }

            if (spinCounter == 0) {
                bobOffset = 0;
            }

            g.drawTexture(legImage, xpos, ypos, 33);
            armOffsetY = -20;
            GameUtil.drawClipped(g, armImage, 0, 0, 35, 40, 0, xpos - 20, ypos - 22 + bobOffset, 3);
            g.drawTexture(bodyImage, xpos - 1, ypos - 10 + bobOffset, 33);
            GameUtil.drawClipped(g, armImage, 0, 0, 35, 40, 0, xpos, ypos - 20 + bobOffset, 3);
        } else if (gunType == 16) {
            GameUtil.drawClipped(g, ufoImage, 0, 0, 51, 46, 0, xpos, ypos, 33);
            if (GameCanvas.frameCounter % 3 == 0) {
                GameUtil.drawClipped(g, ufoFireImage, 0, 0, 16, 11, 0, xpos, ypos - 5, 17);
            } else {
                GameUtil.drawClipped(g, ufoFireImage, 0, 11, 16, 11, 0, xpos, ypos - 5, 17);
            }
        } else if (gunType == 17) {
            // animCounter runs 0 to 19; swayOffset is -1 for counts 0 to 10 and 0 for 11 to 19, so
            // the sprite sits a pixel higher for 11 of every 20 calls.
            ++animCounter;
            if (animCounter == 20) {
                animCounter = 0;
            }

            if (animCounter <= 10) {
                swayOffset = -1;
            } else {
                swayOffset = 0;
            }

            g.drawTexture(Display.spiritImage, xpos, ypos + swayOffset, 33);
        } else if (gunType == 22) {
            g.setColor(8026746);
            GameUtil.drawClipped(g, spiderImage, 0, 0, 41, 22, 1, xpos + 1, ypos, 33);
            GameUtil.drawClipped(g, spiderImage, 0, 0, 41, 22, 0, xpos, ypos - 22, 33);
        } else if (gunType == 25) {
            GameUtil.drawClipped(g, maImage, 0, 0, 35, 32, 0, xpos, ypos, 33);
        } else if (gunType == 26) {
            GameUtil.drawClipped(g, ma2Image, 0, 0, 35, 32, 0, xpos, ypos, 33);
        } else if (group == null) {
            Image sprite = gunSprites[gunType];
            GameUtil.drawClipped(g, sprite, 0, frame * frameHeight, sprite.getWidth(), frameHeight, horizont, xpos, ypos, 33);
        } else {
            group.draw(g, horizont, frame, xpos, ypos);
        }

    }

    /**
     * Demo mode uses sendFire and normal play uses sendFireWithPos; both carry position, angle,
     * charge and release counts and power, each narrowed to short or byte.
     */
    private void sendShot(byte shotKind, byte power) {
        if (GameScreen.demoMode) {
            PacketSender.getInstance().sendFire(shotKind, (short) posX, (short) posY, (short) angle, chargeTicks, releaseTicks, power);
        } else {
            PacketSender.getInstance().sendFireWithPos(shotKind, (short) posX, (short) posY, (short) angle, chargeTicks, releaseTicks, power);
        }

        // Remembers the counts sent with the last shot.
        lastPowerX = chargeTicks;
        lastPowerY = releaseTicks;
    }

    /**
     * Turns the aim by aimSpeed in the lowering direction once every aimStep calls, unless the
     * unit is walking (state 1).
     */
    private void lowerAim() {
        if (state != 1) {
            ++fireCounter;
            // Higher GameCanvas.speed values slow the aim repeat; any speed of 4 or less steps on
            // every call.
            int aimStep = Math.max(1, GameCanvas.speed - 3);
            if (fireCounter >= aimStep) {
                fireCounter = 0;
                angle -= aimSpeed;
                // Acceleration: from aimSpeed 1 the angle moves by 1, 3, 5 and so on up to 13,
                // then by 15 for every further step, because the speed stops growing once it
                // reaches 15.
                if (aimSpeed < 15) {
                    aimSpeed += 2;
                }

                clampAim();
                updateFacing();
            }
        }
    }

    private void raiseAim() {
        if (state != 1) {
            ++fireCounter;
            int aimStep = Math.max(1, GameCanvas.speed - 3);
            if (fireCounter >= aimStep) {
                fireCounter = 0;
                angle += aimSpeed;
                if (aimSpeed < 15) {
                    aimSpeed += 2;
                }

                clampAim();
                updateFacing();
            }
        }
    }

    /**
     * With an item active, items 20, 22 and 23 force their own angle window and the rest use the
     * normal side limits; with no active item, only the side limits apply.
     */
    private void clampAim() {
        if (itemActive) {
            if (facing == 0) {
                // Item 20 keeps a left-facing aim within 180 to 225, the mirror of the 0 to -45
                // range used facing right.
                if (selectedItem == 20) {
                    if (angle > 225) {
                        angle = 225;
                    }

                    if (angle < 180) {
                        angle = 180;
                    }
                } else if (selectedItem == 22) {
                    // Item 22 pins the aim to 91 (89 when facing right) and forces pose 3, but
                    // only when the angle actually changes.
                    if (angle != 91) {
                        angle = 91;
                        pose = 3;
                    }
                } else if (selectedItem == 23) {
                    angle = -269;
                } else {
                    clampAngleToSide();
                }
            }

            if (facing == 2) {
                if (selectedItem == 20) {
                    if (angle > 0) {
                        angle = 0;
                    }

                    if (angle < -45) {
                        angle = -45;
                    }
                } else if (selectedItem == 22) {
                    if (angle != 89) {
                        angle = 89;
                        pose = 3;
                    }
                } else if (selectedItem == 23) {
                    angle = -89;
                } else {
                    clampAngleToSide();
                }
            }
        } else {
            clampAngleToSide();
        }

    }

    /**
     * Writes the six settings in the order the static initializer reads them and stores the bytes
     * under the same key; failures are swallowed, so the stored copy can stay stale.
     */
    public static void saveSettings() {
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(stream);
            out.writeBoolean(showHpLabel);
            out.writeBoolean(showTrajectory);
            out.writeBoolean(extraOption);
            out.writeShort(maxTrailSteps);
            out.writeShort(dotSpacing);
            out.writeBoolean(useEffects);
            out.flush();
            GameUtil.saveBytes(stream.toByteArray(), "V9Data");
            out.close();
            stream.close();
        } catch (Exception e) {
        }

    }

    /**
     * Only gun types 0 to 9 preview, and only with the trajectory setting on. Launch point and
     * velocity come from the angle, with the fixed-point products shifted right by 10, a division
     * by 1024. An active item picks its own wind share, gravity and colour; items the item switch
     * does not handle fall back to the gun's own preview.
     */
    private void drawTrajectory(Painter g) {
        if (gunType <= 9 && showTrajectory) {
            // Offset 20 along the barrel from a point 12 above the unit's feet, so the arc starts
            // at the muzzle rather than at posX, posY.
            int offX = posX + (GameUtil.sinDegrees(angle) * 20 >> 10);
            int offY = posY - 12 - (GameUtil.cosDegrees(angle) * 20 >> 10);
            int velX = baseVelocity * GameUtil.sinDegrees(angle) >> 10;
            int velY = -(baseVelocity * GameUtil.cosDegrees(angle) >> 10);
            // Wind shares are integer percentages: with windForceX of 250, a 70 percent item gives
            // 250 * 70 / 100 = 175 per step into drawShot's accumulator.
            if (itemActive) {
                switch (selectedItem) {
                case 1:
                    drawShot(g, 0, offX, offY, velX, velY, 0, 0, 80, 0xFF00);
                    return;
                case 6:
                    drawShot(g, 0, offX, offY, velX, velY, GameScreen.windForceX * 70 / 100, GameScreen.windForceY * 70 / 100, 90, 0xFF0000);
                    return;
                case 7:
                    drawShot(g, 0, offX, offY, velX, velY, GameScreen.windForceX * 70 / 100, GameScreen.windForceY * 70 / 100, 80, 0xFF0000);
                    return;
                case 8:
                    drawShot(g, 0, offX, offY, velX, velY, 0, 0, 80, 0xFF0000);
                    return;
                case 9:
                    drawShot(g, 0, offX, offY, velX, velY, GameScreen.windForceX * 70 / 100, GameScreen.windForceY * 70 / 100, 70, 0xFFFF00);
                    return;
                case 11:
                    drawShot(g, 0, offX, offY, velX, velY, 0, 0, 100, 0xFF0000);
                    return;
                case 16:
                    drawShot(g, 0, offX, offY, velX, velY, GameScreen.windForceX * 10 / 100, GameScreen.windForceY * 10 / 100, 50, 0xFF0000);
                    return;
                case 17:
                    drawShot(g, 0, offX, offY, velX, velY, GameScreen.windForceX * 50 / 100, GameScreen.windForceY * 50 / 100, 120, 0xFFFF00);
                    return;
                // Items 18 and 23 draw no preview at all.
                case 18:
                    return;
                case 19:
                    drawShot(g, 0, offX, offY, velX, velY, GameScreen.windForceX * 30 / 100, GameScreen.windForceY * 30 / 100, 60, 0xFFFF00);
                    return;
                case 20:
                    drawShot(g, 0, offX, offY, velX, velY, 0, 0, -50, 0xFF0000);
                    return;
                case 21:
                    drawShot(g, 0, offX, offY, velX, velY, GameScreen.windForceX * 20 / 100, GameScreen.windForceY * 20 / 100, 100, 0xFFFF00);
                    return;
                case 22:
                    drawShot(g, 0, offX, offY, velX, velY / 2, 0, 0, 20, 0xFFFF00);
                    return;
                case 23:
                    return;
                case 25:
                    drawShot(g, 0, offX, offY, velX, velY, GameScreen.windForceX * 5 / 100, GameScreen.windForceY * 5 / 100, 60, 0xFFFF00);
                    return;
                case 26:
                    drawShot(g, 0, offX, offY, velX, velY, GameScreen.windForceX * 10 / 100, GameScreen.windForceY * 10 / 100, 100, 0xFF0000);
                    return;
                case 28:
                    drawShot(g, 0, offX, offY, velX, velY, 0, 0, 80, 0xFFFF00);
                    return;
                case 29:
                    drawShot(g, 0, offX, offY, velX, velY, GameScreen.windForceX * 6 / 100, GameScreen.windForceY * 6 / 100, 60, 0xFFFF00);
                    return;
                // Three arcs at angle - 5, angle and angle + 5, each with its own muzzle offset
                // and velocity.
                case 30: {
                    int shotAngle = angle - 5;
                    for (int i = 0; i < 3; ++i) {
                        drawShot(g, 0, posX + (GameUtil.sinDegrees(shotAngle) * 20 >> 10), posY - 12 - (GameUtil.cosDegrees(shotAngle) * 20 >> 10), baseVelocity * GameUtil.sinDegrees(shotAngle) >> 10, -(baseVelocity * GameUtil.cosDegrees(shotAngle) >> 10), GameScreen.windForceX * 70 / 100, GameScreen.windForceY * 70 / 100, 70, 0xFFFF00);
                        shotAngle += 5;
                    }

                    return;
                }
                case 31:
                    drawShot(g, 0, offX, offY, velX, velY, 0, 0, 120, 0xFFFF00);
                    return;
                }
            }

            // Each gun type passes its own number as the drawShot kind, which switches on the
            // special behaviours for kinds 6 to 9.
            switch (gunType) {
            case 0:
                drawShot(g, 0, offX, offY, velX, velY, GameScreen.windForceX * 80 / 100, GameScreen.windForceY * 80 / 100, 100, 255);
                break;
            case 1:
                drawShot(g, 1, offX, offY, velX, velY, GameScreen.windForceX * 50 / 100, GameScreen.windForceY * 50 / 100, 50, 255);
                break;
            case 2: {
                int accelX = GameScreen.windForceX * 80 / 100;
                int accelY = GameScreen.windForceY * 80 / 100;
                int shotAngle = angle - 5;
                for (int i = 0; i < 3; ++i) {
                    drawShot(g, 2, posX + (GameUtil.sinDegrees(shotAngle) * 20 >> 10), posY - 12 - (GameUtil.cosDegrees(shotAngle) * 20 >> 10), baseVelocity * GameUtil.sinDegrees(shotAngle) >> 10, -(baseVelocity * GameUtil.cosDegrees(shotAngle) >> 10), accelX, accelY, 60, 255);
                    shotAngle += 5;
                }

                return;
            }
            // Four arcs at angle - 6, - 2, + 2 and + 6, spaced 4 degrees apart.
            case 3: {
                int accelX = GameScreen.windForceX * 40 / 100;
                int accelY = GameScreen.windForceY * 40 / 100;
                int shotAngle = angle - 6;
                for (int i = 0; i < 4; ++i) {
                    drawShot(g, 3, posX + (GameUtil.sinDegrees(shotAngle) * 20 >> 10), posY - 12 - (GameUtil.cosDegrees(shotAngle) * 20 >> 10), baseVelocity * GameUtil.sinDegrees(shotAngle) >> 10, -(baseVelocity * GameUtil.cosDegrees(shotAngle) >> 10), accelX, accelY, 90, 255);
                    shotAngle += 4;
                }

                return;
            }
            case 4:
                drawShot(g, 4, offX, offY, velX, velY, GameScreen.windForceX * 50 / 100, GameScreen.windForceY * 50 / 100, 80, 255);
                break;
            case 5:
                drawShot(g, 5, offX, offY, velX, velY, GameScreen.windForceX * 30 / 100, GameScreen.windForceY * 30 / 100, 90, 255);
                break;
            case 6:
                drawShot(g, 6, offX, offY, velX, velY, GameScreen.windForceX * 20 / 100, GameScreen.windForceY * 20 / 100, 50, 255);
                break;
            case 7:
                drawShot(g, 7, offX, offY, velX, velY, GameScreen.windForceX * 10 / 100, GameScreen.windForceY * 10 / 100, 50, 255);
                break;
            case 8:
                drawShot(g, 8, offX, offY, velX, velY, GameScreen.windForceX * 30 / 100, GameScreen.windForceY * 30 / 100, 100, 255);
                break;
            case 9: {
                int accelX = GameScreen.windForceX * 40 / 100;
                int accelY = GameScreen.windForceY * 40 / 100;
                // Outside demo mode this gun previews at baseVelocity + 5, so with the default 30
                // the arc uses speed 35.
                if (!GameScreen.demoMode) {
                    velX = (baseVelocity + 5) * GameUtil.sinDegrees(angle) >> 10;
                    velY = -((baseVelocity + 5) * GameUtil.cosDegrees(angle) >> 10);
                }

                drawShot(g, 9, offX, offY, velX, velY, accelX, accelY, 70, 255);
                break;
            }
            default:
                return;
            }

        }
    }

    /**
     * Facing 0 allows 91 up to 180 - limit, and facing 2 allows limit up to 89. With a limit of
     * -20, for example, the ranges are 91 to 200 and -20 to 89.
     */
    private void clampAngleToSide() {
        int side = facing;
        if (side == 0) {
            if (angle > 180 - maxAngles[gunType]) {
                angle = 180 - maxAngles[gunType];
            }

            if (angle < 91) {
                angle = 91;
            }
        }

        if (side == 2) {
            if (angle < maxAngles[gunType]) {
                angle = maxAngles[gunType];
            }

            if (angle > 89) {
                angle = 89;
            }
        }
    }

    /**
     * Traces a predicted path one velocity step at a time, drawing each step from its start to its
     * end point. Wind and gravity are added as hundredths of a pixel per step through
     * accumulators, so small forces still bend the path. Kinds 6 to 9 add markers, curves, splits
     * or a turn on top of the plain arc.
     */
    private void drawShot(Painter g, int kind, int originX, int originY, int velX, int velY, int accelX, int accelY, int gravity, int color) {
        g.setColor(color);
        boolean movingLeft = true;
        byte curveState = -1;
        int accumX = 0;
        int accumY = 0;
        int accumGravity = 0;
        if (velX > 0) {
            movingLeft = false;
        }

        int step = 1;
        int x = originX;

        // Stops after maxTrailSteps - 1 segments when the limit is zero or positive; a negative
        // limit leaves only the off-screen exits below.
        for (int y = originY; Soldier.maxTrailSteps < 0 || step < Soldier.maxTrailSteps; ++step) {
            int endX = x + velX;
            int endY = y + velY;
            g.drawFilledRect(x, y, endX, endY);
            // Kinds 6 and 8 label the steps between 2 and 31 that divide evenly by dotSpacing. The
            // label is one less than the step, and the label equal to markerIndex gets its own
            // colour.
            if ((kind == 6 || kind == 8) && step > 1 && step <= 31 && step % Soldier.dotSpacing == 0) {
                int label = step - 1;
                if (label == Soldier.markerIndex) {
                    g.setColor(5592405);
                } else {
                    g.setColor(16711680);
                }

                Fonts.smallFont.drawString(g, String.valueOf(label), x, y + 5, 65);
                g.setColor(color);
            }

            // Carry arithmetic: with accelX 35, the accumulator reads 35, 70, 105, so the third
            // step adds 1 to velX and keeps the remainder of 5. A negative total carries the same
            // way, with its sign kept by Java's division and remainder.
            accumX += accelX;
            accumY += accelY;
            accumGravity += gravity;
            if (Math.abs(accumX) >= 100) {
                velX += accumX / 100;
                accumX %= 100;
            }

            if (Math.abs(accumY) >= 100) {
                velY += accumY / 100;
                accumY %= 100;
            }

            if (Math.abs(accumGravity) >= 100) {
                velY += accumGravity / 100;
                accumGravity %= 100;
            }

            // Ends when a falling path passes the bottom of the view, or when the path goes more
            // than 100 pixels past either side of the map.
            if (velY > 0 && endY > BoardView.originY + GameCanvas.screenHeight || endX < -100 || endX > MapObjectManager.mapWidth + 100) {
                return;
            }

            // Kind 6 hangs a short second arc from the marker step, starting 8 pixels lower with
            // half the wind and gravity 30, then restores the main colour.
            if (kind == 6) {
                if (step == Soldier.markerIndex) {
                    this.drawShot(g, 0, endX, endY + 8, 0, 0, accelX / 2, accelY / 2, 30, 65280);
                }

                g.setColor(color);
            } else if (kind == 7) {
                if (curveState == 0) {
                    if (movingLeft) {
                        ++velX;
                    } else {
                        --velX;
                    }

                    ++curveState;
                } else if (curveState > 0) {
                    if (movingLeft) {
                        velX += 2;
                    } else {
                        velX -= 2;
                    }
                } else if (velY > 0) {
                    ++curveState;
                }
            } else if (kind == 8) {
                // At the marker step the kind 8 path ends and three arcs start at that point, 15
                // degrees apart, at half speed (shift 11 instead of 10). They keep the same wind
                // and gravity.
                if (step == Soldier.markerIndex) {
                    // split into three shots fanned around the current heading
                    int splitAngle = angle + GameUtil.normalizeAngle(GameUtil.atan2Degrees(posX - x, posY - y));
                    if (angle < 90) {
                        splitAngle = 180 - splitAngle;
                    }

                    splitAngle -= 15;

                    for (int n = 0; n < 3; ++n) {
                        this.drawShot(g, 0, x + (GameUtil.sinDegrees(splitAngle) * 20 >> 10), y - 12 - (GameUtil.cosDegrees(splitAngle) * 20 >> 10), baseVelocity * GameUtil.sinDegrees(splitAngle) >> 11, -(baseVelocity * GameUtil.cosDegrees(splitAngle) >> 11), accelX, accelY, gravity, 65280);
                        splitAngle += 15;
                    }

                    return;
                }
            } else if (kind == 9 && curveState < 0 && velY >= 0) {
                // at the top of the arc, head straight back along the line from the origin
                int aimAngle = GameUtil.atan2Degrees(endX - originX, originY - endY);
                velX = baseVelocity * GameUtil.sinDegrees(aimAngle) >> 10;
                velY = baseVelocity * GameUtil.cosDegrees(aimAngle) >> 10;
                // Doubles both velocity parts until the horizontal speed reaches 15: velX 4 and
                // velY -3 become 8, -6 and then 16, -12. A zero velX skips the loop, which could
                // not grow it. Zeroing wind, gravity and accumulators and setting curveState to 0
                // makes the rest of the path a straight line and stops the turn from running
                // again.
                if (velX != 0) {
                    while (Math.abs(velX) < 15) {
                        velX += velX;
                        velY += velY;
                    }
                }

                g.setColor(16711680);
                accelX = 0;
                accelY = 0;
                gravity = 0;
                curveState = 0;
                accumY = 0;
                accumGravity = 0;
                accumX = 0;
            }

            x = endX;
            y = endY;
        }

    }

    /**
     * Advances all attached effects, only while effects are enabled.
     */
    private void useEffectsTick() {
        if (useEffects) {
            effects.tickAll();
        }
    }

    /**
     * Loads the shared images from one resource pack. Slots 13 and 15 of gunSprites reuse the bug
     * gun and arm images; slots with no entry stay null and rely on their own branch in
     * drawGunSprite.
     */
    public static void loadImages(byte[] data) {
        ResourceLoader loader = new ResourceLoader(data);
        // Takes whatever GameScreen.crosshairImage holds at this moment, so GameScreen must load
        // its crosshair first for the aim marker to show.
        hudIcon = GameScreen.crosshairImage;
        gunSprites[0] = loader.getEntry("yellowP.png");
        gunSprites[1] = loader.getEntry("cuteGirl.png");
        gunSprites[2] = loader.getEntry("greenP.png");
        gunSprites[3] = loader.getEntry("conKhiP.png");
        gunSprites[4] = loader.getEntry("rocketer.png");
        gunSprites[5] = loader.getEntry("robot.png");
        gunSprites[6] = loader.getEntry("ga.png");
        gunSprites[7] = loader.getEntry("tazz.png");
        gunSprites[8] = loader.getEntry("apache.png");
        gunSprites[9] = loader.getEntry("cowg.png");
        gunSprites[10] = loader.getEntry("magenta.png");
        gunSprites[11] = loader.getEntry("bosssmall.png");
        gunSprites[12] = loader.getEntry("bossbig.png");
        bugGunImage = loader.getEntry("bug_gun.png");
        bugBodyImage = loader.getEntry("bug_body.png");
        bugLegImage = loader.getEntry("bug_leg.png");
        fireImage = loader.getEntry("fire.png");
        armImage = loader.getEntry("arm.png");
        legImage = loader.getEntry("leg.png");
        bodyImage = loader.getEntry("body.png");
        bodyInjuredImage = loader.getEntry("body_injured.png");
        gunSprites[14] = loader.getEntry("bossrobot.png");
        ufoImage = loader.getEntry("UFO.png");
        ufoFireImage = loader.getEntry("UFOFire.png");
        khicauImage = loader.getEntry("khicau.png");
        gunImage = loader.getEntry("gun.png");
        bombImage = loader.getEntry("bomb.png");
        fan1Image = loader.getEntry("fan1.png");
        fan2Image = loader.getEntry("fan2.png");
        gunBigImage = loader.getEntry("gunbig.png");
        maImage = loader.getEntry("ma.png");
        ma2Image = loader.getEntry("ma2.png");
        backFanImage = loader.getEntry("back_fan.png");
        frontFanImage = loader.getEntry("front_fan.png");
        injuredImage = loader.getEntry("injured.png");
        spiderImage = loader.getEntry("spider.png");
        gunSprites[18] = loader.getEntry("mainGun.png");
        gunSprites[21] = loader.getEntry("eye.png");
        gunSprites[13] = bugGunImage;
        gunSprites[15] = armImage;
    }

    /**
     * Drops the unit by an ever-growing number of pixels per frame until a solid pixel is hit or
     * it passes 200 below the map bottom, then stops the fall and reports the final position. A
     * landing ends the method at once; otherwise the one-time spawnEffect check runs at the end.
     */
    private void updateFlight() {
        // A carried or dying unit does not fall unless it is already dead (state 5); gun types 25
        // and 26 never fall here and, once dead, leave an effect and become invisible.
        if (dying || transporting) {
            if (gunType == 25 || gunType == 26) {
                pendingMove = false;
                airborne = false;
                if (state == 5) {
                    new Effect(posX, posY, (byte) 1);
                    visible = false;
                }
                return;
            }

            if (state != 5) {
                pendingMove = false;
                airborne = false;
                return;
            }
        }

        // Falling off the map: only the first call while airborne sends the local player's
        // position, guarded by reportedArrival, and only demo mode also sends a byte and turns
        // demo mode off.
        if (posY > MapObjectManager.mapHeight + 200) {
            busy = false;
            if (airborne) {
                fellOff = true;
                airborne = false;
                if (state != 5 && GameScreen.localIndex == playerIndex && !reportedArrival) {
                    PacketSender.getInstance().sendTwoShorts((short) posX, (short) posY);
                    reportedArrival = true;
                }

                pendingMove = false;
                if (GameScreen.demoMode) {
                    PacketSender.getInstance().sendByteFlushX((byte) 1);
                    GameScreen.demoMode = false;
                }
            }

            int landedY = posY;
            nextY = landedY;
            if (state != 1) {
                syncPosition(posX, landedY);
            }
        } else {
            sweepAccum += sweepStep;

            // Checks each pixel before moving: with sweepAccum 3 the loop tests up to 4 positions,
            // stepping posY down by 1 after each miss, and lands on the first solid pixel.
            for (int i = 0; i <= Math.abs(sweepAccum); ++i) {
                GameScreen screen = GameScreen.instance;
                if (MapObjectManager.isHit(posX, posY)) {
                    sweepAccum = 0;
                    pendingMove = false;
                    if (airborne) {
                        fellOff = true;
                        airborne = false;
                        // The finished flag depends on the current player's gun type, not on this
                        // unit's own type.
                        if (PlayerSlots.getCurrentPlayer().gunType == 15) {
                            finished = true;
                        }
                    }

                    int landedY = posY;
                    nextY = landedY;
                    if (state != 1) {
                        syncPosition(posX, landedY);
                    }

                    // After a local item 23 move that lands while no shot is in flight, the
                    // landing spot is handed to PlayerSlots.placePlayer.
                    if (playerIndex == GameScreen.localIndex && state != 1 && !Shot.active && active && selectedItem == 23) {
                        PlayerSlots.placePlayer(playerIndex, (short) posX, (short) posY);
                    }

                    return;
                }

                ++posY;
            }
        }

        // markedByShot is never cleared in this class, so spawnEffect with type 2 can succeed only
        // once per unit.
        if (MapObjectManager.mapReady && !markedByShot && MapObjectManager.spawnEffect(posX, posY, (byte) 2)) {
            markedByShot = true;
        }

    }

    /**
     * Walks one step left or right, turning first if needed, and keeps the unit on ground by
     * stepping up small rises or setting it falling.
     */
    public final void move(boolean right) {
        byte step;
        // Idle, post-shot or throwing units switch to walking with the first walk pose.
        if (state == 0 || state == 2 || state == 8) {
            state = 1;
            pose = 4;
        }

        // A turn mirrors the aim around 90 degrees: angle 60 facing 2 becomes 120 facing 0. A
        // charging unit (state 3) cannot turn.
        if (state != 3) {
            if (right) {
                if (facing != 2) {
                    angle = 180 - angle;
                }

                facing = 2;
            } else {
                if (facing != 0) {
                    angle = 180 - angle;
                }

                facing = 0;
            }
        }

        // A unit with hasTarget set does not walk.
        if (!hasTarget) {
            if (state == 1) {
                if (!airborne) {
                    airborne = true;
                }

                if (MapObjectManager.mapReady && GameScreen.effects.isEmpty()) {
                    MapObjectManager.spawnEffect(posX, this.posY, (byte) 0);
                }

                step = moveStep;
                if (fastFire) {
                    step = 2;
                }

                // Human players get at most 61 steps per moveTicks count; once it passes 60, calls
                // return before moving. A blocked step gives its tick back.
                if (!isBot) {
                    if (moveTicks > 60) {
                        return;
                    }

                    ++moveTicks;
                }

                // Walk poses alternate 4 and 5, with a change on every third call.
                ++animTick;
                if (animTick > 2) {
                    ++pose;
                    if (pose == 6) {
                        pose = 4;
                    }

                    animTick = 0;
                }

                if (right) {
                    posX += step;
                } else {
                    posX -= step;
                }

                pendingMove = true;
                // A solid pixel 5 above the feet counts as a wall: the step is undone and falling
                // is cancelled. A bot already at nextX but not at nextY snaps to nextY.
                if (MapObjectManager.isHit(posX, this.posY - 5)) {
                    if (!isBot) {
                        --moveTicks;
                    }

                    if (right) {
                        posX -= step;
                    } else {
                        posX += step;
                    }

                    pendingMove = false;
                    if (isBot && posX == nextX && posY != nextY) {
                        posY = nextY;
                    }
                } else {
                    // climb small steps of terrain
                    for (int climb = 4; climb >= 0; --climb) {
                        // Scans from 4 pixels up down to the feet and stops at the first solid
                        // pixel, which lifts the unit onto that ledge. For example, ground
                        // starting 3 up gives posY - 3. If none of the five pixels is solid,
                        // pendingMove stays true and updateFlight drops the unit.
                        if (MapObjectManager.isHit(posX, this.posY - climb)) {
                            nextY = this.posY -= climb;
                            pendingMove = false;
                            break;
                        }
                    }

                }
            }
        }
    }

    /**
     * Shows the HP change as floating text and stores the server's values. For example, hp 80
     * becoming 55 shows "- 25". Only a loss moves the camera to the unit and notifies GameScreen;
     * reaching 0 or less also runs die().
     */
    public final void updateHp(int hp, byte hpDisplay) {
        System.out.println("[co] UPDATE HP nexHP= " + hp);
        boolean changed = true;
        showDamageText = true;
        this.hpDisplay = hpDisplay;
        if (hp < this.hp) {
            damageText = "- " + (this.hp - hp);
            GameScreen.controller.moveTo(posX, posY);
        } else {
            damageText = "+ " + (hp - this.hp);
            changed = false;
        }

        damageTextTimer = 25;
        this.hp = hp;
        if (hp <= 0) {
            die();
        }

        if (changed) {
            GameScreen.notifyUpdate();
        }

    }

    /**
     * Draws the unit only if it is visible and the local player is not blinded (or this is the
     * local unit), and it lies within 75 pixels of the view horizontally. Otherwise it may draw an
     * edge marker for an opponent. The target mark and, on the local player's turn, the trajectory
     * preview are drawn in both cases.
     */
    public void render(Painter painter) {
        if (!visible)
            return;

        byte index = playerIndex;
        done: {
            if (index == GameScreen.localIndex || !GameScreen.blinded) {
                int x = posX;
                int cameraX = BoardView.originX;
                // Horizontal culling: with the camera at 0 and a 240 pixel screen, posX from -74
                // to 314 is drawn, and anything else goes to the marker code.
                if (x > cameraX - 75) {
                    x -= 75;
                    if (x < cameraX + GameCanvas.screenWidth) {
                        // In screen mode 7 a dead or 0 HP unit draws nothing here, not even its
                        // damage text or edge marker.
                        if (CharacterSelectScreen.screenMode == 7 && (state == 5 || hp == 0)) {
                            break done;
                        }
                        body: {
                            // hidden units of the other side are not drawn
                            if (GameScreen.turnMessage.equals("") && chainShot) {
                                byte local = GameScreen.localIndex;
                                if (playerIndex != local && useAltFont != PlayerSlots.players[local].useAltFont) {
                                    break body;
                                }
                            }

                            // The shield cycles four 47 pixel frames, one frame per two renders,
                            // only for living units with gun types below 11.
                            if (state != 5 && gunType < 11 && shieldOn) {
                                ++spriteStep;
                                if (spriteStep == 2) {
                                    spriteStep = 0;
                                    ++spriteFrame;
                                    if (spriteFrame > 3) {
                                        spriteFrame = 0;
                                    }
                                }
                                GameUtil.drawClipped(painter, frameSheet, 0, spriteFrame * 47, 41, 47, 0, posX, posY, 33);
                            }

                            // While throwing (state 8), the frame column comes from startThrow's
                            // parameter instead of the facing.
                            int gunFrame = state == 8 ? stateParam : facing;
                            // Units with gun types 15, 16, 17 and 19, and 21 to 24, skip body
                            // drawing, blink timing, smoke and flicker here, but still get effects
                            // and the HP bar.
                            if (gunType != 15 && gunType != 16 && gunType != 17 && gunType != 19 && gunType != 21 && gunType != 22
                                    && gunType != 23 && gunType != 24) {

                                if (CharacterSelectScreen.screenMode != 7 || state != 5 && hp != 0) {
                                    if (weapon != null) {
                                        weapon.draw(painter, gunFrame, pose, posX, posY);
                                    } else {
                                        gunSprite.drawTile(pose, posX, posY, gunFrame, 33, painter);
                                    }
                                    if (statusIcon != null && GameScreen.showStatusIcons) {
                                        Fonts font = useAltFont ? Fonts.teamFontA : Fonts.teamFontB;
                                        painter.drawTexture(statusIcon, posX - (font.stringWidth(name) >> 1) - 5, posY - 37, 33);
                                    }
                                }

                                // The blink lasts ten renders of a unit that takes this branch;
                                // the timer is static, so every such unit advances it.
                                if (blinking && ++blinkTimer == 10) {
                                    blinkTimer = 0;
                                    blinking = false;
                                }

                                if (smoking && GameCanvas.frameCounter % 5 == 0) {
                                    new Effect(GameUtil.randomRange(posX - 10, posX + 10), GameUtil.randomRange(posY - 20, posY + 2),
                                            (byte) 10);
                                }

                                // flickTimer toggles between 0 and 1 every fourth frame while the
                                // local player has no bullets left.
                                if (GameScreen.input.bulletCount == 0 && playerIndex == GameScreen.localIndex && GameCanvas.frameCounter % 2 == 0) {
                                    ++flickTimer;
                                    if (flickTimer == 2) {
                                        flickTimer = 0;
                                    }
                                }
                            }

                            drawEffects(painter, posX, posY, gunFrame);

                            // Bar is 25 pixels wide, raised 40 pixels (46 for gun type 10). More
                            // than 16 filled pixels, then more than 8, then the rest each pick
                            // their own colour.
                            if (GameScreen.turnMessage.equals("") && gunType != 15 && state != 5 && hp > 0) {
                                byte offset = (byte) (gunType == 10 ? 46 : 40);
                                painter.setColor(16777215);
                                painter.drawOval(posX - 15, posY + 5 - offset, 25, 4);
                                if (hpDisplay > 16) {
                                    painter.setColor(65280);
                                } else if (hpDisplay > 8) {
                                    painter.setColor(16744448);
                                } else {
                                    painter.setColor(16711680);
                                }

                                if (hpDisplay > 25) {
                                    hpDisplay = 25;
                                }

                                painter.drawOval(posX - 15, posY + 5 - offset, hpDisplay, 4);
                                painter.setColor(0);
                                painter.drawLine(posX - 15, posY + 5 - offset, 25, 4);
                                if (showHpLabel) {
                                    Fonts.smallFont.drawString(painter, "HP: " + hp + "/" + maxHp, posX, posY + 5 - offset - 23, 2);
                                }
                            }

                            if (GameScreen.turnMessage.equals("") && !(this instanceof ItemBlockSprite)) {
                                Fonts fnt = useAltFont ? Fonts.teamFontA : Fonts.teamFontB;
                                // The name of the unit whose slot is current blinks, shown on
                                // frame counts 6 to 9 of every 10.
                                if (PlayerSlots.currentSlot == playerIndex) {
                                    if (GameCanvas.frameCounter % 10 > 5) {
                                        fnt.drawString(painter, name, posX, posY - 44, 2);
                                    }
                                } else {
                                    fnt.drawString(painter, name, posX, posY - 44, 2);
                                }

                                byte iconOffset = (byte) (gunType == 10 ? 35 : 27);
                                CharacterSelectScreen.drawIcon(painter, nameIcon, posX, posY - iconOffset, 3);
                            }
                        }

                        drawDamageText(painter);

                        // Exp text starts 30 pixels above and rises one pixel per frame until the
                        // timer passes 200, so it stays 171 frames.
                        if (showExpText) {
                            painter.setColor(16711680);
                            Fonts.mediumFont.drawString(painter, expText, posX, posY - expTextTimer, 3);
                            ++expTextTimer;
                            if (expTextTimer > 200) {
                                showExpText = false;
                                expText = "";
                            }
                        }

                        if (showSkillText) {
                            Fonts.mediumFont.drawString(painter, skillText, posX, posY - skillTextTimer, 3);
                            painter.drawTexture(Screen.coinIcon, posX + 20, posY - skillTextTimer + 10, 3);
                            ++skillTextTimer;
                            if (skillTextTimer > 200) {
                                showSkillText = pendingMove;
                                skillText = "";
                            }
                        }

                        // The aim marker is drawn at the muzzle offset computed in update(), only
                        // for the local unit on its own turn and not while throwing.
                        if (PlayerSlots.isLocalTurn() && GameScreen.localIndex == playerIndex && state != 8 && !(this instanceof ItemBlockSprite)) {
                            painter.drawTexture(hudIcon, posX + muzzleDx, posY - muzzleDy - 11, 3);
                        }

                        painter.setColor(0);
                        break done;
                    }
                }
            }

            // marker at the screen edge for an off-screen opponent
            if (index != PlayerSlots.currentSlot && PlayerSlots.getCurrentPlayer().useAltFont != useAltFont) {
                int markX = posX;
                int markY = posY - 12;
                int cameraX = BoardView.originX;
                if (markX > cameraX + 5 && markX < cameraX + GameCanvas.screenWidth - 10) {
                    int cameraY = BoardView.originY;
                    if (markY > cameraY + 20 && markY < cameraY + GameCanvas.screenHeight - 30) {
                        break done;
                    }
                }

                // Clamps the marker into the view with margins of 5 and 10 pixels at the sides and
                // 20 and 30 at top and bottom, so an off-screen opponent shows as a blinking dot
                // at the nearest edge.
                int left = BoardView.originX;
                if (markX < left + 5) {
                    markX = left + 5;
                } else if (markX > left + GameCanvas.screenWidth - 10) {
                    markX = BoardView.originX + GameCanvas.screenWidth - 10;
                }

                int top = BoardView.originY;
                if (markY < top + 20) {
                    markY = top + 20;
                } else if (markY > top + GameCanvas.screenHeight - 30) {
                    markY = BoardView.originY + GameCanvas.screenHeight - 30;
                }

                painter.setColor(16711680);
                painter.drawOval(markX, markY, 2, 2);
                if (GameCanvas.frameCounter % 10 > 5) {
                    painter.drawLine(markX - 2, markY - 2, 5, 5);
                }
            }
        }

        if (hasTarget) {
            painter.drawTexture(Effect.targetMark, posX, posY - 12, 3);
        }

        if (PlayerSlots.isLocalTurn() && PlayerSlots.currentSlot == playerIndex) {
            drawTrajectory(painter);
        }

    }

    /**
     * Damage text starts at offset 25 from updateHp and rises a pixel per call until it passes 50,
     * which is 26 calls.
     */
    public final void drawDamageText(Painter g) {
        if (showDamageText) {
            g.setColor(16711680);
            Fonts.largeFont.drawString(g, damageText, posX, posY - damageTextTimer, 3);
            ++damageTextTimer;
            if (damageTextTimer > 50) {
                showDamageText = false;
                damageText = "";
            }
        }

    }

    /**
     * Only the local player's unit records positions to report; calls for other units do nothing.
     */
    public final void syncPosition(int x, int y) {
        if (playerIndex == GameScreen.localIndex) {
            reportedX = x;
            reportedY = y;
        }

    }

    /**
     * Applies a shot the server reports. The unit is moved to the firing point and turned toward
     * the first trajectory point, then the paths and power go to GameScreen.input. Shot kinds 35,
     * 43, 44 and 47 add their own side effects. State 4 is set before these checks.
     */
    public final void fire(byte aimType, byte shooterIndex, short shotX, short shotY, byte shotKind, short[][] trajectoryX, short[][] trajectoryY, byte power, byte charged, short angle, short[][] pathX, short[][] pathY, int windDx, int windDy) {
        shooting = true;
        busy = true;
        reachedTarget = false;
        // Only the local player loses readiness here; other units keep their ready flag.
        if (PlayerSlots.isLocalTurn()
                && playerIndex == GameScreen.localIndex) {
            ready = false;
        }

        this.shotX = shotX;
        this.nextX = shotX;
        this.posX = shotX;
        this.nextY = shotY;
        this.posY = shotY;
        windX = windDx;
        windY = windDy;
        System.out.println("name char shoot| " + name + "/" + this.angle + "/curFame " + pose);
        syncPosition(shotX, shotY);
        // Kind 36 keeps the current facing; every other kind faces right (2) when the first path
        // point lies right of the firing x.
        if (shotKind != 36) {
            if (trajectoryX[0][0] > shotX) {
                facing = 2;
            } else {
                facing = 0;
            }
        }

        this.shotType = shotKind;
        this.angle = angle;
        updateFacing();
        GameScreen.input.configure(aimType, shooterIndex, shotKind, trajectoryX, trajectoryY, power, charged, pathX, pathY,
                bulletId);
        state = 4;
        if (shotKind == 35) {
            rapidFire = true;
        }

        // Kind 43 keeps the paths for a later kind 47 shot and parks the shooter 100 pixels past
        // the right map edge, at the path's first y.
        if (shotKind == 43) {
            trajectoryXs = trajectoryX;
            trajectoryYs = trajectoryY;
            PlayerSlots.setPlayerPosition(shooterIndex, (short) (MapObjectManager.mapWidth + 100), trajectoryY[0][0]);
        }

        if (shotKind == 44) {
            ItemBlockSprite.targetX2 = trajectoryX[0][trajectoryX[0].length - 1];
        }

        // Kind 47 needs the paths kept by an earlier kind 43 shot. If there were none, or they are
        // too short, the exception is printed and lookDirection keeps its old value.
        if (shotKind == 47) {
            try {
                int heading = Geometry.directionTo(posX, posY, trajectoryXs[2][3], trajectoryYs[2][3]);
                switch (heading) {
                case 0:
                    lookDirection = 0;
                    return;
                case 1:
                    lookDirection = 1;
                    return;
                case 2:
                    lookDirection = 2;
                    return;
                case 3:
                    lookDirection = 3;
                    return;
                default:
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Public entry that advances this unit's effects, subject to the effects setting.
     */
    public void refreshEffects() {
        useEffectsTick();
    }

    /**
     * With consume false, sends a one-time item request and empties the slot (except in screen
     * mode 7); itemActive blocks repeats. With consume true, applies the confirmed item: per item
     * effects and flags, the selected item, a reset charge, and a stock decrement for the local
     * player.
     */
    public final void useItem(int itemId, boolean consume, int slotIndex) {
        if (!consume) {
            if (!itemActive) {
                PacketSender.getInstance().sendUseItem((byte) itemId);
                if (CharacterSelectScreen.screenMode != 7) {
                    itemSlots[slotIndex] = -1;
                }

                itemActive = true;
            }
        } else {
            // Item 100 only shows its effect and is neither taken from the local stock nor counted
            // as a charge reset exception.
            if (itemId == 100) {
                new Effect(posX, posY - 12, (byte) 5, playerIndex, (byte) 38);
            } else {
                switch (itemId) {
                    case 0:
                    case 2:
                    case 5:
                    case 10:
                    case 32:
                    case 33:
                        itemWaiting = true;
                        new Effect(posX, posY - 12, (byte) 5, playerIndex, (byte) itemId);
                        break;
                    case 1:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 11:
                    case 16:
                    case 17:
                    case 18:
                    case 19:
                    case 21:
                    case 24:
                    case 25:
                    case 26:
                    case 27:
                    case 28:
                    case 29:
                    case 30:
                        itemWaiting = false;
                        new Effect(posX, posY - 12, (byte) 5, playerIndex, (byte) itemId);
                        break;
                    case 3:
                        itemWaiting = true;
                        fastFire = true;
                        new Effect(posX, posY - 12, (byte) 5, playerIndex, (byte) itemId);
                        if (!chainShot) {
                            new Effect(posX, posY, (byte) 4, playerIndex, (byte) itemId);
                        }
                        break;
                    case 4:
                    case 34:
                        itemWaiting = true;
                        chainShot = true;
                        new Effect(posX, posY - 12, (byte) 5, playerIndex, (byte) itemId);
                        new Effect(posX, posY, (byte) 4, playerIndex, (byte) itemId);
                        break;
                    case 20:
                        if (this.facing == 2) {
                            this.angle = 0;
                        }

                        if (this.facing == 0) {
                            this.angle = 180;
                        }

                        itemWaiting = false;
                        new Effect(this.posX, this.posY - 12, (byte) 5, this.playerIndex, (byte) itemId);
                        break;
                    case 22:
                        this.angle = 89;
                        itemWaiting = false;
                        new Effect(this.posX, this.posY - 12, (byte) 5, this.playerIndex, (byte) itemId);
                        break;
                    case 23:
                        this.angle = -89;
                        itemWaiting = false;
                        new Effect(this.posX, this.posY - 12, (byte) 5, this.playerIndex, (byte) itemId);
                        break;
                    case 35:
                        itemWaiting = true;
                        new Effect(posX, posY - 12, (byte) 5, playerIndex, (byte) itemId);
                        new Effect(posX, posY, (byte) 4, playerIndex, (byte) itemId);
                        break;
                    default:
                        break;
                }
            }

            // Every confirmed item returns the unit to idle and becomes the selection that
            // fireWeapon and drawTrajectory switch on.
            this.selectedItem = itemId;
            System.out.println("[co] ITEM USE= " + itemId);
            state = 0;
            if (!chainShot) {
                new Effect(posX, posY - 12, (byte) 3, playerIndex, (byte) itemId);
            }

            // The local stock is decremented with no lower bound check.
            if (playerIndex == GameScreen.localIndex && itemId != 100) {
                ItemUpgradeScreen.getSlot(itemId).count--;
            }

            // Charge counters restart so the item's shot begins from zero power.
            chargeTicks = 0;
            releaseTicks = 0;
            if (selectedItem != 100 && fullyCharged) {
                fullyCharged = false;
            }

        }
    }

    /**
     * Per-frame logic: level counter, timed animations, dead sparks, muzzle offset, bot walking,
     * falling, aim limits, highlight sparkles, and the wait for arrival at homeX/homeY.
     */
    public void update() {
        if (PlayerSlots.currentSlot == GameScreen.localIndex) {
            // currentLevel climbs 2 per frame and is clamped, so a target of 99 goes 96, 98, then
            // 100 clamped to 99. It only moves while the current slot is the local player.
            if (currentLevel < targetLevel) {
                ++currentLevel;
                ++currentLevel;
            }

            if (this.currentLevel > this.targetLevel) {
                this.currentLevel = this.targetLevel;
            }
        }

        if (this.state != 5) {
            // The waiting poses 8 and 9 alternate, with a change on every fifth frame.
            if (state == 7) {
                ++animTick;
                if (animTick > 4) {
                    ++pose;
                    if (pose == 10) {
                        pose = 8;
                    }

                    animTick = 0;
                }
            }

            // The throw lasts 26 frames; then the unit dies if HP is gone, or goes idle with a
            // pose matching its aim.
            if (state == 8) {
                ++animTick;
                if (animTick > 25) {
                    if (hp <= 0) {
                        die();
                    } else {
                        state = 0;
                        updateFacing();
                        animTick = 0;
                    }
                }
            }
        } else {
            // Dead units of gun types 23 to 26 give off no sparks.
            if (gunType != 23 && gunType != 24 && gunType != 25 && gunType != 26) {
                if (sparkTimer <= 0) {
                    GameScreen.particles.trySpawn(posX, posY - 8, (byte) 5);
                    sparkTimer = 100;
                } else {
                    --sparkTimer;
                }
            }
        }

        // Muzzle offset along the aim for the aim marker; the y part is subtracted in render, so a
        // positive cosine draws the marker above the unit.
        muzzleDx = baseVelocity * GameUtil.sinDegrees(angle) >> 10;
        muzzleDy = baseVelocity * GameUtil.cosDegrees(angle) >> 10;
        // Bots walk one step per frame toward nextX. Once at nextX and idle, they snap to nextY.
        if (isBot && !dying && !flinching && !pendingMove) {
            if (nextX < posX) {
                System.out.println("[co] x= " + posX + " nextx= " + nextX);
                move(false);
            } else if (nextX > posX) {
                System.out.println("[co] x= " + posX + " nextx= " + nextX);
                move(true);
            }

            if (nextX == posX && nextY != posY && state == 0) {
                posY = nextY;
            }
        }

        // A deferred fall starts only after no shot is active.
        if (landingPending && !Shot.active) {
            pendingMove = true;
            landingPending = false;
            airborne = true;
        }

        if (pendingMove) {
            updateFlight();
        }

        // Without an item, guns 0 to 9 are kept within their side limit each frame; the 91 and 89
        // bounds of clampAngleToSide are not applied here.
        if (!itemActive) {
            if (gunType <= 9 && gunType != 15 && gunType != 17) {
                if (facing == 0 && angle > 180 - maxAngles[gunType]) {
                    angle = 180 - maxAngles[gunType];
                }

                if (facing == 2 && angle < maxAngles[gunType]) {
                    angle = maxAngles[gunType];
                }
            }
        }

        // Highlight lasts 20 frames with sparkles every other frame, then asks GameCanvas to wait
        // for sync.
        if (highlighted) {
            ++highlightTimer;
            if (highlightTimer == 20) {
                highlightTimer = 0;
                highlighted = false;
                GameCanvas.isWaitingForSync = true;
            }

            if (GameCanvas.frameCounter % 2 == 0) {
                new Effect(GameUtil.randomRange(posX - 10, posX + 10), GameUtil.randomRange(posY - 20, posY + 2), (byte) 10);
            }
        }

        // Wakes a thread on Lock.lock when a walking unit reaches its home point while an arrival
        // is awaited.
        if (this.state == 1 && posX == homeX && posY == homeY && waitingArrival) {
            waitingArrival = false;
            System.out.println("[co] DA TOI NOI DA TOI NOI DA TOI NOI x= " + posX + "y = " + posY);
            synchronized (Lock.lock) {
                Lock.lock.notify();
            }
        }

        if (waitingArrival) {
            // give up waiting and jump to the destination
            if (++idleTicks == 200) {
                posX = homeX;
                posY = homeY;
                idleTicks = 0;
                waitingArrival = false;
                synchronized (Lock.lock) {
                    Lock.lock.notify();
                }
            }
        }

    }

    /**
     * Starts a carry of the unit at the given index: updateCarry then moves down to it and back up
     * to the position saved here.
     */
    public final void aimAt(byte playerIndex) {
        transporting = true;
        this.partnerIndex = playerIndex;
        this.lifting = true;
        this.savedX = this.posX;
        this.savedY = this.posY;
    }

    /**
     * Stores the turn count in stunTicks and sets hasDelay.
     */
    public final void useSkill(int turns) {
        hasDelay = true;
        stunTicks = turns;
    }

    /**
     * The shield is on only for level exactly 100; any other level turns it off.
     */
    public final void setAngry(byte level) {
        targetLevel = level;
        if (level == 100) {
            shieldOn = true;
        }

        if (level != 100) {
            shieldOn = false;
        }

    }

    /**
     * Moves speed pixels per call along the heading to the target and snaps when within half the
     * speed in each axis. For example, speed 8 snaps when posX is in targetX - 4 to targetX + 3.
     * On arrival it finds the ground below and asks for sync.
     */
    public final void flyToTarget(int speed) {
        // Leaving the right map edge wraps the unit to x -100 and retargets the start point saved
        // by setTarget.
        if (posX >= MapObjectManager.mapWidth) {
            posX = -100;
            targetX = startX;
            targetY = startY;
            ItemBlockSprite.dropOffset = 0;
        }

        int heading = GameUtil.atan2Degrees(targetX - posX, posY - targetY);
        int dx = GameUtil.sinDegrees(heading) * speed >> 10;
        int dy = -(GameUtil.cosDegrees(heading) * speed >> 10);
        ScrollState step = new ScrollState(dx, dy);
        lastDx = step.offset;
        lastDy = step.velocity;
        posX += lastDx;
        posY += lastDy;
        if (posX < targetX + speed / 2 && posX >= targetX - speed / 2 && posY < targetY + speed / 2 && posY >= targetY - speed / 2) {
            posX = targetX;
            posY = targetY;
            groundY = targetY;

            // Scans down to the first solid pixel, or to the map height if there is none.
            while (groundY < MapObjectManager.mapHeight
                    && !MapObjectManager.isHit(posX, groundY)) {
                ++groundY;
            }

            shotType = -1;
            reachedTarget = true;
            inFlight = false;
            GameCanvas.isWaitingForSync = true;
        }

    }

    /**
     * Faces right (2) when xpos is greater than targetX, left (0) otherwise, including when they
     * are equal.
     */
    public final void faceToward(int xpos, int targetX) {
        if (xpos > targetX) {
            facing = 2;
        } else {
            facing = 0;
        }

    }

    /**
     * Carry animation, run per frame while transporting. The carrier descends 6 pixels per call
     * until 24 above its partner, then climbs 6 per call with the partner held 24 below it. At
     * savedY both stop and sync is requested.
     */
    public final void updateCarry() {
        if (transporting) {
            pendingMove = false;
            lookDirection = 3;
            if (lifting) {
                posY += 6;
                if (posY >= PlayerSlots.players[partnerIndex].posY - 24) {
                    posY = PlayerSlots.players[partnerIndex].posY - 24;
                    lifting = false;
                    returning = true;
                }
            }

            if (returning) {
                int oldY = posY;
                posY = oldY - 6;
                Soldier partner = PlayerSlots.players[partnerIndex];
                partner.posY = oldY + 18;
                partner.nextY = posY + 24;
                if (posY <= savedY) {
                    posY = savedY;
                    nextY = savedY;
                    returning = false;
                    transporting = false;
                    GameCanvas.isWaitingForSync = true;
                }
            }

        }
    }

    /**
     * Shows floating exp text with an explicit plus for zero or gains, moves the camera to the
     * unit and notifies GameScreen.
     */
    public final void showExp(int exp) {
        showExpText = true;
        expTextTimer = 30;
        if (exp >= 0) {
            expText = "exp: +" + exp;
        } else {
            expText = "exp: " + exp;
        }

        GameScreen.controller.moveTo(posX, posY);
        GameScreen.notifyUpdate();
    }

    /**
     * Derives facing and pose from the angle alone: 90 or below, or 255 and above, faces right; 91
     * to 254 faces left. For example, angle 100 gives facing 0, pose 3, and angle 170 gives facing
     * 0, pose 1.
     */
    public final void updateFacing() {
        if (angle >= 255 || angle <= 90) {
            facing = 2;
            if (angle > 65) {
                pose = 3;
            } else if (angle > 15) {
                pose = 2;
            } else if (angle > -15) {
                pose = 1;
            } else {
                pose = 0;
            }
        } else {
            facing = 0;
            if (angle > 195) {
                pose = 0;
            } else if (angle > 165) {
                pose = 1;
            } else if (angle > 115) {
                pose = 2;
            } else {
                pose = 3;
            }
        }

    }

    /**
     * Starts the 26 frame throw unless the unit is already throwing or dead; the parameter becomes
     * the frame column render uses.
     */
    public final void startThrow(int param) {
        if (state != 8 && state != 5) {
            state = 8;
            animTick = 0;
            pose = 6;
            stateParam = param;
        }

    }

    /**
     * Local control, run only before a charge fires on its own this turn, with no overlay screen,
     * for a ready human or in demo mode, and while alive. Keys 2 and 8 aim, 4 and 6 walk, and 5
     * charges and fires.
     */
    public final void handleInput() {
        if (!firedThisTurn && GameCanvas.currentScreen == null && (!isBot && ready || GameScreen.demoMode) && state != 5) {
            // On small screens these keys never aim; they only reset aimSpeed to 1 when the other
            // aim key is up.
            if (!GameCanvas.isSmallScreen) {
                if (GameCanvas.keyDownState[2] && !pendingMove) {
                    if (facing == 2) {
                        raiseAim();
                    } else {
                        lowerAim();
                    }
                } else if (!GameCanvas.keyDownState[8]) {
                    aimSpeed = 1;
                }
            } else if (!GameCanvas.keyDownState[8]) {
                aimSpeed = 1;
            }

            if (!GameCanvas.isSmallScreen) {
                if (GameCanvas.keyDownState[8] && !pendingMove) {
                    if (facing == 0) {
                        raiseAim();
                    } else {
                        lowerAim();
                    }
                } else if (!GameCanvas.keyDownState[2]) {
                    aimSpeed = 1;
                }
            } else if (!GameCanvas.keyDownState[2]) {
                aimSpeed = 1;
            }

            if (!GameCanvas.isSmallScreen) {
                // On large screens the walk keys act only while held alone. On small screens each
                // press is consumed, giving one step per press.
                if (GameCanvas.keyDownState[4] && !pendingMove && !GameCanvas.keyDownState[6] && !GameCanvas.keyDownState[5]) {
                    move(false);
                }
            } else if (GameCanvas.keyDownState[4] && !pendingMove) {
                GameCanvas.keyDownState[4] = false;
                move(false);
            }

            if (!GameCanvas.isSmallScreen) {
                if (GameCanvas.keyDownState[6] && !pendingMove && !GameCanvas.keyDownState[4] && !GameCanvas.keyDownState[5]) {
                    move(true);
                }
            } else if (GameCanvas.keyDownState[6] && !pendingMove) {
                GameCanvas.keyDownState[6] = false;
                move(true);
            }

            // Holding key 5 alone: the first two frames raise chargeTicks to 2, and the third
            // enters charging (state 3). Spin shots without an item become charged; with a waiting
            // item, charged follows the spin test; otherwise it is cleared.
            if (GameCanvas.keyDownState[5] && !pendingMove && !GameCanvas.keyDownState[4] && !GameCanvas.keyDownState[6]) {
                GameCanvas.keyPressedState[12] = false;
                GameCanvas.keyPressedState[13] = false;
                if (state != 3 && chargeTicks > 1) {
                    state = 3;
                    shotType = MapObject.typeToFrame(gunType);
                    if (MapObject.isSpinType(shotType) && !itemActive) {
                        charged = true;
                    } else if (itemWaiting) {
                        charged = MapObject.isSpinType(shotType);
                    } else {
                        charged = false;
                    }

                    GameScreen.giftState.pause();
                } else if (!charged) {
                    ++chargeTicks;
                    if (chargeTicks >= baseVelocity) {
                        fireWeapon();
                        if (MapObject.isSpinType(shotType)) {
                            charged = true;
                        }

                        Screen.clearInput();
                        firedThisTurn = true;
                    }
                } else if (!fullyCharged) {
                    ++chargeTicks;
                    if (chargeTicks >= baseVelocity) {
                        fullyCharged = true;
                    }
                } else {
                    ++releaseTicks;
                    if (releaseTicks >= markerIndex) {
                        fireWeapon();
                        fullyCharged = false;
                        Screen.clearInput();
                        firedThisTurn = true;
                    }
                }
            } else if (!charged) {
                if (chargeTicks > 1 && state == 3) {
                    state = 2;
                    fireWeapon();
                    Screen.clearInput();
                } else {
                    chargeTicks = 0;
                }
            } else if (state == 3) {
                if (!fullyCharged) {
                    fullyCharged = true;
                } else if (releaseTicks > 1) {
                    state = 2;
                    fireWeapon();
                    fullyCharged = false;
                    Screen.clearInput();
                }
            } else {
                chargeTicks = 0;
                releaseTicks = 0;
            }

            // Walking stops when the key for the current facing is up. If the unit moved since the
            // last report, the new position is sent, and shotX records it.
            if (state == 1) {
                if (!GameCanvas.keyDownState[4] && facing == 0 || !GameCanvas.keyDownState[6] && facing == 2) {
                    state = 0;
                    updateFacing();
                    if (shotX != posX) {
                        System.out.println("[co] INPUT x= " + (short) posX + " y= " + (short) posY);
                        PacketSender.getInstance().sendGuardedShorts((short) posX, (short) posY);
                    }

                    shotX = (short) posX;
                }
            }
        }

    }

    /**
     * Same floating text as showExp but with a coin icon, starting 35 pixels up.
     */
    public final void showCup(int value) {
        showSkillText = true;
        skillTextTimer = 35;
        if (value >= 0) {
            skillText = " +" + value;
        } else {
            skillText = " " + value;
        }

        GameScreen.controller.moveTo(posX, posY);
        GameScreen.notifyUpdate();
    }

    /**
     * Spawns four particles: two move right and two left, each with an upward speed between -8 and
     * -4 or -5, then restarts the sync counter and asks for sync.
     */
    public final void showLucky() {
        GameScreen.particles.trySpawnLimited(posX, posY - 12, GameUtil.nextRandomMod(4), GameUtil.randomRange(-8, -5),
                (byte) 20);
        GameScreen.particles.trySpawnLimited(posX, posY - 12, GameUtil.nextRandomMod(3), GameUtil.randomRange(-8, -4),
                (byte) 20);
        GameScreen.particles.trySpawnLimited(posX, posY - 12, -GameUtil.nextRandomMod(4), GameUtil.randomRange(-8, -5),
                (byte) 20);
        GameScreen.particles.trySpawnLimited(posX, posY - 12, -GameUtil.nextRandomMod(3), GameUtil.randomRange(-8, -4),
                (byte) 20);
        GameCanvas.syncCounter = 0;
        GameCanvas.isWaitingForSync = true;
    }

    /**
     * Starts a flight to (x, y) and saves the start point that flyToTarget returns to when it
     * wraps at the map edge; a target to the right faces right.
     */
    public final void setTarget(int x, int y) {
        inFlight = true;
        targetX = x;
        targetY = y;
        startX = posX;
        startY = posY;
        if (x > startX) {
            lookDirection = 1;
            facing = 2;
        } else {
            lookDirection = 0;
            facing = 0;
        }

    }

    /**
     * Enters the waiting state, whose poses 8 and 9 update() alternates.
     */
    public final void startWait() {
        pose = 8;
        state = 7;
    }

}
