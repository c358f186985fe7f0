/*
 * Models one moving map object, such as a shot or thrown item, that steps along precomputed
 * coordinate arrays and sets off type-specific effects when its path ends. The static initializer
 * loads every image the types draw, and each constructor runs the shared field defaults and then
 * init, which picks images, animation and behaviour flags from the type code and the input mode.
 * The owner calls update once per tick to move to the next path index, emit particles and detect
 * the end of the path or an exit from the map. It calls render to draw the current state. Both
 * paths end in onArrive or in a direct onBulletRemoved call. Static scroll steps, the entity id
 * counter and many GameScreen, Shot and PlayerSlots statics are shared with the rest of the game.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

/**
 * The numeric type code drives almost every branch in this class, so adding a type means touching
 * init, update, onArrive and render together.
 */
public final class MapObject {
  private static Image missile13Image;

  private static Image gaBullImage;

  private static Image danImage;

  private static Image saoBangImage;

  private static Image khoangImage;

  /**
   * Used and then incremented by onArrive for each Flags object that types 8 and 56 create, so ids
   * handed out here start at 200.
   */
  public static int nextEntityId;

  private static Image laserImage;

  private static Image bigMissileImage;

  private static Image trungImage;

  private static Image webImage;

  public static Image rocketImage;

  private static Image chuotBullImage;

  private static Image thienThachImage;

  private static Image chatLongImage;

  private static Image cannonImage;

  private static Image bombImage;

  public static Image gunIconImage;

  private static Image specialBulletImage;

  /**
   * Per-tick growth added to the type-49 beam offsets in render. Update only takes the type-49
   * hold branch when both scroll steps are nonzero.
   */
  public static int scrollX;

  public static int scrollY;

  private static Image trungVangImage;

  private static Image daoDat2Image;

  private static Image daoDatImage;

  private static Image boomerangBigImage;

  private static Image grenadeImage;

  private static Image axitImage;

  private static Image noEffectImage;

  private static Image chuoiImage;

  public static byte[] unusedBytes;

  static {
    // All images except the last two come from one resource bundle. The last two are loaded as
    // standalone files.
    ResourceLoader loader = new ResourceLoader("/item/item");
    bombImage = loader.getEntry("bomb.png");
    specialBulletImage = loader.getEntry("specialbullet.png");
    grenadeImage = loader.getEntry("grenade.png");
    webImage = loader.getEntry("web.png");
    chuoiImage = loader.getEntry("chuoi2.png");
    gaBullImage = loader.getEntry("gaBull2.png");
    rocketImage = loader.getEntry("rocket2.png");
    trungVangImage = loader.getEntry("trungvang.png");
    trungImage = loader.getEntry("trung2.png");
    chuotBullImage = loader.getEntry("chuotBull.png");
    thienThachImage = loader.getEntry("thienthach.png");
    danImage = loader.getEntry("dan.png");
    missile13Image = loader.getEntry("13Missile.png");
    khoangImage = loader.getEntry("khoang.png");
    daoDatImage = loader.getEntry("daodat.png");
    daoDat2Image = loader.getEntry("daodat2.png");
    saoBangImage = loader.getEntry("saobang.png");
    gunIconImage = loader.getEntry("gunIcon.png");
    bigMissileImage = loader.getEntry("bigMissile.png");
    laserImage = loader.getEntry("laser.png");
    cannonImage = loader.getEntry("cannon.png");
    chatLongImage = loader.getEntry("chatlong.png");
    boomerangBigImage = loader.getEntry("boomerang-big.png");
    // Both loads share one try. If the first throws, the second is skipped as well, and both
    // images stay null.
    try {
      noEffectImage = Image.load("/effect/no.png");
      axitImage = Image.load("/item/axit.png");
    } catch (IOException ioe) {
      ioe.printStackTrace();
    }
    unusedBytes = null;
    // Starting value for ids given to objects spawned on arrival.
    nextEntityId = 200;
  }

  /**
   * Parallel coordinate arrays for the whole flight, one entry per tick. They must have equal,
   * nonzero length, because init reads index 0 and update indexes both with pathIndex.
   */
  public short[] xPath;

  public short[] yPath;

  /**
   * Set when the object lands exactly on the Soldier wind point. From then on render overlays the
   * cycling noEffect frames.
   */
  private boolean hitFlag;

  /**
   * When non-null, render draws this image rotated by lineAngle, and it takes priority over
   * animation and spriteImage.
   */
  private Image currentImage;

  public byte type;

  /**
   * Current position, copied from the path arrays at the start of each update.
   */
  int x;

  int y;

  /**
   * Passed through to onBulletRemoved. Types 5, 36 and 45 also use it as a player slot index.
   */
  private byte direction;

  /**
   * Only type 37 writes this: the movement direction in degrees, used to choose its upright or
   * inverted frame.
   */
  public int angle;

  /**
   * For type 49, this starts as the path point with the smallest y. The hold branch in update
   * later overwrites it with the held position.
   */
  private int startX;

  private int startY;

  /**
   * Type-49 beam phase: false while the first segment grows from the path start, true once it has
   * reached startY and the second segment grows.
   */
  private boolean pathDone;

  /**
   * Counts ticks spent holding at the second-to-last index. The tenth tick sets spawnReady and
   * starts the count again.
   */
  private int pathStep;

  /**
   * Accumulated length of the first beam segment, measured from xPath[0], yPath[0].
   */
  private int offsetX;

  private int offsetY;

  /**
   * Accumulated length of the second beam segment, measured from startX, startY. travelY is
   * subtracted, so positive scrollY grows it toward smaller y.
   */
  private int travelX;

  private int travelY;

  /**
   * Once true, render starts drawing and advancing the type-49 beam.
   */
  private boolean spawnReady;

  /**
   * Waypoints the type-48 object reacts to. Only the waypoint constructor creates this Vector, so
   * update would fail on a type-48 object built another way.
   */
  private Vector pathPoints;

  /**
   * Index of the next waypoint to match. Waypoints are matched strictly in order.
   */
  private int nextPoint;

  /**
   * Base frame for the type-48 animation. It grows by 4 per waypoint reached, moving to the next
   * group of four frames.
   */
  private int pathOffset;

  private int frameTick;

  private int pointTimer;

  /**
   * Turn frame, 1 or 3, shown for three ticks after a waypoint is reached.
   */
  private int pointFrame;

  private boolean pointsShown;

  /**
   * False only for type 15, which render draws as a column of ovals instead of a sprite.
   */
  private boolean visible;

  /**
   * Ticks since a type-15 object started. It drives the repeated arrivals, the shrinking column
   * drawing and removal at 26.
   */
  private int delayCounter;

  /**
   * For type 15, the next update consumes this flag by calling onArrive once. init sets it, and
   * update sets it again at ticks 5 and 8.
   */
  private boolean spinStarted;

  /**
   * Rotation angle for drawing currentImage, taken from the last movement step.
   */
  private int lineAngle;

  /**
   * Set when a type-28 object runs past its path end, so updateWaiting starts counting toward its
   * delayed arrival.
   */
  private boolean shakeFlag;

  /**
   * When true, render draws nothing. init sets it for type 36 under gun types 13 and 14.
   */
  private boolean exiting;

  /**
   * Pixel colour sampled from the rotated type-49 sprite, used for the beam's outer strips outside
   * input mode 1.
   */
  private int bulletColor;

  /**
   * Position captured at arrival or removal and handed to onBulletRemoved.
   */
  private int lastX;

  private int lastY;

  /**
   * Index of the path point used on the next update. update advances it by one per tick until the
   * last index.
   */
  public int pathIndex;

  /**
   * update calls fire with particle kind 0 on every fourth tick.
   */
  private boolean fadesIn;

  /**
   * Set by setAimedLeft when the object is not to the right of the current player. update then
   * steps the frame backward.
   */
  private boolean flickers;

  /**
   * update calls fire with particle kind 1 on every fourth tick.
   */
  private boolean burning;

  /**
   * Each tick spawns particle kind 21 within 7 pixels of the position, plus a midpoint particle
   * after long jumps.
   */
  private boolean trailing;

  /**
   * Makes update re-run setAimedRight every tick, so frameIndex follows which side of the current
   * player the object is on.
   */
  private boolean emitsSmoke;

  /**
   * Makes update step the frame forward through advanceFrame each tick.
   */
  private boolean animated;

  /**
   * Spawns particle kind 19 near the position each tick unless GameScreen.mode is 2, plus a
   * midpoint particle after long jumps.
   */
  private boolean blinks;

  /**
   * Makes update derive frame and lineAngle from the direction of the last movement step.
   */
  private boolean rotates;

  /**
   * Makes update call drawSwing each tick: type 14 uses pattern 0 and type 40 uses pattern 1.
   */
  private boolean swings;

  /**
   * Latches once MapObjectManager.spawnEffect succeeds, so that call is retried each tick only
   * until it first returns true.
   */
  private boolean arrived;

  /**
   * Type 26: set at path end unless Shot.spareCounter is 1, and makes onArrive call
   * Shot.triggerRelease.
   */
  private boolean firedFlag;

  /**
   * Type 17: set when its timer reaches the input variant, and makes onArrive call
   * GameScreen.input.setTarget.
   */
  private boolean hitFlagB;

  /**
   * Objects with this flag spawn particle kind 1 at their position every tick. init sets it for
   * types 13, 34 and 57.
   */
  private boolean isTarget;

  /**
   * Spawns particle kind 8 on every tenth canvas frame.
   */
  private boolean homing;

  /**
   * Rotation or row index for rotated and stripped images. init reads it, so it must be set before
   * init runs.
   */
  private int variant;

  /**
   * Cycles 0 to 4 and picks a 32-pixel-high frame from noEffectImage while hitFlag is set.
   */
  private int hitAnimFrame;

  /**
   * Throttle for fire. The counter is shared by the fadesIn and burning calls.
   */
  private int tickCount;

  private SpriteSheet animation;

  private Image spriteImage;

  /**
   * General tick counter, used by the falling, waiting and rising behaviours and by the spin
   * types.
   */
  private int stateTimer;

  /**
   * Tile row or column handed to drawTile. setAimedRight sets it to 0 or 2, and type 37 sets it to
   * 0 or 3.
   */
  private int frameIndex;

  /**
   * Current animation or direction frame, written by advanceFrame, the rotation step and the
   * type-48 waypoint logic.
   */
  private int frame;

  /**
   * Beam width in one-pixel strips. The middle strips are drawn in a fixed colour.
   */
  private int barSegments;

  /**
   * Swing state for drawSwing: the direction flag flips every 3 calls, the offset amount moves by
   * swingStep, and swingStep starts at 4 and is forced to 2 after the first call.
   */
  private boolean swingDir;

  private int swingAmount;

  private int swingStep;

  private int swingTick;

  /**
   * The field defaults come before init because init overrides some of them, for example visible
   * for type 15. Assigning them afterwards would undo those settings. variant stays 0 here.
   */
  public MapObject(byte type, short[] xPath, short[] yPath, byte dir) {
    this.visible = true;
    this.isTarget = false;
    this.homing = false;
    this.hitAnimFrame = 0;
    this.pathIndex = 0;
    this.barSegments = 10;
    this.swingDir = false;
    this.swingAmount = 0;
    this.swingTick = 0;
    this.swingStep = 4;
    this.stateTimer = 0;
    this.pointsShown = false;
    this.exiting = false;
    this.spriteImage = null;
    this.arrived = false;
    init(type, xPath, yPath, dir);
  }

  /**
   * Maps a type code to a frame number, for example type 9 gives 49 and type 14 gives 33. Any type
   * not listed gives 0.
   */
  public static byte typeToFrame(byte type) {
    switch (type) {
      case 1:
        return 1;
      case 2:
        return 2;
      case 3:
        return 9;
      case 4:
        return 10;
      case 5:
        return 11;
      case 6:
        return 19;
      case 7:
        return 21;
      case 8:
        return 17;
      case 9:
        return 49;
      case 10:
        return 48;
      case 14:
        return 33;
      case 15:
        return 37;
      default:
        return 0;
    }
  }

  /**
   * Starts the object at index 0 of the paths. It chooses visuals per type, with separate choices
   * for input modes 0 and 1 on some types. It then runs creation-time side effects: an immediate
   * arrival for some types, player gun adjustments, a spawn effect and a sound.
   */
  private void init(byte type, short[] xPath, short[] yPath, byte dir) {
    this.type = type;
    this.direction = dir;
    this.xPath = xPath;
    this.yPath = yPath;
    this.x = xPath[0];
    this.y = yPath[0];
    this.currentImage = null;
    // Read once here. Types that only branch on modes 0 and 1 get no image or animation under any
    // other mode value.
    byte gameMode = GameScreen.input.mode;
    switch (type) {
      case 0:
        if (gameMode == 0) {
          this.spriteImage = UnitGroup.largeImages[0];
          this.blinks = true;
          this.animation = null;
        }
        if (gameMode == 1) {
          this.trailing = true;
          this.animation = new SpriteSheet(cannonImage, 14, 14);
          this.animated = true;
          this.spriteImage = null;
        }
        break;
      case 1:
        // Rotated by variant, so the variant constructor must assign variant before calling init.
        this.currentImage = GameCanvas.rotateImage(UnitGroup.largeImages[1], this.variant);
        this.rotates = true;
        this.fadesIn = true;
        break;
      case 2:
        if (gameMode == 0) {
          this.animation = new SpriteSheet(UnitGroup.largeImages[2], 16, 16);
          // Overrides the frame count so advanceFrame wraps after two frames.
          this.animation.count = 2;
          this.animated = true;
        }
        if (gameMode == 1) {
          this.animation = new SpriteSheet(UnitGroup.largeImages[2], 16, 16);
          this.animation.count = 2;
          this.animated = true;
        }
        break;
      case 3:
        this.animation = new SpriteSheet(bombImage, 24, 24);
        this.animated = true;
        this.burning = true;
        break;
      case 4:
      case 16:
        this.animation = new SpriteSheet(specialBulletImage, 32, 32);
        this.fadesIn = true;
        this.animated = true;
        break;
      case 5:
      case 36:
        this.animation = new SpriteSheet(specialBulletImage, 32, 32);
        // Only gets the fadesIn particle trail when the current player is not flinching. No other
        // flag is set here.
        if (!PlayerSlots.getCurrentPlayer().flinching)
          this.fadesIn = true;
        break;
      case 7:
      case 31:
        this.animation = new SpriteSheet(grenadeImage, 8);
        // This relies on x having already been set from xPath[0] above, because setAimedLeft
        // compares it with the current player's position.
        setAimedLeft();
        this.fadesIn = true;
        break;
      case 9:
        if (gameMode == 0) {
          Image img =
              GameCanvas.rotateImage(UnitGroup.largeImages[3], this.variant);
          this.animation = new SpriteSheet(img, 4);
        }
        if (gameMode == 1)
          this.animation = new SpriteSheet(chuoiImage, 4);
        setAimedRight();
        this.animated = true;
        break;
      case 8:
      case 56:
        this.animation = new SpriteSheet(webImage, 12, 12);
        setAimedLeft();
        this.fadesIn = true;
        break;
      case 10:
        if (gameMode == 0) {
          this.currentImage = GameCanvas.rotateImage(UnitGroup.largeImages[4], this.variant);
          this.rotates = true;
        }
        if (gameMode == 1) {
          this.currentImage = GameCanvas.rotateImage(UnitGroup.largeImages[4], this.variant);
          this.rotates = true;
          this.trailing = true;
        }
        break;
      case 11:
        if (gameMode == 0) {
          this.animation = new SpriteSheet(UnitGroup.largeImages[5], 20, 20);
          this.animation.count = 4;
          this.burning = true;
          this.animated = true;
        }
        if (gameMode == 1) {
          // Mode 1 forces variant 0, which selects the first strip row when render calls drawStrip
          // for type 11.
          this.variant = 0;
          this.animation = new SpriteSheet(danImage, 18, 18);
          this.fadesIn = true;
          this.animated = true;
        }
        break;
      case 12:
        this.animation = new SpriteSheet(UnitGroup.largeImages[5], 20, 20);
        this.animation.count = 4;
        this.burning = true;
        this.animated = true;
        break;
      case 13:
        this.isTarget = true;
        break;
      case 15:
        this.spinStarted = true;
        this.visible = false;
        break;
      case 19:
        if (gameMode == 0)
          this.currentImage = GameCanvas.rotateImage(UnitGroup.largeImages[6], this.variant);
        if (gameMode == 1) {
          this.currentImage = gaBullImage;
          this.homing = true;
          this.blinks = true;
        }
        this.rotates = true;
        break;
      case 6:
        this.animation = new SpriteSheet(UnitGroup.largeImages[5], 20, 20);
        this.animation.count = 4;
        this.animated = true;
        break;
      case 49:
        System.out.println("[p] ID BULLET= " + this.variant);
        this.spriteImage = UnitGroup.largeImages[9];
        if (GameScreen.mode == 0)
          this.blinks = true;
        // Samples a pixel from the rotated sprite to colour the beam. This requires the rotated
        // image to have more than 5 pixels.
        Image img = GameCanvas.rotateImage(this.spriteImage, this.variant);
        int w = img.getWidth();
        int h = img.getHeight();
        int[] rgb = new int[w * h];
        img.getRgb(rgb, 0, w, 0, 0, w, h);
        this.bulletColor = rgb[5];
        break;
      case 21:
        if (gameMode == 0) {
          Image img2 =
              GameCanvas.rotateImage(UnitGroup.largeImages[7], this.variant);
          this.animation = new SpriteSheet(img2, 4);
          this.animated = true;
        }
        if (gameMode == 1) {
          this.animation = new SpriteSheet(boomerangBigImage, 4);
          this.animated = true;
          this.trailing = true;
        }
        break;
      case 22:
        this.animation = new SpriteSheet(chuotBullImage, 25, 13);
        this.animated = true;
        this.emitsSmoke = true;
        break;
      case 14:
      case 40:
        this.swings = true;
        break;
      case 23:
        this.animation = new SpriteSheet(saoBangImage, 15, 15);
        this.animated = true;
        this.rotates = true;
        break;
      case 24:
        this.animation = new SpriteSheet(thienThachImage, 27, 28);
        this.animated = true;
        break;
      case 25:
        this.animation = new SpriteSheet(daoDatImage, 16, 16);
        this.animated = true;
        break;
      case 52:
        this.animation = new SpriteSheet(daoDat2Image, 24, 24);
        this.animated = true;
        break;
      case 26:
      case 27:
      case 33:
        this.currentImage = rocketImage;
        this.rotates = true;
        this.fadesIn = true;
        break;
      case 17:
      case 18:
        if (gameMode == 0) {
          Image img2 =
              GameCanvas.rotateImage(UnitGroup.largeImages[8], this.variant);
          this.animation = new SpriteSheet(img2, 8);
        }
        if (gameMode == 1) {
          Image img2 = GameCanvas.rotateImage(UnitGroup.largeImages[8],this.variant);
          this.animation = new SpriteSheet(img2, 8);
          this.trailing = true;
        }
        this.animated = true;
        this.emitsSmoke = true;
        break;
      case 28:
        this.animation = new SpriteSheet(missile13Image, 23, 23);
        this.animated = false;
        break;
      case 29:
        this.currentImage = rocketImage;
        this.rotates = true;
        break;
      case 30:
        this.animation = new SpriteSheet(khoangImage, 32, 32);
        this.animated = true;
        break;
      case 37:
        this.animation = new SpriteSheet(bigMissileImage, 18, 39);
        this.animated = true;
        break;
      case 20:
        if (gameMode == 0)
          this.animation = new SpriteSheet(trungVangImage, 12, 11);
        if (gameMode == 1)
          this.animation = new SpriteSheet(trungImage, 20, 20);
        this.animated = true;
        break;
      case 32:
      case 41:
        this.spriteImage = null;
        this.fadesIn = true;
        break;
      case 34:
        this.isTarget = true;
        break;
      case 43:
        this.spriteImage = Soldier.bombImage;
        break;
      case 47:
        this.animation = new SpriteSheet(axitImage, 15, 15);
        this.rotates = true;
        break;
      case 44:
        this.animation = new SpriteSheet(laserImage, 19, 19);
        this.rotates = true;
        break;
      case 48:
        // The type-48 sheet is created without an image. This type's frames come from pathOffset
        // and pointFrame in update.
        this.animation = new SpriteSheet(null, 14, 14);
        break;
      case 51:
      case 53:
        this.blinks = true;
        break;
      case 55:
        this.animation = new SpriteSheet(chatLongImage, 20, 20);
        this.animated = true;
        this.spriteImage = null;
        break;
      case 54:
        this.animation = new SpriteSheet(saoBangImage, 15, 15);
        this.animated = true;
        this.rotates = true;
        break;
      case 57:
        this.isTarget = true;
        break;
    }
    // Example: with yPath {120, 80, 80, 140}, the minimum 80 first appears at index 1, so the
    // start point becomes (xPath[1], 80).
    if (type == 49) {
      int[] lowest = findLowestPoint(xPath, yPath);
      this.startX = lowest[0];
      this.startY = lowest[1];
    }
    // Every new object resets the view state to 0. Types 31, 32 and 35 may then set it to 2.
    BoardView.viewState = 0;
    // These types arrive as soon as they are created, at the path's first point, before any update
    // runs.
    if (type == 31 || type == 32 || type == 35) {
      onArrive();
      if (PlayerSlots.getCurrentPlayer().gunType != 15)
        BoardView.viewState = 2;
    }
    // Gun type 13 applies recoil on every shot. For type 36 it also stores the path's last x
    // coordinate in kills and hides this object.
    if (PlayerSlots.getCurrentPlayer().gunType == 13) {
      PlayerSlots.getCurrentPlayer().recoilX = -5;
      PlayerSlots.getCurrentPlayer().recoilY = 5;
      if (type == 36) {
        PlayerSlots.getCurrentPlayer().bounces = 1;
        PlayerSlots.getCurrentPlayer().kills = xPath[xPath.length - 1];
        this.exiting = true;
      }
    }
    if (PlayerSlots.getCurrentPlayer().gunType == 14 && type == 36) {
      PlayerSlots.getCurrentPlayer().kills = xPath[xPath.length - 1];
      PlayerSlots.getCurrentPlayer().paused = true;
      this.exiting = true;
    }
    // Spawn feedback at the path start: mode 1 constructs an Effect except for types 11 and 18,
    // and other modes use a particle except for types 42 and 47.
    if (GameScreen.input.mode == 1) {
      if (type != 11 && type != 18) {
        Effect fx = new Effect(xPath[0], yPath[0], (byte)0);
      }
    } else if (type != 42 && type != 47) {
      GameScreen.particles.trySpawn(xPath[0], yPath[0], (byte)0);
    }
    // Type 45 raises the canvas sync wait and resets its counter at creation.
    if (type == 45) {
      GameCanvas.isWaitingForSync = true;
      GameCanvas.syncCounter = 0;
    }
    Sound2.play(1);
  }

  /**
   * The forward step uses the global tick for types 3, 4 and 20: tickCount/2%2 gives 0,0,1,1, so
   * tick 5 gives frame 0 and tick 6 gives frame 1. Type 55 only advances on even canvas frames.
   * Other types add 1 and wrap to 0 at animation.count. The backward step decrements. Once the
   * frame has fallen below zero, the next call resets it to count-1 instead.
   */
  private void advanceFrame(boolean reverse) {
    if (!reverse) {
      if (this.type == 3) {
        this.frame = GameScreen.tickCount / 2 % 2;
      } else if (this.type == 4) {
        this.frame = GameScreen.tickCount / 2 % 2;
      } else if (this.type == 20) {
        this.frame = GameScreen.tickCount / 2 % 2;
      } else if (this.type != 55 || GameCanvas.frameCounter % 2 == 0) {
        this.frame++;
      }
      if (this.frame == this.animation.count)
        this.frame = 0;
    } else if (this.frame < 0) {
      this.frame = this.animation.count - 1;
    } else {
      if (this.type == 4) {
        this.frame = GameScreen.tickCount / 2 % 2;
      } else {
        this.frame--;
      }
    }
  }

  /**
   * Only type 48 turns the waypoint arrays into ScrollState points. For every other type the
   * Vector stays empty.
   */
  private void buildWaypoints(short[] waypointX, short[] waypointY) {
    this.pathPoints = new Vector();
    if (this.type == 48) {
      for (int i = 0; i < waypointX.length; i++)
        this.pathPoints.addElement(new ScrollState(waypointX[i], waypointY[i]));
    }
    new StringBuffer("[p] POSTION LENGHT= ").append(this.pathPoints.size());
  }

  // Walks a Bresenham line from (x1, y1) to (x2, y2) and returns the first point where isHit is true
  public static int[] lineOfSight(int x1, int y1, int x2, int y2) {
    int sx, sy, minorX, minorY, tempInt, i, numerator, lineLength, shortLength;
    // The signs of dx and dy give the diagonal step direction, and 0 on an axis that does not
    // change.
    int dx = x2 - x1;
    int dy = y2 - y1;
    if (dx < 0) {
      sx = -1;
    } else {
      if (dx > 0) {
        sx = 1;
      } else {
        sx = 0;
      }

    }
    if (dy < 0) {
      sy = -1;
    } else {
      if (dy > 0) {
        sy = 1;
      } else {
        sy = 0;
      }

    }

    lineLength = Math.abs(dx);
    shortLength = Math.abs(dy);
    minorX = sx;
    // Swaps the lengths so lineLength is the longer axis. minorX and minorY then hold the straight
    // step along that axis, used when the error term does not overflow.
    if (shortLength >= lineLength) {
      tempInt = lineLength;
      lineLength = shortLength;
      shortLength = tempInt;
      minorY = sy;
      minorX = 0;
    } else {
      minorY = 0;
    }

    // The error term starts at half the major length so steps are rounded. Example: from (0,0) to
    // (4,2), the points checked are (0,0), (1,1), (2,1), (3,2), (4,2). If none is hit, the method
    // returns null.
    numerator = lineLength >> 1;
    for (i = 0; i <= lineLength; i++) {
      if (MapObjectManager.isHit(x1, y1)) {
        return new int[] {x1, y1};
      }
      numerator += shortLength;
      if (numerator >= lineLength) {
        numerator -= lineLength;
        x1 += sx;
        y1 += sy;
      } else {
        x1 += minorX;
        y1 += minorY;
      }
    }
    return null;
  }

  /**
   * Spawns a particle only on every fourth call, when the incremented counter passes 3, and then
   * resets the counter.
   */
  private void fire(byte i) {
    if (++this.tickCount > 3) {
      GameScreen.particles.trySpawn(this.x, this.y, i);
      this.tickCount = 0;
    }
  }

  /**
   * Types 17 and 19 run the timed trigger in update that compares stateTimer with the input
   * variant.
   */
  public static boolean isSpinType(int type) {
    return type == 17 || type == 19;
  }

  /**
   * Returns the first point that has the smallest y. An empty array throws at yPath[0], so the
   * final null is only reached in theory.
   */
  private static int[] findLowestPoint(short[] xPath, short[] yPath) {
    short min = yPath[0];
    for (int i = 1; i < yPath.length; i++) {
      if (yPath[i] < min) {
        min = yPath[i];
      }
    }
    for (int i = 0; i < yPath.length; i++) {
      if (yPath[i] == min) {
        return new int[] {xPath[i], yPath[i]};
      }
    }
    return null;
  }

  /**
   * Pattern 0 spawns two mirrored particles of kind 7 on either side of the position, along the
   * angle Shot.lastCount. Pattern 1 uses kind 13 and adds a second pair at twice the distance
   * (shift 9 instead of 10). The offset amount follows -4, -6, -8, -6, -4, -2, -4, and so on,
   * because the step is 4 only on the first call and the direction flips every third call.
   */
  private void drawSwing(int i) {
    if (this.swingDir) {
      this.swingAmount += this.swingStep;
    } else {
      this.swingAmount -= this.swingStep;
    }
    this.swingStep = 2;
    int x1 =
        this.x + (GameUtil.sinDegrees(Shot.lastCount) * this.swingAmount >> 10);
    int y1 =
        this.y - (GameUtil.cosDegrees(Shot.lastCount) * this.swingAmount >> 10);
    int x2 =
        this.x - (GameUtil.sinDegrees(Shot.lastCount) * this.swingAmount >> 10);
    int y2 =
        this.y + (GameUtil.cosDegrees(Shot.lastCount) * this.swingAmount >> 10);
    GameScreen.particles.trySpawn(x1, y1, (byte) ((i != 0) ? 13 : 7));
    GameScreen.particles.trySpawn(x2, y2, (byte) ((i != 0) ? 13 : 7));
    if (i == 1) {
      x1 = this.x + (GameUtil.sinDegrees(Shot.lastCount) * this.swingAmount >> 9);
      y1 = this.y - (GameUtil.cosDegrees(Shot.lastCount) * this.swingAmount >> 9);
      x2 = this.x - (GameUtil.sinDegrees(Shot.lastCount) * this.swingAmount >> 9);
      y2 = this.y + (GameUtil.cosDegrees(Shot.lastCount) * this.swingAmount >> 9);
      GameScreen.particles.trySpawn(x1, y1, (byte) 7);
      GameScreen.particles.trySpawn(x2, y2, (byte) 7);
    }
    this.swingTick++;
    if (this.swingTick == 3) {
      this.swingTick = 0;
      this.swingDir = !this.swingDir;
    }
  }

  /**
   * Objects to the right of the current player animate forward. Others flicker, running the frames
   * backward.
   */
  private void setAimedLeft() {
    if (this.x > PlayerSlots.getCurrentPlayer().posX) {
      this.animated = true;
    } else {
      this.flickers = true;
    }
  }

  /**
   * Chooses tile 0 when the object is right of the current player, and tile 2 otherwise.
   */
  private void setAimedRight() {
    if (this.x > PlayerSlots.getCurrentPlayer().posX) {
      this.frameIndex = 0;
    } else {
      this.frameIndex = 2;
    }
  }

  /**
   * Leaves debris particles and a scene marker on every tick spent on solid map. It arrives when
   * it leaves the map sideways, goes below the map, or has y under 100.
   */
  private void updateFalling() {
    this.stateTimer++;
    if (MapObjectManager.isHit(this.x, this.y)) {
      GameScreen.particles.trySpawnLimited(this.x, this.y,
          GameUtil.nextRandomMod(4), GameUtil.randomRange(-8, -5), (byte) 2);
      GameScreen.sceneManager.spawnMarker(this.x, this.y, this.type);
    }
    if (this.x < 0 || this.x > MapObjectManager.mapWidth || this.y > MapObjectManager.mapHeight
        || this.y < 100)
      onArrive();
  }

  /**
   * Once shakeFlag is set, it waits 20 ticks and then arrives, resetting the timer.
   */
  private void updateWaiting() {
    if (this.shakeFlag) {
      this.stateTimer++;
      if (this.stateTimer == 20) {
        this.stateTimer = 0;
        onArrive();
      }
    }
  }

  /**
   * Runs the arrival: it records the last position, makes the first player whose 34x34 box
   * contains the point start a throw, and runs the type's impact effects. It then reports removal
   * to the input handler unless the type is 15, and copies player positions if a reload was
   * pending. Types 31, 32 and 35 also reach this from init.
   */
  private void onArrive() {
    this.lastX = this.x;
    this.lastY = this.y;
    if (this.type != 6 && this.type != 5 && this.type != 22 && this.type != 30) {
      // first, check if anything is on the pinpoint
      for (int i = 0; i < PlayerSlots.players.length; i++) {
        Soldier player = PlayerSlots.players[i];
        if (player != null) {
          int px = player.posX;
          int py = player.posY;
          // The box is 34 pixels wide and high and starts 17 pixels left of and 29 pixels above
          // the player position. Only the first matching slot is affected, because of the break.
          if (GameUtil.inRect(this.x, this.y, px - 17, py - 29, 34,
              34)) {
            Soldier p = PlayerSlots.players[i];
            p.startThrow(((p.facing != 0) ? 2 : 0));
            break;
          }
        }
      }
    }
    if (this.type == 34) {
      Effect fx = new Effect(this.x, this.y, (byte) 1);
    } else if (this.type == 4) {
      Shot.startScroll(this.x, this.y);
    } else if (this.type == 14) {
      Shot.startWarning(this.x, this.y);
    } else if (this.type == 13) {
      Shot.addEffect(this.x, this.y);
    } else if (this.type == 23) {
      Shot.triggerSpawn();
    } else if (this.type == 16) {
      Effect fx = new Effect(this.x, this.y, (byte) 0);
      GameScreen.input.setPosition(this.x, this.y);
    } else if (this.type == 17) {
      if (this.hitFlagB)
        GameScreen.input.setTarget(this.x, this.y);
      Effect fx = new Effect(this.x, this.y, (byte) 0);
      GameScreen.sceneManager.spawnMarker(this.x, this.y, this.type);
    } else if (this.type == 26) {
      if (this.firedFlag)
        Shot.triggerRelease();
      Effect fx = new Effect(this.x, this.y, (byte) 0);
      GameScreen.sceneManager.spawnMarker(this.x, this.y, this.type);
    } else if (this.type == 28) {
      Shot.triggerFinish();
      Effect fx = new Effect(this.x, this.y, (byte) 0);
    } else if (this.type == 30) {
      Effect fx = new Effect(this.x, this.y, (byte) 1);
    } else if (this.type == 5 || this.type == 36) {
      // direction is used as the player slot index. That player is moved to the arrival point and
      // flagged for a pending move.
      PlayerSlots.placePlayer(this.direction, (short) this.x, (short)this.y);
      Soldier player = PlayerSlots.players[this.direction];
      player.pendingMove = true;
      player.ready = false;
      if (!PlayerSlots.getCurrentPlayer().flinching) {
        Effect fx = new Effect(this.x, this.y, (byte) 1);
      } else {
        if (PlayerSlots.getCurrentPlayer().gunType == 13) {
          PlayerSlots.getCurrentPlayer().bounces = 0;
          PlayerSlots.getCurrentPlayer().recoilY = 8;
          GameScreen.particles.trySpawnLimited(this.x, this.y,
              GameUtil.nextRandomMod(4), GameUtil.randomRange(-8, -5), (byte) 3);
          GameScreen.particles.trySpawnLimited(this.x, this.y,
              GameUtil.nextRandomMod(3), GameUtil.randomRange(-8, -4), (byte) 3);
          GameScreen.particles.trySpawnLimited(this.x, this.y,
              GameUtil.nextRandomMod(2), GameUtil.randomRange(-8, -4), (byte) 3);
        }
        if (PlayerSlots.getCurrentPlayer().gunType == 14) {
          PlayerSlots.getCurrentPlayer().rapidFire = false;
          PlayerSlots.getCurrentPlayer().paused = false;
        }
      }
    } else if (this.type == 8 || this.type == 56) {
      // The new Flags object is offset by -21, -20 from the impact and takes the next id from the
      // shared counter.
      Flags fx = new Flags(nextEntityId++, this.x - 21, this.y - 20,
          Flags.defaultKind, true);
      MapObjectManager.addObject(fx);
      Effect fx2 = new Effect(this.x, this.y, (byte) 1);
    } else if (this.type == 57) {
      Effect fx = new Effect(this.x, this.y, (byte) 1);
    } else if (this.type == 53) {
      // nothing to do on arrival for this type
    } else if (this.type == 47) {
      Effect fx = new Effect(this.x, this.y, (byte) 10);
      GameScreen.sceneManager.spawnMarker(this.x, this.y, this.type);
    } else {
      GameScreen.sceneManager.spawnMarker(this.x, this.y, this.type);
      // tempPart is the divisor of the random roll below: a roll of 0 or less gives particle kind
      // 3, otherwise kind 2. Types 0, 3, 7, 31 and 32 use divisor 2, and types 31 and 32 also hide
      // the current player.
      int tempPart = 3;
      if (this.type == 0 || this.type == 7 || this.type == 3 || this.type == 31 || this.type == 32) {
        if (this.type == 31 || this.type == 32)
          PlayerSlots.getCurrentPlayer().visible = false;
        tempPart = 2;
      }
      if (this.type == 31) {
        Effect fx = new Effect(this.x - 30, this.y + 5, (byte) 0);
        Effect fx2 = new Effect(this.x, this.y, (byte) 0);
        Effect fx3 = new Effect(this.x + 30, this.y + 5, (byte) 0);
        GameScreen.particles.trySpawn(this.x - 30, this.y + 5, (byte) 4);
        GameScreen.particles.trySpawn(this.x, this.y, (byte) 4);
        GameScreen.particles.trySpawn(this.x + 30, this.y + 5, (byte) 4);
        GameScreen.particles.trySpawnLimited(this.x, this.y,
            GameUtil.nextRandomMod(4), GameUtil.randomRange(-8, -5), (byte) 3);
        GameScreen.particles.trySpawnLimited(this.x, this.y,
            GameUtil.nextRandomMod(3), GameUtil.randomRange(-8, -4), (byte) 3);
        GameScreen.particles.trySpawnLimited(this.x, this.y,
            GameUtil.nextRandomMod(2), GameUtil.randomRange(-8, -4), (byte) 3);
      }
      // Two rounds of paired sparks with mirrored horizontal speed and random upward speed. Type
      // 19 always uses kind 8.
      for (int sparkCount = 0; sparkCount < 2; sparkCount++) {
        byte randomParticle;
        randomParticle = (byte) ((GameUtil.nextRandomMod(tempPart) <= 0)
            ? 3
            : 2);
        if (this.type == 19)
          randomParticle = 8;
        GameScreen.particles.trySpawnLimited(this.x, this.y,
            Math.abs(GameUtil.nextRandomMod(4)),
            (-GameUtil.randomRange(8, 10)), randomParticle);
        GameScreen.particles.trySpawnLimited(this.x, this.y,
            -Math.abs(GameUtil.nextRandomMod(4)),
            (-GameUtil.randomRange(8, 10)), randomParticle);
      }
      if (this.type == 3) {
        Effect fx = new Effect(this.x - 30, this.y + 5, (byte) 0);
        Effect fx2 = new Effect(this.x, this.y, (byte) 0);
        Effect fx3 = new Effect(this.x + 30, this.y + 5, (byte) 0);
        GameScreen.particles.trySpawn(this.x - 30, this.y + 5, (byte) 4);
        GameScreen.particles.trySpawn(this.x, this.y, (byte) 4);
        GameScreen.particles.trySpawn(this.x + 30, this.y + 5, (byte) 4);
      } else if (this.type == 15) {
        Effect fx = new Effect(this.x, this.y + 20, (byte) 0);
        GameScreen.particles.trySpawn(this.x, this.y, (byte) 4);
      } else if (this.type == 13) {
        // no extra impact effect for this type
      } else if (this.type == 19) {
        GameScreen.particles.trySpawnLimited(this.x, this.y,
            GameUtil.nextRandomMod(4), GameUtil.randomRange(-8, -5), (byte) 10);
      } else if (this.type == 22) {
        Effect fx = new Effect(this.x - 30, this.y + 5, (byte) 0);
        Effect fx2 = new Effect(this.x, this.y, (byte) 0);
        Effect fx3 = new Effect(this.x + 30, this.y + 5, (byte) 0);
        GameScreen.particles.trySpawnLimited(this.x, this.y,
            GameUtil.nextRandomMod(4), GameUtil.randomRange(-8, -5), (byte) 9);
      } else if (this.type == 35) {
        if (PlayerSlots.getCurrentPlayer().gunType != 15) {
          Effect fx = new Effect(this.x - 15, this.y + 15, (byte) 0);
          Effect fx2 = new Effect(this.x + 15, this.y + 15, (byte) 0);
        }
      } else if (this.type == 37) {
        // Types 37, 40, 54, 50 and 55 hand their impact point to a GameScreen effect flag and its
        // centre coordinates.
        GameScreen.circleActive = true;
        GameScreen.circleCenterX = this.x;
        GameScreen.circleCenterY = this.y;
      } else if (this.type == 40) {
        GameScreen.hitActive = true;
        GameScreen.hitX = this.x;
        GameScreen.hitY = this.y;
      } else if (this.type == 54) {
        GameScreen.flashActive = true;
        GameScreen.flashX = this.x;
        GameScreen.flashY = this.y;
      } else if (this.type == 50) {
        GameScreen.smokeActive = true;
        GameScreen.smokeX = this.x;
        GameScreen.smokeY = this.y;
        BoardView.viewState = 2;
      } else if (this.type == 55) {
        GameScreen.sparkActive = true;
        GameScreen.sparkX = this.x;
        GameScreen.sparkY = this.y;
      } else if (this.type == 55) {
        Effect fx = new Effect(this.x, this.y, (byte) 15);
      } else if (this.type == 54) {
        Effect fx = new Effect(this.x, this.y, (byte) 14);
      } else if (this.type == 42) {
        // Sends a spark from every present player with gun type 16 whose state is not 5 to the
        // impact point.
        for (int i = 0; i < PlayerSlots.players.length; i++) {
          Soldier player = PlayerSlots.players[i];
          if (player != null && player.gunType == 16 && player.state != 5) {
            Shot.sparks.addElement(new ScrollState(player.posX, player.posY, this.x, this.y));
          }
        }
        Shot.cueActive = true;
      } else if (this.type == 45) {
        // direction picks the player whose position is the origin of the spawned line.
        GameScreen.particles.spawn(PlayerSlots.players[this.direction].posX,
            PlayerSlots.players[this.direction].posY, this.x, this.y, 0);
        GameScreen.hitActive = true;
        GameScreen.hitX = this.x;
        GameScreen.hitY = this.y;
      } else if (this.type == 43) {
        Effect fx = new Effect(this.x, this.y, (byte) 7);
      } else if (this.type == 44) {
        Effect fx = new Effect(this.x, this.y, (byte) 9);
      } else if (this.type == 48) {
        Effect fx = new Effect(this.x, this.y, (byte) 7);
      } else if (this.type == 51) {
        Effect fx = new Effect(this.x, this.y, (byte) 12);
      } else {
        // Default impact. Mode 0 differs only for type 49. Other modes have per-type effects and
        // always set the view state to 2.
        if (GameScreen.input.mode == 0) {
          if (this.type == 49) {
            Effect fx = new Effect(this.x, this.y, (byte) 9);
          } else {
            Effect fx = new Effect(this.x, this.y, (byte) 0);
            GameScreen.particles.trySpawn(this.x, this.y, (byte) 4);
          }
        } else {
          if (this.type == 0) {
            Effect fx = new Effect(this.x, this.y, (byte) 0);
            Effect fx1 = new Effect(this.x - 35, this.y, (byte) 0);
            Effect fx2 = new Effect(this.x + 35, this.y, (byte) 0);
          } else if (this.type == 10) {
            Effect fx = new Effect(this.x, this.y, (byte) 7);
          } else if (this.type == 49) {
            // Three sparks start at random x positions across the visible screen width, at y 0,
            // and end at the impact.
            for (int i = 0; i < 3; i++) {
              Shot.sparks
                  .addElement(new ScrollState(
                      GameUtil.randomRange(BoardView.originX, GameCanvas.screenWidth + BoardView.originX), 0,
                      this.x, this.y));
            }
            Shot.cueActive = true;
            Effect fx = new Effect(this.x, this.y, (byte) 0);
          } else if (this.type == 20 || this.type == 9) {
            Effect fx = new Effect(this.x, this.y, (byte) 7);
          } else {
            Effect fx = new Effect(this.x, this.y, (byte) 0);
            GameScreen.particles.trySpawn(this.x, this.y, (byte) 4);
          }
          BoardView.viewState = 2;
        }
      }
      Sound2.play(0);
    }
    // Type 15 is excluded here because update reports its removal itself once delayCounter reaches
    // 26.
    if (this.type != 15)
      GameScreen.input.onBulletRemoved(this, true, this.x, this.y, this.lastX, this.lastY,
          this.direction);
    // A pending reload copies player positions after the arrival and clears the flag.
    if (Soldier.reloadPending) {
      PlayerSlots.copyPositions();
      Soldier.reloadPending = false;
    }
  }

  /**
   * Moves down 2 pixels per tick, independent of the path, leaving a marker 5 pixels up and
   * mirrored particles on every tick it overlaps the map.
   */
  private void updateRising() {
    this.y += 2;
    if (MapObjectManager.isHit(this.x, this.y)) {
      GameScreen.sceneManager.spawnMarker(this.x, this.y - 5, this.type);
      GameScreen.particles.trySpawnLimited(this.x, this.y,
          GameUtil.nextRandomMod(5), GameUtil.nextRandomMod(5), (byte) 2);
      GameScreen.particles.trySpawnLimited(this.x, this.y,
          -GameUtil.nextRandomMod(5), GameUtil.nextRandomMod(5), (byte) 2);
    }
    this.stateTimer++;
    if (this.stateTimer == 0)
      onArrive();
  }

  /**
   * Clears the type 26 and type 17 trigger flags and puts the input bullet count back to 1. It
   * runs when the path is overrun and on off-map removal.
   */
  private void resetTriggers() {
    if (this.type == 26) {
      this.firedFlag = false;
      GameScreen.input.bulletCount = 1;
    }
    if (this.type == 17) {
      this.hitFlagB = false;
      GameScreen.input.bulletCount = 1;
    }
  }

  /**
   * Returns true only for types 4, 14, 16, 23 and 28.
   */
  public static boolean isSpecialType(int type) {
    return (type == 4 || type == 14 || type == 16 || type == 23 || type == 28);
  }

  /**
   * Runs once per tick: it takes the position at pathIndex, applies the per-type and per-flag
   * effects using the step from the previous position, and then removes, advances or arrives. The
   * order matters: the effects read prevX and prevY, and the final block moves pathIndex for the
   * next call.
   */
  public final void update() { // next position
    int prevX = this.x;
    int prevY = this.y;
    this.x = this.xPath[this.pathIndex];
    this.y = this.yPath[this.pathIndex];
    // With both scroll steps nonzero, type 49 holds at the second-to-last index and returns early
    // each tick, so pathIndex stops advancing and render drives the beam instead. Otherwise it
    // arrives on reaching the last index.
    if (this.type == 49) {
      if (scrollX != 0 && scrollY != 0) {
        if (this.pathIndex == this.xPath.length - 2) {
          this.startX = this.x;
          this.startY = this.y;
          if (this.x < 0 || this.x > MapObjectManager.mapWidth) {
            onArrive();
          }
          this.pathStep++;
          if (this.pathStep == 10) {
            this.pathStep = 0;
            this.spawnReady = true;
          }
          return;
        }
      } else if (this.pathIndex == this.xPath.length - 1) {
        onArrive();
        return;
      }
    }

    if (GameScreen.mode != 2) {
      if (this.blinks)
        GameScreen.particles.trySpawn(this.x + GameUtil.randomRange(-3, 3),
            this.y + GameUtil.randomRange(-3, 3), (byte) 19);
    }
    // Type 36 keeps the index at least 1, so a flinching current player can be pinned one path
    // point behind the object.
    if (this.type == 36) {
      if (this.pathIndex <= 0)
        this.pathIndex = 1;
      if (PlayerSlots.getCurrentPlayer().flinching) {
        PlayerSlots.getCurrentPlayer().posX = this.xPath[this.pathIndex - 1];
        PlayerSlots.getCurrentPlayer().posY = this.yPath[this.pathIndex - 1];
      }
    }
    // Clamps an overrun index back to the last point and arrives. Type 28 instead starts its
    // 20-tick wait.
    if (this.pathIndex > this.xPath.length - 1) {
      this.pathIndex = this.xPath.length - 1;
      if (this.type == 27) {
        Effect boom = new Effect(this.x, this.y, (byte) 0);
      }
      resetTriggers();
      this.x = this.xPath[this.pathIndex];
      this.y = this.yPath[this.pathIndex];
      if (this.type != 28)
        onArrive();
      if (this.type == 28) {
        this.shakeFlag = true;
        this.animated = true;
      }
    }
    if (this.fadesIn)
      fire((byte) 0);
    if (this.burning)
      fire((byte) 1);
    if (this.trailing)
      GameScreen.particles.trySpawn(this.x + GameUtil.randomRange(-7, 7),
          this.y + GameUtil.randomRange(-7, 7), (byte) 21);
    if (this.x == Soldier.windX && this.y == Soldier.windY) {
      Effect fx = new Effect(this.x, this.y, (byte) 0);
      this.hitFlag = true;
    }
    // Type 48 reacts only when the position equals the next waypoint exactly. The travel quadrant
    // picks turn frame 3 (quadrants 0 and 1) or 1. Example: after two earlier waypoints pathOffset
    // is 8, so quadrant 2 shows frame 9 for three ticks and then falls back to 8.
    if (this.type == 48) {
      if (this.nextPoint < this.pathPoints.size()) {
        ScrollState tempP =
            (ScrollState)this.pathPoints.elementAt(this.nextPoint);
        int tempX = tempP.offset;
        int tempY = tempP.velocity;
        // direction of travel between the previous and the current point
        int dc =
            Geometry.quadrantOf(prevX, prevY, this.x, this.y);
        if (dc == 0 || dc == 1) {
          dc = 3;
        } else {
          dc = 1;
        }
        if (this.x == tempX && this.y == tempY) {
          this.pointTimer = 0;
          this.pointFrame = dc;
          this.pointsShown = true;
          this.nextPoint++;
          this.pathOffset += 4;
        }
      }
    }
    // Holds the turn frame for three ticks, then drops back to the base frame for the current
    // waypoint group.
    if (this.pointsShown) {
      this.frame = this.pointFrame + this.pathOffset;
      this.frameTick++;
      if (this.frameTick == 3) {
        this.frameTick = 0;
        this.pointsShown = false;
        this.frame = this.pathOffset;
      }
    }
    // After a jump of 10 or more pixels on either axis, a particle is also placed at the midpoint,
    // so the trail shows no gap.
    if (this.blinks &&
        (Math.abs(this.x - prevX) >= 10 ||
        Math.abs(this.y - prevY) >= 10)) {
      GameScreen.particles.trySpawn((this.x + prevX) / 2 +
          GameUtil.randomRange(-3, 3), (this.y + prevY) / 2 +
          GameUtil.randomRange(-3, 3), (byte) 19);
    }
    if (this.homing &&
        GameCanvas.frameCounter % 10 == 0)
      GameScreen.particles.trySpawnLimited(this.x, this.y,
          GameUtil.nextRandomMod(4), GameUtil.randomRange(-8, -5), (byte) 8);
    if (this.trailing) {
      int jitterX = GameUtil.randomRange(-7, 7);
      int jitterY = GameUtil.randomRange(-7, 7);
      if (Math.abs(this.x - prevX) >= 10 || Math.abs(this.y - prevY) >= 10)
        GameScreen.particles.trySpawn((this.x + prevX) / 2 + jitterX,
            (this.y + prevY) / 2 + jitterY, (byte) 21);
    }
    // The timer only increases, so each spin object fires its trigger at most once, on the tick it
    // equals the input variant, and only while Shot.spareCounter exceeds 1. Type 17 arrives early
    // with three extra bullets, and type 19 calls Shot.triggerMove.
    if (isSpinType(this.type)) {
      this.stateTimer++;
      new StringBuffer("[p] TIME COUNT= ").append(this.stateTimer).append(" FORCE2= ")
          .append(GameScreen.input.variant);
      if (Shot.spareCounter > 1 &&
          this.stateTimer == GameScreen.input.variant &&
          this.type == 17) {
        this.hitFlagB = true;
        GameScreen.input.bulletCount += 3;
        onArrive();
      }
      if (Shot.spareCounter > 1 &&
          this.stateTimer == GameScreen.input.variant &&
          this.type == 19) {
        Shot.triggerMove(this.x, this.y);
      }
    }
    if (this.swings) {
      if (this.type == 14)
        drawSwing(0);
      if (this.type == 40)
        drawSwing(1);
    }
    if (this.type == 25)
      updateFalling();
    if (this.type == 52) {
      if (MapObjectManager.isHit(this.x, this.y)) {
        GameScreen.particles.trySpawnLimited(this.x, this.y,
            GameUtil.nextRandomMod(4), GameUtil.randomRange(-8, -5), (byte) 2);
        Effect fx = new Effect(this.x, this.y, (byte) 0);
        GameScreen.sceneManager.spawnMarker(this.x, this.y, this.type);
      }
    }
    if (this.type == 28)
      updateWaiting();
    if (this.type == 30)
      updateRising();
    if (this.isTarget)
      GameScreen.particles.trySpawn(this.x, this.y, (byte) 1);
    // Converts the movement angle into one of 22.5-degree frames: for example, 90 degrees gives
    // 180/45 = 4. Type 44 mirrors frames above 7, so frame 10 becomes 5.
    if (this.rotates) {
      int angle = GameUtil.atan2Degrees(this.x - prevX, this.y - prevY);
      int angleFrame = (angle << 1) / 45;
      this.frame = angleFrame;
      this.lineAngle = angle;
      if (this.type == 44) {
        if (angleFrame > 7) {
          this.frame = 15 - angleFrame;
        }
      }
    }
    if (this.emitsSmoke)
      setAimedRight();
    // Type 37 uses frame 0 with particles below it when the angle is -90 or 270, and frame 3 with
    // particles above it at 90. Particles appear on even canvas frames only.
    if (animated) {
      if (this.type == 37) {
        this.angle = GameUtil.atan2Degrees(this.x - prevX, this.y - prevY);
        if (this.angle == -90 || this.angle == 270) {
          this.frameIndex = 0;
          if (GameCanvas.frameCounter % 2 == 0)
            GameScreen.particles.trySpawn(this.x, this.y + 15, (byte) 15);
        }

        if (this.angle == 90) {
          this.frameIndex = 3;
          if (GameCanvas.frameCounter % 2 == 0)
            GameScreen.particles.trySpawn(this.x, this.y - 15, (byte) 15);
        }
      }
      advanceFrame(false);
    } else if (flickers) {
      advanceFrame(true);
    }
    // Raises the overlay while a type-4 object flies in mode 0. Off-map removal lowers it again.
    if (this.type == 4 && GameScreen.mode == 0)
      GameScreen.overlayActive = true;
    if (this.type == 23 || this.type == 54) {
      GameScreen.particles.trySpawn(this.x - GameUtil.nextRandomMod(5),
          this.y - GameUtil.nextRandomMod(5), (byte) 11);
      GameScreen.particles.trySpawn(this.x + GameUtil.nextRandomMod(5),
          this.y + GameUtil.nextRandomMod(5), (byte) 11);
      GameScreen.particles.trySpawn(this.x + GameUtil.nextRandomMod(5),
          this.y - GameUtil.nextRandomMod(5), (byte) 11);
    }
    // Type 15 arrives at ticks 1, 5 and 8: the flag from init fires on the first update, and the
    // flag is set again at 5 and 8. At tick 26 it reports removal and returns before the later
    // checks.
    if (this.type == 15) {
      if (!this.visible) {
        this.delayCounter++;
        if (this.delayCounter == 26) {
          GameScreen.input.onBulletRemoved(this, true, this.x, this.y, this.lastX, this.lastY,
              this.direction);
          return;
        }
        if (this.delayCounter == 5 ||
            this.delayCounter == 8) {
          this.spinStarted = true;
        }
      }
      if (this.spinStarted) {
        this.spinStarted = false;
        onArrive();
      }
    }
    // The argument is 1 for type 0 and 0 otherwise. The call repeats on each tick until it returns
    // true.
    if (MapObjectManager.mapReady &&
        !arrived) {
      int num = (this.type == 0) ? 1 : 0;
      if (MapObjectManager.spawnEffect(this.x, this.y, (byte) num))
        arrived = true;
    }
    // Objects are removed once they are 64 pixels past either side, 500 for type 19, or 100 below
    // the map. Nothing is checked above the map.
    int tX = 64;
    if (this.type == 19)
      tX = 500;
    if (this.x < -tX ||
        this.x > MapObjectManager.mapWidth + tX ||
        this.y > MapObjectManager.mapHeight + 100) {
      if (GameScreen.overlayActive)
        GameScreen.overlayActive = false;
      this.lastX = this.x;
      this.lastY = this.y;
      resetTriggers();
      // Removal off the map passes false, unlike the arrival path in onArrive, which passes true.
      GameScreen.input.onBulletRemoved(this, false, this.x, this.y, this.lastX, this.lastY,
          this.direction);
    } else if (this.pathIndex < this.xPath.length - 1) {
      this.pathIndex++;
    } else {
      // At the final point, type 26 sets bulletCount to 4 and arms firedFlag, unless
      // Shot.spareCounter is exactly 1.
      if (this.type == 26) {
        if (Shot.spareCounter != 1) {
          firedFlag = true;
          GameScreen.input.bulletCount = 4;
        } else {
          GameScreen.input.bulletCount = 1;
        }
      }
      onArrive();
    }
  }

  /**
   * Draws in priority order: hit overlay, then the rotated image, animation or plain sprite, or
   * the type-15 column. For type 49 it also advances the beam and may call onArrive, so it must
   * run every tick for that type to finish.
   */
  public void render(Painter painter) {
    if (!this.exiting) {
      if (this.type != 31) {
        if (this.hitFlag) {
          this.hitAnimFrame++;
          if (this.hitAnimFrame == 5)
            this.hitAnimFrame = 0;
          GameUtil.drawClipped(painter, noEffectImage,
              0, this.hitAnimFrame * 32, 32, 32, 0, this.x,
              this.y, 3);
        }
        if (this.currentImage != null) {
          GameCanvas.drawRotated(this.currentImage, this.lineAngle, painter,
              this.x, this.y, true);
        } else if (this.animation != null) {
          // Types 2 and 11 draw from a strip indexed by variant, with 2 and 4 frames respectively.
          if (this.type == 2 || this.type == 11) {
            if (this.type == 2) {
              this.animation.drawStrip(painter, this.frame, this.x, this.y, 0, 3,
                  this.variant, 2);
            } else {
              this.animation.drawStrip(painter, this.frame, this.x, this.y, 0, 3,
                  this.variant, 4);
            }
          } else {
            this.animation.drawTile(this.frame, this.x, this.y, this.frameIndex, 3,
                painter);
          }
        } else if (this.spriteImage != null) {
          // These types treat the sprite as a vertical strip of square frames whose side is the
          // image width. Example: width 16 and variant 3 crop from y 48.
          if ((this.type >= 0 && this.type <= 8) || this.type == 49) {
            int sheetLength = this.spriteImage.getWidth();
            int frameSize = this.spriteImage.getWidth();
            int yStart = sheetLength * this.variant;
            GameUtil.drawClipped(painter, this.spriteImage,
                0, yStart, frameSize,
                frameSize, 0, this.x,
                this.y, 3);
          } else {
            painter.drawTexture(this.spriteImage,
                this.x, this.y, 3);
          }
        } else if (!this.visible) {
          int barLeft = this.x - 10;
          if (this.delayCounter < 15) {
            painter.setColor(16771821);
            painter.drawOval(barLeft, -500, 20, 520 + this.y);
            painter.setColor(16756407);
            painter.drawOval(barLeft + 2, -500, 16, 520 + this.y);
            painter.setColor(16737907);
            painter.drawOval(barLeft + 5, -500, 10, 520 + this.y);
            painter.setColor(15745615);
            painter.drawOval(barLeft + 8, -500, 4, 520 + this.y);
          }
          if (this.delayCounter >= 15 &&
              this.delayCounter < 17) {
            painter.setColor(16771821);
            painter.drawOval(barLeft + 3, -500, 14, 520 + this.y);
            painter.setColor(16737907);
            painter.drawOval(barLeft + 5, -500, 10, 520 + this.y);
            painter.setColor(15745615);
            painter.drawOval(barLeft + 8, -500, 4, 520 + this.y);
          }
          if (this.delayCounter >= 17 &&
              this.delayCounter < 20) {
            painter.setColor(16771821);
            painter.drawOval(barLeft + 6, -500, 8, 520 + this.y);
            painter.setColor(15745615);
            painter.drawOval(barLeft + 8, -500, 4, 520 + this.y);
          }
          if (this.delayCounter >= 20 &&
              this.delayCounter < 23) {
            painter.setColor(16771821);
            painter.drawOval(barLeft + 8, -500, 4, 520 + this.y);
          }
        }

      }

      // Drawn only after the ten-tick hold. The outer strip colour comes from the sampled sprite
      // pixel, or a fixed colour in input mode 1.
      if (this.type == 49 &&
          this.spawnReady) {
        int clustColor;
        if (GameScreen.input.mode != 1)
          clustColor = this.bulletColor;
        else
          clustColor = 718162;
        // Phase one extends the first segment and moves the controller to its tip. Once the tip's
        // y falls below startY, the offsets are snapped so the tip sits exactly on the start point
        // and phase two begins.
        if (!this.pathDone) {
          this.offsetX +=
              scrollX;
          this.offsetY +=
              scrollY;
          GameScreen.controller.moveTo(this.xPath[0] +
              this.offsetX, this.yPath[0] +
              this.offsetY);
          if (this.yPath[0] + this.offsetY < this.startY) {
            this.offsetY = this.startY - this.yPath[0];
            this.offsetX = this.startX - this.xPath[0];
            this.pathDone = true;
          }
        } else {
          this.travelX +=
              scrollX;
          this.travelY +=
              scrollY;
          GameScreen.controller.moveTo(this.startX +
              this.travelX, this.startY -
              this.travelY);
          // Phase two ends when its tip reaches the last path y. The object then jumps to the
          // final point and arrives.
          if (this.startY - this.travelY >= this.yPath[this.yPath.length - 1]) {
            this.x = this.xPath[this.xPath.length - 1];
            this.y = this.yPath[this.yPath.length - 1];
            onArrive();
          }
        }
        if (GameScreen.mode != 2) {
          // Each segment is ten one-pixel strips offset from -5 to +4 across the line. With
          // barSegments 10, only strips 4, 5 and 6 satisfy both bounds and take the fixed centre
          // colour.
          for (int i = 0; i < this.barSegments; i++) {
            if (i < this.barSegments / 2 + this.barSegments / 4 &&
                i > this.barSegments / 2 - this.barSegments / 4) {
              painter.setColor(16777215);
            } else {
              painter.setColor(clustColor);
            }
            painter.drawFilledRect(this.xPath[0] -
                this.barSegments / 2 + i, this.yPath[0],
                this.xPath[0] -
                    this.barSegments / 2 + i +
                    this.offsetX, this.yPath[0] +
                    this.offsetY);
          }
          for (int i = 0; i < this.barSegments; i++) {
            if (i < this.barSegments / 2 + this.barSegments / 4 &&
                i > this.barSegments / 2 - this.barSegments / 4) {
              painter.setColor(16777215);
            } else {
              painter.setColor(clustColor);
            }
            painter.drawFilledRect(this.startX -
                this.barSegments / 2 + i, this.startY,
                this.startX -
                    this.barSegments / 2 + i +
                    this.travelX, this.startY -
                    this.travelY);
          }
        } else {
          // In mode 2 each segment is a single rectangle in the beam colour.
          painter.setColor(clustColor);
          painter.drawFilledRect(this.xPath[0], this.yPath[0],
              this.xPath[0] +
                  this.offsetX, this.yPath[0] +
                  this.offsetY);
          painter.setColor(clustColor);
          painter.drawFilledRect(this.startX, this.startY,
              this.startX + this.travelX, this.startY -
                  this.travelY);
        }
      }
    }
  }

  /**
   * Takes the same defaults and init as the basic constructor, and then builds waypoints, which
   * type 48 needs before its first update.
   */
  public MapObject(byte type, short[] xPath, short[] yPath, byte dir, short[] waypointX, short[] waypointY) {
    this.visible = true;
    this.isTarget = false;
    this.homing = false;
    this.hitAnimFrame = 0;
    this.pathIndex = 0;
    this.barSegments = 10;
    this.swingDir = false;
    this.swingAmount = 0;
    this.swingTick = 0;
    this.swingStep = 4;
    this.stateTimer = 0;
    this.pointsShown = false;
    this.exiting = false;
    this.spriteImage = null;
    this.arrived = false;
    init(type, xPath, yPath, dir);
    buildWaypoints(waypointX, waypointY);
  }

  public MapObject(byte type, short[] xPath, short[] yPath, byte dir, int variant) {
    this.visible = true;
    this.isTarget = false;
    this.homing = false;
    this.hitAnimFrame = 0;
    this.pathIndex = 0;
    this.barSegments = 10;
    this.swingDir = false;
    this.swingAmount = 0;
    this.swingTick = 0;
    this.swingStep = 4;
    this.stateTimer = 0;
    this.pointsShown = false;
    this.exiting = false;
    this.spriteImage = null;
    this.arrived = false;
    // Assigned before init because init rotates images and samples colours using variant.
    this.variant = variant;
    init(type, xPath, yPath, dir);
  }
}
