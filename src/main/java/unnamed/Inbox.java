/*
 * Screen listing NewsEntry items, each with a coin icon and title, with one row highlighted as
 * selected. handleInput moves the selection by keys or taps and sets scrollTarget, while update
 * eases scrollOffset toward it and decays a horizontal bounce; paint reads both offsets. paint,
 * handleInput and activateSelected read items, so setItems must run first. activateSelected acts
 * on the selected entry's link: open a URL, start a two-field input, or send the entry id.
 */
package unnamed;

import java.util.Vector;

public final class Inbox extends Screen
{
	/**
	 * Scroll offset when the current drag started
	 */
	private int savedScroll = 0;
	/**
	 * Whether the scroll offset of the current drag has been saved
	 */
	private boolean scrollSaved = false;
	public Inbox()
	{
		// Left and middle buttons share one FlushTask; the middle one has an empty label.
		FlushTask select = new FlushTask(this);
		this.leftButton = new MenuItem(Strings.selectLabel(), select);
		this.middleButton = new MenuItem("", select);
		this.rightButton = new MenuItem(Strings.backLabel(), new InboxBackAction(this));
	}

	@Override
	public final void updateScroll()
	{
		if (this.scrollOffset != this.scrollTarget)
		{
			// Moves a quarter of the gap per frame in sixteenths, keeping the low four bits as a
			// carry. Example: gap 10 gives velocity 40, so the offset moves 2 and the fraction
			// keeps 8.
			this.scrollVelocity = (this.scrollTarget - this.scrollOffset) << 2;
			this.scrollOffset += (this.scrollFraction += this.scrollVelocity) >> 4;
			this.scrollFraction &= 15;
		}
	}

	@Override
	public final void paint(Painter g)
	{
		g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		Display.drawBackground(g);
		Background.draw(g);
		// Tiles the texture every 32 pixels across the width, 62 pixels above the bottom.
		for (int i = 0; i <= GameCanvas.screenWidth; i += 32)
			g.drawTexture(CharacterSelectScreen.backgroundImage, i, GameCanvas.screenHeight - 62, 0);

		g.translate(this.bounceOffset, 0);
		// Draw the screen title
		Cache.titleFont.drawString(g, Strings.inboxTitle(), 10, 3, 0);
		g.setColor(0x157ABA);
		g.drawOval(0, 25, GameCanvas.screenWidth, lineHeight);
		Cache.headerFont.drawString(g, Strings.inboxHeader(), 10, 28, 0);
		// Rows below the title bar and header are drawn shifted up by scrollOffset.
		g.translate(0, 25 + lineHeight);
		g.fillRect(0, 1, GameCanvas.screenWidth, GameCanvas.screenHeight - 53 - lineHeight);
		g.translate(0, -this.scrollOffset);
		int entryY = 0;
		for (int j = 0; j < this.items.size(); j++)
		{
			if (j == this.selectedIndex)
			{
				g.setColor(0xFFD200);
				g.drawOval(0, entryY, GameCanvas.screenWidth, 20);
			}

			NewsEntry entry = (NewsEntry) this.items.elementAt(j);
			g.drawTexture(coinImage, 10, entryY + 2, 0);
			Cache.itemFont.drawString(g, entry.title, 40, entryY + 2, 0);
			// Rows are 30 pixels apart on small screens and 20 otherwise.
			entryY = GameCanvas.isSmallScreen ? entryY + 30 : (entryY + 20);
		}

		super.paint(g);
	}

	@Override
	public final void update()
	{
		// Halves the offset each frame. Positive values reach 0 (10, 5, 2, 1, 0), but the shift
		// rounds down, so negative ones stop at -1 (-10, -5, -3, -2, -1); hence the reset below.
		if (this.bounceOffset != 0)
			this.bounceOffset += -this.bounceOffset >> 1;

		if (this.bounceOffset == -1)
			this.bounceOffset = 0;

		this.updateScroll();
	}

	@Override
	public final void handleInput()
	{
		boolean moved = true;
		if (GameCanvas.keyPressedState[8])
		{
			clearInput();
			// Index 8 advances the selection, wrapping to 0; index 2 steps back, wrapping to the
			// last entry.
			if (++this.selectedIndex == this.items.size())
				this.selectedIndex = 0;
		}
		else if (GameCanvas.keyPressedState[2])
		{
			clearInput();
			--this.selectedIndex;
			if (this.selectedIndex < 0)
				this.selectedIndex = this.items.size() - 1;
		}
		else
		{
			moved = false;
		}

		// Scroll so the newly selected item stays in view
		if (moved)
		{
			// Keeps the selection about centerY - 40 pixels below the top, clamped to
			// 0..maxScroll. Example: index 10 with centerY 120 gives 200 - 80 = 120.
			this.scrollTarget = this.selectedIndex * 20 - (GameCanvas.centerY - 40);
			if (this.scrollTarget < 0)
				this.scrollTarget = 0;

			if (this.scrollTarget > this.maxScroll)
				this.scrollTarget = this.maxScroll;

			// At either end, which wrapping can reach in one step, the offset jumps straight to
			// the target instead of easing.
			if (this.selectedIndex >= this.items.size() - 1 || this.selectedIndex == 0)
				this.scrollOffset = this.scrollTarget;
		}

		if (GameCanvas.pointerPressed)
		{
			// If scroll hasn't been stored (the pointer press is new)
			if (!this.scrollSaved)
			{
				this.savedScroll = this.scrollOffset;
				this.scrollSaved = true;
			}

			// Drag scrolling: the target is the offset saved at the press plus how far the pointer
			// has moved up since then.
			this.scrollTarget = this.savedScroll + GameCanvas.pointerPressY - GameCanvas.pointerY;
			if (this.scrollTarget < 0)
				this.scrollTarget = 0;

			if (this.scrollTarget > this.maxScroll)
				this.scrollTarget = this.maxScroll;

			if (this.selectedIndex >= this.items.size() - 1 || this.selectedIndex == 0)
				this.scrollOffset = this.scrollTarget;
		}

		if (GameCanvas.pointerDragged)
		{
			// A movement under 10 pixels counts as a tap; the row index comes from the pointer Y
			// converted to list coordinates.
			this.scrollSaved = false;
			if (Math.abs(GameCanvas.pointerPressY - GameCanvas.pointerY) < 10)
			{
				// Determine which item was pressed
				int iy = (this.scrollTarget + GameCanvas.pointerY - lineHeight - 25) / (GameCanvas.isSmallScreen ? 30 : 20);
				// Tapping the row that is already selected runs the left button's action, then the
				// index is clamped to the list.
				if (iy == this.selectedIndex)
				{
					// Pressing the selected item will activate it
					if (this.leftButton != null)
						this.leftButton.action.run();
				}

				this.selectedIndex = iy;
				if (this.selectedIndex < 0)
					this.selectedIndex = 0;

				if (this.selectedIndex > this.items.size() - 1)
					this.selectedIndex = this.items.size() - 1;
			}
		}

		super.handleInput();
	}

	/**
	 * Activates the news entry selected by the user.
	 */
	public final void activateSelected()
	{
		// A link containing the http scheme gets @username replaced by the player name and opens
		// after a confirmation dialog.
		if (((NewsEntry) this.items.elementAt(this.selectedIndex)).link.indexOf("http://") != -1)
		{
			String url = Cache.replace(((NewsEntry) this.items.elementAt(this.selectedIndex)).link, "@username", Config.player.name);
			GameCanvas.showOkDialog(Strings.openLinkPrompt(), new ConnectAction4(this, url));
		}
		else if (((NewsEntry) this.items.elementAt(this.selectedIndex)).link.indexOf("napthe:") != -1)
		{
			String code = ((NewsEntry) this.items.elementAt(this.selectedIndex)).link;
			int markerPos = code.indexOf("napthe:");
			// The prefix up to and including the 7-character marker is replaced with an empty
			// string, so "x napthe:ABC" leaves "ABC".
			code = code.substring(0, 7 + markerPos);
			code = Cache.replace(((NewsEntry) this.items.elementAt(this.selectedIndex)).link, code, "");
			// Two fields: the first label is shown now, and both arrays go to
			// ActivateGiftCodeAction.
			String[] values = new String[2];
			String[] labels = {Strings.topUpFirstLabel() + ":", Strings.topUpSecondLabel() + ":"};
			GameCanvas.mapScreen.showInput(labels[0], new ActivateGiftCodeAction(this, values, code, labels), new TopUpCancelAction(this),
					0);
			GameCanvas.currentScreen = GameCanvas.mapScreen;
		}
		else
		{
			GameCanvas.showOkMessage(Strings.sendingMessage());
			// Any other link sends the entry id with type 1.
			PacketSender.getInstance().sendConditionalString((byte) 1, ((NewsEntry) this.items.elementAt(this.selectedIndex)).id);
		}
	}

	public final void setItems(Vector items)
	{
		this.items = items;
		this.selectedIndex = 0;
		this.scrollTarget = 0;
		this.scrollOffset = 0;
		// Example: 10 items with centerY 120 give 200 - 80 = 120; short lists clamp to 0.
		this.maxScroll = items.size() * 20 - (GameCanvas.centerY - 40);
		if (this.maxScroll < 0)
			this.maxScroll = 0;
	}


	/**
	 * Offset that scrolling eases toward; set by keys, drags and setItems.
	 */
	private int scrollTarget;
	/**
	 * Offset used by paint.
	 */
	private int scrollOffset;
	/**
	 * Sub-pixel remainder in sixteenths.
	 */
	private int scrollFraction;
	private int scrollVelocity;
	private int maxScroll;
	/**
	 * Horizontal shift applied in paint, decayed to 0 in update.
	 */
	private int bounceOffset;
	/**
	 * NewsEntry elements.
	 */
	private Vector items;
	private int selectedIndex;

	static
	{
		try
		{
			// If loading fails, the trace is printed and coinImage stays null.
			coinImage = Image.load("/coin.png");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	public static Inbox instance;
	private static Image coinImage;
}
