/*
 * Runs one player's shot sequence and the bullets it spawns. configure loads a pattern, offset
 * rows, mode, level and shot count. update then advances live bullets, fires the next shot once no
 * bullets remain and none are expected, adds timed or position-triggered follow-up bullets, and
 * acts on the static flags that the trigger methods raise. onBulletRemoved records where each
 * bullet ended; once bullets and shots are used up, it calls reset and sends the recorded
 * positions through PacketSender. Static fields are shared by every instance and by the static
 * triggers, while bullets, counters and offset tables belong to each instance.
 */
package unnamed;

import java.util.Vector;

public final class Shot {
    /**
     * active is set by configure and cleared by the constructor and by reset; cueActive keeps
     * update draining sparks every third frame and is cleared once sparks is empty.
     */
    public static boolean active, cueActive;
    /**
     * boomCount is the write index into the four record arrays. It is zeroed when a shot fires and
     * advanced per recorded removal, so it must stay below their size of 20. offsetX and offsetY
     * place the scrolling image.
     */
    public static int boomCount, lastCount, spareCounter, offsetX, offsetY;
    /**
     * Set when the local player's last bullet is removed; while it is true, update fires no new
     * shot, and configure clears it.
     */
    public static boolean stopped = false;
    /**
     * effects holds ScrollingBackdrop items; sparks holds ScrollState items that update consumes
     * one at a time.
     */
    public static Vector effects = new Vector(), sparks = new Vector();
    /**
     * Reads the GameScreen.fighterImage reference when Shot is initialised, so a later
     * reassignment of that field is not seen here.
     */
    private static Image shotImage = GameScreen.fighterImage;
    /**
     * maxShots bounds the loop that clears the record arrays and matches their length of 20;
     * scrollSpeed is added to offsetX on each update while scrolling.
     */
    private static int scrollSpeed = 20, warnX, warnY, moveX, moveY, savedX, savedY, maxShots = 20;
    /**
     * Per-removal records indexed by boomCount. A value of -1 marks a miss or an unfilled slot,
     * and lastXs with lastYs are what gets sent when the shot ends.
     */
    private static int[] recordedX = new int[20], recordedY = new int[20], lastXs = new int[20], lastYs = new int[20];
    /**
     * The pending flags are raised by the triggers or setTarget and cleared when update acts on
     * them, so several raises before that still yield one bullet group.
     */
    private static boolean scrolling, spawned, warning, hasEffects, pendingHit, pendingMove, pendingSpawn, pendingRelease, pendingFinish, chained;
    public Vector bullets = new Vector();
    public byte variant;
    public byte mode;
    /**
     * Bullets still expected before the shot counts as over. It is set per pattern when a shot
     * fires, raised by each type 20 bullet and lowered in onBulletRemoved.
     */
    public int bulletCount;

    private int posX;

    private int posY;

    /**
     * Chooses both the addBullet case and the bulletCount rule used in update.
     */
    private byte pattern;

    /**
     * Passed to every MapObject; for chained shots it is also the index into PlayerSlots.players.
     */
    private byte level;

    /**
     * Counts fired shots starting from 1 and wraps to 0 when it equals the remaining shotCount.
     */
    private int rotation;

    /**
     * One offset row per bullet; the row index is either fixed by the bullet type or taken from
     * patternIndex.
     */
    private short[][] xOffsets;

    private short[][] yOffsets;

    /**
     * Extra rows read only for type 48, at the same patternIndex.
     */
    private short[][] altXOffsets;

    private short[][] altYOffsets;

    private int bulletId;

    /**
     * When true, type 18 adds nothing; reset sets it and configure clears it.
     */
    private boolean blocked;

    /**
     * Shots left. update fires one only while this is above zero, and the shot ends once both this
     * and bulletCount are at or below zero.
     */
    private byte shotCount = 0;

    /**
     * Counts down once per update during a timed burst; a bullet is added when it reaches exactly
     * 0.
     */
    private byte shotTimer = -1;

    /**
     * Reload value for shotTimer. Only some patterns assign it, so the others keep whatever value
     * was set before.
     */
    private byte shotDelay = -1;

    /**
     * Burst bullets left, counting the first one; the burst stops when this drops to 1.
     */
    private int burstLeft = 1;

    /**
     * Updates since the warning began, from 1 to 20.
     */
    private int warnTimer = 0;

    /**
     * Updates spent waiting on pendingSpawn; the group is added at 20.
     */
    private int bonusTimer = 0;

    /**
     * False only while a burst is adding follow-up bullets; a new shot needs it to be true.
     */
    private boolean idle = true;

    /**
     * Next offset row. Only configure resets it, so successive shots in one sequence keep taking
     * later rows.
     */
    private int patternIndex = 0;

    /**
     * Clears the static active flag, which affects every Shot and not just the new one.
     */
    public Shot() {
        active = false;
        bulletCount = 0;
    }

    /**
     * Appends the bullets of one type. Cases that read patternIndex consume those rows, so the
     * next call takes the following ones; cases with fixed indices reuse the same rows. A type
     * without a case adds nothing. Example: type 9 at patternIndex 4 adds rows 4 to 7 and leaves
     * the index at 8.
     */
    private void addBullet(byte bulletType) {
        int i;
        switch (bulletType) {
            case 0:
            case 49:
            case 59:
                bullets.addElement(new MapObject(bulletType, xOffsets[patternIndex], yOffsets[patternIndex], level, bulletId));
                patternIndex++;
                break;
            case 1:
                bullets.addElement(new MapObject(bulletType, xOffsets[patternIndex], yOffsets[patternIndex], level, bulletId));
                patternIndex++;
                break;
            case 2:
                // Mode 0 spawns 3 bullets and any other mode spawns 7, and patternIndex
                // advances by the same count.
                int count = mode == 0 ? 3 : 7;
                for (i = 0; i < count; i++) {
                    bullets.addElement(new MapObject(bulletType, xOffsets[patternIndex + i], yOffsets[patternIndex + i], level, bulletId));
                }
                patternIndex += count;
                break;
            case 3:
                // Uses row 1 and also clears Soldier.busy.
                bullets.addElement(new MapObject(bulletType, xOffsets[1], yOffsets[1], level));
                Soldier.busy = false;
                break;
            case 4:
                bullets.addElement(new MapObject(bulletType, xOffsets[0], yOffsets[0], level));
                break;
            case 5:
            case 36:
                bullets.addElement(new MapObject(bulletType, xOffsets[0], yOffsets[0], level));
                break;
            case 6:
                // Rows 0 to 2; patternIndex is left unchanged.
                for (i = 0; i < 3; i++) {
                    bullets.addElement(new MapObject(bulletType, xOffsets[i], yOffsets[i], level, bulletId));
                }
                break;
            case 7:
            case 31:
                bullets.addElement(new MapObject(bulletType, xOffsets[0], yOffsets[0], level));
                break;
            case 8:
                bullets.addElement(new MapObject(bulletType, xOffsets[0], yOffsets[0], level));
                break;
            case 9:
                for (i = 0; i < 4; i++) {
                    bullets.addElement(new MapObject(bulletType, xOffsets[patternIndex + i], yOffsets[patternIndex + i], level, bulletId));
                }
                patternIndex += 4;
                break;
            case 10:
                bullets.addElement(new MapObject(bulletType, xOffsets[patternIndex], yOffsets[patternIndex], level, bulletId));
                patternIndex++;
                break;
            case 11:
                System.out.println("[o] ID BULLET= " + bulletId);
                bullets.addElement(new MapObject(bulletType, xOffsets[patternIndex], yOffsets[patternIndex], level, bulletId));
                patternIndex++;
                break;
            // Six bullets from rows 1 to 6; setPosition adds this type.
            case 12:
                for (i = 1; i <= 6; i++) {
                    bullets.addElement(new MapObject(bulletType, xOffsets[i], yOffsets[i], level));
                }
                break;
            case 13:
            case 17:
                bullets.addElement(new MapObject(bulletType, xOffsets[patternIndex], yOffsets[patternIndex], level, bulletId));
                patternIndex++;
                break;
            case 14:
            case 40:
                bullets.addElement(new MapObject(bulletType, xOffsets[0], yOffsets[0], level));
                break;
            case 15:
                bullets.addElement(new MapObject(bulletType, xOffsets[1], yOffsets[1], level));
                break;
            case 16:
                bullets.addElement(new MapObject((byte) 16, xOffsets[0], yOffsets[0], level));
                break;
            case 18:
                // reset sets blocked, so after a shot ends a pending hit adds no bullets here.
                if (!blocked) {
                    for (i = 0; i < 3; i++) {
                        bullets.addElement(new MapObject(bulletType, xOffsets[patternIndex], yOffsets[patternIndex], level, bulletId));
                        patternIndex++;
                    }
                }
                break;
            case 19:
                bullets.addElement(new MapObject(bulletType, xOffsets[patternIndex], yOffsets[patternIndex], level, bulletId));
                patternIndex++;
                break;
            case 20:
                bullets.addElement(new MapObject(bulletType, xOffsets[patternIndex], yOffsets[patternIndex], level));
                // Raises bulletCount to cover this extra bullet, balancing the decrement made when
                // it is removed.
                bulletCount++;
                patternIndex++;
                break;
            case 21:
                bullets.addElement(new MapObject(bulletType, xOffsets[patternIndex], yOffsets[patternIndex], level, bulletId));
                patternIndex++;
                break;
            case 22:
                bullets.addElement(new MapObject(bulletType, xOffsets[patternIndex], yOffsets[patternIndex], level));
                patternIndex++;
                break;
            case 23:
                bullets.addElement(new MapObject(bulletType, xOffsets[0], yOffsets[0], level));
                break;
            case 24:
                // Seven bullets from rows 1 to 7; patternIndex is left unchanged.
                for (i = 1; i <= 7; i++) {
                    bullets.addElement(new MapObject(bulletType, xOffsets[i], yOffsets[i], level));
                }
                break;
            case 25:
                bullets.addElement(new MapObject(bulletType, xOffsets[0], yOffsets[0], level));
                break;
            case 26:
                bullets.addElement(new MapObject(bulletType, xOffsets[0], yOffsets[0], level));
                break;
            case 27:
                for (i = 1; i <= 4; i++) {
                    bullets.addElement(new MapObject(bulletType, xOffsets[i], yOffsets[i], level));
                }
                break;
            case 28:
                bullets.addElement(new MapObject(bulletType, xOffsets[0], yOffsets[0], level));
                break;
            case 29:
                // Thirteen bullets from rows 1 to 13, so the tables need at least 14 rows.
                for (i = 1; i <= 13; i++) {
                    bullets.addElement(new MapObject(bulletType, xOffsets[i], yOffsets[i], level));
                }
                break;
            case 30:
                bullets.addElement(new MapObject(bulletType, xOffsets[0], yOffsets[0], level));
                break;
            case 32:
            case 34:
            case 35:
            case 37:
            case 41:
            case 42:
            case 45:
            case 50:
            case 51:
            case 52:
            case 54:
            case 55:
            case 57:
                bullets.addElement(new MapObject(bulletType, xOffsets[patternIndex], yOffsets[patternIndex], level));
                patternIndex++;
                break;
            case 33:
            case 44:
            case 47:
                bullets.addElement(new MapObject(bulletType, xOffsets[patternIndex], yOffsets[patternIndex], level));
                patternIndex++;
                break;
            case 43:
                bullets.addElement(new MapObject(bulletType, xOffsets[patternIndex], yOffsets[patternIndex], level));
                patternIndex++;
                break;
            case 48:
                // Type 48 also needs altXOffsets and altYOffsets rows at the same index.
                bullets.addElement(new MapObject(bulletType, xOffsets[patternIndex], yOffsets[patternIndex], level, altXOffsets[patternIndex], altYOffsets[patternIndex]));
                patternIndex++;
                break;
            case 56:
                for (i = 0; i < 3; i++) {
                    bullets.addElement(new MapObject(bulletType, xOffsets[patternIndex + i], yOffsets[patternIndex + i], level));
                }
                patternIndex += 3;
                break;
        }
    }

    /**
     * Begins a scroll pass: the image starts at (x - 400, y - 320) and the camera moves to (x -
     * 180, y - 320). Example: x = 1000 gives offsetX 600. Each update adds 20, and a type 3 bullet
     * appears once offsetX reaches posX - 165.
     */
    public static void startScroll(int x, int y) {
        scrolling = true;
        offsetX = x - 400;
        offsetY = y - 320;
        GameScreen.controller.moveTo(x - 180, y - 320);
        Soldier.busy = false;
    }

    /**
     * Begins the warning at (x, y). update moves the camera to (x, 100) on tick 10 and adds a type
     * 15 bullet on tick 20; render draws the marker on ticks 6 to 19.
     */
    public static void startWarning(int x, int y) {
        warning = true;
        warnX = x;
        warnY = y;
        GameScreen.controller.moveTo(x, y);
    }

    public static void triggerRelease() {
        pendingRelease = true;
    }

    public static void addEffect(int x, int y) {
        effects.addElement(new ScrollingBackdrop(x, 3));
    }

    public static void triggerSpawn() {
        pendingSpawn = true;
    }

    public static void triggerFinish() {
        pendingFinish = true;
    }

    public static void triggerMove(int x, int y) {
        // Records the move target; update adds a type 20 bullet and has the camera follow it only
        // when both values exceed -500.
        pendingMove = true;
        moveX = x;
        moveY = y;
    }

    /**
     * Ends the current shot. It clears the counts and blocks type 18. While hasEffects is set, it
     * takes one life from every effect. It then puts GameCanvas into its sync wait with the
     * counter at 0 and sets Soldier blinking. Both the normal end of a shot and any exception in
     * update reach it.
     */
    private void reset() {
        active = false;
        bulletCount = 0;
        shotCount = 0;
        blocked = true;
        Soldier.busy = false;
        if (hasEffects) {
            for (int i = 0; i < effects.size(); i++) {
                ScrollingBackdrop ef = (ScrollingBackdrop) effects.elementAt(i);
                ef.life--;
            }
        }
        GameCanvas.isWaitingForSync = true;
        GameCanvas.syncCounter = 0;
        Soldier.blinking = true;
    }

    public static void clearEffects() {
        effects.removeAllElements();
    }

    public final void update() {
        try {
            // Steps run in a fixed order: live bullets, firing or burst, scroll, warning, effects,
            // pending flags, sparks. Any exception along the way is caught and ends the shot
            // through reset.
            for (int i = 0; i < bullets.size(); i++) {
                ((MapObject) bullets.elementAt(i)).update();
            }

            if (!idle) {
                if (!chained) {
                    // Timed burst example: pattern 11 sets bulletCount and burstLeft to 5 and
                    // shotDelay to 5. Four more bullets then come every fifth update, and idle
                    // returns once burstLeft falls to 1, giving five bullets in all.
                    shotTimer--;
                    if (shotTimer == 0 && burstLeft > 0) {
                        addBullet(pattern);
                        shotTimer = shotDelay;
                        burstLeft--;
                        if (burstLeft <= 1) idle = true;
                    }
                } else {
                    // Chained shot (pattern 43) with no timer: a bullet is added once the first x
                    // of the current offset row is within 10 of this level's soldier. For example,
                    // a soldier at posX 200 fires for row x values 190 to 210.
                    Soldier so = PlayerSlots.players[level];
                    if (xOffsets[patternIndex][0] <= so.posX + 10 && xOffsets[patternIndex][0] >= so.posX - 10) {
                        addBullet(pattern);
                        burstLeft--;
                        if (burstLeft <= 1) idle = true;
                    }
                }
            } else if (bullets.size() == 0 && bulletCount <= 0) {
                // Reached only after the burst, all bullets and all expected bullets are gone.
                if (shotCount > 0 && !stopped) {
                    System.out.println("[co] CReateBullet nShoot: " + shotCount);

                    idle = true;
                    boomCount = 0;
                    // Clears the records so that slots the new shot never fills read -1.
                    for (int i = 0; i < maxShots; i++) {
                        recordedX[i] = -1;
                        recordedY[i] = -1;
                        lastXs[i] = -1;
                        lastYs[i] = -1;
                    }

                    // The first bullet is added before bulletCount is chosen; the switch below
                    // then sets the expectation for it and any follow-ups.
                    addBullet(pattern);

                    // Index of the bullet the camera follows; patterns 2 and 6 follow the second
                    // bullet.
                    int ind = 0;
                    // Patterns with no case here, and pattern 10 in modes other than 0 and 1,
                    // leave bulletCount at the zero or less it already had, so burstLeft is not
                    // positive either.
                    switch (pattern) {
                        case 0:
                        case 32:
                        case 40:
                        case 41:
                        case 48:
                        case 49:
                            bulletCount = 1;
                            break;
                        case 1:
                            shotDelay = 5;
                            idle = false;
                            bulletCount = mode != 0 ? 6 : 2;
                            break;
                        case 2:
                            bulletCount = mode == 0 ? 3 : 7;
                            ind = 1;
                            break;
                        case 4:
                            // Stops any scroll pass and clears spawned, so a later pass can add
                            // its type 3 bullet again.
                            scrolling = false;
                            spawned = false;
                            offsetX = 400;
                            offsetY = scrollSpeed;
                            bulletCount = 2;
                            break;
                        case 5:
                        case 36:
                            bulletCount = 1;
                            break;
                        case 6:
                            bulletCount = 3;
                            ind = 1;
                            break;
                        case 7:
                        case 31:
                            bulletCount = 1;
                            break;
                        case 8:
                            bulletCount = 1;
                            break;
                        case 9:
                            bulletCount = 4;
                            break;
                        case 10:
                            if (mode == 0 || mode == 1) {
                                shotDelay = 3;
                                idle = false;
                                bulletCount = 3;
                            }
                            break;
                        case 11:
                            shotDelay = 5;
                            idle = false;
                            bulletCount = 5;
                            break;
                        case 13:
                            bulletCount = 1;
                            break;
                        case 14:
                            bulletCount = 2;
                            break;
                        case 16:
                            bulletCount = 7;
                            break;
                        case 17:
                        case 19:
                        case 21:
                        case 22:
                            bulletCount = 1;
                            break;
                        case 23:
                            bulletCount = 8;
                            break;
                        case 25:
                            bulletCount = 1;
                            break;
                        case 26:
                            bulletCount = 5;
                            break;
                        case 28:
                            bulletCount = 14;
                            break;
                        case 30:
                            bulletCount = 1;
                            break;
                        case 33:
                            shotDelay = 5;
                            idle = false;
                            bulletCount = 5;
                            break;
                        case 34:
                        case 35:
                        case 37:
                        case 42:
                            bulletCount = 1;
                            break;
                        case 43:
                            shotDelay = 11;
                            idle = false;
                            bulletCount = 10;
                            break;
                        case 44:
                            shotDelay = 3;
                            idle = false;
                            bulletCount = 15;
                            break;
                        case 45:
                            bulletCount = 1;
                            break;
                        case 47:
                            shotDelay = 2;
                            idle = false;
                            bulletCount = 5;
                            break;
                        case 50:
                        case 51:
                        case 52:
                        case 54:
                        case 55:
                            bulletCount = 1;
                            break;
                        case 56:
                            bulletCount = 3;
                            break;
                        case 57:
                            bulletCount = 1;
                            break;
                    }

                    // If addBullet added fewer than ind + 1 bullets, elementAt throws and the
                    // catch ends the shot via reset.
                    if (pattern != 43) {
                        GameScreen.controller.track((MapObject) bullets.elementAt(ind));
                    }

                    burstLeft = bulletCount;
                    shotTimer = shotDelay;

                    // Example: three shots with rotation 1; firing the first leaves shotCount 2
                    // and rotation 2, which wraps to 0.
                    shotCount--;
                    rotation++;
                    if (rotation == shotCount) rotation = 0;
                }
            }

            if (scrolling) {
                offsetX += scrollSpeed;

                // spawned limits each pass to one type 3 bullet, and the camera then follows
                // bullet 0. The pass ends once offsetX reaches MapObjectManager.mapWidth.
                if (!spawned && offsetX >= posX - 165) {
                    addBullet((byte) 3);
                    GameScreen.controller.track((MapObject) bullets.elementAt(0));
                    spawned = true;
                }

                if (offsetX >= MapObjectManager.mapWidth) {
                    scrolling = false;
                }
            }

            if (warning) {
                warnTimer++;
                if (warnTimer == 10) GameScreen.controller.moveTo(warnX, 100);
                if (warnTimer == 20) {
                    warnTimer = 0;
                    warning = false;
                    addBullet((byte) 15);
                    GameScreen.controller.track((MapObject) bullets.elementAt(0));
                }
            }

            // hasEffects mirrors whether effects is non-empty; it gates effect drawing in render
            // and the life decrement in reset.
            if (effects.size() != 0) {
                hasEffects = true;
                for (int i = 0; i < effects.size(); i++) {
                    ((ScrollingBackdrop) effects.elementAt(i)).update();
                }
            } else {
                hasEffects = false;
            }

            if (pendingHit) {
                // Raised by setTarget. It adds type 18, which adds nothing while blocked, and
                // makes the camera follow bullet 0.
                pendingHit = false;
                addBullet((byte) 18);
                GameScreen.controller.track((MapObject) bullets.elementAt(0));
            }

            if (pendingMove) {
                pendingMove = false;
                addBullet((byte) 20);
                if (moveX > -500 && moveY > -500) {
                    GameScreen.controller.track((MapObject) bullets.elementAt(bullets.size() - 1));
                }
            }

            if (pendingSpawn) {
                // Waits 20 updates after triggerSpawn before adding the type 24 group.
                bonusTimer++;
                if (bonusTimer == 20) {
                    bonusTimer = 0;
                    pendingSpawn = false;
                    addBullet((byte) 24);
                    GameScreen.controller.track((MapObject) bullets.elementAt(0));
                }
            }

            if (pendingRelease) {
                pendingRelease = false;
                addBullet((byte) 27);
                GameScreen.controller.track((MapObject) bullets.elementAt(0));
            }

            if (pendingFinish) {
                pendingFinish = false;
                addBullet((byte) 29);
                GameScreen.controller.track((MapObject) bullets.elementAt(0));
            }

            if (cueActive) {
                // One queued spark per third frame. It spawns particles over the spark's bounds,
                // then three type 9 effects around (boundWidth, boundHeight): the second within
                // ±35 by ±10 and the third a further ±30 by ±10.
                if (GameCanvas.frameCounter % 3 == 0) {
                    if (sparks.size() != 0) {
                        ScrollState step = (ScrollState) sparks.elementAt(0);
                        GameScreen.particles.spawn(step.boundX, step.boundY, step.boundWidth, step.boundHeight, 1);

                        int x1 = step.boundWidth + GameUtil.randomRange(-35, 35);
                        int y1 = step.boundHeight + GameUtil.randomRange(-10, 10);

                        // Efek visual partikel
                        new Effect(step.boundWidth, step.boundHeight, (byte) 9);
                        new Effect(x1, y1, (byte) 9);
                        new Effect(x1 + GameUtil.randomRange(-30, 30), y1 + GameUtil.randomRange(-10, 10), (byte) 9);

                        sparks.removeElement(step);
                    } else {
                        cueActive = false;
                    }
                }
            }

        } catch (Exception e) {
            reset();
        }
    }

    public final void setTarget(int x, int y) {
        // Only raises pendingHit; the angle from (posX, posY) to (x, y) is printed and not stored.
        pendingHit = true;
        System.out.println("Apa arg=" + GameUtil.atan2Degrees(posX - x, posY - y));
    }

    public final void setPosition(int x, int y) {
        // posY is stored 500 below the given y, and the six type 12 bullets from rows 1 to 6 are
        // added at once.
        posX = x;
        posY = y - 500;
        addBullet((byte) 12);
    }

    public final void render(Painter g) {
        // Draws bullets, then the scroll image bobbing by frameCounter % 3 (0 to 2), then the
        // warning line on ticks 6 to 19, then the effects.
        for (int i = 0; i < bullets.size(); i++) {
            ((MapObject) bullets.elementAt(i)).render(g);
        }

        if (scrolling) {
            g.drawTexture(shotImage, offsetX, offsetY + (GameCanvas.frameCounter % 3), 3);
        }

        if (warning) {
            if (warnTimer > 5 && warnTimer < 20) {
                g.setColor(16771821);
                g.drawOval(warnX - 2, -100, 4, warnY + 100);
            }
        }

        if (hasEffects) {
            for (int i = 0; i < effects.size(); i++) {
                ((ScrollingBackdrop) effects.elementAt(i)).draw(g);
            }
        }
    }

    public final void onBulletRemoved(MapObject mb, boolean _isHit, int effectPosX, int effectPosY, int objPosX, int objPosY, byte _shotId) {
        // Bookkeeping runs in this order: drop the bullet, retarget the camera, record the end
        // position, update this Shot's position, decrement bulletCount, and end the shot when
        // nothing more is expected.
        bullets.removeElement(mb);

        // Type 45 ends the shot at once, with no recording and nothing sent.
        if (mb.type == 45) {
            reset();
            return;
        }

        // --- Handling map bullet removal ---
        if (!bullets.isEmpty()) {
            MapObject mobInBullets = (MapObject) bullets.elementAt(0);
            // The camera follows the first remaining bullet unless its type is 19 or 43.
            switch (mobInBullets.type) {
                case 19:
                case 43:
                    break;
                case 29:
                    GameScreen.controller.track(mobInBullets);
                    break;
                default:
                    GameScreen.controller.track(mobInBullets);
                    break;
            }
        }

        // --- Handling boom logic ---
        if (!MapObject.isSpecialType(mb.type) || pattern == 14) {
            if (_isHit) {
                recordedX[boomCount] = effectPosX;
                recordedY[boomCount] = effectPosY;
                lastXs[boomCount] = objPosX;
                lastYs[boomCount] = objPosY;
            } else {
                recordedX[boomCount] = -1;
                recordedY[boomCount] = -1;
                lastXs[boomCount] = -1;
                lastYs[boomCount] = -1;
            }
            boomCount++;
        }

        // A special bullet that hits moves posX and posY to the effect point. One that misses
        // forces bulletCount to 1, so the decrement below brings it to 0 and the shot can end.
        if (MapObject.isSpecialType(mb.type)) {
            if (_isHit) {
                posX = effectPosX;
                posY = effectPosY;
            } else {
                bulletCount = 1;
            }
        }

        // Pattern 19 returns to the position saved by configure after each removal.
        if (pattern == 19) {
            posX = savedX;
            posY = savedY;
        }

        bulletCount--;
        // Example: removing the last bullet of the last shot takes bulletCount from 1 to 0 with
        // shotCount 0, so reset runs. boomCount and the lastXs and lastYs object positions are
        // then sent, but recordedX and recordedY are not. stopped is raised only for the local
        // player's shots.
        if (bulletCount <= 0 && shotCount <= 0) {
            if (_shotId == GameScreen.localIndex) {
                stopped = true;
            }
            reset();
            PacketSender.getInstance().removeBull((byte) boomCount, lastXs, lastYs);
        }

        System.out.println("[o] REMOVE " + bullets.size() + " nShoot= " + shotCount + " nBull= " + bulletCount + " nBoom= " + boomCount +
                " X= " + effectPosX + " Y= " + effectPosY + " lastX= " + objPosX + " lastY= " + objPosY);
    }

    /**
     * Must run before update can fire. It loads the pattern and tables, saves the current position
     * for pattern 19, rewinds patternIndex, sets rotation to 1 and clears stopped and blocked,
     * while bulletCount and idle are left as they are. Only pattern 43 makes the shot chained.
     */
    public void configure(byte mode1, byte level1, byte pattern1, short[][] xOffsets1, short[][] yOffsets1, byte shots, byte variant1, short[][] altXOffsets1, short[][] altYOffsets1, int bulletId1) {
        pattern = pattern1;
        xOffsets = xOffsets1;
        yOffsets = yOffsets1;
        altXOffsets = altXOffsets1;
        altYOffsets = altYOffsets1;
        mode = mode1;
        level = level1;
        bulletId = bulletId1;
        shotCount = shots;
        variant = variant1;
        savedX = posX;
        savedY = posY;
        active = true;
        rotation = 1;
        patternIndex = 0;
        stopped = false;
        blocked = false;
        chained = false;

        if (pattern1 == 43) {
            chained = true;
        }
    }
}
