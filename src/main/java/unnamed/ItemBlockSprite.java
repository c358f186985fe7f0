/*
 * Draws and animates special Soldier variants, choosing the behaviour from gunType, and hands
 * every other type back to Soldier.render. The constructor seeds per-type state and spawns opening
 * effects. Each frame, update calls Soldier.update first and then advances the counters and
 * positions that render reads, such as swayX/swayY, headBob, hoverY, dropY, bounceY, frameIndex
 * and ammo. The static hoverY is shared by all instances: the gunType 17 body writes it, and the
 * 18–21 parts (which that body also positions) read it. The gunType 23, 24, 25 and 26 paths notify
 * Lock.lock so that a thread waiting on that monitor can continue.
 */
package unnamed;

import java.io.IOException;

public final class ItemBlockSprite extends Soldier {
    /**
     * Six random slot positions, filled only for gunType 22 in the constructor; render draws just
     * the first three.
     */
    private int[] slotX = new int[6];
    private int[] slotY = new int[6];
    /**
     * Cycles 0..9 in the gunType 24 render; spinFrame is 0 for the first five ticks and 1 for the
     * last five, which picks the bubble frame.
     */
    private int spinCounter2;
    private int spinFrame;
    /**
     * Shared by all instances; it grows by 2 each update while a gunType 17 body is in flight with
     * shotType 43, which pulls the controller target further below the body, and it resets to 0
     * once flight ends.
     */
    public static int dropOffset;
    /**
     * Read by the gunType 18 render to aim: within 50 px either side of posX the pose is 1,
     * otherwise the sprite turns toward it with pose 0.
     */
    public static int targetX2;
    private boolean attackReady;
    /**
     * Toggled between 0 and 1 on every gunType 17 render and used as the row of the fan1Image
     * strip.
     */
    private int flagFrame;
    /**
     * For gunType 23, this becomes true when the falling box passes posY or when the reload
     * shortcut snaps it there; from then on dropY no longer advances.
     */
    private boolean reachedGround = false;
    /**
     * For gunType 24, this becomes true when the rising box passes above posY; after that the box
     * bobs in place instead of rising.
     */
    private boolean bounceDone = false;
    private boolean movingUp;
    private boolean movingDown;
    /**
     * Makes sure the gunType 23/24 death effect is spawned only on the first update that sees
     * state 5.
     */
    private boolean finished2;
    private int dropY;
    /**
     * Pre-incremented before each fall step, so the gunType 23 drop speeds up by one pixel per
     * frame.
     */
    private int dropSpeed;
    /**
     * Starts 30 px below mapHeight, so the gunType 24 box begins under the map and rises 9 px per
     * update.
     */
    private int bounceY;
    public static Image boxImage;
    private static Image bongbongImage;
    private static Image box2Image;
    /**
     * Width in pixels of the gunType 16 beam, moving between 8 and 0. While mouthShrinking is
     * false the width goes down, and at 0 the flag flips so it grows again.
     */
    private int mouthSize;
    private boolean mouthShrinking;
    private int swayX;
    private int swayY;
    private int swayCounter;
    private int swayPhase;
    /**
     * Per-frame vertical step for the gunType 14/15 jump; it starts at 18 and loses 1 each update.
     */
    private int fallTimer;
    private int offsetX;
    private int offsetY;
    private int wobbleX;
    private int blinkCounter;
    private int animFrame;
    private int frameIndex;
    /**
     * Selects how drawItem shows itemId: 0 through ItemRenderer, 1 as a registry image, 2 as a
     * 16×16 tile.
     */
    public byte itemKind;
    public int itemId;
    public Image itemImage;
    /**
     * Stops drawItem from sending more than one icon request for an itemId that is missing from
     * ImageRegistry.
     */
    private boolean imageLoadFailed;
    private int frameCounter;
    private int flashCounter;
    public boolean hasItemIcon;
    private int headBob;
    /**
     * Static, so one value is shared by every instance; set from PlayerSlots.frameCount by a
     * gunType 17 body that is not in flight.
     */
    private static int hoverY;
    private int bobCounter;
    private int walkCounter;
    public static final byte ITEM_KIND_SPRITE = 0;
    public static final byte ITEM_KIND_IMAGE = 1;
    public static final byte ITEM_KIND_TILE = 2;

    static {
        // The three images load in order inside one try block, so an IOException skips any load
        // after the failing one and leaves those fields null.
        try {
            boxImage = Image.load("/item/box.png");
            bongbongImage = Image.load("/item/bongbong.png");
            box2Image = Image.load("/item/box2.png");
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets up per-gunType state before the first update: 11, 23, 25 and 26 spawn an effect at
     * creation, 13 and 14 start flinching, and 22 scatters its slot decorations.
     */
    public ItemBlockSprite(int x, byte type, int propertyId, int propertyValue, boolean ownerFlag, int ownerType, byte ownerAge, int slot) {
        super(x, type, propertyId, propertyValue, ownerFlag, ownerType, ownerAge, null, slot);

        this.reachedGround = false;
        this.bounceDone = false;
        this.movingUp = true;
        this.movingDown = false;
        this.dropY = 0;
        // Example: with mapHeight 240 the box starts at y 270, below the visible map.
        this.bounceY = MapObjectManager.mapHeight + 30;
        this.mouthSize = 8;
        this.offsetX = 0;
        this.wobbleX = 0;
        this.offsetY = 0;
        // With 18, one jump rises 18+17+...+1 = 171 px before fallTimer reaches 0.
        this.fallTimer = 18;

        if (gunType == 11) {
            new Effect(super.posX, this.posY, (byte) 1);
        }
        if (gunType == 13 || gunType == 14) {
            flinching = true;
        }
        if (gunType == 16 || gunType == 17 || gunType == 19 || gunType == 18 || gunType == 21 || gunType == 20 || gunType == 22
                || gunType == 24 || gunType == 25 || gunType == 26) {
            dying = true;
        }
        if (gunType == 22) {
            // Slot 0 is placed at a random x between 20 and a third of the screen width. Each
            // later slot sits at least 25 px right of the one before, plus a random extra of up to
            // mapWidth/3 − 20. Every y lies within 44 px above posY. Example: slotX[0] = 100 and a
            // random 40 give slotX[1] = 165.
            for (int i = 0; i < 6; i++) {
                if (i == 0) {
                    slotX[i] = GameUtil.randomRange(20, GameCanvas.screenWidth / 3);
                    slotY[i] = GameUtil.randomRange(posY - 44, posY);
                } else {
                    slotX[i] = 25 + slotX[i - 1] + GameUtil.randomRange(0, (MapObjectManager.mapWidth / 3) - 20);
                    slotY[i] = GameUtil.randomRange(posY - 44, posY);
                }
            }
        }
        if (gunType == 23) {
            // dropY is still 0 here, so this effect appears at the top where the gunType 23 box
            // starts its fall.
            new Effect(super.posX, this.dropY, (byte) 1);
        }
        if (gunType == 25 || gunType == 26) {
            new Effect(super.posX, this.posY, (byte) 1);
        }
    }

    /**
     * Draws a 25 px wide bar with a fill of hpDisplay, plus an "HP: hp/maxHp" label 23 px above
     * it. Callers pass offsetY to lift the bar above the sprite by a different amount for each
     * sprite height. Nothing is drawn once the sprite is dead (state 5 or hp ≤ 0).
     */
    private void drawHealthBar(Painter g, int offsetY) {
        if (state == 5 || hp <= 0) {
            return;
        }
        g.setColor(16777215);
        g.drawOval(super.posX - 15 + swayX, super.posY + 5 - offsetY + swayY, 25, 4);
        // The colour is chosen before hpDisplay is clamped, using RGB values: green above 16,
        // orange above 8, red otherwise.
        if (hpDisplay > 16) {
            g.setColor(65280);
        } else if (hpDisplay > 8) {
            g.setColor(16744512);
        } else {
            g.setColor(16711680);
        }
        // Clamped so that the fill never draws wider than the 25 px frame, and the stored
        // hpDisplay is capped too.
        if (hpDisplay > 25) {
            hpDisplay = 25;
        }
        g.drawOval(super.posX - 15 + swayX, super.posY + 5 - offsetY + swayY, hpDisplay, 4);
        g.setColor(0);
        g.drawLine(super.posX - 15 + swayX, super.posY + 5 - offsetY + swayY, 25, 4);
        Fonts.smallFont.drawText(g, "HP: " + hp + "/" + maxHp, super.posX, super.posY + 5 - offsetY - 23, 2);
    }

    /**
     * Used only for bot walking in update. walkCounter runs 0..9, giving pose 1 for five ticks and
     * pose 2 for five. The same counter also drives other animations in update.
     */
    private void updateWalkFrame() {
        ++walkCounter;
        if (walkCounter == 10) {
            walkCounter = 0;
        }
        if (walkCounter < 5) {
            pose = 1;
        } else {
            pose = 2;
        }
    }

    /**
     * Draws one 35×32 frame from a vertical strip, using row frameIndex * 32; update keeps
     * frameIndex in 0..3 for gunTypes 25/26. A drawMode of 0 selects maImage, and any other value
     * selects ma2Image.
     */
    private void drawBoxFrame(Painter g, int drawMode) {
        Image boxFrame;
        if (drawMode == 0) {
            boxFrame = Soldier.maImage;
        } else {
            boxFrame = Soldier.ma2Image;
        }
        GameUtil.drawClipped(g, boxFrame, 0, this.frameIndex * 32, 35, 32, super.facing,
                super.posX, super.posY, 33);
    }

    private void drawItem(Painter g, int x, int y) {
        if (!hasItemIcon) {
            return;
        }
        // Kind 0 hands the drawing to ItemRenderer. Kind 1 resolves the image lazily. Kind 2 cuts
        // a tile from the stacked frame images.
        if (itemKind == 0) {
            ItemRenderer.draw(g, itemId, x, y, 33);
        } else if (itemKind == 1) {
            // Each call checks the registry again until the image turns up, but the icon request
            // to the server is sent only the first time.
            if (itemImage == null) {
                if (ImageRegistry.contains(itemId)) {
                    itemImage = ImageRegistry.lookup(itemId);
                } else if (!imageLoadFailed) {
                    PacketSender.getInstance().sendMaterialIcon((byte) 0, (short) itemId,
                            (byte) -1);
                    imageLoadFailed = true;
                }
            }
            g.drawTexture(itemImage, x, y, 33);
        } else if (itemKind == 2) {
            // Tiles are stacked vertically in images 1024 px tall, and the image width is used as
            // the tile pitch. Example: width 16 and itemId 70 give tileD 1120, which means image 1
            // at row offset 96.
            int tileWidth = EquipScreen.frameImages[0].getWidth();
            int tileD = itemId * tileWidth;
            int idx = tileD / 1024;
            int dy = tileD % 1024;
            GameUtil.drawClipped(g, EquipScreen.frameImages[idx], 0, dy, 16, 16, 0, x, y, 33);
        }
    }

    @Override
    public final void render(Painter g) {
        int headX;
        if (!super.visible) {
            return;
        }
        // gunType 13 is drawn in three layers (body, legs, arm). The arm and body offsets depend
        // on pose and facing, and recoil is applied only to some poses.
        if (super.gunType == 13) {
            byte flip = 0;
            // offsetY is ±4 and is subtracted from posX for the body. Facing 2 mirrors the arm
            // offsets to positive x, while any other facing uses negative offsets and flip 2.
            if (super.facing == 2) {
                if (super.pose == 1) {
                    offsetX = 15;
                    wobbleX = 0;
                }
                if (super.pose == 2) {
                    offsetX = 15;
                    wobbleX = -5;
                }
                if (super.pose == 3) {
                    offsetX = 7;
                    wobbleX = -12;
                }
                offsetY = 4;
            } else {
                if (super.pose == 1) {
                    offsetX = -15;
                    wobbleX = 0;
                }
                if (super.pose == 2) {
                    offsetX = -15;
                    wobbleX = -5;
                }
                if (super.pose == 3) {
                    offsetX = -7;
                    wobbleX = -12;
                }
                offsetY = -4;
                flip = 2;
            }
            if (super.facing == 0) {
                recoilX = -recoilX;
            }
            headX = super.posX
                    - offsetY
                    + ((super.pose == 1 || super.pose == 2) ? recoilX : 0);
            int bodyY = super.posY - 10 + headBob
                    + ((super.pose == 2 || super.pose == 3) ? recoilY : 0);
            int armX = super.posX + offsetX
                            + ((super.pose == 1 || super.pose == 2) ? recoilX : 0);
            int armY = super.posY - 15 + headBob + wobbleX
                    + ((super.pose == 2 || super.pose == 3) ? recoilY : 0);
            // Frame rows come from stamina (body, 30 px each) and bounces (legs, 25 px each).
            // update sets these to 1 and 2 on death.
            GameUtil.drawClipped(g, Soldier.bugBodyImage, 0, stamina * 30, 42,
                    30, flip, headX, bodyY, 33);
            GameUtil.drawClipped(g, Soldier.bugLegImage, 0, bounces * 25, 44,
                    25, flip, super.posX, super.posY, 33);
            // Poses 0 and 6 are turned into 1 here, so the arm tile is drawn with pose 1 for them.
            if (super.pose == 0 || super.pose == 6) {
                super.pose = 1;
            }
            gunSprite.drawTile(super.pose, armX, armY, super.facing, 33, g);
            drawHealthBar(g, 15 + 35);

            drawDamageText(g);
        } else if (super.gunType == 15) {
            // The dead gunType 15 sprite is drawn as the injured body image alone. A living one is
            // drawn as legs, the rear gun tile, the body, then the front gun tile, with headBob
            // moving the upper parts.
            if (super.state == 5) {
                g.drawTexture(Soldier.bodyInjuredImage, super.posX, super.posY, 33);
            } else {
                if (super.pose > 3) {
                    super.pose = 1;
                }
                g.drawTexture(Soldier.legImage, super.posX, super.posY, 33);
                // Pose 3 uses anchor 33, and other poses use 3. Poses 2 and 3 pull the rear tile 5
                // px closer (−15 instead of −20).
                byte drawMode = super.pose == 3 ? (byte) 33 : (byte) 3;
                if (!(super.pose == 2 || super.pose == 3)) {
                    offsetX = -20;
                } else {
                    offsetX = -15;
                }
                gunSprite.drawTile(super.pose, super.posX + offsetX, super.posY - 22 + headBob, 0,
                        drawMode, g);
                g.drawTexture(Soldier.bodyImage, super.posX - 1, super.posY - 10 + headBob, 33);
                gunSprite.drawTile(super.pose, super.posX, super.posY - 20 + headBob, 0,
                        drawMode, g);
                if (rapidFire) {
                    // blinkCounter runs 0..9: frame 0 for counts 0–5 and frame 1 for 6–9. Four
                    // flames are drawn at ±10 and ±15 px while rapidFire is set.
                    ++blinkCounter;
                    if (blinkCounter == 10) {
                        blinkCounter = 0;
                    }
                    if (blinkCounter <= 5) {
                        animFrame = 0;
                    } else {
                        animFrame = 1;
                    }
                    GameUtil.drawClipped(g, Soldier.fireImage, 0, animFrame * 10, 5, 10,
                            0, super.posX - 10, super.posY, 17);
                    GameUtil.drawClipped(g, Soldier.fireImage, 0, animFrame * 10, 5, 10,
                            0, super.posX + 10, super.posY, 17);
                    GameUtil.drawClipped(g, Soldier.fireImage, 0, animFrame * 10, 5, 10,
                            0, super.posX - 15, super.posY, 17);
                    GameUtil.drawClipped(g, Soldier.fireImage, 0, animFrame * 10, 5, 10,
                            0, super.posX + 15, super.posY, 17);
                }
            }
            drawHealthBar(g, 25 + 35);

            drawDamageText(g);
        } else if (super.gunType == 16) {
            // The row of the ufoImage strip is chosen by state: 46 for state 8, 92 for state 5, 0
            // otherwise. swayX/swayY come from update.
            if (super.state == 8) {
                GameUtil.drawClipped(g, Soldier.ufoImage, 0, 46, 51, 46, 0, super.posX + swayX, super.posY + swayY, 33);
            } else if (super.state == 5) {
                GameUtil.drawClipped(g, Soldier.ufoImage, 0, 92, 51, 46, 0, super.posX + swayX, super.posY + swayY, 33);
            } else {
                GameUtil.drawClipped(g, Soldier.ufoImage, 0, 0, 51, 46, 0, super.posX + swayX, super.posY + swayY, 33);
            }
            if (super.state != 5) {
                // The exhaust shows frame 0 on one frame in three and frame 1 on the rest, giving
                // a flicker.
                if (GameCanvas.frameCounter % 3 == 0) {
                    GameUtil.drawClipped(g, Soldier.ufoFireImage, 0, 0, 16, 11, 0, super.posX + swayX, super.posY + swayY - 5, 17);
                } else {
                    GameUtil.drawClipped(g, Soldier.ufoFireImage, 0, 11, 16, 11, 0, super.posX + swayX, super.posY + swayY - 5, 17);
                }

                if (super.reachedTarget) {
                    g.setColor(149905);
                    // The beam is mouthSize one-pixel columns running from the UFO down to
                    // groundY, with a white core. Example: mouthSize 8 gives 4−2 < i < 4+2, so
                    // columns 3–5 are white and the rest use the outer colour.
                    for (int i = 0; i < mouthSize; i++) {
                        if ((i < (mouthSize / 2) + mouthSize / 3) && (i > (mouthSize / 2) - (mouthSize / 3))) {
                            g.setColor(16777215);
                        } else {
                            g.setColor(5880763);
                        }
                        g.drawFilledRect(super.posX - mouthSize / 2 + i + swayX, super.posY + swayY, super.posX - mouthSize / 2 + i + swayX, groundY);
                    }

                    if (mouthSize == 0) {
                        mouthShrinking = true;
                    }
                    if (mouthSize == 8) {
                        mouthShrinking = false;
                    }

                    // The width changes by 1 every second frame, so a full 8→0→8 cycle lasts 32
                    // frames.
                    if (GameCanvas.frameCounter % 2 == 0) {
                        if (!mouthShrinking) {
                            mouthSize = mouthSize - 1;
                        } else {
                            mouthSize = mouthSize + 1;
                        }
                    }
                }
            }
            drawHealthBar(g, 20 + 35);

            drawDamageText(g);
        } else if (super.gunType == 17) {
            g.drawTexture(Soldier.khicauImage, super.posX, super.posY + hoverY, 33);
            GameUtil.drawClipped(g, Soldier.fan1Image, 0, this.flagFrame * 23, 4, 23, 0, super.posX - 8, super.posY - 18 + hoverY, 33);
            // The flag strip alternates its two rows on every render.
            if (this.flagFrame == 0) {
                this.flagFrame = 1;
            } else if (this.flagFrame == 1) {
                this.flagFrame = 0;
            }
            // The fan blades are drawn only on even frames, so they blink.
            if (GameCanvas.frameCounter % 2 == 0) {
                g.drawTexture(Soldier.fan2Image, super.posX + 10, super.posY - 35 + hoverY, 33);
                g.drawTexture(Soldier.fan2Image, super.posX + 34, super.posY - 35 + hoverY, 33);
            }
            g.drawTexture(Soldier.frontFanImage, super.posX - 5, super.posY - 43 + hoverY, 33);
            GameUtil.drawClipped(g, Soldier.fan1Image, 0, this.flagFrame * 23, 4, 23,
                    0, super.posX, super.posY - 46 + hoverY, 33);

            // These are fixed offsets for three smoke puffs. In state 5 each puff uses its own 12
            // px row of injuredImage.
            int[] arr = new int[]{super.posX, super.posX - 30, super.posX + 20};
            int[] arr2 = new int[]{super.posY - 20, super.posY - 35, super.posY - 25};
            if (super.state == 5) {
                for (int i = 0; i < 3; i++) {
                    GameUtil.drawClipped(g, Soldier.injuredImage, 0, i * 12, 14, 12, 0,
                            arr[i], arr2[i] + hoverY, 0);
                }
            }
        } else if (super.gunType == 18) {
            // The three branches cover every targetX2, so pose ends up 0 or 1 and facing changes
            // only when the target is more than 50 px away.
            if (targetX2 <= super.posX + 50 && targetX2 >= super.posX - 50) {
                super.pose = 1;
            } else if (targetX2 > super.posX + 50) {
                super.pose = 0;
                super.facing = 0;
            } else if (targetX2 < super.posX - 50) {
                super.pose = 0;
                super.facing = 2;
            }
            if (super.pose > 1) {
                super.pose = 0;
            }
            // A dead part drops the shared hover offset and stays put while the body keeps
            // bobbing.
            int headAdjust = super.state == 5 ? 0 : hoverY;
            g.drawTexture(Soldier.gunImage, super.posX, super.posY - 7 + headAdjust, 33);
            gunSprite.drawTile(super.pose, super.posX + 2, super.posY + headAdjust - 7, super.facing, 3, g);
            drawHealthBar(g, -7);

            drawDamageText(g);
        } else if (super.gunType == 21) {
            // Frames 0 and 1 alternate on each frame while alive, and frame 2 is shown once state
            // is 5.
            if (super.state == 5) {
                gunSprite.drawTile(2, super.posX + 2, super.posY + hoverY - 1, 0, 33, g);
            } else if (GameCanvas.frameCounter % 2 == 0) {
                gunSprite.drawTile(0, super.posX + 2, super.posY + hoverY - 1, 0, 33, g);
            } else {
                gunSprite.drawTile(1, super.posX + 2, super.posY + hoverY - 1, 0, 33, g);
            }
            drawHealthBar(g, 15);

            drawDamageText(g);
        } else if (super.gunType == 19) {
            // headX is reused here as the vertical hover offset, which is 0 once dead.
            if (super.state == 5) {
                headX = 0;
            } else {
                headX = hoverY;
            }
            g.drawTexture(Soldier.gunBigImage, super.posX, super.posY + headX, 33);
            drawHealthBar(g, -7);

            drawDamageText(g);
        } else if (super.gunType == 20) {
            if (super.state == 5) {
                headX = 0;
            } else {
                headX = hoverY;
            }
            g.drawTexture(Soldier.backFanImage, super.posX, super.posY + headX, 33);
            drawHealthBar(g, 30);

            drawDamageText(g);
        } else if (super.gunType == 22) {
            g.setColor(8026746);
            // Three horizontal rows 22 px apart, the first 44 px above savedY, drawn across the
            // whole map width.
            for (int i = 0; i < 3; i++) {
                g.drawFilledRect(0, super.savedY + 22 * i - 44, MapObjectManager.mapWidth, super.savedY + 22 * i - 44);
            }
            for (int i = 0; i < 3; i++) {
                g.drawTexture(Soldier.extraImage, slotX[i], slotY[i], 3);
            }

            // lookDirection 0–3 picks a pair of transforms and placements for the two spider
            // halves. ammo, set in update, picks the 22 px frame row.
            if (super.lookDirection == 0) {
                GameUtil.drawClipped(g, Soldier.spiderImage, 0, super.ammo * 22, 41, 22, 1, super.posX + 1, super.posY, 33);
                GameUtil.drawClipped(g, Soldier.spiderImage, 0, super.ammo * 22, 41, 22, 0, super.posX, super.posY - 22, 33);
            }
            if (super.lookDirection == 1) {
                GameUtil.drawClipped(g, Soldier.spiderImage, 0, super.ammo * 22, 41, 22, 3, super.posX, super.posY, 33);
                GameUtil.drawClipped(g, Soldier.spiderImage, 0, super.ammo * 22, 41, 22, 2, super.posX, super.posY - 22, 33);
            }
            if (super.lookDirection == 2) {
                GameUtil.drawClipped(g, Soldier.spiderImage, 0, super.ammo * 22, 41, 22, 4, super.posX, super.posY, 40);
                GameUtil.drawClipped(g, Soldier.spiderImage, 0, super.ammo * 22, 41, 22, 5, super.posX + 22, super.posY, 40);
            }
            if (super.lookDirection == 3) {
                GameUtil.drawClipped(g, Soldier.spiderImage, 0, super.ammo * 22, 41, 22, 6, super.posX, super.posY, 40);
                GameUtil.drawClipped(g, Soldier.spiderImage, 0, super.ammo * 22, 41, 22, 7, super.posX + 22, super.posY, 40);
            }
            // While transporting, a one-pixel-wide strip is drawn at savedX, 41 px above savedY,
            // with a height equal to the distance from savedY to posY.
            if (super.transporting) {
                g.setColor(5395026);
                g.drawOval(super.savedX, super.savedY - 41, 1, super.posY - super.savedY);
            }
            drawHealthBar(g, 35 + 13);

            drawDamageText(g);
        } else {
            // For gunType 14, the flames flicker under the same 0–5 / 6–9 blinkCounter split as
            // gunType 15 while it is paused or rapid-firing.
            if (super.gunType == 14 && (super.paused || super.rapidFire)) {
                ++blinkCounter;
                if (blinkCounter == 10) {
                    blinkCounter = 0;
                }
                if (blinkCounter <= 5) {
                    animFrame = 0;
                } else {
                    animFrame = 1;
                }
                GameUtil.drawClipped(g, Soldier.fireImage, 0, animFrame * 10, 5, 10, 0,
                        super.posX - 5, super.posY + 2, 17);
                GameUtil.drawClipped(g, Soldier.fireImage, 0, animFrame * 10, 5, 10, 0,
                        super.posX + 5, super.posY + 2, 17);
            }
            // gunTypes 23–26 return early so Soldier.render never draws over them.
            if (super.gunType == 25) {
                drawBoxFrame(g, 0);
                drawHealthBar(g, 40);

                drawDamageText(g);
                return;
            }
            if (super.gunType == 26) {
                drawBoxFrame(g, 1);
                drawHealthBar(g, 40);

                drawDamageText(g);
                return;
            }
            if (super.gunType == 23) {
                // While alive, the box is drawn at the animated dropY rather than posY, and the
                // item icon replaces the box image once hasItemIcon is set.
                if (super.state != 5 && hp > 0) {
                    if (hasItemIcon) {
                        drawItem(g, super.posX, dropY);
                    } else {
                        g.drawTexture(boxImage, super.posX, dropY, 33);
                    }
                }
                return;
            }
            if (super.gunType == 24) {
                if (super.state != 5) {
                    ++spinCounter2;
                    if (spinCounter2 == 10) {
                        spinCounter2 = 0;
                    }
                    if (spinCounter2 < 5) {
                        spinFrame = 0;
                    } else {
                        spinFrame = 1;
                    }
                    if (hasItemIcon) {
                        // The item or box sits 8 px above the bubble's centre. The bubble stops
                        // drawing at state 5, which also stops spinCounter2.
                        drawItem(g, super.posX, bounceY - 8);
                    } else {
                        g.drawTexture(box2Image, super.posX, bounceY - 8, 33);
                    }
                    GameUtil.drawClipped(g, bongbongImage, 0, spinFrame * 35, 35, 35, 0,
                            super.posX, bounceY, 33);
                }
                return;
            }
            super.render(g);
        }
    }

    @Override
    public final void update() {
        // Soldier.update runs first, so the per-type logic below works from state, flags and
        // positions that are already up to date.
        super.update();
        if (super.gunType == 22) {
            super.moveStep = 5;
            // Flying alternates ammo 0,0,1,1 using a 4-step walkCounter cycle. Otherwise state 5
            // gives ammo 3, state 8 gives ammo 2, and the rest give 0; render uses ammo as the
            // spider frame row.
            if (super.inFlight) {
                ++walkCounter;
                if (walkCounter == 4) {
                    walkCounter = 0;
                }
                if (walkCounter < 2) {
                    super.ammo = 0;
                } else {
                    super.ammo = 1;
                }
            } else if (super.state == 5) {
                super.ammo = 3;
            } else if (super.state == 8) {
                super.ammo = 2;
            } else {
                super.ammo = 0;
            }
            if (super.inFlight) {
                flyToTarget(8);
            }
            if (super.transporting) {
                updateCarry();
            }
        } else if (super.gunType == 17) {
            // A dead body sinks 1 px per update, clears pendingMove, and spawns smoke every fifth
            // frame within 50 px sideways and 40 px above.
            if (super.state == 5) {
                super.posY++;
                super.pendingMove = false;
                if (GameCanvas.frameCounter % 5 == 0) {
                    new Effect(GameUtil.randomRange(super.posX - 50, super.posX + 50),
                            GameUtil.randomRange(super.posY - 40, super.posY), (byte) 0);
                }
            }
            // In flight the shared hoverY is zeroed. When not in flight it follows
            // PlayerSlots.frameCount, so the attached parts hover together with the body.
            if (super.inFlight) {
                flyToTarget(10);
                hoverY = 0;
                if (super.shotType == 43) {
                    dropOffset += 2;
                    GameScreen.controller.moveTo(super.posX, super.posY + dropOffset);
                }
            } else {
                dropOffset = 0;
                hoverY = PlayerSlots.frameCount;
            }
            // Pins each attached part to the body at a fixed offset. Parts 18, 19 and 20 are moved
            // only while alive, but part 21 follows even after it dies.
            for (int i = 0; i < PlayerSlots.players.length; i++) {
                if (PlayerSlots.players[i] != null) {
                    if (PlayerSlots.players[i].state != 5) {
                        if (PlayerSlots.players[i].gunType == 18) {
                            PlayerSlots.players[i].posX = super.posX + 51;
                            PlayerSlots.players[i].posY = super.posY + 10;
                        }
                        if (PlayerSlots.players[i].gunType == 19) {
                            PlayerSlots.players[i].posX = super.posX - 10;
                            PlayerSlots.players[i].posY = super.posY + 30;
                        }
                        if (PlayerSlots.players[i].gunType == 20) {
                            PlayerSlots.players[i].posX = super.posX - 60;
                            PlayerSlots.players[i].posY = super.posY - 13;
                        }
                    }
                    if (PlayerSlots.players[i].gunType == 21) {
                        PlayerSlots.players[i].posX = super.posX + 53;
                        PlayerSlots.players[i].posY = super.posY - 24;
                    }
                }
            }
        } else if (super.gunType == 16) {
            // Flight skips the sway. States 4 and 5 reset it to 0 so the sprite rests on its real
            // position.
            if (super.inFlight) {
                flyToTarget(10);
                return;
            }
            if ((super.state == 4) || (super.state == 5)) {
                swayX = 0;
                swayY = 0;
                return;
            } else if (GameCanvas.frameCounter % 2 == 0) {
                // Every second frame swayX moves up 10 steps then down 10, and swayY moves down 5
                // then up 5. Each cycle has as many steps one way as the other, so the drift stays
                // bounded.
                swayCounter++;
                if (swayCounter == 20) {
                    swayCounter = 0;
                }
                if (swayCounter < 10) {
                    swayX++;
                } else {
                    swayX--;
                }

                swayPhase++;
                if (swayPhase == 10) {
                    swayPhase = 0;
                }
                if (swayPhase < 5) {
                    swayY--;
                } else {
                    swayY++;
                }
            }
        } else if (super.gunType == 15) {
            // headBob goes to 1 at bobCounter 5 and back to 0 at 0, toggling every five updates
            // outside state 4.
            if (super.state != 4) {
                ++bobCounter;
                if (bobCounter == 10) {
                    bobCounter = 0;
                }
                if (bobCounter == 5) {
                    headBob = 1;
                }
                if (bobCounter == 0) {
                    headBob = 0;
                }
            }
            // A jump first rises by fallTimer (18, 17, …). After fallTimer passes 0 the step turns
            // negative, so the sprite falls faster and faster until the map reports a hit.
            if (super.rapidFire) {
                super.posY -= fallTimer;
                fallTimer--;
                if (fallTimer == 0) {
                    super.pendingMove = true;
                }
            }
            if (super.rapidFire) {
                // On landing, the jump stops, fallTimer is reset for the next jump, and finished
                // triggers the impact burst once.
                if (MapObjectManager.isHit(super.posX, super.posY)) {
                    super.finished = true;
                    fallTimer = 18;
                    super.rapidFire = false;
                }
            }
            if (super.finished) {
                super.finished = false;
                // Spawns eight particles, fanning out 20 px apart to both sides, with speeds
                // scaled by chargeTicks. Example: chargeTicks 9 gives nextRandomMod(7) and a
                // vertical range of −11 to −8.
                for (int i = 0; i < 4; i++) {
                    GameScreen.particles.trySpawnLimited(super.posX - i * 20, super.posY,
                            GameUtil.nextRandomMod(chargeTicks / 3 + 4),
                            GameUtil.randomRange(-8 - chargeTicks / 3, -5 - chargeTicks / 3),
                            (byte) 3);
                    GameScreen.particles.trySpawnLimited(super.posX + i * 20, super.posY,
                            GameUtil.nextRandomMod(chargeTicks / 3 + 4),
                            GameUtil.randomRange(-8 - chargeTicks / 3, -5 - chargeTicks / 3),
                            (byte) 3);
                }
                BoardView.viewState = 3;
            }
        } else if (super.gunType == 13) {
            // On death, the leg and body rows and the pose are fixed at their dead frames and the
            // rest of the update is skipped.
            if (super.state == 5) {
                bounces = 2;
                stamina = 1;
                super.pose = 0;
                return;
            }
            // Recoil eases back toward 0: negative recoilX closes 2 px per update (a positive
            // value is cleared at once), and recoilY drops 1 px per update.
            if (recoilX < 0) {
                recoilX = recoilX + 2;
            }
            if (recoilX > 0) {
                recoilX = 0;
            }
            if (recoilY > 0) {
                recoilY = recoilY - 1;
            }
            if (recoilY < 0) {
                recoilY = 0;
            }
            if (super.state != 4) {
                ++bobCounter;
                if (bobCounter == 10) {
                    bobCounter = 0;
                }
                if (bobCounter == 5) {
                    headBob = 1;
                }
                if (bobCounter == 0) {
                    headBob = 0;
                }
            }
            if (super.state == 4) {
                bobCounter = 0;
                headBob = 0;
            }
            // While bounces is nonzero, the sprite faces along the x axis toward kills: facing 2
            // when posX is left of it, otherwise 0.
            if (bounces != 0) {
                if (super.posX < kills) {
                    super.facing = 2;
                    return;
                } else {
                    super.facing = 0;
                    return;
                }
            }
        } else if (super.gunType != 11 && super.gunType != 12) {
            if (super.gunType == 14) {
                // Same jump step as gunType 15, but it ends after the 18 rising updates (171 px
                // up), resets fallTimer and sets pendingMove.
                if (super.rapidFire) {
                    super.posY -= fallTimer;
                    fallTimer--;
                    if (fallTimer == 0) {
                        super.rapidFire = false;
                        fallTimer = 18;
                        super.pendingMove = true;
                    }
                }
            } else if (super.gunType == 23) {
                // In screen mode 7 while reloading, the drop is skipped: the box snaps to posY and
                // one thread waiting on Lock.lock is woken.
                if (CharacterSelectScreen.screenMode == 7 && Lock.reloading) {
                    dropY = super.posY;
                    reachedGround = true;
                    synchronized (Lock.lock) {
                        Lock.lock.notify();
                    }
                }
                // falling from top
                if (!reachedGround) {
                    // The pre-increment makes the fall accelerate. After n updates dropY =
                    // n(n+1)/2, for example 55 after 10. The controller follows the box down.
                    dropY += ++this.dropSpeed;
                    GameScreen.controller.moveTo(super.posX, dropY);
                    // The landing is clamped to posY, adds 2 to the gift timer and restarts the
                    // sync wait; reachedGround keeps this from running twice.
                    if (dropY > super.posY) {
                        reachedGround = true;
                        dropY = super.posY;

                        GameScreen.giftState.seconds += 2;
                        GameCanvas.syncCounter = 0;
                        GameCanvas.isWaitingForSync = true;
                    }
                }

                if (super.state == 5 && !finished2) {
                    finished2 = true;
                    new Effect(super.posX, super.posY, (byte) 1);
                }
            } else if (super.gunType == 24) {
                if (CharacterSelectScreen.screenMode == 7 && Lock.reloading) {
                    bounceY = super.posY;
                    bounceDone = true;
                    synchronized (Lock.lock) {
                        Lock.lock.notify();
                    }
                }
                // rising from the bottom
                if (!bounceDone) {
                    // Example: starting from 270 with posY 150, the box passes posY after 14 steps
                    // (144) and is clamped to 150.
                    bounceY -= 9;
                    GameScreen.controller.moveTo(super.posX, bounceY);
                    if (bounceY < super.posY) {
                        bounceDone = true;
                        bounceY = super.posY;

                        GameScreen.giftState.seconds += 2;
                        GameCanvas.syncCounter = 0;
                        GameCanvas.isWaitingForSync = true;
                    }
                } else {
                    // bobbing up and down once in place
                    if (movingUp) {
                        // After landing, bounceY swings between roughly posY−4 and posY+4,
                        // reversing direction once it is more than 3 px past posY either way.
                        bounceY--;
                    }
                    if (movingDown) {
                        bounceY++;
                    }
                    if (bounceY < super.posY - 3) {
                        movingDown = true;
                        movingUp = false;
                    }
                    if (bounceY > super.posY + 3) {
                        movingDown = false;
                        movingUp = true;
                    }
                }

                if (super.state == 5 && !finished2) {
                    finished2 = true;
                    new Effect(super.posX, super.posY, (byte) 1);
                }
            } else if (super.gunType == 25 || super.gunType == 26) {
                // Without a delay, frames 0 and 1 alternate every five updates. With a delay, the
                // sequence plays frame 2 at tick 5, frame 3 plus the throw at tick 10, and ends at
                // tick 18.
                if (!hasDelay) {
                    ++frameCounter;
                    if (frameCounter == 10) {
                        frameCounter = 0;
                    }
                    if (frameCounter < 5) {
                        frameIndex = 0;
                    } else {
                        frameIndex = 1;
                    }
                    flashCounter = 0;
                } else {
                    flashCounter++;
                    if (flashCounter == 5) {
                        frameIndex = 2;
                    }
                    if (flashCounter == 10) {
                        frameIndex = 3;
                        int direction;
                        // The player at index stunTicks is thrown in direction 0 when this sprite
                        // has facing 2, and in direction 2 otherwise.
                        if (super.facing == 2) {
                            direction = 0;
                        } else {
                            direction = 2;
                        }
                        PlayerSlots.players[stunTicks].startThrow(direction);
                        GameScreen.particles.trySpawn(PlayerSlots.players[stunTicks].posX, PlayerSlots.players[stunTicks].posY, (byte) 22);
                    }
                    // Clearing hasDelay returns the sprite to its idle loop, and the notify wakes
                    // one thread waiting on Lock.lock so it can continue after the throw.
                    if (flashCounter == 18) {
                        hasDelay = false;
                        synchronized (Lock.lock) {
                            Lock.lock.notify();
                        }
                    }
                }
                if (super.inFlight) {
                    flyToTarget(10);
                }
            }
        } else if ((super.state == 5)) {
            super.pose = 3;
            return;
        } else {
            // A bot that is not flinching walks one step toward nextX per update and returns. Once
            // x matches, in state 0, it snaps straight to nextY.
            if (super.isBot && !super.flinching) {
                if (super.nextX < super.posX && !super.pendingMove) {
                    move(false);
                    updateWalkFrame();
                    return;
                } else if (super.nextX > super.posX && !super.pendingMove) {
                    move(true);
                    updateWalkFrame();
                    return;
                } else if (super.nextX == super.posX && super.nextY != super.posY && super.state == 0
                        && !super.pendingMove) {
                    super.posY = super.nextY;
                }
            }
            // attackReady is set only for gunType 12 while shooting and is cleared as soon as
            // shooting stops. It shows pose 4 in place of the idle 0/1 cycle.
            if (super.shooting) {
                if (super.gunType == 12) {
                    attackReady = true;
                }
            } else {
                attackReady = false;
            }
            if (attackReady) {
                super.pose = 4;
            } else {
                ++walkCounter;
                if (walkCounter == 10) {
                    walkCounter = 0;
                }
                if (walkCounter < 5) {
                    super.pose = 0;
                } else {
                    super.pose = 1;
                }
            }
        }
    }
}
