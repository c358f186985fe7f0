/*
 * Single-line marquee that slides left STEP pixels per draw call and re-enters from the right edge
 * once fully off screen. The text and its measured width are set together under
 * ScreenManager.STATE_LOCK.
 */
package unnamed;

import java.util.Objects;

public class ScrollingBanner
{
  static final long DELAY_MS = 250L;
  static final int STEP = 5;
  /**
   * Tile image drawn every 96 pixels along the banner's top and bottom edges when the clip is
   * taller than one line.
   */
  private static final Image PNG_DATA = Image.decode(new byte[] {
    -119, 80, 78, 71, 13, 10, 26, 10, 0, 0, 0, 13, 73, 72, 68, 82, 0, 0, 0, 
    94, 0, 0, 0, 1, 2, 3, 0, 0, 0, 42, 100, -15, -33, 0, 0, 0, 12, 80, 76, 84, 
    69, -1, -1, -1, -69, -69, -69, 106, 106, 106, 2, 2, 2, 106, -103, 14, -47, 
    0, 0, 0, 13, 73, 68, 65, 84, 120, -38, 99, -8, 21, -128, 29, 2, 0, -59, 
    113, 15, 121, -102, 106, 23, 47, 0, 0, 0, 0, 73, 69, 78, 68, -82, 66, 96, 
    -126 }, 0, 94);
  static final int TOP_OFFSET = ScrollPanel.lineHeight + 4;
  private String text;
  private int offset;
  private int width;
  
  public ScrollingBanner(String text)
  {
    synchronized (ScreenManager.STATE_LOCK)
    {
      setTextInternal(text);
    }
  }
  
  private final void setTextInternal(String t)
  {
    // Null text throws before the width is measured, so text and width never disagree.
    text = ((String)Objects.requireNonNull(t));
    this.width = ScrollPanel.fontMetrics.stringWidth(t);
  }
  
  public String getText()
  {
    return this.text;
  }
  
  public void draw(Painter g)
  {
    if (g.getClipHeight() > ScrollPanel.lineHeight)
    {
      for (int x = 0; x < ScreenManager.configA; x += 96)
      { 
        g.drawTexture(PNG_DATA, x, 0, 20);
        g.drawTexture(PNG_DATA, x, 
          3 + ScrollPanel.lineHeight, 20);
      }
      g.setColor(ScreenManager.configC);
      g.drawOval(0, 2, ScreenManager.configA, 
        1 + ScrollPanel.lineHeight);
    }
    g.setColor(ScreenManager.configC);
    g.drawOval(this.offset, 1, this.width, ScrollPanel.lineHeight);
    g.setColor(0);
    // The offset is decremented before drawing. Text 50 pixels wide with configA 240 takes 58
    // calls after reset to reach -50 and wrap back to 240.
    g.drawText(this.text, this.offset -= STEP, 2, 20);
    if (this.offset <= -this.width) {
      this.offset = ScreenManager.configA;
    }
  }
  
  public void reset()
  {
    // Restarts the text at the right edge; before any reset the offset starts at 0.
    this.offset = ScreenManager.configA;
  }
  
  public void setTextSync(String text)
  {
    synchronized (ScreenManager.STATE_LOCK)
    {
      setTextInternal(text);
    }
  }
}
