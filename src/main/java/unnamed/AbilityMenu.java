package unnamed;

import java.io.IOException;

/**
 * Screen for spending unit points across five ability categories. unit.speed holds the points left
 * to spend, and baseLevels holds the level shown, which is the base skill plus addedPoints. canAdd
 * and changed are per-category flags, 1 or 0.
 */
public final class AbilityMenu extends ListPanel
{
  public static AbilityMenu instance;
  private static String[] abilityNames = { Strings.firstAbilityName(),
                                   Strings.secondAbilityName(), Strings.thirdAbilityName(), Strings.fourthAbilityName(),
                                                                Strings.fifthAbilityName() };
  public static Image abilityIcon;
  private static Image arrowIcon;
  /* saved point for undo */
  private short savedPoint;
  private int selectedIndex2 = 0;
  private short[] baseLevels = new short[5];
  private short[] addedPoints = new short[5];
  byte[] canAdd = new byte[5];
  byte[] changed = new byte[5];
  private MenuItem resetButton;
  private MenuItem applyButton;

  static
  {
    try
    {
      abilityIcon = Image.load("/item/ability.png");
      arrowIcon = Image.load("/map/arrow1.png");
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }
  /**
   * Allocates a new <code>AbilityMenu</code> object.
   */
  public AbilityMenu()
  {
    // Set the menu position.
    width          =     GameCanvas.screenWidth / 2 - 65;
    // selectedIndex is used as the top y coordinate of the layout, not as a list selection.
    // selectedIndex2 is the selected ability row.
    selectedIndex            = (GameCanvas.screenHeight - Screen.barHeight) / 2 - 90;

    // Set the scroll offset depending on the screen resolution.
    scrollOffset = 170;

    if (GameCanvas.isSmallScreen)
    {
      scrollOffset = 185;
    }

    // Create the buttons.
    rightButton = new MenuItem(Strings.backLabel(),
                                                 new ClearBufferAction(this));
    resetButton  = new MenuItem(Strings.resetLabel(),
                                                 new ConfirmAction5(this));
    applyButton  = new MenuItem(Strings.applyLabel(),
                                                 new BackAction2(this));

    title       = "";

    // The row height depends on the screen resolution.
    rowHeight = GameCanvas.isSmallScreen ? 4 : 3;

    updateContentWidth();
  }

  // Remove a point from the current category.
  private void undo()
  {

    Unit unit = Config.player;

    // Only points added during this session can be undone, so a level never drops below
    // unit.baseSkills.
    if (unit.baseSkills[selectedIndex2] < baseLevels[selectedIndex2] )
    {
      addedPoints[selectedIndex2]--;
      unit.speed++;
      baseLevels[selectedIndex2]--;
      canAdd[selectedIndex2] = 1;
    }

    // No point is added anymore: clear the changed mark.
    if (baseLevels[selectedIndex2] == unit.baseSkills[selectedIndex2])
    {
      changed[selectedIndex2] = 0;
    }

    // Some points are still not used: allow adding in all categories.
    if (unit.speed > 0)
    {
      for (int i = 0 ; i < 5 ; i++)
      {
        canAdd[i] = 1;
      }
    }

  }

  // Draw the level progress bar and its values.
  public static void drawHeader(Painter painter, int x, int y)
  {
    Unit unit = Config.player;

    // Draw the bar frame, its background and its filled part.
    painter.setColor(0x17393e);
    painter.drawOval(x, y, 102, 17);
    painter.setColor(0x24496d);
    painter.drawOval(x + 1, y + 1, 100, 15);
    painter.setColor(0xffdb49);
    // The filled width is unit.stepIndex pixels inside a 100-pixel track, so values from 0 to 100
    // fit the frame.
    painter.drawOval(x + 1, y + 1,  unit.stepIndex, 15);

    // Draw the values on the bar.
    Fonts.labelFont.draw(painter ,
    unit.timestamp + "/" + unit.duration,  x + 51, y, 2);

  }

  public static short[] getAddedPoints(AbilityMenu menu) {
    return menu.addedPoints;
  }

  // Add a point to the current category.
  private void addPoint()
  {
    Unit unit = Config.player;

    // When no points are left, adding does nothing. The lock below still runs so the arrows are
    // hidden.
    if (unit.speed > 0)
    {
      addedPoints[selectedIndex2]++;
      unit.speed--;
      baseLevels[selectedIndex2]++;
      changed[selectedIndex2] = 1;
    }

    // All points are now in use: lock all categories.
    if (unit.speed == 0)
    {
      for (int i = 0 ; i < 5 ; i++)
      {
        canAdd[i] = 0;
      }
    }
  }

  public static void setSavedPoint(AbilityMenu menu, short point) {
    menu.savedPoint = point;
  }

  // Open an input dialog for the specified character ability.
  private void openAmountDialog(int index)
  {
    selectedIndex2 = index;
    // The dialog limit is the points left plus the points already put into this row. For example,
    // 3 left and 2 added allows up to 5.
    short maxAmount = (short)(Config.player.speed + addedPoints[index]);

    // Create an input dialog.
    GameCanvas.mapScreen.showInput(
      abilityNames[index] +
      " (0-" + (int)maxAmount + ")",
      new ParseIntAction(this, index, maxAmount),
      new ResetAction(),
      1);

    // Show the currently added amount.
    GameCanvas.mapScreen.inputField.setText(String.valueOf(addedPoints[index]));
    GameCanvas.currentScreen = GameCanvas.mapScreen;
  }

  @Override
  public final void paint(Painter painter)
  {
    super.paint(painter);

    Unit unit = Config.player;


    // Are we using a small screen?
    int lineHeight;
    byte offX = 0;
    byte offY = 0;

    if (!GameCanvas.isSmallScreen)
    {
      // Set the text line height for large screens.
      lineHeight = 18;

      // Draw the level progress bar.
      drawHeader(painter, GameCanvas.centerX - 50, selectedIndex + 28);

      // Highlight the current category.
      painter.setColor(0x3f6c9b);
      painter.drawOval(width - 1, selectedIndex + 56 +
                             selectedIndex2 * 18, 130, 18);
    }
    else
    {

      // On small screens everything is drawn shifted by (-15,-33). The translate after the loop
      // brings y back to 0.
      painter.translate(-15,-33);

      // Set the text line height for small screens.
      lineHeight = 30;
    }

    // Horizontal offsets used on small screens.
    offX = (byte)(GameCanvas.isSmallScreen ? 15 : 0);
    offY = (byte)(GameCanvas.isSmallScreen ? 10 : 0);

    // Draw all character abilities.
    for (int i = 0; i < 5; i++)
    {
      GameUtil.drawClipped(
        painter, abilityIcon,
          0, i << 4, 16, 16, 0,
            width,
              selectedIndex + 57 + i * lineHeight, 0);

      if (!GameCanvas.isSmallScreen)
      {
        // Highlight the name of the selected ability.
        if (i == selectedIndex2)
        {
          Fonts.selectedFont.draw(painter, abilityNames[i],
            width + 25, selectedIndex + 58 + i * lineHeight, 0);
        }
        else
        {
          Fonts.plainFont.draw(painter, abilityNames[i],
            width + 25, selectedIndex + 58 + i * lineHeight, 0);
        }
      }
      else
      {
        Fonts.plainFont.draw(painter, abilityNames[i],
          width + 25, selectedIndex + 58 + i * lineHeight, 0);
      }

      // Get the base level of this ability or category.
        short baseLevel = baseLevels[i];

      // Draw the background of the level value.
      painter.setColor(0x17393e);
      painter.drawOval(
        offX + width + 98,
        selectedIndex + 57 + i * lineHeight, 30, 16);

      // Draw the level value, in another font when it was changed.
      if (changed[i] == 1)
      {
        Fonts.valueFont.draw(painter,
            String.valueOf(baseLevel),
              offX + width + 113,
                selectedIndex + 57 + i * lineHeight, 3);
      }
      else
      {
        Fonts.selectedFont.draw(painter,
            String.valueOf(baseLevel),
              offX + width + 113,
                selectedIndex + 57 + i * lineHeight, 3);
      }

      // An arrow marking a changed category.
      if (changed[i] == 1)
      {

        painter.drawTexture( arrowIcon , offX + width + 96 - offY,
          selectedIndex + 62 + i * lineHeight, 24);

      }

      // An arrow showing that a point can be added.
      if (canAdd[i] == 1)
      {
        GameUtil.drawClipped(
          painter, arrowIcon,
          0, (0 * 7), 4, 7, 2,
            offX + width + 130 + offY,
              selectedIndex + 62 + i * lineHeight, 0);
      }

    }

    // Restore the previous painting origin.
    painter.translate(0, -painter.getTranslatedY());

    // The points label layout depends on the screen size.
    offY = (byte)(GameCanvas.isSmallScreen ? 15 : 0);

    Fonts.labelFont.draw(painter, "Point: " + unit.speed ,
      width + 61 - offY, selectedIndex + 149 + offY, 3);

    // Render the lower bottom (buttons).
    renderBase(painter);
  }

  @Override
  public final void enter(Screen previous)
  {
    super.enter(previous);

    // Resets the session: a snapshot of the points for restorePoints, the shown levels from
    // baseSkills, and a fresh addedPoints array. canAdd is only set to 1 here and is never
    // cleared, so flags from an earlier visit can stay.
    GameCanvas.overlays.removeAllElements();

    savedPoint = Config.player.speed;
    for (int i = 0; i < 5; i++) {
      baseLevels[i] = Config.player.baseSkills[i];
      changed[i] = 0;
    }
    addedPoints = new short[5];

    // Update the title string.
    Unit unit = Config.player;
    title = "Lvl " + unit.frame +
      (unit.stepIndex < 0 ? "" : "+") + unit.stepIndex + "%";

    // Allow assigning points when points are left.
    if (unit.speed > 0)
    {
      for (int i = 0 ; i < 5 ; i++)
      {
        canAdd[i] = 1;
      }
    }
  }

  @Override
  public final void update()
  {
    super.update();

    GameScreen.particles.reset();

    // Hide the buttons when the point count is negative.
    if (Config.player.speed >= 0)
    {
      middleButton = resetButton;
      leftButton    = applyButton;
    }
    else
    {
      leftButton = middleButton = null;
    }
  }

  @Override
  public final void handleInput()
  {
    // Change the selected category.
    if (GameCanvas.keyPressedState[2])
    {
      GameCanvas.keyPressedState[2] = false;

      if (--selectedIndex2 < 0)
      {
        selectedIndex2 = (short)(5 - 1);
      }
    }
    if (GameCanvas.keyPressedState[8])
    {
      GameCanvas.keyPressedState[8] = false;

      if (++selectedIndex2 > (5 - 1))
      {
        selectedIndex2 = 0;
      }
    }

    // Remove a point from the selected category.
    if (GameCanvas.keyPressedState[4])
    {
      GameCanvas.keyPressedState[4] = false;
      undo();
    }

    // Add a point to the selected category.
    if (GameCanvas.keyPressedState[6])
    {
      GameCanvas.keyPressedState[6] = false;
      addPoint();

    }

    // Handle pointer input.
    if (GameCanvas.pointerDragged)
    {
      // Row pitch and top of the first painted row, as drawn on this screen size.
      int lineHeight = GameCanvas.isSmallScreen ? 30 : 18;
      int top = selectedIndex + (GameCanvas.isSmallScreen ? 24 : 57);

      // Was an ability amount touched?
      for (int i = 0; i < 5; i++)
      {
        // These touch rectangles and the pointer-to-row mapping below follow the painted rows.
        if (GameCanvas.isPointerInRect(width + 98, top + i * lineHeight, 30, 16))
        {
          openAmountDialog(i);
          return;
        }
      }

      // Select the ability category under cursor.
      selectedIndex2 = (GameCanvas.pointerY - top) / lineHeight;
      // Keep the selection in range.
      if (selectedIndex2 < 0) {
        selectedIndex2 = 0;
      }
      if (selectedIndex2 > 4) {
        selectedIndex2 = 4;
      }

        if (GameCanvas.isPointerInRect(
                width + 70, top + selectedIndex2 * lineHeight, 30, 30))
        {
          undo();
        }

        if (GameCanvas.isPointerInRect(
                width + 130, top + selectedIndex2 * lineHeight, 30, 30))
        {
          addPoint();
        }

    }

    // Let the base class take care of the buttons.
    super.handleInput();
  }

  /**
   * Sets the amount of points to add for the specified ability.
   */
  public void setAmount(int index, int amount, short maxAmount)
  {
    // Provide some validation.
    if (amount < 0)
    {
      amount = 0;
    }
    if (amount > maxAmount)
    {
      amount = maxAmount;
    }

    // Did the value change?
    short difference = (short)(amount - addedPoints[index]);
    if (difference != 0)
    {
      Unit unit = Config.player;

      // Remember the current level.
      short baseLevel = unit.baseSkills[index];

      // Update the added amount and the current level.
      addedPoints[index] = (short)(amount);
      baseLevels[index]  = (short)(baseLevel + amount);

      // Update the available amount of points.
      unit.speed  -= difference;

      // Mark the category as changed when points are added.
      changed[index] = (byte)(amount > 0 ? 1 : 0);

      // Allow adding in all categories only while points are left.
      for (int i = 0 ; i < 5 ; i++)
      {
        canAdd[i] = (byte)(Config.player.speed > 0 ? 1 : 0);
      }

    }

    // Closes the input dialog whether or not the value changed.
    GameCanvas.clearCurrentScreen();
  }

  /**
   * Puts back the point count saved on enter. The levels and undo state are rolled back only when
   * that count is not zero, so with zero saved points the added points stay in baseLevels.
   */
  public final void restorePoints()
  {

    Unit currentUnit = Config.player;

    // Restore the saved points.
    currentUnit.speed = savedPoint;
    if ( currentUnit.speed  != 0     )
    {
      // Take back all assigned points.
      for (int i = 0 ; i < 5 ; i++)
      {
        // Adjust the base levels.
        baseLevels[i] -= addedPoints[i];

        // Clear undos.
        addedPoints[i] = 0;
        changed[i] = 0;
        canAdd[i] = 1;
      }
    }
  }
}
