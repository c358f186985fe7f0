/*
 * Scrollable list of missions in 65-pixel rows, each showing a name, a progress bar of have out of
 * require, the reward text and a cross or a check mark. setMissions must supply the list first,
 * because it also sets the row height and maxScroll that paint and input rely on. Up and down keys
 * or taps change selected and set targetScroll5, and updateScroll eases scrollPos toward that
 * target each frame. refreshDetail offers the centre button only while the selected mission is
 * completed.
 */
package unnamed;

import java.util.Vector;

public final class MissionScreen extends Screen {

	public static MissionScreen instance;
	private int targetScroll5;
	private int scrollPos;
	private int scrollDelta;
	private int maxScroll;
	private int selected;
	/**
	 * Holds MissionInfo elements; setMissions replaces the whole list.
	 */
	private Vector missions = new Vector();
	/**
	 * Stays 0 until setMissions sets it to 65; the tap hit test divides by it.
	 */
	private int rowHeight;
	private int savedScroll = 0;
	private boolean touchHeld = false;
	/**
	 * X position where the current touch began, used to ignore mostly horizontal swipes.
	 */
	private int touchStartX;

	public MissionScreen() {
		rightButton = new MenuItem(Strings.missionRightLabel(), new ClearCacheAction(this));
	}

	private void refreshDetail() {
		if (getSelected().completed)
			middleButton = new MenuItem(Strings.missionCenterLabel(), new MissionCenterAction(this));
		else
			middleButton = null;
	}

	@Override
	public final void updateScroll() {
		if (scrollPos == targetScroll5)
			return;
		// Closes a quarter of the remaining gap each frame: a gap of 40 moves 10, then 7, then 5
		// pixels.
		scrollDelta = (targetScroll5 - scrollPos) >> 2;
		scrollPos += scrollDelta;
	}

	@Override
	public final void paint(Painter g) {
		g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		Display.drawBackground(g);
		Background.draw(g);
		// Tiles the background image every 32 pixels across, 62 pixels above the bottom edge.
		for (int i = 0; i <= GameCanvas.screenWidth; i += 32)
			g.drawTexture(CharacterSelectScreen.backgroundImage, i, GameCanvas.screenHeight
					- 62, 0);

		g.setColor(0x157aba);
		g.drawOval(0, 25, GameCanvas.screenWidth, Screen.lineHeight);
		Fonts.titleFont.drawString(g, "NHIỆM VỤ", GameCanvas.screenWidth / 2, 3, 17);

		Fonts.headerFont.drawString(g, "Nhiệm vụ", 10, 28, 0);
		Fonts.headerFont.drawString(g, "Hoàn thành",
				GameCanvas.screenWidth - 10, 28, 1);

		// The list starts below the header band (25 plus lineHeight), is clipped to the space
		// above the bottom bar, and is then shifted by the scroll.
		g.translate(0, Screen.lineHeight + 25);
		g.setClip(0, 1, GameCanvas.screenWidth, GameCanvas.screenHeight - 46
				- Screen.lineHeight);
		g.translate(0, -scrollPos);

		int rowY = 0;
		for (int i = 0; i < missions.size(); i++) {

			if (i == selected) {
				g.setColor(0xffd200);
				g.drawOval(0, rowY, GameCanvas.screenWidth, rowHeight);
			}

			// Only rows that overlap the visible scrolled window have their contents drawn; the
			// highlight above is drawn for the selected row either way.
			if (i * rowHeight + rowHeight > -g.getTranslatedY()
					&& rowHeight * i < -g.getTranslatedY()
							+ GameCanvas.screenHeight) {
				MissionInfo mission = (MissionInfo) missions
						.elementAt(i);
				Fonts.textFont.drawString(g, mission.name, 7, 10 + rowY, 0);
				// The fill width is have as a percentage of require, matching the 100-pixel track,
				// so 3 of 4 gives 75 pixels; require must be non-zero.
				int barWidth = mission.have * 100 / mission.require;

				g.setColor(0x17393e);
				g.drawOval(5, rowY + 26, 102, 17);
				g.setColor(0x24496d);
				g.drawOval(6, rowY + 27, 100, 15);

				g.setColor(0xffdb49);
				g.drawOval(6, rowY + 27, barWidth, 15);
				// The counter is drawn at x 56, the midpoint of the track from 6 to 106.
				Fonts.textFont.drawString(g,
						mission.have + "/" + mission.require, 56, rowY + 26,
						2);

				Fonts.textFont.drawString(g, mission.reward, 7, rowY + 43, 0);
				if (!mission.completed)
					g.drawTexture(Screen.crossImage,
							GameCanvas.screenWidth - 20, rowY + 32,3);
				else {
					g.drawTexture(Screen.checkImage,
							GameCanvas.screenWidth - 20, rowY + 32,3);

				}
			}
			rowY += rowHeight;
		}

		super.paint(g);
	}

	@Override
	public final void update() {
		updateScroll();
		Background.update();
	}

	@Override
	public final void handleInput() {
		super.handleInput();
		// 8, 2, 4, 6: down, up, left, right keys
		if (GameCanvas.keyPressedState[8]) {
			// Each key flag is cleared as it is handled so that one press moves one row, and the
			// else chain handles only one key per call.
			GameCanvas.keyPressedState[8] = false;
			selected++;
			if (selected == missions.size())
				selected = 0;
			refreshDetail();
			// Aims the selected row three line heights above the vertical centre: selected 4,
			// rowHeight 65, centerY 160 and lineHeight 15 give 260 - 115 = 145, which is then
			// clamped.
			targetScroll5 = selected * rowHeight - (GameCanvas.centerY - Screen.lineHeight * 3);
			if (targetScroll5 < 0)
				targetScroll5 = 0;
			if (targetScroll5 > maxScroll)
				targetScroll5 = maxScroll;
			// At either end the scroll jumps rather than eases, so wrapping does not animate
			// through the whole list.
			if (selected == missions.size() - 1 || selected == 0)
				scrollPos = targetScroll5;

		} else if (GameCanvas.keyPressedState[2]) {
			GameCanvas.keyPressedState[2] = false;
			selected--;
			if (selected < 0)
				selected = missions.size() - 1;
			refreshDetail();

			targetScroll5 = selected * rowHeight - (GameCanvas.centerY - Screen.lineHeight * 3);
			if (targetScroll5 < 0)
				targetScroll5 = 0;
			if (targetScroll5 > maxScroll)
				targetScroll5 = maxScroll;

			if (selected == missions.size() - 1 || selected == 0)
				scrollPos = targetScroll5;
		} else if (GameCanvas.keyPressedState[4]) {
			// Left and right are consumed with no other effect.
			GameCanvas.keyPressedState[4] = false;
		} else if (GameCanvas.keyPressedState[6]) {
			GameCanvas.keyPressedState[6] = false;
		}
		if (GameCanvas.pointerPressed) {
			if (!touchHeld) {
				savedScroll = this.scrollPos;
				touchHeld = true;
				touchStartX = GameCanvas.pointerX;
			}
			targetScroll5 = savedScroll + (GameCanvas.pointerPressY - GameCanvas.pointerY);
			if (targetScroll5 > maxScroll)
				targetScroll5 = maxScroll;
			if (targetScroll5 < 0)
				targetScroll5 = 0;
		}

		if (GameCanvas.pointerDragged) {
			touchHeld = false;
			int moveH = GameCanvas.pointerX - touchStartX;
			// A horizontal swipe of more than 50 pixels is ignored entirely.
			if (Math.abs(moveH) > 50) {
				return;
			}
			int move = GameCanvas.pointerPressY - GameCanvas.pointerY;
			// Taps on the bottom bar area are left to the base screen.
			if (GameCanvas.isPointerInRect(0, 0, GameCanvas.screenWidth,
					GameCanvas.screenHeight - Screen.barHeight)) {
				if (Math.abs(move) < 10) {
					// Subtracts two line heights for the header, then divides by the row height:
					// target 0, lineHeight 15 and y 100 give (100-30)/65 = row 1.
					int offset = Screen.lineHeight * 2;
					int index = (targetScroll5 + GameCanvas.pointerY - offset)
							/ rowHeight;
					if (index == selected) {
						if (middleButton != null)
							middleButton.action.run();
						else if (leftButton != null)
							leftButton.action.run();
					}
					selected = index;
					if (selected < 0)
						selected = 0;
					// Clamps the index into the list; with an empty list this leaves -1, which
					// skips refreshDetail and its element read.
					if (selected >= missions.size())
						selected = missions.size() - 1;
					if (selected >= 0)
						refreshDetail();
				}
			}
		}
	}

	public final MissionInfo getSelected() {
		// Throws on an empty list; setMissions calls refreshDetail only when the list has entries.
		return (MissionInfo) missions.elementAt(selected);
	}

	/**
	 * Installs a new list and recomputes the bound: total row height less the visible height (the
	 * screen less two lines and the bar), plus 10, never negative. For example, 10 missions,
	 * height 320, lineHeight 15 and barHeight 30 give 650 - 260 + 10 = 400.
	 */
	public final void setMissions(Vector missions) {
		this.missions = missions;
		rowHeight = 65;
		maxScroll = missions.size() * rowHeight
				- (GameCanvas.screenHeight - (2 * Screen.lineHeight + Screen.barHeight))
				+ 10;
		if (maxScroll < 0)
			maxScroll = 0;
		// An out-of-range selection falls back to 0 so that getSelected stays in bounds for a
		// shorter list.
		if (selected >= missions.size())
			selected = 0;

		if (missions.size() > 0)
			refreshDetail();
		else
			middleButton = null;
	}

}
