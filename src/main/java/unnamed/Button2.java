package unnamed;

/**
 * A button on a menu.
 * 
 * 
 */
public class Button2
{
  /** Sprite to display. */
  private AnimatedIcon sprite;
  
  /** Item id, -1 for none. */
  private short id;
  
  /** Item name. */
  private String name;
  
  /** Button position. */
  private int x, y;
  
  /** Is the item button selectable? */
  private boolean selectable;

  /**
   * Construct a new button.
   * 
   * @param id item id
   * @param name name of the item
   * @param x x offset on the panel
   * @param y y offset on the panel
   * @param selectable is the button selectable
   */
  public Button2(short id, String name, int x, int y, boolean selectable)
  {
    this.id = id;
    this.name = name;
    this.x = x;
    this.y = y;
    this.selectable = selectable;
  }
  
  /**
   * Reset the button.
   */
  public void reset()
  {
    // -1 is the no-item id, so isActive turns false and draw does nothing.
    this.id = -1;
    this.sprite = null;
  }

  /**
   * Get the sprite to display.
   */
  public AnimatedIcon getSprite()
  {
    return sprite;
  }

  /**
   * Get the item id.
   */
  public short getId()
  {
    return id;
  }

  /**
   * Get the item name.
   */
  public String getName()
  {
    return name;
  }

  /**
   * Get the x offset.
   */
  public int getX()
  {
    return x;
  }

  /**
   * Get the y offset.
   */
  public int getY()
  {
    return y;
  }
  
  /**
   * Is the button active?
   */
  public boolean isActive()
  {
    return this.id != -1;
  }

  /**
   * Is the button selectable?
   */
  public boolean isSelectable()
  {
    return selectable;
  }

  /**
   * Draw the button.
   * 
   * @param x x offset on the panel
   * @param y y offset on the panel
   */
  public void draw(Painter painter, int x, int y, int attribs)
  {
    // Nothing is drawn until an id is set and toggleSprite has made a sprite.
    if (id != -1 && sprite != null)
    {
      // Unselectable buttons are drawn with attribute 1.
      if (!selectable) attribs = 1; 

      // The draw offsets add to the button's own x and y.
      sprite.draw(painter, x + this.x, y + this.y, attribs);
    }
  }
  
  /**
   * Set the sprite to animate.
   */
  public void setSprite(AnimatedIcon sprite)
  {
    this.sprite = sprite;
  }
  
  /**
   * Set the item id.
   */
  public void setId(short id)
  {
    // Setting the same id keeps the sprite; a new id drops it so the next toggle builds a fresh
    // one.
    if (this.id != id)
    {
      this.id = id;
      this.sprite = null;
    }
  }
  
  /**
   * Set whether the button is selectable.
   */
  public void setSelectable(boolean selectable)
  {
    this.selectable = selectable;
  }
  
  /**
   * Set the button position.
   */
  public void setPosition(int x, int y)
  {
    this.x = x;
    this.y = y;
  }
  
  /**
   * Set the x offset.
   */
  public void setX(int x)
  {
    this.x = x;
  }
  
  /**
   * Set the y offset.
   */
  public void setY(int y)
  {
    this.y = y;
  }
  
  /**
   * Advance the animation, creating the sprite if needed.
   */
  public void toggleSprite()
  {
    if (id != -1)
    {
      // A sprite whose id does not match, or no sprite, is replaced, and this call does not
      // advance it; later calls advance the same one.
      if (sprite == null || sprite.getId() != id) sprite = new AnimatedIcon(id);
      else sprite.advance();
    }
  }
}
