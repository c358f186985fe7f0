/*
 * Abstract widget that shows a vertically scrolling content area under an optional scrolling
 * banner and an optional title, with an optional border. layout works out the viewport from the
 * screen size in ScreenManager.configA and configB and asks the subclass for the full content
 * height, which it keeps in maxScroll. paint translates the painter past the banner and title so
 * that drawContent draws in content coordinates. Key actions move scrollOffset by page-sized
 * steps, and updateScrollBar reports the position to the superclass. setParent and clearParent
 * start and stop a 250 ms task that repaints the banner strip, and shared state is changed under
 * ScreenManager.STATE_LOCK.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

public abstract class ScrollPanel extends Widget4
{
    /**
     * One timer thread, shared by every panel, runs all their ScrollTasks.
     */
    private static final Timer TIMER = new Timer();
    private static FontHolder titleFont = FontHolder.getFont(0, 1, 0);
    static FontHolder fontMetrics;
    /**
     * Content line height from the default font, which also becomes fontMetrics; it is the unit
     * for scroll steps.
     */
    static int lineHeight = (ScrollPanel.fontMetrics = FontHolder.getDefault()).getHeight();
    /**
     * Title font height; layout caps the title at two of these, or at one when space is short.
     */
    private static int lineSpacing = ScrollPanel.titleFont.getHeight();
    /**
     * Image tiled every 96 pixels along the bottom of the title; its height counts toward the
     * title block.
     */
    private static Image arrowTexture = Image.decode(new byte[]{-119, 80, 78, 71, 13, 10, 26, 10, 0, 0, 0, 13, 73, 72, 68, 82, 0,
            0, 0, 96, 0, 0, 0, 2, 2, 3, 0, 0, 0, -38, -54, 49, -6, 0, 0, 0, 6, 80, 76, 84, 69, -69, -69, -69, 106, 106, 106,
            15, 59, -17, 122, 0, 0, 0, 16, 73, 68, 65, 84, 120, -38, 99, 96, -64, 1, 24, 67, 113, 72, 0, 0, 8, 67, 0, 87,
            -24, 47, -109, 56, 0, 0, 0, 0, 73, 69, 78, 68, -82, 66, 96, -126}, 0, 91);
    boolean bordered;
    /**
     * Set by setParent and cleared by clearParent; it gates the timer task and the full-screen
     * repaints.
     */
    private boolean scrolling;
    private boolean laidOut;
    /**
     * Full content height from computeContentHeight, changed by adjustScroll; scrolling down stops
     * when the viewport bottom reaches it.
     */
    private int maxScroll;
    /**
     * Pixels of content scrolled above the viewport top.
     */
    private int scrollOffset;
    private ScrollingBanner scrollBar;
    private ScrollPanel.ScrollTask scrollTask;
    /**
     * True while the banner occupies the top ScrollingBanner.TOP_OFFSET pixels; layout clears it
     * when the page would not fit.
     */
    private boolean hasTitle;
    /**
     * Viewport origin inside the widget, after the banner, title and border.
     */
    private int innerX;
    private int innerY;
    int contentHeight;
    int innerWidth;
    private Renderable titleField;

    public ScrollPanel(String title)
    {
        synchronized (ScreenManager.STATE_LOCK)
        {
            if (title != null)
            {
                this.titleField = new WrappedText(title, titleFont);
            }
        }
    }

    private String getTitle()
    {
        Renderable field = this.titleField;
        return field == null ? null : ((WrappedText)field).getText();
    }

    /**
     * Runs only while attached with the banner shown; the task fires at once and then every 250
     * ms.
     */
    private void startScrollTask()
    {
        if (this.scrolling && this.hasTitle)
        {
            this.scrollTask = new ScrollPanel.ScrollTask();
            TIMER.schedule(this.scrollTask, 0L, 250L);
        }
    }

    private void stopScrollTask()
    {
        // A cancelled TimerTask cannot be scheduled again, so the field is cleared and the next
        // start builds a new one.
        if (this.scrollTask != null)
        {
            this.scrollTask.cancel();
            this.scrollTask = null;
        }
    }

    /**
     * Key handling takes the shared lock, which the timer task also takes before repainting.
     */
    @Override
    public void onKeyDown(int keyCode)
    {
        synchronized (ScreenManager.STATE_LOCK)
        {
            this.handleKey(keyCode);
        }
    }

    /**
     * Pointer presses are treated as key codes.
     */
    @Override
    public void onMouseDown(int keyCode)
    {
        this.onKeyDown(keyCode);
    }

    @Override
    public final void paint(Painter painter)
    {
        // The clip bounds read here decide which of the banner, title and content sections are
        // drawn at all.
        int clipY = painter.getClipX();
        int clipBottom = clipY + painter.getClipHeight();
        synchronized (ScreenManager.STATE_LOCK)
        {
            int titleOffset = 0;
            int titleHeight = 0;
            String title = this.getTitle();
            // The title block is its text height plus 2, plus the height of the tiled image below
            // it.
            if (title != null && !title.isEmpty() && this.titleField != null)
            {
                titleOffset = this.titleField.getHeight() + 2;
                titleHeight = titleOffset + arrowTexture.getHeight();
            }
            int y = 0;
            // After the banner, the painter moves down TOP_OFFSET so later sections draw from
            // their own origin, while y tracks the total shift.
            if (this.hasTitle)
            {
                if (clipBottom > 0 && clipY < ScrollingBanner.TOP_OFFSET)
                {
                    this.scrollBar.draw(painter);
                }
                y = ScrollingBanner.TOP_OFFSET;
                painter.translate(0, y);
            }

            if (titleHeight != 0)
            {
                if (clipBottom > y && clipY < y + titleHeight)
                {
                    // Paints the full-width title background in configC, then the title text, then
                    // the image tiled at titleOffset.
                    painter.setColor(ScreenManager.configC);
                    painter.drawOval(0, 0, ScreenManager.configA, titleHeight);
                    this.titleField.draw(painter, false, false);
                    int x = 0;

                    while (x < ScreenManager.configA)
                    {
                        painter.drawTexture(arrowTexture, x, titleOffset, 36);
                        x += 96;
                    }
                }

                y += titleHeight;
                painter.translate(0, titleHeight);
            }

            if (clipBottom > y && clipY < ScreenManager.configB)
            {
                // The border is drawn before the content translation, in the coordinates reached
                // after the banner and title.
                if (this.bordered)
                {
                    painter.setColor(ScreenManager.configC);
                    painter.setRgb(127, 0, 0);
                    painter.drawLine(0, 0, this.innerWidth + 7, this.contentHeight + 7);
                    painter.drawLine(1, 1, this.innerWidth + 5, this.contentHeight + 5);
                    painter.drawLine(3, 3, this.innerWidth + 1, this.contentHeight + 1);
                    painter.setColor(0);
                    painter.drawLine(2, 2, this.innerWidth + 3, this.contentHeight + 3);
                }

                // The painter has already moved down by y, so this puts content y scrollOffset at
                // innerY. With innerY 55, y 40 and scrollOffset 30 the shift is -15, and content
                // row 30 lands at 55.
                painter.translate(this.innerX, this.innerY - y - this.scrollOffset);
                painter.drawRect(0, this.scrollOffset, this.innerWidth, this.contentHeight);
                this.drawContent(painter);
            }
        }
    }

    @Override
    public void setParent(ScreenManager parent)
    {
        super.setParent(parent);
        // Only the first attach after a detach does this work; repeated calls just pass through to
        // the superclass.
        if (!this.scrolling)
        {
            // A panel that is already laid out keeps its layout. Its scroll is recomputed through
            // getScrollTop, which returns 0 in this class, when the parent's current widget is
            // another ScrollPanel that does not accept this one.
            if (this.laidOut)
            {
                Widget4 current = parent.getCurrent();
                if (current != this && current instanceof ScrollPanel && !((ScrollPanel)current).accepts(this))
                {
                    this.scrollOffset = this.getScrollTop(this.scrollOffset, this.contentHeight);
                }
            }
            else
            {
                this.layout();
            }

            // The panel is marked attached before the timer starts, because startScrollTask checks
            // this flag.
            this.scrolling = true;
            this.startScrollTask();
            this.repaintRect(0, 0, ScreenManager.configA, ScreenManager.configB);
            this.updateScrollBar();
        }
    }

    /**
     * A nonzero orientation is a change in content height by that amount, applied through
     * adjustScroll. Orientation 0 with options lets options redraw its own part instead of the
     * whole viewport. Nothing happens before the first layout.
     */
    public void onScroll(Widget3 options, int selectedIndex, int delta, int orientation)
    {
        if (this.isLaidOut())
        {
            if (orientation != 0)
            {
                this.scrollOffset = this.adjustScroll(this.scrollOffset, this.contentHeight, orientation);
            }

            if (this.isAttached())
            {
                this.updateScrollBar();
                if (orientation == 0 && options != null)
                {
                    options.drawAt(selectedIndex, delta, this.innerWidth, options.getHeight2() - delta);
                    return;
                }

                this.repaintContent();
            }
        }
    }

    /**
     * Recomputes the viewport from the current banner, title, border and screen size, then asks
     * the subclass for the content height and resets scrollOffset through getScrollTop.
     */
    public final void layout()
    {
        int top;
        if (this.scrollBar != null)
        {
            this.hasTitle = true;
            top = ScrollingBanner.TOP_OFFSET;
        }
        else
        {
            this.hasTitle = false;
            top = 0;
        }

        int titleHeight = 0;
        int titleSpacing = 0;
        String title = this.getTitle();
        // A null or empty title takes no room.
        if (title != null && !title.isEmpty())
        {
            this.titleField.setMaxHeight(lineSpacing * 2);
            titleHeight = this.titleField.setWidth(ScreenManager.configA);
            titleSpacing = arrowTexture.getHeight() + 1;
        }

        int width = ScreenManager.configA;
        int screenHeight = ScreenManager.configB;
        // getRowHeight reserves the minimum room the content needs, so the check below tells
        // whether the banner, the title and that minimum all fit on the screen.
        int totalHeight = top + titleHeight + titleSpacing + this.getRowHeight(width, screenHeight - lineSpacing);
        this.innerY = 0;
        // Drops the banner when everything would not fit on screen
        if (top > 0 && totalHeight > screenHeight)
        {
            totalHeight -= top;
            this.hasTitle = false;
        }
        else
        {
            this.innerY = top;
        }

        // If the page is still too tall, a title of more than one line is cut to one line.
        if (titleHeight != 0 && totalHeight > screenHeight && titleHeight > lineSpacing)
        {
            this.titleField.setMaxHeight(lineSpacing);
            titleHeight = lineSpacing;
        }

        this.innerY += titleHeight + titleSpacing;
        this.innerWidth = width;
        this.contentHeight = screenHeight - this.innerY;
        // A border insets the viewport 4 pixels on every side. On a 240 by 320 screen with 55
        // pixels above the content, the viewport becomes 232 by 257 at (4, 59).
        if (this.bordered)
        {
            this.innerX = 4;
            this.innerY += 4;
            this.innerWidth -= 8;
            this.contentHeight -= 8;
        }

        this.maxScroll = this.computeContentHeight(this.innerWidth, this.contentHeight);
        this.scrollOffset = this.getScrollTop(this.scrollOffset, this.contentHeight);
        this.laidOut = true;
    }

    /**
     * Writes the viewport as x, y, width and height into the first four slots. A border widens it
     * by 2 pixels on each side, so (4, 59, 232, 257) becomes (2, 57, 236, 261). Null or shorter
     * arrays are left untouched.
     */
    public void getBounds(int[] outBounds)
    {
        if (outBounds != null && outBounds.length >= 4)
        {
            outBounds[0] = this.innerX;
            outBounds[1] = this.innerY;
            outBounds[2] = this.innerWidth;
            outBounds[3] = this.contentHeight;
            if (this.bordered)
            {
                outBounds[0] = outBounds[0] - 2;
                outBounds[1] = outBounds[1] - 2;
                outBounds[2] = outBounds[2] + 4;
                outBounds[3] = outBounds[3] + 4;
            }
        }
    }

    /**
     * Minimum content height reserved during layout: two content lines, plus 8 with a border; the
     * arguments are unused here.
     */
    public int getRowHeight(int width, int availableHeight)
    {
        return this.bordered ? lineHeight * 2 + 8 : lineHeight * 2;
    }

    public ScrollingBanner getScrollBar()
    {
        return this.scrollBar;
    }

    public String getTitleText()
    {
        synchronized (ScreenManager.STATE_LOCK)
        {
            return this.getTitle();
        }
    }

    /**
     * Adds delta to maxScroll and, if the viewport would then run past the end, pulls the scroll
     * up, but never below 0. With maxScroll 500 shrinking by 100, scroll 200 and a 250 viewport,
     * the result is 400 - 250 = 150.
     */
    public int adjustScroll(int currentScroll, int itemHeight, int delta)
    {
        this.maxScroll += delta;
        if (currentScroll + itemHeight > this.maxScroll)
        {
            currentScroll = this.maxScroll - itemHeight;
            if (currentScroll < 0)
            {
                currentScroll = 0;
            }
        }

        return currentScroll;
    }

    /**
     * In this class the scroll position after a layout or reattach is always the top.
     */
    public int getScrollTop(int scrollY, int viewportHeight)
    {
        return 0;
    }

    public final boolean isLaidOut()
    {
        return this.laidOut;
    }

    public boolean accepts(Widget4 child)
    {
        return false;
    }

    public void handleKey(int keyCode)
    {
        int action = ScreenManager.readIntA(keyCode);
        // Actions 1 and 2 subtract the step and 5 and 6 add it. The base computeScrollStep returns
        // -1 for 2 and 5, so here only 1 and 6 move.
        if (action == 1 || action == 2 || action == 5 || action == 6)
        {
            int scrollOffset = this.scrollOffset;
            int step = this.computeScrollStep(action, scrollOffset, this.contentHeight + scrollOffset);
            // A negative step ignores the key; a zero step still repaints.
            if (step < 0)
            {
                return;
            }

            if (step > 0)
            {
                if (action != 1 && action != 2)
                {
                    this.scrollOffset += step;
                }
                else
                {
                    this.scrollOffset -= step;
                }
            }

            this.repaintContent();
            this.updateScrollBar();
        }
    }

    public void onItemSelected(int itemIndex)
    {
    }

    public void onKeyAction(int keyCode)
    {
        this.handleKey(keyCode);
    }

    public void onPointerMove(int position)
    {
    }

    /**
     * Only a panel that is already laid out is redone, and only an attached one repaints the whole
     * screen.
     */
    public void relayout()
    {
        if (this.laidOut)
        {
            this.layout();
            if (this.scrolling)
            {
                this.repaintRect(0, 0, ScreenManager.configA, ScreenManager.configB);
            }
        }
    }

    public abstract int computeContentHeight(int contentWidth, int contentHeight);

    public abstract void drawContent(Painter graphics);

    public final void repaintContent()
    {
        this.repaintRect(this.innerX, this.innerY, this.innerWidth, this.contentHeight);
    }

    /**
     * Converts a rectangle from content space to widget space and repaints it only if it overlaps
     * the visible window. With scrollOffset 100 and a 250 viewport, a region at y 120 is repainted
     * at innerY + 20, and one at y 400 is skipped.
     */
    public final void repaintRegion(int regionX, int regionY, int regionWidth, int regionHeight)
    {
        if (regionY < this.scrollOffset + this.contentHeight && regionY + regionHeight > this.scrollOffset)
        {
            this.repaintRect(this.innerX + regionX, this.innerY + regionY - this.scrollOffset, regionWidth, regionHeight);
        }
    }

    /**
     * Neither refreshes the scroll bar nor changes scrollOffset.
     */
    public void setMaxScroll(int maxScroll)
    {
        this.maxScroll = maxScroll;
    }

    /**
     * When the banner changes, the old timer task stops and the new banner is reset. Layout is
     * redone when a shown banner is removed or when there was none before. The timer restarts only
     * if the banner is still shown after that layout.
     */
    public void setScrollBar(ScrollingBanner scrollingBar)
    {
        synchronized (ScreenManager.STATE_LOCK)
        {
            if (this.scrollBar != scrollingBar)
            {
                this.stopScrollTask();
                if (scrollingBar != null)
                {
                    scrollingBar.reset();
                }

                ScrollingBanner oldBar = this.scrollBar;
                this.scrollBar = scrollingBar;
                // && binds tighter than ||, so oldBar == null alone is enough to force a relayout.
                if (this.hasTitle && scrollingBar == null || oldBar == null)
                {
                    this.relayout();
                }

                if (scrollingBar != null && this.hasTitle)
                {
                    this.startScrollTask();
                }
            }
        }
    }

    /**
     * Equal titles, including two nulls, change nothing. When setText or setWidth reports a height
     * of 0, only the title strip below any banner is repainted; otherwise the panel is laid out
     * again.
     */
    public void setTitle(String title)
    {
        synchronized (ScreenManager.STATE_LOCK)
        {
            String current = this.getTitle();
            if (current == null && title == null || current != null && current.equals(title))
            {
                return;
            }

            int titleHeight = 0;
            if (this.titleField != null)
            {
                titleHeight = ((WrappedText)this.titleField).setText(title);
            }
            else if (title != null)
            {
                this.titleField = new WrappedText(title, titleFont);
                if (this.laidOut)
                {
                    titleHeight = this.titleField.setWidth(ScreenManager.configA);
                }
            }

            if (this.laidOut)
            {
                if (titleHeight == 0)
                {
                    if (this.scrolling)
                    {
                        int y = this.hasTitle ? ScrollingBanner.TOP_OFFSET : 0;
                        int h = this.titleField.getHeight();
                        this.repaintRect(0, y, ScreenManager.configA, h);
                    }
                }
                else
                {
                    this.relayout();
                }
            }
        }
    }

    /**
     * Passes the position and the visible share as percentages. maxScroll 1000, a 250 viewport and
     * scrollOffset 375 give 375 * 100 / 750 = 50 and 25; content that fits reports 0 and 100.
     */
    public void updateScrollBar()
    {
        if (this.maxScroll <= this.contentHeight)
        {
            super.setScrollPercent(0, 100);
        }
        else
        {
            super.setScrollPercent(this.scrollOffset * 100 / (this.maxScroll - this.contentHeight), this.contentHeight * 100 / this.maxScroll);
        }
    }

    /**
     * Action 1 scrolls up and 6 scrolls down. Any other action, or being already at the top or
     * bottom, gives -1.
     */
    public int computeScrollStep(int actionId, int scrollY, int bottomY)
    {
        if (actionId == 1)
        {
            if (scrollY <= 0)
            {
                return -1;
            }
        }
        else
        {
            if (actionId != 6)
            {
                return -1;
            }

            if (bottomY >= this.maxScroll)
            {
                return -1;
            }
        }

        // About one page less a line, but at least one line
        int step = lineHeight;
        // With 16-pixel lines and a 250-pixel viewport, (250 + 8) / 16 = 16, less one line is 15,
        // so the step is 240.
        int pageStep = ((bottomY - scrollY + step / 2) / step - 1) * step;
        if (pageStep >= step)
        {
            step = pageStep;
        }

        // Near either end the step shrinks to what is left: 100 pixels from the bottom gives 100,
        // and scrollY 60 going up gives 60.
        if (actionId == 6 && this.maxScroll - bottomY < step)
        {
            return this.maxScroll - bottomY;
        }

        return actionId != 1 || scrollY >= step ? step : scrollY;
    }

    /**
     * Detaching stops the timer task, so the next setParent lays out or restores the scroll again.
     */
    @Override
    public void clearParent(ScreenManager parent)
    {
        super.clearParent(parent);
        if (this.scrolling)
        {
            this.scrolling = false;
            this.stopScrollTask();
        }
    }

    /**
     * Timer callback that, under the shared lock, repaints the banner strip: full width, one line
     * tall, starting at y 2.
     */
    public class ScrollTask extends TimerTask
    {
        private ScrollTask()
        {
        }

        @Override
        public final void run()
        {
            synchronized (ScreenManager.STATE_LOCK)
            {
                ScrollPanel.this.repaintRect(0, 2, ScreenManager.configA, ScrollPanel.lineHeight);
            }
        }
    }
}
