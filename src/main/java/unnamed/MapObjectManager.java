/*
 * Holds the static state of the current map: the placed objects, the raw map entries, a small
 * cache of received object images, and the map's size and kind. loadMap reads the chosen entry's
 * bytes into Flags objects, using cached images where present and asking the server once per
 * missing id. onImageLoaded then gives those objects their images and counts arrivals; when the
 * last pending image is in, it clears the current screen and, if MainMenu.startRequested is set,
 * sends a one-byte packet. updateMap sets up the Display and mapKind from the same entries.
 * spawnEffect and spawnMarker turn impacts into effects, object hits and player reactions.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class MapObjectManager {
    /**
     * Placed map objects (Flags), shared by every static query and by the instance loaders.
     */
    public static Vector objects = new Vector();
    /**
     * Map entries (ImageHeader) whose type field loadMap and updateMap match against a map id.
     */
    public static Vector mapEntries = new Vector();
    /**
     * Received images (AnimFrame) kept in arrival order, so onImageLoaded can drop the oldest
     * first.
     */
    private static Vector imageCache = new Vector();
    public static Display currentMap;
    public static byte mapKind;
    public static byte mapType;
    public static short[] shortCodes;
    public static int mapWidth;
    public static int mapHeight;
    public static String[] objectNames;
    public static String[] objectKeys;
    public static boolean mapReady;
    public int mapId;
    /**
     * Number of distinct image ids loadMap asked for, and number of onImageLoaded calls since;
     * equality marks the load as done.
     */
    private int pendingCount = 0;
    private int loadedCount = 0;

    public static void addObject(Flags obj) {
        objects.addElement(obj);
    }

    public static void clearEntries() {
        mapEntries.removeAllElements();
    }

    /**
     * Updates the current display first, then every non-null object in list order.
     */
    public static void updateObjects() {
        if (currentMap != null) {
            currentMap.update();
        }
        for (int i = 0; i < objects.size(); ++i) {
            if (objects.elementAt(i) == null) continue;
            ((Flags)objects.elementAt(i)).update();
        }
    }

    /**
     * Returns true when an effect was spawned, or when it was skipped because in mode 2 more than
     * three effects already exist. Returns false when y lies above the map kind's threshold, when
     * type is not 0, 1 or 2, or when mapKind is not 0, 1 or 2. Types 0, 1 and 2 spawn one, two and
     * three pieces.
     */
    public static boolean spawnEffect(int x, int y, byte type) {
        if (GameScreen.mode == 2) {
            if (GameScreen.effects.size() > 3) {
                return true;
            }
            if (GameScreen.mode == 1 && GameScreen.effects.size() > 6) {
                return true;
            }
        }
        switch (mapKind) {
            case 0: {
                // Kind 0 uses Effect objects and only at or below Display.hudY + 48; kinds 1 and 2
                // use particles at or below Display.surfaceY and differ only in the particle kind
                // passed, 6 or 14.
                if (y < Display.hudY + 48) break;
                if (type == 0) {
                    new Effect(x, y, (byte)2);
                    return true;
                }
                if (type == 1) {
                    new Effect(x, y - 5, (byte)2);
                    new Effect(x, y + 6, (byte)2);
                    return true;
                }
                if (type != 2) break;
                new Effect(x, y - 10, (byte)2);
                new Effect(x + 12, y, (byte)2);
                new Effect(x - 12, y, (byte)2);
                return true;
            }
            case 1: {
                if (y < Display.surfaceY) break;
                if (type == 0) {
                    // Each particle gets a random horizontal value around zero and a negative
                    // vertical value; larger types add particles with wider or more negative
                    // ranges, down to -17 to -15.
                    GameScreen.particles.trySpawnLimited(x, y, GameUtil.randomRange(-4, 4), GameUtil.randomRange(-11, -9), (byte)6);
                    return true;
                }
                if (type == 1) {
                    GameScreen.particles.trySpawnLimited(x, y, GameUtil.randomRange(-4, 4), GameUtil.randomRange(-14, -12), (byte)6);
                    GameScreen.particles.trySpawnLimited(x, y, GameUtil.randomRange(-6, 6), GameUtil.randomRange(-11, -9), (byte)6);
                    return true;
                }
                if (type != 2) break;
                GameScreen.particles.trySpawnLimited(x, y, GameUtil.randomRange(-4, 4), GameUtil.randomRange(-13, -11), (byte)6);
                GameScreen.particles.trySpawnLimited(x, y, GameUtil.randomRange(-6, 6), GameUtil.randomRange(-11, -9), (byte)6);
                GameScreen.particles.trySpawnLimited(x, y, GameUtil.randomRange(-2, 2), GameUtil.randomRange(-17, -15), (byte)6);
                return true;
            }
            case 2: {
                if (y < Display.surfaceY) break;
                if (type == 0) {
                    GameScreen.particles.trySpawnLimited(x, y, GameUtil.randomRange(-4, 4), GameUtil.randomRange(-11, -9), (byte)14);
                    return true;
                }
                if (type == 1) {
                    GameScreen.particles.trySpawnLimited(x, y, GameUtil.randomRange(-4, 4), GameUtil.randomRange(-14, -12), (byte)14);
                    GameScreen.particles.trySpawnLimited(x, y, GameUtil.randomRange(-6, 6), GameUtil.randomRange(-11, -9), (byte)14);
                    return true;
                }
                if (type != 2) break;
                GameScreen.particles.trySpawnLimited(x, y, GameUtil.randomRange(-4, 4), GameUtil.randomRange(-13, -11), (byte)14);
                GameScreen.particles.trySpawnLimited(x, y, GameUtil.randomRange(-6, 6), GameUtil.randomRange(-11, -9), (byte)14);
                GameScreen.particles.trySpawnLimited(x, y, GameUtil.randomRange(-2, 2), GameUtil.randomRange(-17, -15), (byte)14);
                return true;
            }
        }
        return false;
    }

    /**
     * Linear scan of the image cache by frame index.
     */
    private static boolean hasImage(int index) {
        for (int i = 0; i < imageCache.size(); ++i) {
            if (((AnimFrame)imageCache.elementAt(i)).frameIndex != index) continue;
            return true;
        }
        return false;
    }

    private static Image getImage(int index) {
        for (int i = 0; i < imageCache.size(); ++i) {
            AnimFrame entry = (AnimFrame)imageCache.elementAt(i);
            if (entry.frameIndex != index) continue;
            return entry.image;
        }
        return null;
    }

    /**
     * True only for an object with this id whose cells array is set.
     */
    public static boolean hasActiveObject(int index) {
        for (int i = 0; i < objects.size(); ++i) {
            Flags obj = (Flags)objects.elementAt(i);
            if (obj.cells == null || obj.objectId != index) continue;
            return true;
        }
        return false;
    }

    /**
     * An object counts as hit only when the point is inside its bounds and the hit value at the
     * point's offset from the object's corner passes GameUtil.hasHighByte; the first such object
     * ends the scan.
     */
    public static boolean isHit(int x, int y) {
        for (int i = 0; i < objects.size(); ++i) {
            Flags obj = (Flags)objects.elementAt(i);
            if (!GameUtil.inRect(x, y, obj.x, obj.y, obj.width, obj.height) || !GameUtil.hasHighByte(obj.getHitValue(x - obj.x, y - obj.y))) continue;
            return true;
        }
        return false;
    }

    private static boolean isShortCode(int value) {
        for (int i = 0; i < shortCodes.length; ++i) {
            if (value != shortCodes[i]) continue;
            return true;
        }
        return false;
    }

    /**
     * Returns the cells of the first object with this id, which may themselves be null, or null
     * when no object matches.
     */
    public static int[] getObjectData(int index) {
        for (int i = 0; i < objects.size(); ++i) {
            Flags obj = (Flags)objects.elementAt(i);
            if (obj.objectId != index) continue;
            return obj.cells;
        }
        return null;
    }

    /**
     * Recomputes Display.hudY from the map height and the two display images. Outside mode 2 it
     * then builds a Display from the first entry matching mapId, and a -1 in an entry field leaves
     * that setting alone. For example, a width of 130 gives spriteOffset 30, and a height of 20
     * adds 20 to hudY.
     */
    public final void updateMap() {
        Display.hudY = mapHeight - (Display.topImage.getHeight() + Display.bottomImage.getHeight()) + 37;
        if (GameScreen.mode != 2) {
            for (int i = 0; i < mapEntries.size(); ++i) {
                ImageHeader mapData = (ImageHeader)mapEntries.elementAt(i);
                if (this.mapId != mapData.type) continue;
                Display display = new Display((byte)mapData.offsetX);
                currentMap = display;
                if (mapData.offsetY != -1) {
                    display.spriteId = mapData.offsetY;
                }
                if (mapData.width != -1) {
                    currentMap.spriteOffset = mapData.width - 100;
                }
                if (mapData.height != -1) {
                    Display.hudY += mapData.height;
                }
                // When advance is -1 the loop ends without touching mapKind or mapReady, so both
                // keep their earlier values.
                if (mapData.advance == -1) break;
                mapKind = (byte)mapData.advance;
                mapReady = true;
                break;
            }
        }
    }

    /**
     * Gives the image to every object with this id and counts the arrival. When the count reaches
     * pendingCount, the load is treated as done. The image is then cached, and the cache is
     * trimmed from the front to 30 entries, or 5 in mode 2.
     */
    public void onImageLoaded(int index, Image image) {
        for (int i = 0; i < objects.size(); ++i) {
            Flags obj = (Flags)objects.elementAt(i);
            if (obj.objectId != index) continue;
            obj.setImage(image);
        }
        ++this.loadedCount;
        // Equality rather than >= makes the completion step run once per load; later images only
        // update objects and the cache.
        if (this.loadedCount == this.pendingCount) {
            GameCanvas.clearCurrentScreen();
            if (MainMenu.startRequested) {
                MainMenu.startRequested = false;
                PacketSender.getInstance().sendByteFlushX((byte)0);
            }
        }
        byte maxMapData = (byte)(GameScreen.mode != 2 ? 30 : 5);
        imageCache.addElement(new AnimFrame(image, index));
        // Example: outside mode 2, adding a 31st entry makes the while loop drop index 0 once,
        // leaving the 30 newest.
        if (imageCache.size() >= maxMapData) {
            while (imageCache.size() > maxMapData) {
                imageCache.removeElementAt(0);
            }
        }
        System.out.println("[u] Image map size= " + imageCache.size());
    }

    /**
     * Finds the entry for mapId, where the last match wins because the loop does not stop early.
     * It reads width, height and an object count from the entry's header and creates one Flags per
     * record. Missing images are requested once per distinct id, and pendingCount becomes the
     * number of images onImageLoaded must later report.
     */
    public void loadMap(int mapId) {
        mapReady = false;
        this.mapId = mapId;
        byte[] mapBytes = null;
        for (int i = 0; i < mapEntries.size(); ++i) {
            ImageHeader mapData = (ImageHeader)mapEntries.elementAt(i);
            if (mapData.type != mapId) continue;
            mapBytes = mapData.data;
        }
        this.pendingCount = 0;
        this.loadedCount = 0;
        mapWidth = GameUtil.readShort(0, mapBytes);
        mapHeight = GameUtil.readShort(2, mapBytes);
        // The header is 5 bytes: width at 0, height at 2 and the record count at 4, so records
        // start at offset 5.
        byte count = mapBytes[4];
        int idx = 0;
        int offset = 5;
        int[] objectIds = new int[count];
        Hashtable requested = new Hashtable();
        // each object record is 5 bytes: id, then x and y as shorts
        for (idx = 0; idx < count; ++idx) {
            // The id is read as a signed byte; record 2, for example, starts at 15, and its x and
            // y shorts are read at 16 and 18.
            objectIds[idx] = mapBytes[offset];
            // A cached image is attached at once; otherwise the object starts without one and
            // waits for onImageLoaded. Either way the last constructor argument is true unless the
            // id is in shortCodes.
            if (MapObjectManager.hasImage(objectIds[idx])) {
                Flags obj = new Flags(objectIds[idx], GameUtil.readShort(offset + 1, mapBytes), GameUtil.readShort(offset + 3, mapBytes), MapObjectManager.getImage(objectIds[idx]), !MapObjectManager.isShortCode(objectIds[idx]));
                objects.addElement(obj);
            } else {
                Flags obj = new Flags(objectIds[idx], GameUtil.readShort(offset + 1, mapBytes), GameUtil.readShort(offset + 3, mapBytes), null, !MapObjectManager.isShortCode(objectIds[idx]));
                objects.addElement(obj);
                // The hashtable removes duplicate requests, so five objects sharing one uncached
                // id send one request and add one to pendingCount.
                if (!requested.containsKey(String.valueOf(objectIds[idx]))) {
                    PacketSender.getInstance().sendMaterialIcon((byte)2, (short)objectIds[idx], (byte)-1);
                }
                requested.put(String.valueOf(objectIds[idx]), new AnimFrame(null, objectIds[idx]));
            }
            offset += 5;
        }
        this.pendingCount = requested.size();
        // With nothing to wait for, the steps onImageLoaded would run on completion happen here
        // instead.
        if (requested.isEmpty() && MainMenu.startRequested) {
            MainMenu.startRequested = false;
            PacketSender.getInstance().sendByteFlushX((byte)0);
        }
        if (this.pendingCount == 0) {
            GameCanvas.clearCurrentScreen();
        }
    }

    /**
     * Applies a hit of the given type through a w-by-h box centred on the point. Collidable
     * objects overlapping the box get onHit, players inside it react, players with gun type 16
     * have groundY settled again, and every waiting Walker is flagged for a check.
     */
    public void spawnMarker(int x, int y, byte type) {
        int w = Flags.widthOf(type);
        int h = Flags.heightOf(type);
        for (int i = 0; i < objects.size(); ++i) {
            Flags obj = (Flags)objects.elementAt(i);
            if (!obj.collidable || !GameUtil.rectsOverlap(x - w / 2, y - h / 2, w, h, obj.x, obj.y, obj.width, obj.height)) continue;
            obj.onHit(x, y, type);
        }
        for (int i = 0; i < PlayerSlots.players.length; ++i) {
            if (PlayerSlots.players[i] != null) {
                // Tests the player's point offset by -12 in y against the box.
                if (GameUtil.inRect(PlayerSlots.players[i].posX, PlayerSlots.players[i].posY - 12, x - w / 2, y - h / 2, w, h)) {
                    if (PlayerSlots.players[i].state != 5 && PlayerSlots.players[i].shotType != 30) {
                        // Direction is 0 when the hit is at or left of the player's x and 2
                        // otherwise; players in state 5 or with shot type 30 skip this but still
                        // get the flags below.
                        PlayerSlots.players[i].startThrow(x <= PlayerSlots.players[i].posX ? 0 : 2);
                    }
                    PlayerSlots.players[i].airborne = false;
                    PlayerSlots.players[i].landingPending = true;
                    PlayerSlots.players[i].active = true;
                }
                if (PlayerSlots.players[i].gunType == 16) {
                    // Steps groundY up by one until isHit finds a hit there or it passes
                    // mapHeight; for example, starting at 200 with the first hit at 215, it stops
                    // at 215.
                    while (!MapObjectManager.isHit(PlayerSlots.players[i].posX, PlayerSlots.players[i].groundY) && ++PlayerSlots.players[i].groundY <= mapHeight) {
                    }
                }
            }
        }
        for (int i = 0; i < GameScreen.pendingMarkers.size(); ++i) {
            Walker wormHole = (Walker)GameScreen.pendingMarkers.elementAt(i);
            // Only Walkers not already pending are flagged; null entries are skipped.
            if (wormHole == null || wormHole.checkPending) continue;
            wormHole.checkPending = true;
        }
    }
}
