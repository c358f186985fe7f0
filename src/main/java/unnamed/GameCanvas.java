/*
 * Serves as the game's central canvas and main loop: the constructor detects the platform, sizes
 * the screen, builds the shared menu widgets and starts a thread that calls updateFrame at a pace
 * set by the stored speed. Key and pointer callbacks only record input into shared static arrays
 * and flags, which updateFrame and the screens read on the next frame. Each frame, updateFrame
 * advances the animator, overlays and the popup or list menu, then routes input to the popup, the
 * list menu, the current widget or the active screen, and requests a repaint. paint layers the
 * same parts in the same order. Static helpers read versioned records from storage and parse them
 * into tables owned by other classes, and set up the shared dialog shown through currentScreen.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Vector;

public final class GameCanvas extends BaseView implements Runnable {

	public static GameCanvas instance;
	/**
	 * Counts frames; updateFrame resets it to 0 once it passes 10000, so it stays within 0..10000.
	 */
	public static int frameCounter;
	public static int screenWidth;
	public static int screenHeight;
	public static int centerX;
	public static int centerY;
	/**
	 * Dereferenced without a null check in paint, updateFrame and onKeyDown, so it must be set
	 * before the game thread's first frame.
	 */
	public static Screen activeScreen;
	/**
	 * True when resolveValue(8) returns -20; selects the resolveIndex remapping branch in both key
	 * handlers.
	 */
	private static boolean isSpecialPlatform;
	public static boolean isBlackBerry;
	public static int pointerX;
	public static int pointerY;
	public static int pointerPressY;
	/**
	 * Set by onDrag and cleared by onRelease; isPointerInRect accepts a hit while this or
	 * pointerDragged is set.
	 */
	public static boolean pointerPressed;
	/**
	 * Set by onRelease and cleared at the end of every updateFrame, so it signals a release for
	 * exactly one frame.
	 */
	public static boolean pointerDragged;
	public static boolean isSmallScreen;
	public static HistoryCache clanIcons;
	public static int bigImageCount;
	/**
	 * While set, updateFrame counts frames in syncCounter and, on the 20th, clears this flag and
	 * wakes one thread waiting on Lock.lock.
	 */
	public static boolean isWaitingForSync;
	public static int syncCounter;
	/**
	 * Holds Task2 objects; each gets execute once per updateFrame and handle once per paint, in
	 * list order.
	 */
	public static Vector overlays = new Vector();
	/**
	 * Slots set together with keyDownState on key down; key up clears only keyDownState, so a
	 * press stays recorded here until other code resets it. Slots used here are 2, 4, 5, 6, 8, 10,
	 * 11, 12 and 13.
	 */
	public static boolean[] keyPressedState = new boolean[14];
	public static boolean[] keyDownState = new boolean[14];
	/**
	 * The version bytes below are filled by loadSavedData, with a stored -1 (no record) turned
	 * into 0.
	 */
	public static byte dataVersion;
	public static byte iconVersion;
	public static byte valuesVersion;
	public static byte playerVersion;
	public static byte equipVersion;
	public static byte levelCVersion;
	/**
	 * Counted down by one per frame until it reaches 0.
	 */
	public static int transitionTimer;
	/**
	 * Shared by every show helper; each call overwrites its message and buttons and makes it the
	 * current widget.
	 */
	public static MessageBox menu;
	/**
	 * When non-null this widget gets key codes, paints over activeScreen and takes the per-frame
	 * update in place of activeScreen.handleInput.
	 */
	public static Widget2 currentScreen;
	public static CounterBadge dialogHandler;
	public static ScrollingMessage spriteLoader;
	public static MenuLayout listScreen;
	public static MessageMenu mapScreen;
	public static MenuSelector popupScreen;
	public static SliderScreen textInput;
	public static int speed;
	/**
	 * Target milliseconds per frame; recomputed from speed by updateFrameDelay.
	 */
	public static long frameDelay = 40L;
	public Animator animator;
	private Thread gameThread;

	public GameCanvas() {
		instance = this;
		// The platform checks run first because later code and both key handlers branch on these
		// flags.
		isSpecialPlatform = resolveValue(8) == -20;
		String platform = System.getProperty("microedition.platform");
		isBlackBerry = platform != null && platform.indexOf("RIM") == 0;
		onFocusChanged(true);
		screenWidth = getCachedX();
		screenHeight = getCachedY();
		centerX = screenWidth / 2;
		centerY = screenHeight / 2;
		IntroScreen.instance.show();
		// Devices with pointer input get isSmallScreen and a 35 px bar height.
		if (hasPointerInput()) {
			isSmallScreen = true;
			Screen.barHeight = 35;
		} else {
			isSmallScreen = false;
		}

		Sound2.init();
		menu = new MessageBox();
		listScreen = new MenuLayout();
		popupScreen = new MenuSelector();
		this.animator = new Animator();
		// A -1 result means no stored byte, so the default 5 is both used and saved.
		speed = GameUtil.loadFirstByte("speed");
		if (speed == -1) {
			speed = 5;
			GameUtil.saveByte("speed", 5);
		}

		// With speed 5 this gives 40 - 7 = 33 ms per frame.
		updateFrameDelay();
		// The thread starts last because updateFrame reads menu, listScreen, popupScreen and the
		// animator, all created above.
		this.gameThread = new Thread(this);
		this.gameThread.start();
	}

	public static void clearCurrentScreen() {
		currentScreen = null;
	}

	/**
	 * Treats the image as a vertical strip of square frames as wide as the image and copies frame
	 * number frame; for a 32 px wide strip, frame 3 covers rows 96 to 127.
	 */
	public static Image rotateImage(Image image, int frame) {
		int size = image.getWidth();
		int[] pixels = new int[size * size];
		image.getRgb(pixels, 0, size, 0, frame * size, size, size);
		return Image.fromArgb(pixels, size, size, true);
	}

	/**
	 * Replaces each of these singletons with a new instance, so calling it again discards their
	 * earlier state.
	 */
	public static void initObjects() {
		ItemListScreen2.instance = new ItemListScreen2();
		ItemUpgradeScreen.instance = new ItemUpgradeScreen();
		ItemListScreen.instance = new ItemListScreen();
		Game.instance = new Game();
		ScrollableMenu.instance = new ScrollableMenu();
		spriteLoader = new ScrollingMessage();
		CharacterSelectScreen.instance = new CharacterSelectScreen();
		mapScreen = new MessageMenu();
		textInput = new SliderScreen();
		dialogHandler = new CounterBadge();
		LevelListScreen.listScreen = new LevelListScreen(0);
		LevelListScreen.instance = new LevelListScreen(1);
		LoginScreen.instance = new LoginScreen();
		LuckyGiftScreen.instance = new LuckyGiftScreen();
		ItemMenu.instance = new ItemMenu();
		ProfileScreen.instance = new ProfileScreen();
		GameScreen.sceneManager = new MapObjectManager();
		clanIcons = new HistoryCache();
	}

	/**
	 * Bounds are inclusive at both ends: x 10 with width 20 accepts pointerX 10 through 30. With
	 * neither pointer flag set it is always false.
	 */
	public static boolean isPointerInRect(int x, int y, int width, int height) {
		return !pointerPressed && !pointerDragged ? false : pointerX >= x && pointerX <= x + width && pointerY >= y && pointerY <= y + height;
	}

	/**
	 * Version bytes are read first so valuesVersion can be sent before any record is parsed; each
	 * data record that exists is then handed to its parser.
	 */
	public static void loadSavedData() {
		iconVersion = (byte) GameUtil.loadFirstByte("iconversion2");
		if (iconVersion == -1) {
			iconVersion = 0;
		}

		PrintStream out = System.out;
		out.println("iconversion2: " + iconVersion);
		valuesVersion = (byte) GameUtil.loadFirstByte("valuesversion2");
		if (valuesVersion == -1) {
			valuesVersion = 0;
		}

		out.println("valuesversion2: " + valuesVersion);
		playerVersion = (byte) GameUtil.loadFirstByte("playerVersion2");
		if (playerVersion == -1) {
			playerVersion = 0;
		}

		out.println("playerVersion2: " + playerVersion);
		equipVersion = (byte) GameUtil.loadFirstByte("equipVersion2");
		if (equipVersion == -1) {
			equipVersion = 0;
		}

		out.println("equipVersion2: " + equipVersion);
		levelCVersion = (byte) GameUtil.loadFirstByte("levelCVersion2");
		if (levelCVersion == -1) {
			levelCVersion = 0;
		}

		out.println("levelCVersion2: " + levelCVersion);
		// Sends the pair (2, valuesVersion), with 0 when no version was stored.
		PacketSender.getInstance().sendTwoBytes((byte) 2, valuesVersion);
		if (GameUtil.loadBytes("valuesdata2") != null) {
			loadDataBlock(GameUtil.loadBytes("valuesdata2"), (byte) 0);
		} else {
			// With no stored values record nothing is parsed and only the login screen's loading
			// flag is raised.
			LoginScreen.loading = true;
		}

		if (GameUtil.loadBytes("icondata2") != null) {
			CharacterSelectScreen.loadMapImages(GameUtil.loadBytes("icondata2"));
		}

		if (GameUtil.loadBytes("playerdata2") != null) {
			Soldier.loadImages(GameUtil.loadBytes("playerdata2"));
		}

		if (GameUtil.loadBytes("equipdata2") != null) {
			loadDataBlock(GameUtil.loadBytes("equipdata2"), (byte) 1);
		}

		if (GameUtil.loadBytes("levelCData2") != null) {
			loadDataBlock(GameUtil.loadBytes("levelCData2"), (byte) 2);
		}

	}

	public static byte[] loadData(String key) {
		return GameUtil.loadBytes(key);
	}

	/**
	 * The type picks the record layout: 0 for values data, 1 for equipment data (which carries the
	 * caption table after it) and 2 for the caption table alone. All multi-byte numbers are
	 * big-endian as DataInputStream reads them.
	 */
	public static void loadDataBlock(byte[] data, byte type) {
		ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
		DataInputStream in = new DataInputStream(byteStream);
		switch (type) {
			case 0:
				try {
					// The first byte is the entry count; both string arrays are sized to it and
					// filled by index.
					MapObjectManager.mapType = in.readByte();
					MapObjectManager.objectNames = new String[MapObjectManager.mapType];
					MapObjectManager.objectKeys = new String[MapObjectManager.mapType];

					// Each entry is a kind byte, a short length and that many image bytes, five
					// shorts, then two UTF strings.
					for (int entry = 0; entry < MapObjectManager.mapType; ++entry) {
						byte kind = in.readByte();
						short length = in.readShort();
						byte[] imageData = new byte[length];
						in.read(imageData, 0, length);
						short[] params = new short[5];

						for (int p = 0; p < 5; ++p) {
							short value = in.readShort();
							params[p] = value;
						}

						MapObjectManager.objectNames[entry] = in.readUTF();
						MapObjectManager.objectKeys[entry] = in.readUTF();
						ImageHeader header = new ImageHeader(imageData, kind, params);
						// Entries are appended, so parsing values data twice leaves both sets in
						// mapEntries.
						MapObjectManager.mapEntries.addElement(header);
					}
				} catch (Exception e) {
					// malformed data is ignored
				}
				break;
			case 1:
				try {
					PrintStream out = System.out;
					out.println("[coreLG/a] dataLent= " + data.length);
					UnitGroup.tables = new Vector();
					Vector tables = new Vector();
					// Counts in this layout are signed bytes, so a count byte above 127 reads as
					// negative and its loop runs zero times.
					bigImageCount = in.readByte();
					out.println("[coreLG/a] NBIG IMAGE======== " + bigImageCount);

					for (int t = 0; t < bigImageCount; ++t) {
						byte tableId = in.readByte();
						EntryTable table = new EntryTable(tableId);
						table.code = in.readShort();
						byte groupCount = in.readByte();
						Vector groups = new Vector();

						for (int g = 0; g < groupCount; ++g) {
							byte groupType = in.readByte();
							ItemGroup group = new ItemGroup(groupType);
							Vector items = new Vector();
							byte itemCount = in.readByte();
							int itemIndex = 0;

							while (true) {
								if (itemIndex >= itemCount) {
									group.entries = items;
									groups.addElement(group);
									break;
								}

								// Each item is its id short, one extra byte only in groups of type
								// 0, a value short, a slot byte, six records of two shorts and
								// four bytes, and ten unsigned bonus bytes: 63 bytes, or 64 in a
								// type 0 group.
								short itemId = in.readShort();
								byte extra = 0;
								if (groupType == 0) {
									extra = in.readByte();
								}

								short itemValue = in.readShort();
								byte slot = in.readByte();
								short[] primaryShorts = new short[6];
								short[] secondaryShorts = new short[6];
								byte[] firstBytes = new byte[6];
								byte[] secondBytes = new byte[6];
								byte[] thirdBytes = new byte[6];
								byte[] fourthBytes = new byte[6];

								for (int s = 0; s < 6; ++s) {
									short primary = in.readShort();
									primaryShorts[s] = primary;
									short secondary = in.readShort();
									secondaryShorts[s] = secondary;
									byte first = in.readByte();
									firstBytes[s] = first;
									byte second = in.readByte();
									secondBytes[s] = second;
									byte third = in.readByte();
									thirdBytes[s] = third;
									byte fourth = in.readByte();
									fourthBytes[s] = fourth;
								}

								int[] bonuses = new int[10];

								for (int b = 0; b < 10; ++b) {
									int bonus = in.readUnsignedByte();
									bonuses[b] = bonus;
								}

								ItemInfo item = new ItemInfo(itemId, groupType, primaryShorts, secondaryShorts, firstBytes, secondBytes, thirdBytes, fourthBytes, itemValue, extra);
								item.slot = slot;
								// applyBonuses runs before the ten bonus bytes are passed to
								// setBonuses and setExtras.
								item.applyBonuses();
								item.setBonuses(bonuses);
								item.setExtras(bonuses);
								items.addElement(item);
								++itemIndex;
							}
						}

						table.entries = groups;
						tables.addElement(table);
					}

					// The tables are handed over only after every table is read, so a failure
					// partway leaves UnitGroup.setTables uncalled.
					UnitGroup.setTables(tables);
					short iconLength = in.readShort();
					out.println("[coreLG/a] Lent Icon= " + iconLength);
					byte[] iconData = new byte[iconLength];
					// The icon block is read only to advance the stream past it.
					in.read(iconData, 0, iconLength);

					// Exactly ten images follow, each with a short length prefix;
					// UnitGroup.largeImages needs at least ten slots.
					for (int i = 0; i < 10; ++i) {
						short length = in.readShort();
						byte[] imageData = new byte[length];
						in.read(imageData, 0, length);
						UnitGroup.largeImages[i] = Image.decode(imageData, 0, length);
					}

					byte frameCount = in.readByte();
					EquipScreen.frameImages = new Image[frameCount];

					for (int i = 0; i < frameCount; ++i) {
						// Frame images use an int length prefix, unlike the short prefixes above.
						int length = in.readInt();
						byte[] imageData = new byte[length];
						in.read(imageData, 0, length);
						EquipScreen.frameImages[i] = Image.decode(imageData, 0, length);
					}
				} catch (IOException e) {
					e.printStackTrace();
					// An IOException in the equipment data breaks out, so the caption table that
					// would follow is not read.
					break;
				}
				// equipment data is followed by the caption table
			case 2:
				try {
					// The caption table is a count byte, then a UTF name and an unsigned level
					// byte per caption; Config.flush runs only if all captions were read.
					byte captionCount = in.readByte();
					Unit.captionNames = new String[captionCount];
					Unit.captionLevels = new int[captionCount];

					for (int i = 0; i < captionCount; ++i) {
						Unit.captionNames[i] = in.readUTF();
						Unit.captionLevels[i] = in.readUnsignedByte();
						System.out.println("[coreLG/a] str = " + Unit.captionNames[i] + " caption lvl= " + Unit.captionLevels[i]);
					}

					Config.flush();
				} catch (IOException e) {
					// malformed data is ignored
				}
				break;
			default:
				break;
		}

		// The streams are closed for every type, including unknown ones that parsed nothing.
		try {
			in.close();
			byteStream.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Undoes whatever translation has built up by translating by its negative; an origin at (10,
	 * 20) gets translate(-10, -20). It then fills the whole screen with the current color.
	 */
	public static void resetTransform(Painter painter) {
		int translatedX = painter.getTranslatedX();
		int translatedY = painter.getTranslatedY();
		painter.translate(-translatedX, -translatedY);
		painter.fillRect(0, 0, screenWidth, screenHeight);
	}

	/**
	 * Samples the source with 8-bit fixed-point coordinates: the sine and cosine are rescaled from
	 * a 1000 base to 256, so a value of 1000 becomes 256, which is 1.0.
	 */
	public static Image drawRotated(Image image, int angle, Painter painter, int x, int y, boolean draw) {
		int width = image.getWidth();
		int height = image.getHeight();
		int size = width * height;
		int[] source = new int[size];
		image.getRgb(source, 0, width, 0, 0, width, height);
		int[] rotated = new int[size];
		int cos = GameUtil.cosDegrees(angle) * 256 / 1000;
		int sin = GameUtil.sinDegrees(angle) * 256 / 1000;
		int halfHeight = height >> 1;
		int rowFromCenter = halfHeight;

		for (int row = 0; row < height; ++row) {
			int target = row * width;
			int dy = -rowFromCenter;
			int halfWidth = width >> 1;
			// fixed-point (8 bit) source coordinates for the first pixel of the row
			int sourceX = dy * cos - halfWidth * sin + (halfWidth << 8);
			int sourceY = dy * sin + halfWidth * cos + (halfHeight << 8);

			for (int column = 0; column < width; ++column) {
				// The shift floors toward negative infinity, and out-of-range samples are clamped,
				// so pixels that map outside the source repeat its border; px -3 becomes 0.
				int px = sourceX >> 8;
				int py = sourceY >> 8;
				if (px < 0) {
					px = 0;
				}

				if (py < 0) {
					py = 0;
				}

				if (px > width - 1) {
					px = width - 1;
				}

				if (py > height - 1) {
					py = height - 1;
				}

				rotated[target++] = source[px + py * width];
				sourceX += sin;
				sourceY -= cos;
			}

			--rowFromCenter;
		}

		Image result = Image.fromArgb(rotated, width, height, true);
		// When drawing, the image is painted with anchor 3 and null is returned; otherwise the new
		// image is returned for the caller to use.
		if (draw) {
			painter.drawTexture(result, x, y, 3);
			result = null;
		}

		return result;
	}

	public static void saveData(String key, byte[] data) {
		// GameUtil takes the data before the key, the reverse of this method.
		GameUtil.saveBytes(data, key);
	}

	public static void saveVersion(String key, byte value) {
		GameUtil.saveByte(key, value);
	}

	public static void showDialog(String message, Action action) {
		// The middle button has an empty label and repeats the OK action; the cancel button only
		// clears the selection.
		menu.setup(message, new MenuItem(Strings.okLabel(), action), new MenuItem("", action), new MenuItem(Strings.cancelLabel(), new ClearSelectionAction()));
		currentScreen = menu;
	}

	public static void showDialogTwoButtons(String message, Action okAction, Action cancelAction) {
		menu.setup(message, new MenuItem(Strings.okLabel(), okAction), new MenuItem("", okAction), new MenuItem(Strings.cancelLabel(), cancelAction));
		currentScreen = menu;
	}

	public static void showOkMessage(String message) {
		// Only the middle slot gets a button, which clears the dialog.
		menu.setup(message, null, new MenuItem("OK", new ClearAction()), null);
		currentScreen = menu;
	}

	public static void showOkDialog(String message, Action action) {
		menu.setup(message, null, new MenuItem("OK", new CleanupAction(action)), null);
		currentScreen = menu;
	}

	public static void showCancelMessage(String message) {
		menu.setup(message, null, new MenuItem("Cancel", new ClearDialogAction()), null);
		currentScreen = menu;
	}

	public static void showMessage(String message) {
		// All three button slots are null, so this dialog has no button of its own.
		menu.setup(message, null, null, null);
		currentScreen = menu;
	}

	public static void updateFrameDelay() {
		// Each speed step takes 7 ms off a 40 ms base at speed 4: speed 9 gives 5 ms, and speed 10
		// gives -2 ms, which run treats as a 1 ms sleep.
		frameDelay = 40L - (long) ((speed - 4) * 7);
	}

	@Override
	public final void onKeyDown(int keyCode) {
		// Keys resolveIndex maps to 1, 2, 5, 6 or 8 set their slot and return before any screen
		// sees them; the soft keys -21 and -22 are rewritten to -6 and -7 and then handled as
		// usual.
		if (isSpecialPlatform) {
			int mapped = resolveIndex(keyCode);
			if (mapped == 1) {
				keyDownState[2] = true;
				keyPressedState[2] = true;
				return;
			}

			if (mapped == 2) {
				keyDownState[4] = true;
				keyPressedState[4] = true;
				return;
			}

			if (mapped == 5) {
				keyDownState[6] = true;
				keyPressedState[6] = true;
				return;
			}

			if (mapped == 6) {
				keyDownState[8] = true;
				keyPressedState[8] = true;
				return;
			}

			if (mapped == 8) {
				keyDownState[5] = true;
				keyPressedState[5] = true;
				return;
			}

			if (keyCode == -21) {
				keyCode = -6;
			} else if (keyCode == -22) {
				keyCode = -7;
			}
		} else if (isBlackBerry) {
			// BlackBerry codes -8, 1, 2, 5 and 6 set slots 5, 2, 4, 6 and 8 and likewise skip the
			// screens.
			if (keyCode == -8) {
				keyDownState[5] = true;
				keyPressedState[5] = true;
				return;
			}

			if (keyCode == 1) {
				keyDownState[2] = true;
				keyPressedState[2] = true;
				return;
			}

			if (keyCode == 2) {
				keyDownState[4] = true;
				keyPressedState[4] = true;
				return;
			}

			if (keyCode == 5) {
				keyDownState[6] = true;
				keyPressedState[6] = true;
				return;
			}

			if (keyCode == 6) {
				keyDownState[8] = true;
				keyPressedState[8] = true;
				return;
			}
		}

		// Both the current widget and the active screen receive the code, rewritten as above,
		// before the slots are set.
		Widget2 screen = currentScreen;
		if (screen != null) {
			screen.handleKey(keyCode);
		}

		activeScreen.onKeyPressed(keyCode);
		// Mapping: -1 and -38 to slot 2, -2 and -39 to 8, -3 to 4, -4 to 6, -5 and 10 to 5, -6 and
		// -21 to 12, -7 and -22 to 13, '#' (35) to 11 and '*' (42) to 10. Other codes set no slot.
		switch (keyCode) {
			case -39:
			case -2:
				keyDownState[8] = true;
				keyPressedState[8] = true;
				return;
			case -38:
				keyDownState[2] = true;
				keyPressedState[2] = true;
				return;
			case -22:
				keyDownState[13] = true;
				keyPressedState[13] = true;
				return;
			case -21:
				keyDownState[12] = true;
				keyPressedState[12] = true;
				return;
			case -7:
				keyDownState[13] = true;
				keyPressedState[13] = true;
				return;
			case -6:
				keyDownState[12] = true;
				keyPressedState[12] = true;
				return;
			case -5:
				keyDownState[5] = true;
				keyPressedState[5] = true;
				return;
			case -4:
				keyDownState[6] = true;
				keyPressedState[6] = true;
				return;
			default:
				return;
			case -3:
				keyDownState[4] = true;
				keyPressedState[4] = true;
				return;
			case -1:
				keyDownState[2] = true;
				keyPressedState[2] = true;
				return;
			case 10:
				keyDownState[5] = true;
				keyPressedState[5] = true;
				return;
			case 35:
				keyDownState[11] = true;
				keyPressedState[11] = true;
				return;
			case 42:
				keyDownState[10] = true;
				keyPressedState[10] = true;
				return;
		}
	}

	@Override
	public final void onKeyUp(int keyCode) {
		// Mirrors onKeyDown's mapping but only clears keyDownState and never passes the code to a
		// screen.
		if (isSpecialPlatform) {
			int mapped = resolveIndex(keyCode);
			if (mapped == 1) {
				keyDownState[2] = false;
				return;
			}

			if (mapped == 2) {
				keyDownState[4] = false;
				return;
			}

			if (mapped == 5) {
				keyDownState[6] = false;
				return;
			}

			if (mapped == 6) {
				keyDownState[8] = false;
				return;
			}

			if (mapped == 8) {
				keyDownState[5] = false;
				return;
			}

			if (keyCode == -21) {
				keyCode = -6;
			} else if (keyCode == -22) {
				keyCode = -7;
			}
		} else if (isBlackBerry) {
			if (keyCode == -8) {
				keyDownState[5] = false;
				return;
			}

			if (keyCode == 1) {
				keyDownState[2] = false;
				return;
			}

			if (keyCode == 2) {
				keyDownState[4] = false;
				return;
			}

			if (keyCode == 5) {
				keyDownState[6] = false;
				return;
			}

			if (keyCode == 6) {
				keyDownState[8] = false;
				return;
			}

			// Only on release, BlackBerry code 27 is handled as -7 and clears slot 13.
			if (keyCode == 27) {
				keyCode = -7;
			}
		}

		switch (keyCode) {
			case -39:
			case -2:
				keyDownState[8] = false;
				return;
			case -38:
				keyDownState[2] = false;
				return;
			case -22:
				keyDownState[13] = false;
				return;
			case -21:
				keyDownState[12] = false;
				return;
			case -7:
				keyDownState[13] = false;
				return;
			case -6:
				keyDownState[12] = false;
				return;
			case -5:
				keyDownState[5] = false;
				return;
			case -4:
				keyDownState[6] = false;
				return;
			default:
				return;
			case -3:
				keyDownState[4] = false;
				return;
			case -1:
				keyDownState[2] = false;
				return;
			case 10:
				keyDownState[5] = false;
				return;
			case 35:
				keyDownState[11] = false;
				return;
			case 42:
				keyDownState[10] = false;
				return;
		}
	}

	@Override
	public void paint(Painter painter) {
		// The layers are the active screen, the current widget, then the popup or list menu, then
		// overlays and the animator.
		activeScreen.paint(painter);
		Widget2 screen = currentScreen;
		if (screen != null) {
			screen.paint(painter);
		}

		// The popup is drawn in absolute coordinates: its panel, then its rows offset upward by
		// the eased scroll value savedScroll.
		if (popupScreen.active) {
			int translatedX = painter.getTranslatedX();
			int translatedY = painter.getTranslatedY();
			painter.translate(-translatedX, -translatedY);
			Screen.drawPanel(popupScreen.left - 2, popupScreen.top - 6, popupScreen.width, popupScreen.height + 12, painter);
			painter.translate(popupScreen.left + 5, popupScreen.bottom + 2);
			painter.fillRect(-5, 0, popupScreen.width, popupScreen.height);
			painter.translate(0, -MenuSelector.savedScroll);

			for (int row = 0; row < popupScreen.items.size(); ++row) {
				painter.setColor(0);
				// The highlight and labels are drawn only when top equals bottom.
				if (row == popupScreen.selectedIndex && popupScreen.top == popupScreen.bottom) {
					painter.setColor(16768329);
					if (!isSmallScreen) {
						// Rows sit lineHeight + rowSpacing apart, with the highlight one pixel
						// lower and 8 px taller on small screens.
						painter.drawOval(0, (Screen.lineHeight + popupScreen.rowSpacing) * row, popupScreen.width - 14, Screen.lineHeight);
					} else {
						painter.drawOval(0, (Screen.lineHeight + popupScreen.rowSpacing) * row + 1, popupScreen.width - 14, Screen.lineHeight + 8);
					}
				}

				if (popupScreen.top == popupScreen.bottom) {
					int textY = (Screen.lineHeight + popupScreen.rowSpacing) * row + 3;
					if (isSmallScreen) {
						textY += 5;
					}

					Fonts.smallFont.drawText(painter, ((MenuItem) popupScreen.items.elementAt(row)).label, 5, textY, 0);
				}
			}

			int bottomMargin = 12;
			translatedX = painter.getTranslatedX();
			translatedY = painter.getTranslatedY();
			painter.translate(-translatedX, -translatedY);
			// The full reset covers the whole canvas with the current color before the select and
			// cancel labels are drawn on top.
			painter.fillRect(-1000, -1000, 2000, 2000);
			// The select and cancel labels sit 12 px above the bottom edge on small screens and 3
			// px elsewhere.
			if (!isSmallScreen) {
				bottomMargin = 3;
			}

			Fonts.smallFont.drawText(painter, Strings.selectLabel(), 5, screenHeight - Fonts.smallFont.getHeight() - (byte) bottomMargin, 0);
			Fonts.smallFont.drawText(painter, Strings.cancelLabel(), screenWidth - 5, screenHeight - Fonts.smallFont.getHeight() - (byte) bottomMargin, 1);
		} else if (listScreen.active) {
			int translatedX = painter.getTranslatedX();
			int translatedY = painter.getTranslatedY();
			painter.translate(-translatedX, -translatedY);
			painter.fillRect(0, 0, screenWidth, screenHeight);
			Screen.drawTitledPanel(painter, listScreen.centerX - 25, 4, listScreen.totalHeight + 25, "");
			// Rows are 24 px apart, or 30 px on small screens; the highlighted row is the one at
			// scrollOffset, under a 170 px wide oval centered horizontally.
			byte rowHeight = 24;
			if (isSmallScreen) {
				rowHeight = 30;
			}

			for (int row = 0; row < listScreen.items.size(); ++row) {
				painter.setColor(0);
				if (row == listScreen.scrollOffset) {
					painter.setColor(16768329);
					painter.drawOval(screenWidth / 2 - 85, listScreen.centerX + row * rowHeight - 1, 170, 24);
				}

				int textY = listScreen.centerX + row * rowHeight;
				Fonts.largeFont.drawText(painter, ((MenuItem) listScreen.items.elementAt(row)).label, centerX, textY, 2);
			}
		}

		painter.fillRect(0, 0, 1000, 1000);

		for (int i = 0; i < overlays.size(); ++i) {
			((Task2) overlays.elementAt(i)).handle(painter);
		}

		if (this.animator.enabled) {
			this.animator.draw(painter);
		}

		resetTransform(painter);
	}

	@Override
	public final void onMouseMove(int x, int y) {
		pointerX = x;
		pointerY = y;
	}

	@Override
	public final void onDrag(int x, int y) {
		// Records where the press began in pointerPressY, which the other handlers do not change.
		pointerPressed = true;
		pointerDragged = false;
		pointerX = x;
		pointerY = y;
		pointerPressY = y;
	}

	@Override
	public final void onRelease(int x, int y) {
		// The release leaves pointerX and pointerY at the release point for the tap checks in
		// updateFrame.
		pointerDragged = true;
		pointerPressed = false;
		pointerX = x;
		pointerY = y;
	}

	@Override
	public void run() {
		while (true) {
			long start = System.currentTimeMillis();
			this.updateFrame();
			long elapsed = System.currentTimeMillis() - start;

			try {
				// Sleeps for whatever remains of frameDelay, but at least 1 ms: with a 33 ms
				// delay, a 20 ms update sleeps 13 ms and a 50 ms update sleeps 1 ms. The loop
				// never exits, and interrupts are ignored.
				long delay = elapsed < frameDelay ? frameDelay - elapsed : 1L;
				Thread.sleep(delay);
			} catch (InterruptedException e) {
			}
		}
	}

	public void updateFrame() {
		if (++frameCounter > 10000) {
			frameCounter = 0;
		}

		Animator anim;
		if ((anim = this.animator).enabled) {
			anim.update();
		}

		if (transitionTimer > 0) {
			--transitionTimer;
		}

		for (int i = 0; i < overlays.size(); ++i) {
			((Task2) overlays.elementAt(i)).execute();
		}

		// Eases savedScroll toward scrollPosition: a quarter of the distance per frame, with 4-bit
		// fractions carried. From 0 toward 40: +10 (fraction 0), then 120 gives +7 (fraction 8),
		// then 100 gives +6.
		if (popupScreen.active) {
			int saved = MenuSelector.savedScroll;
			int target = MenuSelector.scrollPosition;
			MenuSelector selector;
			if (saved != target) {
				// smooth scrolling with a 4-bit fractional remainder
				MenuSelector.deltaAccumulator = (target - saved) << 2;
				int accumulated = MenuSelector.deltaAccumulator + MenuSelector.fractionPart;
				MenuSelector.savedScroll = saved + (accumulated >> 4);
				MenuSelector.fractionPart = accumulated & 15;
			}

			int step;
			if ((selector = popupScreen).bottom > selector.top) {
				step = selector.bottom - selector.top >> 1;
				if (step <= 0) {
					step = 1;
				}

				selector.bottom -= step;
			}

			// Whatever the halving step did, bottom is set equal to top here, so after this block
			// they always match.
			selector.bottom = selector.top;
			// Once overscroll settles near its target, the target snaps to 0 above the top, or to
			// maxScrollPosition below the end.
			if (Math.abs(target - MenuSelector.savedScroll) < 15 && MenuSelector.savedScroll < 0) {
				MenuSelector.scrollPosition = 0;
			}

			if (Math.abs(MenuSelector.scrollPosition - MenuSelector.savedScroll) < 10 && MenuSelector.savedScroll > MenuSelector.maxScrollPosition) {
				MenuSelector.scrollPosition = MenuSelector.maxScrollPosition;
			}
		} else {
			MenuLayout layout;
			int step;
			if ((layout = listScreen).active) {
				if (layout.bottomY > layout.centerX) {
					step = layout.bottomY - layout.centerX >> 1;
					if (step <= 0) {
						step = 1;
					}

					layout.bottomY -= step;
				}

				// As with the popup, bottomY ends each frame equal to centerX.
				layout.bottomY = layout.centerX;
			}
		}

		// The active screen updates every frame, even while a popup, list or widget takes the
		// input.
		activeScreen.update();
		if (isWaitingForSync) {
			// At 33 ms per frame, 20 frames is about 660 ms before the waiting thread is woken.
			if (++syncCounter == 20) {
				syncCounter = 0;
				isWaitingForSync = false;
				synchronized (Lock.lock) {
					Lock.lock.notify();
				}
			}
		}

		MenuLayout layout;
		MenuSelector selector;
		// Input goes to exactly one of these: the popup when active, otherwise the list menu, if
		// active, followed in the same frame by the current widget or, with no widget, the active
		// screen.
		if ((selector = popupScreen).active) {
			selector.update();
		} else {
			if ((layout = listScreen).active) {
				if (keyPressedState[2]) {
					// Selection wraps: up from row 0 goes to the last row, and down from the last
					// goes to row 0. On an empty list, up leaves -1, which the size checks keep
					// from being used.
					if (--layout.scrollOffset < 0) {
						layout.scrollOffset = layout.items.size() - 1;
					}
				} else if (keyPressedState[8]) {
					if (++layout.scrollOffset > layout.items.size() - 1) {
						listScreen.scrollOffset = 0;
					}
				} else if (keyPressedState[5] || keyPressedState[12] || keyPressedState[13] || Screen.isButtonTapped((byte) 2) || Screen.isButtonTapped((byte) 0) || Screen.isButtonTapped((byte) 1)) {
					listScreen.active = false;
					if (layout.items.size() > 0) {
						((MenuItem) layout.items.elementAt(listScreen.scrollOffset)).action.run();
					}
				}

				if (pointerDragged && isPointerInRect(0, layout.centerX, screenWidth, layout.totalHeight)) {
					// Tap rows are taken as 30 px tall, the small-screen row height in paint. The
					// first tap on a row selects it and a second tap on the same row runs it.
					int row = (pointerY - layout.centerX) / 30;
					if (layout.scrollOffset != row) {
						layout.scrollOffset = row;
					} else {
						layout.active = false;
						if (layout.items.size() > 0) {
							((MenuItem) layout.items.elementAt(listScreen.scrollOffset)).action.run();
						}
					}
				}

				// The list consumes the frame's input so the screens below do not react to the
				// same press.
				Screen.clearInput();
			}

			Widget2 screen;
			if ((screen = currentScreen) != null) {
				screen.update();
			} else {
				// Pressing both soft keys with no widget open sends a signal to the server.
				if (keyPressedState[12] && keyPressedState[13]) {
					PacketSender.getInstance().sendSignalI();
				}

				activeScreen.handleInput();
			}
		}

		// Clearing this here limits a release to one frame of tap handling.
		pointerDragged = false;
		repaint();
		refreshHandler();
		// Requests a collection when free heap falls under 100 KB (102400 bytes).
		if (Runtime.getRuntime().freeMemory() < 102400L) {
			System.gc();
		}

	}
}
