/*
 * List screen drawn over parentScreen, where each entry in items takes a 40-pixel row showing an
 * icon, a name, the first wrapped line of its text and a tile chosen by its flag. Keys and the
 * pointer move selectedIndex and set scrollTarget, clamped to 0..maxScroll. Each update eases
 * scrollOffset toward that target and decays swipeMomentum. Tapping the already selected row runs
 * the middle button's action, or the left one if there is none.
 */
package unnamed;

import java.util.Vector;

public final class ScrollableMenu extends Screen
{

    public static ScrollableMenu instance;
    public int selectedIndex;
    /**
     * scrollTarget is where the list should rest and scrollOffset is where it is drawn.
     * scrollFraction holds the leftover sixteenths of a pixel between frames.
     */
    private int scrollTarget;
    private int scrollOffset;
    private int scrollFraction;
    private int scrollVelocity;
    public int maxScroll;
    /**
     * Horizontal shift of the panel contents, halved toward zero on each update.
     */
    private int swipeMomentum;
    public Screen parentScreen;
    public Vector items;
    private int dragStartOffset;
    private boolean dragging;

    public ScrollableMenu()
    {
        items = new Vector();
        dragStartOffset = 0;
        dragging = false;
        middleButton = new MenuItem(Strings.selectLabel(), new SelectAction(this));
        rightButton = new MenuItem(Strings.refreshLabel(), new RefreshAction2(this));
        leftButton = new MenuItem("Menu", new OpenMenuAction(this));
    }
	
    // eases scrollOffset towards scrollTarget, keeping a 4-bit fractional remainder
    @Override
    public final void updateScroll()
    {
        if(scrollOffset != scrollTarget)
        {
            // Shift binds looser than subtraction, so the gap is multiplied by 4, and with the
            // later >> 4 a quarter of it is moved per frame. Moving from 0 toward 100, the offset
            // goes to 25, then to 43 with 12 sixteenths kept.
            scrollVelocity = scrollTarget - scrollOffset << 2;
            int l = scrollFraction + scrollVelocity;
            scrollOffset += l >> 4;
            scrollFraction = l & 0xf;
        }
    }

    @Override
    public final void paint(Painter painter)
    {
        parentScreen.paint(painter);
        painter.fillRect(10, 20, GameCanvas.screenWidth - 19, GameCanvas.screenHeight - 59);
        painter.setColor(0xcafbff);
        painter.drawOval(10, 20, GameCanvas.screenWidth - 20, GameCanvas.screenHeight - 60);
        painter.setColor(0x4f9375);
        painter.drawLine(10, 20, GameCanvas.screenWidth - 20, GameCanvas.screenHeight - 60);
        painter.translate(10, 20);
        painter.translate(swipeMomentum, 0);
        Fonts.titleFont.drawString(painter, Strings.menuTitle(), 10, 3, 0);
        painter.setColor(0x157aba);
        painter.drawOval(1, 25, GameCanvas.screenWidth - 21, lineHeight);
        Fonts.headerFont.drawString(painter, Strings.leftHeader(), 10, 28, 0);
        Fonts.headerFont.drawString(painter, Strings.rightHeader(), GameCanvas.screenWidth - 45, 28, 2);
        if(items.size() == 0)
        {
            Fonts.bodyFont.drawString(painter, Strings.emptyLine1(), GameCanvas.centerX - 10, 50, 2);
            Fonts.bodyFont.drawString(painter, Strings.emptyLine2(), GameCanvas.centerX - 10, 75, 2);
            Fonts.bodyFont.drawString(painter, Strings.emptyLine3(), GameCanvas.centerX - 10, 90, 2);
        }
        painter.translate(0, lineHeight + 25);
        painter.fillRect(0, 0, GameCanvas.screenWidth - 20, (GameCanvas.screenHeight - 86) - lineHeight);
        painter.translate(0, -scrollOffset);
        int l = 0;
        for(int i1 = 0; i1 < items.size(); i1++)
        {
            if(i1 == selectedIndex)
            {
                painter.setColor(0xffd200);
                painter.drawOval(2, l, GameCanvas.screenWidth - 23, 38);
            }
            EntryData itemdata = (EntryData)items.elementAt(i1);
            // CounterBadge.icons is filled only by the CounterBadge constructor, so a badge must
            // have been built before any row is drawn.
            painter.drawTexture(CounterBadge.icons[0], 10, l + 4, 0);
            Fonts.bodyFont.drawString(painter, itemdata.name, 30, l + 3, 0);
            Fonts fonts = Fonts.bodyFont;
            // Only the first line of the text, wrapped to screenWidth-80, is drawn.
            fonts.drawString(painter, fonts.wrapText(itemdata.text, GameCanvas.screenWidth - 80)[0], 10, l + Screen.lineHeight, 0);
            painter.drawTexture(CharacterSelectScreen.tileImages[!itemdata.flag ? 1 : 0], GameCanvas.screenWidth - 40, l + 20, 3);
            l += 40;
        }

        super.paint(painter);
    }

    @Override
    public final void enter(Screen screen)
    {
        parentScreen = screen;
        // Entering removes every overlay, including any CounterBadge, and zeroes
        // dialogHandler.count before showing this screen.
        GameCanvas.overlays.removeAllElements();
        GameCanvas.dialogHandler.count = 0;
        super.show();
    }

    @Override
    public final void update()
    {
        if(swipeMomentum != 0)
        {
            // Arithmetic shift rounds toward negative infinity. A positive value reaches 0 (10, 5,
            // 2, 1, 0), but a negative one stalls at -1, which the next check clears.
            swipeMomentum += -swipeMomentum >> 1;
        }
        if(swipeMomentum == -1)
        {
            swipeMomentum = 0;
        }
        updateScroll();
    }

    @Override
    public final void handleInput()
    {
        super.handleInput();
        boolean flag[] = GameCanvas.keyPressedState;
        if(flag[8])
        {
            flag[8] = false;
            selectedIndex++;
            if(selectedIndex == items.size())
            {
                selectedIndex = 0;
            }
            // Keeps the selected row about centerY - 2*lineHeight below the top of the list. With
            // centerY 160 and lineHeight 20, row 5 gives 200 - 120 = 80, which is then clamped to
            // 0..maxScroll.
            scrollTarget = selectedIndex * 40 - (GameCanvas.centerY - lineHeight * 2);
            if(scrollTarget > maxScroll)
            {
                scrollTarget = maxScroll;
            }
            if(scrollTarget < 0)
            {
                scrollTarget = 0;
            }
            // At either end, including after a wrap-around, the offset jumps straight to the
            // target instead of easing across the whole list.
            if(selectedIndex == items.size() - 1 || selectedIndex == 0)
            {
                scrollOffset = scrollTarget;
            }
        } else
            if(flag[2])
            {
                flag[2] = false;
                selectedIndex--;
                if(selectedIndex < 0)
                {
                    selectedIndex = items.size() - 1;
                }
                scrollTarget = selectedIndex * 40 - (GameCanvas.centerY - lineHeight * 2);
                if(scrollTarget > maxScroll)
                {
                    scrollTarget = maxScroll;
                }
                if(scrollTarget < 0)
                {
                    scrollTarget = 0;
                }
                if(selectedIndex == items.size() - 1 || selectedIndex == 0)
                {
                    scrollOffset = scrollTarget;
                }
            }
        if(GameCanvas.pointerPressed)
        {
            // dragStartOffset is fixed on the first pressed frame, so the list follows the
            // pointer's total travel since the press.
            if(!dragging)
            {
                dragStartOffset = scrollOffset;
                dragging = true;
            }
            scrollTarget = dragStartOffset + (GameCanvas.pointerPressY - GameCanvas.pointerY);
            if(scrollTarget > maxScroll)
            {
                scrollTarget = maxScroll;
            }
            if(scrollTarget < 0)
            {
                scrollTarget = 0;
            }
        }
        if(GameCanvas.pointerDragged)
        {
            dragging = false;
            int i1 = GameCanvas.pointerPressY - GameCanvas.pointerY;
            // A movement under 10 pixels inside the panel counts as a tap rather than a drag.
            if(GameCanvas.isPointerInRect(0, 20, GameCanvas.screenWidth, GameCanvas.screenHeight - 60) && Math.abs(i1) < 10)
            {
                int k = 20 + lineHeight * 2;
                // Row under the pointer, measured from 20 + 2*lineHeight using scrollTarget.
                // Integer division truncates toward zero, so a tap slightly above the first row
                // still maps to row 0.
                int i = ((scrollTarget + GameCanvas.pointerY) - k) / 40;
                // A tap on the selected row activates it; a tap on any other row only moves the
                // selection, clamped to the item range.
                if(i == selectedIndex)
                {
                    if(middleButton != null)
                    {
                        middleButton.action.run();
                    } else
                        if(leftButton != null)
                        {
                            leftButton.action.run();
                        }
                }
                selectedIndex = i;
                if(selectedIndex < 0)
                {
                    selectedIndex = 0;
                }
                if(selectedIndex >= items.size())
                {
                    selectedIndex = items.size() - 1;
                }
            }
        }
    }
	
}
