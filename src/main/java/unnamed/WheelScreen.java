/*
 * Runs a ten-sector prize wheel. Holding the action key or pointer builds power, and the release
 * sends a one-byte request; startSpin later supplies the prize list and target slot. update steps
 * through phases held in flags: a 20-frame delay, acceleration to 19 degrees per frame, a
 * power-draining run until the angle enters the target window, then a fixed deceleration. At the
 * end it shows that slot's prize message and calls notify on Lock.lock. paint draws the sectors,
 * prize labels, balances and power gauge, and it is also the only place angle is wrapped.
 */
package unnamed;

import java.util.Vector;

public final class WheelScreen extends Screen
{
    public static WheelScreen instance;
    private static Image ringImage;
    private static Image needleImage;
    /**
     * Rotation in degrees; update only adds to it and paint subtracts 360 when it passes 360.
     */
    private int angle;
    /**
     * Shared counter: frames waited before the spin starts, then steps taken in the final crawl;
     * reset to 0 at each handover.
     */
    private int frameCounter3;
    /**
     * Target slot from startSpin; indexes both sectorStops and prizes.
     */
    private int slotIndex;
    /**
     * Phase flags in the order update moves through them: spinPending waits, stopping accelerates
     * and drains power, settling decelerates.
     */
    private boolean spinPending;
    private boolean stopping;
    private boolean settling;
    /**
     * Set by paint when a sector edge is about to pass the axis; read and cleared by the next
     * update.
     */
    private boolean landedFlag;
    /**
     * Pull strength, clamped to 0..200; each held input call adds 5 and each frame at top speed
     * drains 2.
     */
    private int power;
    /**
     * Inclusive angle window the wheel must reach before settling starts.
     */
    private int lowerBound;
    private int upperBound;
    /**
     * Marks a press since the last release, so checkCoinPull acts once per release.
     */
    private boolean pullRequested;
    /**
     * Set once a request is sent; further presses then add no power.
     */
    boolean finished;
    /**
     * Lower bound in degrees of each slot's landing window; slot 7 starts at 0 and also accepts
     * 347..360.
     */
    private int[] sectorStops = new int[] {239, 203, 167, 131, 95, 59, 23, 0, 311, 275};
    private int[] sectorColors = ColorPalette.PALETTE_CYCLE;
    private int wheelX = GameCanvas.screenWidth / 2 - 85;
    private int wheelY = GameCanvas.screenHeight / 2 - 85;
    private int wheelSize = 170;
    private int wheelHeight = 170;
    private int wheelRadius;
    /**
     * Counts settling frames; every 15th frame lowers speed by 1.
     */
    private int spinTimer;
    /**
     * Degrees added per frame: rises to 19 while stopping, then falls to 0 while settling.
     */
    private int speed;
    /**
     * Degrees turned since settling began; reaching 2850 ends the deceleration.
     */
    private int distance;
    /**
     * Empty until startSpin; once filled, paint reads indices 0 through 9.
     */
    private Vector prizes;
    int maxMoney;
    int minMoney;
    /**
     * Raised on each landedFlag and lowered by 2 per frame back to rests of 250, 290 and 270,
     * capped at 260, 300 and 280.
     */
    private int barOffsetA;
    private int barOffsetB;
    private int barOffsetC;
    private SpriteSheet moneyPanel;
    /**
     * Reset to maxMoney on each enter, so the first strong release sends byte 0.
     */
    public int money;
    private MenuItem leftButton2;
    private MenuItem rightButton2;
    private MenuItem centerButton;

    public WheelScreen()
    {
        this.wheelRadius = this.wheelSize / 2;
        this.spinTimer = 0;
        this.speed = 0;
        this.distance = 0;
        this.prizes = new Vector();
        this.maxMoney = 1000;
        this.minMoney = 1;
        this.barOffsetA = 250;
        this.barOffsetB = 290;
        this.barOffsetC = 270;
        this.moneyPanel = GameScreen.barSprite;
        this.money = 1000;
        this.leftButton2 = new MenuItem(Strings.wheelButtonLabel(), new EmptyAction(this));
        this.rightButton2 = new MenuItem(Strings.menuLabel(), new ShowMenuAction(this));
        this.centerButton = new MenuItem(Strings.mainMenuLabel(), new ShowMainMenuAction(this));

        // Small screens get no middle button.
        if (!GameCanvas.isSmallScreen)
        {
            this.middleButton = this.leftButton2;
        }

        this.rightButton = this.centerButton;
        this.leftButton = this.rightButton2;

        // Example: a screen 200 tall puts the wheel's bottom at 185, which overlaps any bottom bar
        // taller than 15, so the wheel is pinned to y 5.
        if (this.wheelY + this.wheelSize > GameCanvas.screenHeight - Screen.barHeight)
        {
            this.wheelY = 5;
        }
    }

    /**
     * Called on release. It sends only when a press set pullRequested and power passed 20, which
     * takes at least five held calls. Byte 0 goes out when money equals maxMoney and byte 1 when
     * it equals minMoney, and either marks finished. Power is not reset here, so it sets the
     * length of the coming spin.
     */
    private void checkCoinPull()
    {
        if (this.pullRequested)
        {
            this.pullRequested = false;
            (new StringBuffer("[he] QUAY SO money= ")).append(this.money);

            if (this.power > 20)
            {
                if (this.money == this.maxMoney)
                {
                    PacketSender.getInstance().sendByteOnly((byte)0);
                    this.finished = true;
                }

                if (this.money == this.minMoney)
                {
                    this.finished = true;
                    PacketSender.getInstance().sendByteOnly((byte)1);
                }
            }
        }
    }

    /**
     * Loads both images once; a failure is printed, and any image not yet loaded stays null.
     */
    static
    {
        try
        {
            WheelScreen.ringImage    = Image.load("/vong.png");
            WheelScreen.needleImage = Image.load("/kim.png");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public final void paint(Painter painter)
    {
        Display.drawBackground(painter);
        painter.setColor(5526612);
        painter.drawArc(this.wheelX - 4, this.wheelY - 4, this.wheelSize + 8, this.wheelHeight + 8, 0, 360);
        int wheelCenterX = this.wheelX + this.wheelSize / 2;
        int wheelCenterY = this.wheelY + this.wheelSize / 2;

        // First pass draws ten 36-degree sectors and, while stopping or settling, tests each
        // sector edge against the axis.
        int sector = 0;
        while (sector < 10)
        {
            // Wrapping happens only here, so update sees angle back in range only after a paint.
            if (this.angle > 360)
            {
                this.angle -= 360;
            }

            // The shift by 10 treats sinDegrees as fixed point scaled by 1024; edgeX is the edge's
            // horizontal offset at four fifths of the radius.
            int edgeX = this.wheelRadius * 4 / 5 * GameUtil.sinDegrees(this.angle + sector * 36) >> 10;
            int color = this.sectorColors[sector];

            painter.setColor(color);
            painter.drawArc(this.wheelX, this.wheelY, this.wheelSize, this.wheelHeight, this.angle + sector * 36, 36);
            // One 90x90 image drawn at the four corners with transforms 0, 2, 1 and 7 forms the
            // frame.
            GameUtil.drawClipped(painter, WheelScreen.ringImage, 0, 0, 90, 90, 0, this.wheelX - 5, this.wheelY - 5, 0);
            GameUtil.drawClipped(painter, WheelScreen.ringImage, 0, 0, 90, 90, 2, this.wheelX + 85, this.wheelY - 5, 0);
            GameUtil.drawClipped(painter, WheelScreen.ringImage, 0, 0, 90, 90, 1, this.wheelX - 5, this.wheelY + 85, 0);
            GameUtil.drawClipped(painter, WheelScreen.ringImage, 0, 0, 90, 90, 7, this.wheelX + 85, this.wheelY + 85, 0);

            if (this.stopping || this.settling)
            {
                // Approximates this frame's movement: speed + 1 below speed 10, else 15; speed 4
                // gives 5.
                int step = this.speed < 10 ? this.speed + 1 : 15;

                // a sector edge crosses the vertical axis during this step
                if (edgeX <= 0 && edgeX + step >= 0)
                {
                    this.landedFlag = true;
                }
            }

            ++sector;
        }

        // Second pass puts each prize label at its sector's middle (+18 degrees); the negated
        // cosine makes 0 degrees point up.
        sector = 0;

        while (true)
        {
            if (sector >= 10)
            {
                painter.setColor(16610328);
                painter.drawArc(this.wheelX + this.wheelRadius - this.wheelRadius / 4, this.wheelY + this.wheelRadius - this.wheelRadius / 4, this.wheelRadius * 2 / 4, this.wheelRadius * 2 / 4, 0, 360);
                painter.drawTexture(WheelScreen.needleImage, wheelCenterX, wheelCenterY, 3);

                // Both balances are drawn only on screens at least 200 tall.
                if (GameCanvas.screenHeight >= 200)
                {
                    Fonts.normal.drawString(painter, GameUtil.formatMillis(Config.player.lastTime) + " " + Strings.currencyName(), 5, GameCanvas.screenHeight - Screen.barHeight - 40, 0);
                    Fonts.normal.drawString(painter, GameUtil.formatMillis(Config.player.level) + " " + Strings.secondCurrencyName(), 5, GameCanvas.screenHeight - Screen.barHeight - 20, 0);
                }

                // Gauge y is 10 on screens taller than 220, else mid-height. Screens at least 320
                // wide use x 35 at mid-height, others the screen's center x. sector is reused as
                // that x.
                int gaugeY = GameCanvas.screenHeight > 220 ? 10 : GameCanvas.screenHeight / 2 - 30;
                sector = GameCanvas.screenWidth / 2;

                if (GameCanvas.screenWidth >= 320)
                {
                    gaugeY = GameCanvas.screenHeight / 2 - 30;
                    sector = 35;
                }

                this.moneyPanel.drawTile(3, sector, gaugeY, 0, 3, painter);
                // Fill width scales power to at most 54 pixels: power 200 gives 54, power 100
                // gives 27.
                painter.fillRect(sector - 27, gaugeY - 10, this.power * 54 / 200, 80);
                this.moneyPanel.drawTile(2, sector, gaugeY, 0, 3, painter);
                painter.fillRect(0, 0, 1000, 1000);
                super.paint(painter);
                break;
            }

            if (this.angle > 360)
            {
                this.angle -= 360;
            }

            int labelAngle = this.angle + sector * 36 + 18;
            int labelX = this.wheelRadius * 4 / 5 * GameUtil.sinDegrees(labelAngle) >> 10;
            int labelY = -(this.wheelRadius * 4 / 5 * GameUtil.cosDegrees(labelAngle)) >> 10;
            labelX += this.wheelX + this.wheelSize / 2;
            labelY += this.wheelY + this.wheelSize / 2 - Fonts.normal.getHeight() / 2;

            // Labels need prizes from startSpin.
            if (this.prizes.size() != 0)
            {
                ItemMessage prize = (ItemMessage)this.prizes.elementAt(sector);

                // Type 0 draws a 16x16 icon from row index + 2 of itemImage with the amount
                // beneath; index 3 reads from y 80.
                if (prize.type == 0)
                {
                    GameUtil.drawClipped(painter, GameScreen.itemImage, 0, prize.index + 2 << 4, 16, 16, 0, labelX, labelY, 3);
                    Fonts.normal.drawString(painter, String.valueOf(prize.amount), labelX, labelY + 10, 3);
                }

                if (prize.type == 1)
                {
                    Fonts.normal.drawString(painter, GameUtil.formatMillis(prize.amount) + " " + Strings.currencyName(), labelX, labelY, 3);
                }

                if (prize.type == 2)
                {
                    Fonts.normal.drawString(painter, prize.amount + "XP", labelX, labelY, 3);
                }
            }

            ++sector;
        }
    }

    @Override
    public final void enter(Screen parent)
    {
        // parent must be set here before update runs.
        this.parent = parent;
        this.money = this.maxMoney;
        this.show();
    }

    @Override
    public final void update()
    {
        // Waits 20 frames after startSpin before the wheel moves.
        if (this.spinPending)
        {
            ++this.frameCounter3;

            if (this.frameCounter3 == 20)
            {
                this.stopping = true;
                this.spinPending = false;
                this.frameCounter3 = 0;
                // Example: slot 0 gives window 239..265, and slot 7 gives 0..13.
                int stop = this.sectorStops[this.slotIndex];
                this.lowerBound = Math.abs(stop);
                this.upperBound = this.lowerBound + (this.slotIndex == 7 ? 13 : 26);
                GameUtil.randomRange(15, 18);
            }
        }

        // Speed climbs by 1 per frame from 0 to 19, turning 0+1+...+18 = 171 degrees on the way.
        if (this.stopping)
        {
            if (this.speed == 19)
            {
                // At full power 200 the wheel runs about 100 frames at 19 degrees before the
                // window test starts.
                this.power -= 2;

                if (this.power > 0)
                {
                    this.angle += 19;
                }
                // slot 7 straddles 0 degrees, so it also accepts the top of the range
                else if (this.angle >= this.lowerBound && this.angle <= this.upperBound || this.slotIndex == 7 && (this.angle >= this.lowerBound && this.angle <= this.upperBound || this.angle >= 347 && this.angle <= 360))
                {
                    this.speed = 19;
                    this.distance = 0;
                    this.stopping = false;
                    this.settling = true;
                    this.power = 0;
                }
                else
                {
                    // Outside the window it keeps stepping 19 degrees, and every window is at
                    // least that wide.
                    this.angle += 19;
                }
            }
            else
            {
                this.angle += this.speed;
                ++this.speed;
            }
        }

        if (this.settling)
        {
            // Fifteen frames at each speed from 19 down to 1 turn 15 × 190 = 2850 degrees, so
            // distance reaches 2850 just as speed hits 0.
            if (this.distance < 2850)
            {
                this.distance += this.speed;
                this.angle += this.speed;
                ++this.spinTimer;

                if (this.spinTimer == 15)
                {
                    this.spinTimer = 0;
                    --this.speed;
                }
            }
            else
            {
                // Crawl 1 degree every 2 canvas frames for the first 15 steps, then every 4, for
                // 30 steps in all. With the 2850 before it, that is 2880 degrees, eight full
                // turns, so the wheel stops at the angle where it entered the window.
                byte interval = (byte)(this.frameCounter3 >= 15 ? 4 : 2);

                if (GameCanvas.frameCounter % interval == 0)
                {
                    ++this.angle;
                    ++this.frameCounter3;
                }

                if (this.frameCounter3 == 30)
                {
                    this.frameCounter3 = 0;
                    this.distance = 0;
                    this.speed = 0;
                    this.settling = false;
                    // Restores the buttons startSpin cleared, then shows the target slot's prize
                    // message.
                    this.middleButton = this.leftButton2;
                    this.rightButton = this.centerButton;
                    this.leftButton = this.rightButton2;
                    GameCanvas.showOkDialog(((ItemMessage)this.prizes.elementAt(this.slotIndex)).message, new ClearFlagAction(this));

                    // Wakes one thread waiting on the shared lock once the result is shown.
                    synchronized (Lock.lock)
                    {
                        Lock.lock.notify();
                    }
                }
            }
        }

        if (this.landedFlag)
        {
            this.landedFlag = false;

            // The bump is speed + 1, at least 3, and is applied only during deceleration.
            if (this.distance < 2850)
            {
                int bump = 1 + this.speed;

                if (bump < 3)
                {
                    bump = 3;
                }

                this.barOffsetA += bump;

                if (this.barOffsetA > 260)
                {
                    this.barOffsetA = 260;
                }

                this.barOffsetB += bump;

                if (this.barOffsetB >= 300)
                {
                    this.barOffsetB = 300;
                }

                this.barOffsetC += bump;

                if (this.barOffsetC >= 280)
                {
                    this.barOffsetC = 280;
                }
            }
        }

        if (this.power < 0)
        {
            this.power = 0;
        }

        if (this.power > 200)
        {
            this.power = 200;
        }

        // Each offset drops 2 per frame and is floored at its rest, so an odd bump still ends
        // exactly there.
        if (this.barOffsetA != 250)
        {
            this.barOffsetA -= 2;
        }

        if (this.barOffsetA < 250)
        {
            this.barOffsetA = 250;
        }

        if (this.barOffsetB != 290)
        {
            this.barOffsetB -= 2;
        }

        if (this.barOffsetB < 290)
        {
            this.barOffsetB = 290;
        }

        if (this.barOffsetC != 270)
        {
            this.barOffsetC -= 2;
        }

        if (this.barOffsetC < 270)
        {
            this.barOffsetC = 270;
        }

        this.parent.update();
    }

    @Override
    public final void handleInput()
    {
        // While held, each call adds 5 power up to 200, and release runs checkCoinPull. Large
        // screens read key 5, small screens a press anywhere above the bottom bar.
        super.handleInput();

        if (!GameCanvas.isSmallScreen)
        {
            if (!this.finished && GameCanvas.keyDownState[5])
            {
                this.pullRequested = true;
                this.power += 5;

                if (this.power > 200)
                {
                    this.power = 200;
                }
            }

            if (!GameCanvas.keyDownState[5])
            {
                this.checkCoinPull();
            }
        }

        if (GameCanvas.isSmallScreen)
        {
            if (!this.finished && GameCanvas.pointerPressed && GameCanvas.isPointerInRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight - Screen.barHeight))
            {
                this.pullRequested = true;
                this.power += 5;

                if (this.power > 200)
                {
                    this.power = 200;
                }
            }

            if (!GameCanvas.pointerPressed)
            {
                this.checkCoinPull();
            }
        }
    }

    /**
     * Stores the prizes and target slot, hides every soft button until the result, resets angle to
     * 0 and arms the 20-frame delay.
     */
    public final void startSpin(Vector prizes, int slotIndex)
    {
        this.prizes = prizes;
        this.slotIndex = slotIndex;
        this.middleButton = null;
        this.rightButton = null;
        this.leftButton = null;
        this.spinPending = true;
        this.angle = 0;
    }
}
