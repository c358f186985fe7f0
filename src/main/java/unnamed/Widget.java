/*
 * Base for drawable elements with a position, a size of at least one pixel per side and a
 * visibility flag, where subclasses supply render. translate and setPosition lock on the widget
 * while changing x and y together.
 */
package unnamed;

public abstract class Widget {

  private int width;
  private int height;
  private int x;
  private int y;
  private boolean visible;

  public void translate(int dx, int dy) {
    synchronized (this) {
      x += dx;
      y += dy;
    }
  }

  public Widget(int x, int y, int width, int height, boolean visible) {
    setSize(width, height);
    setPosition(x, y);
    setVisible(visible);
  }

  public final int getHeight() {
    return height;
  }

  public final int getWidth() {
    return width;
  }

  public final int getY() {
    return y;
  }

  public final boolean isVisible() {
    return visible;
  }

  public abstract void render(Painter painter);

  public final int getX() {
    return x;
  }

  public void setPosition(int offsetX, int offsetY) {
    synchronized (this) {
      this.x = offsetX;
      this.y = offsetY;
    }
  }

  public void setSize(int width, int height) {
    // Sides below 1 throw IllegalArgumentException before any assignment, so the old size is kept.
    // The constructor calls this first, so a bad size fails construction.
    if (width < 1 || height < 1) {
      throw new IllegalArgumentException();
    }
    this.width = width;
    this.height = height;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

}
