/*
 * Holds the match's soldiers in static arrays indexed by slot, plus turn and position state shared
 * with the game screen. initPlayers fills the player slots from the character-select list and sets
 * the local index. addBosses must follow, because it appends bosses starting from the totalCount
 * left by initPlayers. Lookups match either teamId or playerIndex and skip null slots, while
 * setNextPlayer resets per-turn flags and moves currentSlot. The static arrays are not allocated
 * here and must be sized before use.
 */
package unnamed;

import java.io.PrintStream;

public final class PlayerSlots {
    public static int sessionSlots;
    public static int playerCapacity;
    /**
     * Null entries are empty slots. Players fill the first slots and bosses follow from
     * totalCount.
     */
    public static Soldier[] players;
    public static int[] turnOrder;
    /**
     * Slot whose turn it is; it is set only by setNextPlayer and compared with
     * GameScreen.localIndex by isLocalTurn.
     */
    public static byte currentSlot;
    public static short[] xPositions;
    public static short[] yPositions;
    public static int frameTick;
    public static int frameCount;
    private int playerCount;
    /**
     * First free slot after players and then bosses; addBosses writes from here and then moves it
     * forward.
     */
    private int totalCount;

 /**
  * Matches on teamId, skipping empty slots; returns an
  * empty string when nothing matches.
  */
 public static String getPlayerName(int playerId)
  {
    // The first match in slot order wins.
    for (int i = 0; i < players.length; i++)
      if ((players[i] != null) && (players[i].teamId == playerId))
        return players[i].name;
    return "";
  }

/**
 * Snapshots every slot's position into the parallel arrays, narrowed to short, and writes -1 for
 * both coordinates of an empty slot; the arrays must be at least as long as players.
 */
public static void copyPositions()
  {
    for (int i = 0; i < players.length; i++)
      if (players[i] != null)
      {
        xPositions[i] = (short)players[i].posX;
        yPositions[i] = (short)players[i].posY;
      }
      else {
        xPositions[i] = -1;
        yPositions[i] = -1;
      }
  }
 /**
  * Matches the soldier's playerIndex, not its array position, and returns null when no occupied
  * slot matches.
  */
 public static Soldier findPlayerBySlot(int slot)
  {
    for (int i = 0; i < players.length; i++)
    {
      if (players[i] != null)
      {
        if (players[i].playerIndex == slot) {
          return players[i];
        }
      }
    }
    return null;
  }

 public static void setPlayerPosition(int slot, short x, short y)
  {
    // The slot must be occupied.
    players[slot].setTarget(x, y);
  }

  public static Soldier getCurrentPlayer()
  {
    // Returns null when the current slot is empty.
    return players[currentSlot] == null ? null : players[currentSlot];
  }

  /**
   * Uses the same teamId match as getPlayerName but returns the soldier, or null when none
   * matches.
   */
  public static Soldier findPlayerById(int playerId)
  {
    for (int i = 0; i < players.length; i++)
    {
      if ((players[i] != null) && (players[i].teamId == playerId)) {
        return players[i];
      }
    }
    return null;
  }

  public static boolean isLocalTurn() { return currentSlot == GameScreen.localIndex; }

  /**
   * Sets the point the soldier heads for and marks it waiting to arrive with idle ticks cleared;
   * only the local soldier is also synced at once.
   */
  public static void applyMove(int playerIndex, short targetX, short targetY)
  {
    System.out.println("[cp] LAST X= " + players[playerIndex].posX + "nexx=  " + targetX + " Last y= " + players[playerIndex].posY + "next y= " + targetY);
    players[playerIndex].nextX = targetX;
    players[playerIndex].nextY = targetY;
    players[playerIndex].waitingArrival = true;
    players[playerIndex].idleTicks = 0;
    if (playerIndex == GameScreen.localIndex)
      players[playerIndex].syncPosition(targetX, targetY);
  }

 /**
  * Does nothing while a turn message is pending. Otherwise it readies the given player, clears
  * per-turn flags on every soldier, snaps the local soldier back to its reported position and
  * sends that position if it is inactive. It then records currentSlot and asks the controller to
  * focus that player.
  */
 public static void setNextPlayer(byte playerIndex)
  {
    System.out.println("[cp] SET NEXT PLAYER " + playerIndex);

    if (!GameScreen.turnMessage.equals(""))
      return;
    players[playerIndex].ready = true;
    // State 8 is left as is; any other state is reset to 0 and the facing is refreshed.
    if (players[playerIndex].state != 8) {
      players[playerIndex].state = 0;
      players[playerIndex].updateFacing();
    }
    players[playerIndex].moveTicks = 0;
    players[playerIndex].selectedItem = -1;
    if (players[playerIndex].itemActive) {
      players[playerIndex].itemActive = false;
    }
    // Gun type 15 leaves pendingMove unset.
    if (players[playerIndex].gunType != 15) {
      players[playerIndex].pendingMove = true;
    }
    for (int i = 0; i < players.length; i++) {
      if (players[i] != null) {
        players[i].shooting = false;
        if (players[i].state != 5) {
          players[i].fellOff = false;
        }
        Shot.boomCount = 0;
        if (i == GameScreen.localIndex) {
          if (players[i].posX != players[i].reportedX) {
            players[i].posX = players[i].reportedX;
          }
          if (players[i].posY != players[i].reportedY) {
            players[i].posY = players[i].reportedY;
          }
          // After one send, active stays true, so later turns skip the send until something clears
          // it.
          if (!players[i].active) {
            PacketSender.getInstance().sendTwoShorts((short)players[i].posX, (short)players[i].posY);
            players[i].active = true;
          }
        }
      }
    }
    GameScreen.giftState.reset();
    // currentSlot changes only after the reset loop, and only when no turn message was pending.
    currentSlot = playerIndex;
    GameScreen.controller.focusPlayer(playerIndex);
  }
  /**
   * Sets the current and next position to the same point, and shotX to x only; the local soldier
   * is also synced.
   */
  public static void placePlayer(int playerIndex, short posX, short posY)
  {
    players[playerIndex].posX = posX;
    players[playerIndex].posY = posY;

    players[playerIndex].shotX = posX;
    players[playerIndex].nextX = posX;
    players[playerIndex].nextY = posY;

    if (playerIndex == GameScreen.localIndex)
      players[playerIndex].syncPosition(posX, posY);
  }

  /**
   * Builds the player slots from the character-select list, where an x of -1 marks an empty slot.
   * Screen mode 7 uses playerCapacity slots and other modes use 8. All three arrays and the select
   * screen's players list must hold at least that many entries.
   */
  public void initPlayers(short[] posX, short[] posY, int[] hp)
  {
    playerCount = (this.totalCount = 0);

    int maxPlayers = CharacterSelectScreen.screenMode == 7 ? 
      playerCapacity : 8;

    for (int i = 0; i < maxPlayers; i++) {
      players[i] = null;

      if (posX[i] != -1)
      {
        Unit character = (Unit)CharacterSelectScreen.instance.players
          .elementAt(i);

        System.out.println("[cp] IDDB= " + character.id + " my IDDB= " + 
          Config.player.id + " i=" + 
          i);
        boolean spectator = false;

        // Every character whose id differs from the local player's is flagged as a spectator; the
        // matching one gets a copy of the slot ids and becomes GameScreen.localIndex.
        if (Config.player.id != character.id)
          spectator = true;
        // Inactive characters become Soldiers with a status icon; active ones become
        // ItemBlockSprites.
        if (!character.active)
        {
          // Even slots pass 2 and odd slots pass 0 for this argument; for example, slot 3 passes
          // 0.
          players[i] = new Soldier(character.id, (byte)i, posX[i], 
            posY[i], spectator, i % 2 == 0 ? 2 : 0, 
            character.kind, character.leftArea, hp[i]);
          players[i].statusIcon = character.image;
        }
        else
        {
          players[i] = new ItemBlockSprite(character.id, (byte)i, 
            posX[i], posY[i], spectator, i % 2 == 0 ? 2 : 0, 
            character.kind, hp[i]);
        }

        players[i].name = character.name;
        players[i].nameIcon = character.slot;
        if (!spectator)
        {
          players[i].itemSlots = CharacterSelectScreen.instance
            .getSlotIdsCopy();
          GameScreen.localIndex = (byte)i;
        }
      }

      // Counted on every pass, empty slots included, so afterwards playerCount equals maxPlayers,
      // for example 8 outside mode 7.
      this.playerCount += 1;
    }
    System.out.println("[cp] PLAYER COUNT= " + this.playerCount);

    this.totalCount = this.playerCount;

    // turnOrder starts as the identity order 0 to maxPlayers-1.
    for (int i = 0; i < maxPlayers; i++)
      turnOrder[i] = i;
  }

  /**
   * Appends one boss per posX entry from the select screen's spectators list, starting at
   * totalCount. An entry whose x is -1 leaves its slot null but still takes an index. Afterwards
   * totalCount advances by the list size and the list is emptied.
   */
  public final void addBosses(short[] posX, short[] posY)
  {
    System.out.println("[cp] BOSS NUMBER SEND= " + posX.length);
    System.out.println("[cp] ALL COUNT = " + this.totalCount);

    for (int i = 0; i < posX.length; i++) {
      players[(this.totalCount + i)] = null;

      if (posX[i] == -1)
      {
        continue;
      }

      Unit spectator = (Unit)CharacterSelectScreen.instance.spectators
        .elementAt(i);

      boolean spectatorFlag = false;

      if (Config.player.id != spectator.id)
        spectatorFlag = true;
      ItemBlockSprite sprite = new ItemBlockSprite(spectator.id, (byte)1, 
        posX[i], posY[i], spectatorFlag, 2, 
        spectator.kind, spectator.column);
      players[(this.totalCount + i)] = sprite;

      players[(this.totalCount + i)].name = spectator.name;
      // maxHp and hp both start from the spectator's column value.
      players[(this.totalCount + i)].maxHp = spectator.column;
      players[(this.totalCount + i)].hp = spectator.column;
      ((ItemBlockSprite)players[(this.totalCount + i)]).useAltFont = false;
      ((ItemBlockSprite)players[(this.totalCount + i)]).playerIndex = spectator.flag;
      ((ItemBlockSprite)players[(this.totalCount + i)]).hasItemIcon = spectator.visible;
      ((ItemBlockSprite)players[(this.totalCount + i)]).itemKind = spectator.state;
      ((ItemBlockSprite)players[(this.totalCount + i)]).itemId = spectator.itemCount;
      System.out.println("[ca] Name:" + players[(this.totalCount + i)].name + " HP=" + players[(this.totalCount + i)].hp + " X= " + posX[i] + " Y= " + posY[i] + " size: " + players.length);
    }

    // Uses the list size rather than the number placed, so skipped entries still reserve slots;
    // for example, totalCount 8 with 3 spectators gives 11.
    this.totalCount += CharacterSelectScreen.instance.spectators.size();
    // The list is consumed here, so the next call reads only entries added after this one.
    CharacterSelectScreen.instance.spectators.removeAllElements();

    for (int i = 0; i < players.length; i++)
      if (players[i] != null)
        System.out.println("[cp] i player= " + i);
  }
}
