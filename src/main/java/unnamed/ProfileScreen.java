/*
 * Paints the local player's profile centered on the screen width. It shows the avatar beside the
 * name, the coin count, the title, two formatted counts, a level line with a signed percentage, a
 * bar, and a won/total count. Every figure is a public field set from outside; update does nothing
 * and input goes to the base Screen. The soft buttons run CloseAction and AbilityAction.
 */
package unnamed;

public final class ProfileScreen extends Screen {
    public int coins;
    public Image avatar;
    public long xpCurrent;
    public int levelOffset;
    public int xpNext;
    public int levelProgress;
    public long matchesWon;
    public long matchesTotal;
    public String title;
    public static ProfileScreen instance;

    public ProfileScreen() {
        this.rightButton = new MenuItem(Strings.profileButtonLabel(), new CloseAction(this));
        this.leftButton = new MenuItem("Kỹ năng", new AbilityAction(this));
    }

    @Override
    public final void update() {
    }

    @Override
    public final void paint(Painter painter) {
        Display.drawBackground(painter);
        Fonts.titleFont.drawString(painter, "THÀNH TÍCH", GameCanvas.screenWidth / 2, 10, 3);
        String name = Config.player.name;
        if (this.avatar != null) {
            // The avatar sits 20 pixels left of where the centered name starts. For example, width
            // 240 and a 60-wide name give 120 - 30 - 20 = 70.
            painter.drawTexture(this.avatar, GameCanvas.screenWidth / 2 - Fonts.textFont.stringWidth(name) / 2 - 20, 41, 0);
        }
        Fonts.textFont.drawString(painter, name, GameCanvas.screenWidth / 2, 40, 2);
        painter.drawTexture(Screen.coinIcon, GameCanvas.screenWidth / 2 - 20, 60, 0);
        Fonts.textFont.drawString(painter, String.valueOf(this.coins), GameCanvas.screenWidth / 2 + 3, 62, 0);
        Fonts.textFont.drawString(painter, "(" + this.title + ")", GameCanvas.screenWidth / 2, 80, 2);
        Fonts.infoFont.drawString(painter, GameUtil.formatMillis(this.xpCurrent) + " " + Strings.countSuffix() + " - " + GameUtil.formatMillis(this.xpNext) + " " + Strings.secondCountSuffix(), GameCanvas.screenWidth / 2, 100, 2);
        Unit user = Config.player;
        Fonts font = Fonts.textFont;
        StringBuffer text = new StringBuffer().append("Level ").append(user.frame);
        String sign;
        // The sign depends on levelOffset + levelProgress, but only levelProgress is printed; a
        // negative levelProgress brings its own minus after the space.
        if (this.levelOffset + this.levelProgress >= 0) {
            sign = " +";
        } else {
            sign = " ";
        }
        font.drawString(painter, text.append(sign).append(this.levelProgress).append("%").toString(), GameCanvas.screenWidth / 2, 120, 2);
        painter.setColor(1521982);
        // Two fixed ovals frame a third oval, drawn from the same left edge with the player's
        // stepIndex as its width.
        painter.drawOval(GameCanvas.screenWidth / 2 - 50, 145, 102, 17);
        painter.setColor(2378093);
        painter.drawOval(GameCanvas.screenWidth / 2 - 49, 146, 100, 15);
        painter.setColor(16767817);
        painter.drawOval(GameCanvas.screenWidth / 2 - 49, 146, user.stepIndex, 15);
        Fonts.textFont.drawString(painter, this.matchesWon + "/" + this.matchesTotal, GameCanvas.screenWidth / 2, 145, 2);
        super.paint(painter);
        return;
    }

    @Override
    public final void handleInput() {
        super.handleInput();
        return;
    }
}
