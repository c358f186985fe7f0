/*
 * Decodes every packet the server pushes to the client and applies it to the game's shared static
 * state and screens. Connection events and many packet results are forwarded to a ClientListener.
 * onMessage switches on the packet type byte and reads each field from the packet's DataInput in
 * the exact order the server wrote it, so any change to a case's reads must match the wire layout.
 * Startup resource downloads run as a chain: readVersionData answers each data kind by requesting
 * the next one, ending with big images that arrive as packet type 120. Animation packets block the
 * handling thread on the static lock object until something notifies it.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * One instance is obtained through getInstance. setListener must run before the connection raises
 * any event, because every callback and several packet cases dereference listener directly.
 */
public final class Lock implements NetListener {

	/**
	 * disconnected
	 */
	@Override
	public void onDisconnected() {
		// A dropped connection reaches the listener as a refresh request, not as a separate
		// disconnect callback.
		listener.onRefresh();
	}

	/**
	 * Receives connection events and UI-level results from onMessage, such as notices, chat, lists
	 * and dialogs; it stays null until setListener runs.
	 */
	private ClientListener listener;

	public final void setListener(ClientListener listener) {
		this.listener = listener;
	}

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static Lock instance;

	public static Lock getInstance() {
		if (instance == null) {
			instance = new Lock();
		}
		return instance;
	}

	/**
	 * connected
	 */
	@Override
	public void onConnected() {
		// Connecting maps to onStart and a transport error maps to onStop, so the listener sees
		// start and stop rather than raw network events.
		listener.onStart();
	}

	/**
	 * error
	 */
	@Override
	public void onError() {
		// The error carries no detail here; the listener only learns that the session stopped.
		listener.onStop();
	}

	/**
	 * message
	 * 
	 * @param message
	 */
	@Override
	public void onMessage(PacketBuffer message) {
		// A null packet is ignored rather than treated as a disconnect.
		if (message == null)
			return;
		// Any failure while decoding lands in the catch at the end, including a short packet, a
		// null screen instance or an interrupted wait. The rest of that packet is dropped and the
		// stack trace printed, and later packets are still handled.
		try {
			// Types not listed fall to default and are ignored. Inside each case the reads must
			// stay in wire order; reads whose result is discarded only skip a field so later
			// fields stay aligned.
			switch (message.type) {
			case 3: {
				// Login profile packet. Before parsing anything, the client fires three requests
				// back to the server.
				PacketSender.getInstance().sendPlatformName();
				PacketSender.getInstance().sendByteIntPage((byte) -1, -1);
				System.currentTimeMillis();
				PacketSender.getInstance().sendZeroInt(0);
				// A fresh Unit becomes Config.player before any field is read, so a decode failure
				// part way leaves the global player partly filled. Later cases such as 52, 97, 99
				// and 105 update this object in place.
				Unit player = new Unit();
				Config.player = player;
				player.id = message.getDataInput().readInt();
				System.out.println("[ca] IDDB= " + player.id);
				player.lastTime = message.getDataInput().readLong();
				player.level = message.getDataInput().readInt();
				player.kind = message.getDataInput().readByte();
				player.power = message.getDataInput().readShort();
				System.out.println("[ca] CLAN ID= " + player.power);
				// A byte between the power field and the board table is skipped.
				message.getDataInput().readByte();
				// Ten board records follow, each led by a lock flag. An unlocked board carries one
				// row of five shorts for skillTable. A locked board carries five shorts for
				// altSkillTable and then five for skillTable, so a record is 11 or 21 bytes.
				for (int iHead = 0; iHead < 10; iHead++) {
					Config.boardLocked[iHead] = message.getDataInput()
							.readBoolean();
					if (!Config.boardLocked[iHead]) {
						for (int jVip = 0; jVip < 5; jVip++) {
							player.skillTable[iHead][jVip] = message
									.getDataInput().readShort();
						}
					} else {
						for (int jVip = 0; jVip < 5; jVip++) {
							player.altSkillTable[iHead][jVip] = message
									.getDataInput().readShort();
						}
						for (int jEquip = 0; jEquip < 5; jEquip++) {
							player.skillTable[iHead][jEquip] = message
									.getDataInput().readShort();
						}
					}
				}
				// Exactly 36 item slots follow, each a count byte and two ints (nine bytes). The
				// loop index becomes the slot's own index, so slot 0 is the first record on the
				// wire.
				Vector tempItemVect = new Vector();
				for (int t = 0; t < 36; t++) {
					byte numI = message.getDataInput().readByte();
					int xu = message.getDataInput().readInt();
					int luong = message.getDataInput().readInt();
					System.out.println("[ca] numI= " + numI + "size= " + 36
							+ " xu= " + xu + "luong = " + luong);
					ItemSlot tempOl = new ItemSlot((byte) t, numI, xu, luong);
					tempItemVect.addElement(tempOl);
				}
				ItemUpgradeScreen.initSlots(tempItemVect);
				// Entries 0 to 2 are fixed as owned and free and consume no bytes. Only entries 3
				// to 9 are read, seven records of byte, short and short.
				for (int n = 0; n < 10; n++) {
					if (n < 3) {
						UpgradeScreen.ownedFlags[n] = 1;
						UpgradeScreen.firstPrices[n] = 0;
						UpgradeScreen.secondPrices[n] = 0;
					} else {
						UpgradeScreen.ownedFlags[n] = message.getDataInput()
								.readByte();
						// The first price arrives in thousands, so a wire value of 25 is stored as
						// 25000. The second price is kept as sent.
						UpgradeScreen.firstPrices[n] = message.getDataInput()
								.readShort()
								* 1000;
						UpgradeScreen.secondPrices[n] = message.getDataInput()
								.readShort();
						System.out
								.println("[ca] LUONG= "
										+ UpgradeScreen.secondPrices[n]);
					}
				}
				// Three server strings are stored as text, then the main-menu labels are rebuilt
				// in mode 0.
				MainMenu.serverName = message.getDataInput().readUTF();
				MainMenu.serverHost = message.getDataInput().readUTF();
				MainMenu.serverPort = message.getDataInput().readUTF();
				MainMenu.initLabels(0);
				// A session that is already logged in sends a follow-up two-byte request;
				// otherwise locally saved data is loaded instead.
				if (LoginScreen.loggedIn) {
					PacketSender.getInstance().sendTwoBytes((byte) 5,
							(byte) 0);
				} else {
					GameCanvas.loadSavedData();
				}
			}
				break;
			case 4: {
				listener.onNotice(message.getDataInput().readUTF());
			}
				break;
			case 5: {
				// Notice entry with id, title and body, handed to the listener. Case 123 builds
				// the same kind of entry without an id.
				EntryData notice = new EntryData();
				notice.id = message.getDataInput().readInt();
				notice.name = message.getDataInput().readUTF();
				notice.text = message.getDataInput().readUTF();
				listener.addUnit(notice);
			}
				break;
			case 6: {
				// Four-byte records are read until the packet is exhausted, and the third byte of
				// each is skipped. A trailing partial record would throw and abort the whole case.
				Vector vSlot = new Vector();
				while (message.getDataInput().available() > 0) {
					StyleRecord slot = new StyleRecord();
					slot.styleA = message.getDataInput().readByte();
					slot.styleB = message.getDataInput().readByte();
					message.getDataInput().readByte();
					slot.styleC = message.getDataInput().readByte();
					vSlot.addElement(slot);
				}
				// The list panel is created on first use, then filled and shown. Any live game
				// screen resources are released, and a signal goes back to the server once the
				// panel is up.
				GameCanvas.clearCurrentScreen();
				if (ScrollableListPanel.instance == null) {
					ScrollableListPanel.instance = new ScrollableListPanel();
				}
				ScrollableListPanel.instance.setEntries(vSlot);
				ScrollableListPanel.instance.show();
				if (GameScreen.instance != null) {
					GameScreen.releaseResources();
				}
				PacketSender.getInstance().sendSignalR();
			}
				break;
			case 7: {
				// room list
				if (GameCanvas.activeScreen == CharacterSelectScreen.instance)
					break;
				// Room list, dropped unread while the character-select screen is in front. The
				// first byte becomes the list screen's level. Each room record is three bytes, a
				// boolean, an int, a skipped boolean, a UTF name and a channel byte.
				Vector rooms = new Vector();
				byte newCurrentBoard = message.getDataInput().readByte();
				while (message.getDataInput().available() > 0) {
					PacketHeader room = new PacketHeader();
					room.category = message.getDataInput().readByte();
					room.subtype = message.getDataInput().readByte();
					room.priority = message.getDataInput().readByte();
					room.compressed = message.getDataInput().readBoolean();
					room.size = message.getDataInput().readInt();
					message.getDataInput().readBoolean();
					room.name = message.getDataInput().readUTF();
					room.channel = message.getDataInput().readByte();
					rooms.addElement(room);
				}
				GameCanvas.clearCurrentScreen();
				if (ListScreen.instance == null) {
					ListScreen.instance = new ListScreen();
				}
				ListScreen.instance.level = newCurrentBoard;
				ListScreen.setItems(rooms);
				ListScreen.instance.show();
				if (GameScreen.instance != null)
					GameScreen.releaseResources();
				System.out.println("[ca] NhanM_BOARDLIST size: "
						+ rooms.size());
			}
				break;
			case -7: {
				// Five ints, one per equip position. Each int is consumed even when that leftArea
				// position is empty, which keeps the next value aligned; only non-null equips get
				// their kind replaced.
				Unit tempPlayer = Config.player;
				for (int j = 0; j < 5; j++) {
					int dbkey = message.getDataInput().readInt();
					ItemInfo equip = tempPlayer.leftArea.units[j];
					if (equip != null) {
						equip.kind = dbkey;
					}
					System.out.println("[ca] dbkey = " + dbkey);
				}
			}
				break;
			case -6: {
				// Map load. Map objects are cleared first, and a game screen in front is swapped
				// for the character-select screen. Then the map with this id is loaded, followed
				// by a garbage-collection hint.
				byte mapId = message.getDataInput().readByte();
				GameCanvas.showMessage(Strings.getConnectingText());
				MapObjectManager.objects.removeAllElements();
				if (GameCanvas.activeScreen == GameScreen.instance) {
					GameCanvas.activeScreen = CharacterSelectScreen.instance;
				}
				GameScreen.sceneManager.loadMap(mapId);
				System.gc();
			}
				break;
			case -3: {
				// material
				Vector materials = new Vector();
				// Material records repeat until the packet ends: a short id, name, description,
				// two ints and two bytes.
				while (message.getDataInput().available() > 0) {
					short id = message.getDataInput().readShort();
					String name = message.getDataInput().readUTF();
					String description = message.getDataInput().readUTF();
					int getFrom = message.getDataInput().readInt();
					int price = message.getDataInput().readInt();
					byte maxUpgrade = message.getDataInput().readByte();
					byte canCraftFormula = message.getDataInput().readByte();
					// The material is stored in an ItemInfo through its generic fields: id goes to
					// sellPrice, description to iconName, getFrom to level, price to rank and
					// maxUpgrade to expiryDays.
					ItemInfo item = new ItemInfo();
					item.sellPrice = id;
					item.label = name;
					item.iconName = description;
					item.level = getFrom;
					item.rank = price;
					item.expiryDays = maxUpgrade;
					item.locked = true;
					// An icon already in ImageRegistry is attached at once. Otherwise an icon
					// request with target 1 is sent; its reply, case 126 target 1, registers the
					// image and sets it on ItemListScreen.
					if (ImageRegistry.contains(id)) {
						item.icon = ImageRegistry.lookup(id);
					} else {
						PacketSender.getInstance().sendMaterialIcon((byte) 1,
								id, (byte) -1);
					}
					// A zero craft byte marks the item as flagged.
					if (canCraftFormula == 0) {
						item.flagged = true;
					}
					materials.addElement(item);
				}
				// The list screen is created on first use and entered with the main menu as its
				// return screen.
				GameCanvas.clearCurrentScreen();
				if (ItemListScreen.instance == null) {
					ItemListScreen.instance = new ItemListScreen();
				}
				ItemListScreen.instance.setItems(materials);
				ItemListScreen.instance.enter(MainMenu.instance);
			}
				break;
			case -2: {
				// A zero byte unlocks the board for the player's current kind and carries no more
				// data. Any other value is followed by five shorts that replace altSkillTable for
				// that kind; skills are then rebuilt and the board locked. Equip stats are
				// recalculated in both cases.
				byte hasVip = message.getDataInput().readByte();
				Unit player = Config.player;
				if (hasVip == 0) {
					Config.boardLocked[player.kind] = false;
				} else {
					for (int i = 0; i < 5; i++) {
						short vipId = message.getDataInput().readShort();
						System.out.println("[ca]  vip ID= " + vipId);
						player.altSkillTable[player.kind][i] = vipId;
					}
					player.buildRightSkills();
					Config.boardLocked[player.kind] = true;
				}
				EquipScreen.instance.recalcStats();
			}
				break;
			case 16: {
				int playerDbKey = message.getDataInput().readInt();
				boolean isReal = message.getDataInput().readBoolean();
				listener.setUnitFlag(playerDbKey, isReal);
			}
				break;
			// Only a zero status byte carries an error text after it; any other status leaves the
			// rest of the packet unread.
			case 17: {
				// item craft
				if (message.getDataInput().readByte() == 0) {
					ItemMenu2.instance.showError(message.getDataInput().readUTF());
				}
			}
				break;
			case 22:
			case 84: {
				// Shot packet header, read in this order: type, critical, shooter slot, effect
				// code, shooter position and a shot argument.
				byte xFire_type = message.getDataInput().readByte();
				int xFire_critical = message.getDataInput().readByte();
				byte xFire_shooter = message.getDataInput().readByte();
				byte xE_arg = message.getDataInput().readByte();
				short xMe_x = message.getDataInput().readShort();
				short xMe_y = message.getDataInput().readShort();
				short xFire_shot_arg = message.getDataInput().readShort();
				System.out.println("[ca] TYPE SHOOT= " + xFire_type);
				System.out.println("[ca] FIRE ARMY critical= " + xFire_critical);
				System.out.println("[ca] X: " + xMe_x + " Y: " + xMe_y + " ARG:"
						+ xFire_shot_arg);
				byte idEffect2;
				// A second effect byte is present only for effect codes 17 and 19; every other
				// effect uses 0.
				if (xE_arg != 17 && xE_arg != 19) {
					idEffect2 = 0;
				} else {
					idEffect2 = message.getDataInput().readByte();
					System.out.println("[ca] FORCE2= " + idEffect2);
				}
				// Effects 14 and 40 carry two bytes, and only the first is kept in Shot.lastCount.
				// Effects 44, 45 and 47 carry one byte, stored the same way. The groups do not
				// overlap, so at most one of these reads happens.
				if (xE_arg == 14 || xE_arg == 40) {
					Shot.lastCount = (message.getDataInput().readByte());
					message.getDataInput().readByte();
					System.out.println("[ca] ANGLE1= " + Shot.lastCount);
				}
				if (xE_arg == 44 || xE_arg == 45 || xE_arg == 47) {
					Shot.lastCount = (message.getDataInput().readByte());
					System.out.println("[ca] ANGLE2= " + Shot.lastCount);
				}
				// The frame delay comes first, then the bullet count. The count sizes every
				// per-bullet array and is also stored in Shot.spareCounter. A count of zero gives
				// empty arrays and no path data.
				byte delayFrameFireTime = message.getDataInput().readByte();
				byte bulletLength = message.getDataInput().readByte();
				Shot.spareCounter = bulletLength;
				System.out.println("[ca] NBULL= " + bulletLength);
				short[][] xFire_shot_patht = new short[bulletLength][];
				short[][] xFire_shot_ys = new short[bulletLength][];
				short[][] xFire_bullet_handle_x = new short[bulletLength][];
				short[][] xFire_bullet_handle_y = new short[bulletLength][];
				for (int i = 0; i < bulletLength; i++) {
					// Each bullet starts with its point count, which sizes both the delta arrays
					// and the absolute path arrays.
					short vandemId = message.getDataInput().readShort();
					System.out.println("[ca] LENT= " + vandemId);
					short[] vanded_x = new short[vandemId];
					short[] van_ded_y = new short[vandemId];
					short[] vo_pat_x = new short[vandemId];
					short[] vo_pat_y = new short[vandemId];
					// Type 0 paths are delta-encoded. The first point is an absolute short pair,
					// and each later point is a signed byte pair added to the point before it.
					// Example: a start of (100, 200) followed by a delta of (3, -2) gives (103,
					// 198).
					if (xFire_type == 0) {
						for (int oo = 0; oo < vandemId; oo++) {
							if (oo == 0) {
								vanded_x[oo] = message.getDataInput()
										.readShort();
								van_ded_y[oo] = message.getDataInput()
										.readShort();
								vo_pat_x[oo] = vanded_x[oo];
								vo_pat_y[oo] = van_ded_y[oo];
							} else {
								// For effect 49 the last point is sent differently: an absolute
								// short pair followed by two scroll bytes. The point loop is left
								// after it.
								if (oo == vandemId - 1 && xE_arg == 49) {
									// last point carries an absolute position and a scroll offset
									try {
										vo_pat_x[oo] = message.getDataInput()
												.readShort();
										vo_pat_y[oo] = message.getDataInput()
												.readShort();
										MapObject.scrollX = message.getDataInput()
												.readByte();
										MapObject.scrollY = message.getDataInput()
												.readByte();
										System.out.println("MGT addX: "
												+ MapObject.scrollX + " addY: "
												+ MapObject.scrollY);
										// The scroll step is doubled on both axes together until
										// its x magnitude is at least 15; for example (3, 1)
										// becomes (6, 2), then (12, 4), then (24, 8). The zero
										// check matters because a zero step would never grow and
										// the loop would not end.
										if (MapObject.scrollX != 0) {
											while (Math.abs(MapObject.scrollX) < 15) {
												MapObject.scrollX += MapObject.scrollX;
												MapObject.scrollY += MapObject.scrollY;
											}
										}
										System.out.println("MGT addX2: " + MapObject.scrollX
												+ " addY2: " + MapObject.scrollY);
									} catch (Exception e) {
										e.printStackTrace();
									}
									break;
								}
								// The delta bytes stay in the delta arrays only for logging; only
								// the accumulated absolute points are passed on.
								vanded_x[oo] = (short) message.getDataInput()
										.readByte();
								van_ded_y[oo] = (short) message.getDataInput()
										.readByte();
								vo_pat_x[oo] = (short) (vo_pat_x[oo - 1] + vanded_x[oo]);
								vo_pat_y[oo] = (short) (vo_pat_y[oo - 1] + van_ded_y[oo]);
							}
							if (xE_arg == 17) {
								System.out.println("[ca] xPaint= "
										+ vo_pat_x[oo] + "yPaint= "
										+ vo_pat_y[oo]);
							}
						}
					}
					// Type 1 paths send every point as an absolute short pair. For any other type
					// value no point data is read, and the path arrays stay zero-filled.
					if (xFire_type == 1) {
						for (int oo = 0; oo < vandemId; oo++) {
							vo_pat_x[oo] = message.getDataInput().readShort();
							vo_pat_y[oo] = message.getDataInput().readShort();
						}
					}
					xFire_shot_patht[i] = vo_pat_x;
					xFire_shot_ys[i] = vo_pat_y;
					// Effect 48 adds a hit list to each bullet: a count, then that many short
					// pairs. For other effects the per-bullet hit arrays stay null.
					if (xE_arg == 48) {
						byte hitCount = message.getDataInput().readByte();
						short[] xHit = new short[hitCount];
						short[] yHit = new short[hitCount];
						for (int dd = 0; dd < hitCount; dd++) {
							xHit[dd] = message.getDataInput().readShort();
							yHit[dd] = message.getDataInput().readShort();
							System.out.println("[ca] xHit= " + xHit[dd]
									+ " yHit=" + yHit[dd]);
						}
						xFire_bullet_handle_x[i] = xHit;
						xFire_bullet_handle_y[i] = yHit;
					}
				}
				// Super-shot types 1 and 2 carry a position. Every other type stores -1, -1 as the
				// no-position value.
				byte superType = message.getDataInput().readByte();
				System.out.println("[ca] type sieu cao= " + superType);
				short superX;
				short superY;
				if (superType != 1 && superType != 2) {
					superX = -1;
					superY = -1;
				} else {
					superX = message.getDataInput().readShort();
					superY = message.getDataInput().readShort();
					System.out.println("[ca] xsuper= " + superX
							+ " ysuper= " + superY);
				}
				// Everything decoded goes to the shooter's Soldier in a single fire call. While
				// the game screen is in front, this call then blocks on lock and does not return
				// until something notifies it.
				PlayerSlots.players[xFire_shooter].fire((byte) xFire_critical,
						xFire_shooter, xMe_x, xMe_y, xE_arg, xFire_shot_patht,
						xFire_shot_ys, delayFrameFireTime, idEffect2,
						xFire_shot_arg, xFire_bullet_handle_x,
						xFire_bullet_handle_y, superX, superY);
				if (GameCanvas.activeScreen == GameScreen.instance) {
					synchronized (lock) {
						lock.wait();
					}
				}
			}
				break;
			case -100: {
				// Download notice. After the labels are rebuilt in mode 1, the title is shown
				// upper-cased in the menu's download label. The notice title and body go to the
				// download screen.
				String title = message.getDataInput().readUTF();
				String noticeTitle = message.getDataInput().readUTF();
				String noticeContent = message.getDataInput().readUTF();
				MainMenu.initLabels(1);
				MainMenu.mainMenuLabels[MainMenu.downloadIndex] = title.toUpperCase();
				if (DownloadScreen.instance == null) {
					DownloadScreen.instance = new DownloadScreen();
				}
				DownloadScreen.title = noticeTitle;
				DownloadScreen.pendingMessage = noticeContent;
				DownloadScreen.instance.setup();
			}
				break;
			case -14: {
				// A type of -1 means a label list; any other value starts a player list.
				byte listType = message.getDataInput().readByte();
				System.out.println("[ca] TypE= " + listType);
				if (listType != -1) {
					byte page = message.getDataInput().readByte();
					String title = message.getDataInput().readUTF();
					Vector players = new Vector();
					System.out.println("[ca] page= " + page + " s34= " + title);
					// Player records run to the end of the packet. updateLevel is called right
					// after frame and stepIndex are set. The five equip shorts are stored in
					// skillTable under the record's own kind.
					while (message.getDataInput().available() > 0) {
						Unit pvp = new Unit();
						pvp.id = message.getDataInput().readInt();
						pvp.name = message.getDataInput().readUTF();
						pvp.kind = message.getDataInput().readByte();
						pvp.power = message.getDataInput().readShort();
						pvp.frame = message.getDataInput().readShort();
						pvp.stepIndex = message.getDataInput().readByte();
						pvp.updateLevel();
						pvp.index = message.getDataInput().readUnsignedByte();
						for (int iEquip = 0; iEquip < 5; iEquip++) {
							pvp.skillTable[pvp.kind][iEquip] = message
									.getDataInput().readShort();
						}
						pvp.title = message.getDataInput().readUTF();
						System.out.println("[ca] aa= " + pvp.title);
						pvp.enabled = true;
						pvp.buildLeftSkills();
						players.addElement(pvp);
					}
					// The list type is passed negated, so 2 becomes -2. Returning here skips the
					// label branch below.
					listener.openBattle((byte) -listType, page, players, title);
					return;
				}
				// Label list: a count byte, then that many strings, replacing sub-menu label set
				// 7.
				byte count = message.getDataInput().readByte();
				MainMenu.subMenuLabels[7] = new String[count];
				for (int i = 0; i < count; i++) {
					MainMenu.subMenuLabels[7][i] = message.getDataInput().readUTF();
				}
			}
				break;
			case -12: {
				if (LevelSelectScreen.instance == null) {
					LevelSelectScreen.instance = new LevelSelectScreen();
				}
				// Count-prefixed level entries, each a kind, a name, two ints and two flag bytes.
				Vector entries = new Vector();
				byte count = message.getDataInput().readByte();
				System.out.println("[ca] nCL+ " + count);
				for (int i = 0; i < count; i++) {
					PlayerData entry = new PlayerData();
					entry.kind = message.getDataInput().readByte();
					entry.name = message.getDataInput().readUTF();
					System.out.println("[ca] name= " + entry.name);
					entry.level = message.getDataInput().readInt();
					entry.score = message.getDataInput().readInt();
					entry.flagA = message.getDataInput().readByte();
					entry.flagB = message.getDataInput().readByte();
					entries.addElement(entry);
				}
				LevelSelectScreen.instance.setLevels(entries);
				LevelSelectScreen.instance.show();
			}
				break;
			case -10: {
				// Exactly eight availability bytes follow, one for each in-game item index.
				for (int i = 0; i < 8; i++) {
					GameScreen.itemAvailability[i] = message.getDataInput().readByte();
					System.out.println("[ca] item num= "
							+ GameScreen.itemAvailability[i]);
				}
			}
				break;
			case 8: {
				// Board join. The packet holds the local player's db key, the board id and two
				// skipped bytes, then one record per slot until the packet ends.
				Vector pvps = new Vector();
				int playerDbKey = message.getDataInput().readInt();
				int boardId = message.getDataInput().readInt();
				message.getDataInput().readByte();
				message.getDataInput().readByte();
				while (message.getDataInput().available() > 0) {
					Unit player = new Unit();
					player.id = message.getDataInput().readInt();
					// An id of -1 marks an empty slot. No further fields follow, and the entry
					// keeps an empty name.
					if (player.id == -1) {
						player.name = ("");
					} else {
						player.power = message.getDataInput().readShort();
						System.out.println("[ca] clanID= "
								+ player.power);
						player.name = message.getDataInput().readUTF();
						player.lastTime = message.getDataInput().readLong();
						System.out.println("[ca] IDDB join = " + player.id
								+ " name join= " + player.name);
						player.frame = message.getDataInput().readShort();
						// updateLevel runs after frame is set but before the kind and equips are
						// read.
						player.updateLevel();
						player.kind = message.getDataInput().readByte();
						for (int iEquip = 0; iEquip < 5; iEquip++) {
							player.skillTable[player.kind][iEquip] = message
									.getDataInput().readShort();
							System.out.println("[ca] equip= " + player.skillTable[player.kind][iEquip]);
							player.buildLeftSkills();
						}
						player.enabled = message.getDataInput().readBoolean();
					}
					pvps.addElement(player);
					System.out.println("[ca] PLAYER SIZE==========="
							+ pvps.size());
				}
				GameCanvas.clearCurrentScreen();
				GameScreen.demoMode = false;
				// The vector is passed before the loop below marks the local player's entry
				// enabled. That loop changes the same Unit objects the vector holds.
				CharacterSelectScreen.instance.setPlayers(playerDbKey,
						boardId, pvps);
				for (int i = 0; i < pvps.size(); i++) {
					Unit tempPlayer = (Unit) pvps.elementAt(i);
					if (tempPlayer.id == playerDbKey) {
						tempPlayer.enabled = true;
					}
				}
				if (CharacterSelectScreen.instance == null) {
					CharacterSelectScreen.instance = new CharacterSelectScreen();
				}
				// After the screen is shown, the slot list is sent back to the server.
				CharacterSelectScreen.instance.show();
				CharacterSelectScreen.instance.sendPlayers();
			}
				break;
			case 9: {
				// Private Chat
				int id = message.getDataInput().readInt();
				// Sender id and text are forwarded to the listener in text-first order.
				String mess = message.getDataInput().readUTF();
				listener.showChatMessage(mess, id);
			}
				break;
			case 10: {
				String content = message.getDataInput().readUTF();
				listener.onWarning(content);
			}
				break;
			case 11: {
				// A short is skipped; the int and the text go to handleUnitDelete.
				message.getDataInput().readShort();
				int thoi_gian_duoc_gia_han = message.getDataInput().readInt();
				String mess = message.getDataInput().readUTF();
				listener.handleUnitDelete(thoi_gian_duoc_gia_han, mess);
				System.out.println("[ca] NHAN M KICK id: "
						+ thoi_gian_duoc_gia_han);
			}
				break;
			case 12: {
				Unit pvp = new Unit();
				// A player joins board slot i. The new entry starts disabled and is placed
				// directly into that slot. A display request is then sent with the player's power
				// value, the same request case 34 sends when clanIcons has no entry for a key.
				byte i = message.getDataInput().readByte();
				pvp.id = message.getDataInput().readInt();
				pvp.power = message.getDataInput().readShort();
				pvp.name = message.getDataInput().readUTF();
				pvp.frame = message.getDataInput().readShort();
				pvp.updateLevel();
				pvp.kind = message.getDataInput().readByte();
				for (int iEquip = 0; iEquip < 5; iEquip++) {
					pvp.skillTable[pvp.kind][iEquip] = message
							.getDataInput().readShort();
					pvp.buildLeftSkills();
					System.out.println("[ca] ID EQUIP= "
							+ pvp.skillTable[pvp.kind][iEquip]);
				}
				pvp.enabled = false;
				CharacterSelectScreen.instance.setSlot(i, pvp);
				System.out.println("[ca] " + pvp.name
						+ " v\u1eeba v\u00e0o b\u00e0n.");
				PacketSender.getInstance().sendDisplayShort(pvp.power);
				System.out.println("[ca] << joinBoard ID " + pvp.id);
			}
				break;
			case 13: {
				// Enhance dialog. Action 0 carries costs: two ints, a double, a level byte and a
				// count-prefixed list of item id, name and count. Action 1 carries a result flag
				// and a message. Other actions read nothing more.
				byte action = message.getDataInput().readByte();
				if (action == 0) {
					int moneyIndex = message.getDataInput().readInt();
					int moneyValue = message.getDataInput().readInt();
					double percenAddition = message.getDataInput().readDouble();
					byte level = message.getDataInput().readByte();
					byte items = message.getDataInput().readByte();
					ItemData[] avc = new ItemData[items];
					for (int itm = 0; itm < items; itm++) {
						short itemId = message.getDataInput().readShort();
						String itemName = message.getDataInput().readUTF();
						short itemCount = message.getDataInput().readShort();
						avc[itm] = new ItemData(itemId, itemName, itemCount);
					}
					EnhanceDialog.instance.setup(moneyIndex, moneyValue,
							percenAddition, level, avc);
					return;
				}
				if (action == 1) {
					boolean isReal = message.getDataInput().readBoolean();
					String failMessage = message.getDataInput().readUTF();
					EnhanceDialog.instance.showResult(isReal, failMessage);
				}
			}
				break;
			case 14: {
				// Player leaves. The select screen drops the slot and moves the current player to
				// the position sent.
				int id = message.getDataInput().readInt();
				int position = message.getDataInput().readInt();
				System.out.println("[ca] ID leave" + id + " bop: "
						+ position);
				CharacterSelectScreen.instance.clearSlot(id);
				CharacterSelectScreen.instance.setCurrentPlayer(position);
				// During a match, only the first Soldier whose teamId equals the id is affected.
				// Mode 7 removes it from the array; other modes set its state to 5.
				if (GameCanvas.activeScreen == GameScreen.instance)
					for (int i = 0; i < PlayerSlots.players.length; i++) {
						if (PlayerSlots.players[i] != null
								&& id == PlayerSlots.players[i].teamId) {
							if (CharacterSelectScreen.screenMode != 7) {
								PlayerSlots.players[i].state = 5;
							} else
								PlayerSlots.players[i] = null;
							break;
						}
					}
				// The camera refocus on the current slot is skipped in mode 7 and when there is no
				// controller.
				if (CharacterSelectScreen.screenMode != 7) {
					if (GameScreen.controller != null)
						GameScreen.controller
								.focusPlayer(PlayerSlots.currentSlot);
				}
				// Wakes every thread waiting on lock, such as one blocked after a shot or a move.
				synchronized (lock) {
					lock.notifyAll();
				}
				System.out.println("[ca] << LeaveBoard ID : " + id);
			}
				break;
			case 29: {
				Vector friendVect = new Vector();
				// Friend records run to the end of the packet. A non-zero enabled byte means true,
				// and equips go into skillTable under the record's kind.
				while (message.getDataInput().available() > 0) {
					Unit player = new Unit();
					player.id = message.getDataInput().readInt();
					player.name = message.getDataInput().readUTF();
					System.out.println("[ca] name= " + player.name);
					player.lastTime = message.getDataInput().readLong();
					player.kind = message.getDataInput().readByte();
					player.power = message.getDataInput().readShort();
					player.enabled = message.getDataInput().readByte() != 0;
					player.frame = message.getDataInput().readShort();
					player.stepIndex = message.getDataInput().readByte();
					player.updateLevel();
					short[] vIp = new short[5];
					for (int jVip = 0; jVip < 5; jVip++) {
						vIp[jVip] = message.getDataInput().readShort();
						player.skillTable[player.kind][jVip] = vIp[jVip];
						System.out.println("[ca] id EQuip " + jVip + "= "
								+ vIp[jVip]);
						player.buildLeftSkills();
					}
					friendVect.addElement(player);
				}
				listener.showCityPanel(friendVect);
			}
				break;
			case 36: {
				Vector names = new Vector();
				while (message.getDataInput().available() > 0) {
					// Only id and name pairs are read; other Unit fields keep their defaults.
					Unit player = new Unit();
					player.id = message.getDataInput().readInt();
					player.name = message.getDataInput().readUTF();
					names.addElement(player);
				}
				listener.showPlayerList(names);
			}
				break;
			case 50: {
				// Match result: the winning team, a skipped byte and a money bonus. The select
				// screen is marked and its wait counter set to 5, then all waiters on lock are
				// released.
				byte team = message.getDataInput().readByte();
				message.getDataInput().readByte();
				int moneyBonus = message.getDataInput().readInt();
				GameScreen.instance.showWinner(team, moneyBonus);
				CharacterSelectScreen.instance.markCurrentSelected();
				CharacterSelectScreen.instance.pendingWait = 5;
				System.out.println("[ca] [ca] << team Win " + team
						+ " moneyBonus " + moneyBonus);
				synchronized (lock) {
					lock.notifyAll();
				}
			}
				break;
			case 51: {
				// HP update. Outside mode 7 the slot byte indexes PlayerSlots.players directly,
				// and a missing soldier is ignored. In mode 7 the soldier is looked up with
				// findPlayerBySlot instead.
				byte slot = message.getDataInput().readByte();
				System.out.println("[ca] who update HP= " + slot);
				int nextHp = message.getDataInput().readInt();
				byte pixel = message.getDataInput().readByte();
				if (CharacterSelectScreen.screenMode != 7) {
					Soldier soldier = PlayerSlots.players[slot];
					if (soldier != null) {
						soldier.updateHp(nextHp, pixel);
						System.out.println("[ca] Nhan Message: UPDATE HP: "
								+ slot + " nextHP: " + nextHp + " pixel= "
								+ pixel);
					}
					return;
				}
				if (PlayerSlots.findPlayerBySlot(slot) != null) {
					PlayerSlots.findPlayerBySlot(slot).updateHp(nextHp, pixel);
					System.out.println("[ca] Nhan Message: UPDATE HP: "
							+ slot + " nextHP: " + nextHp + " pixel= "
							+ pixel);
				}
			}
				break;
			case 52: {
				// Bonus money. The total replaces lastTime only when the id is the local player's,
				// and the bonus animation shows only on the game screen.
				int whoBonus = message.getDataInput().readInt();
				System.out.println("[ca] " + whoBonus + " whoBonus");
				int money = message.getDataInput().readInt();
				long total = message.getDataInput().readLong();
				Unit me = Config.player;
				if (whoBonus == me.id) {
					me.lastTime = total;
				}
				if (GameCanvas.activeScreen == GameScreen.instance) {
					GameScreen.instance.addBonus(money, whoBonus);
				}
				System.out.println("[ca] << BonusMoney ID " + whoBonus
						+ " Money " + money);
			}
				break;
			case 53: {
				// Both coordinates are read as call arguments, which Java evaluates left to right,
				// so x is read before y. The soldier's shot type is then reset to -1.
				byte slot = message.getDataInput().readByte();
				PlayerSlots.placePlayer(slot, message.getDataInput().readShort(),
						message.getDataInput().readShort());
				PlayerSlots.players[slot].shotType = -1;
			}
				break;
			case 55: {
				readServerMessage(message);
			}
				break;
			case 57: {
				// Owner 0 reloads the main menu's records, 1 a soldier's effects found by id, and
				// 2 a select-screen player's registry. A missing soldier or player leaves the
				// records unread, and other owner values read nothing.
				byte owner = message.getDataInput().readByte();
				if (owner == 0) {
					readRecords(MainMenu.instance.menuScreen, message.getDataInput());
					return;
				}
				if (owner == 1) {
					Soldier soldier = PlayerSlots.findPlayerById(message.getDataInput().readInt());
					if (soldier != null) {
						readRecords(soldier.effects, message.getDataInput());
					}
					return;
				}
				if (owner == 2) {
					int id = message.getDataInput().readInt();
					Unit player = CharacterSelectScreen.instance.findPlayer(id);
					if (player != null) {
						readRecords(player.registry, message.getDataInput());
					}
				}
			}
				break;
			case 59: {
				GameScreen.applyAction(message.getDataInput().readByte());
			}
				break;
			case 61: {
				short animationId = message.getDataInput().readShort();
				// Animation data is decoded only when the id is not cached yet; a cached id leaves
				// the payload unread.
				if (!EffectCache.containsEffect(animationId)) {
					Object[] loaded = AnimationLoader.load(message.getDataInput());
					EffectCache.addEffect(animationId, (Image) loaded[0],
							(ItemTable) loaded[1]);
				}
			}
				break;
			case 63: {
				String text = message.getDataInput().readUTF();
				String data = message.getDataInput().readUTF();
				String to = message.getDataInput().readUTF();
				// Shows a dialog whose action holds the data and destination strings along with a
				// reference to this handler.
				GameCanvas.showDialog(text, new SendSmsAction(this, data, to));
				System.out.println("[ca] text: " + text + "    data: " + data
						+ "    to: " + to);
			}
				break;
			case 64: {
				// Configuration tables, each count-prefixed: bytes, shorts, bytes and bytes. Then
				// come the session slots, a star count that sizes two byte arrays read one after
				// the other, and the player capacity.
				byte valueCount = message.getDataInput().readByte();
				byte[] values = new byte[valueCount];
				for (int i0 = 0; i0 < valueCount; i0++) {
					values[i0] = message.getDataInput().readByte();
				}
				byte idCount = message.getDataInput().readByte();
				short[] ids = new short[idCount];
				for (int i0 = 0; i0 < idCount; i0++) {
					ids[i0] = message.getDataInput().readShort();
				}
				byte limitCount = message.getDataInput().readByte();
				byte[] limits = new byte[limitCount];
				for (int i0 = 0; i0 < limitCount; i0++) {
					limits[i0] = message.getDataInput().readByte();
				}
				byte levelCount = message.getDataInput().readByte();
				byte[] levels = new byte[levelCount];
				for (int i0 = 0; i0 < levelCount; i0++) {
					levels[i0] = message.getDataInput().readByte();
				}
				PlayerSlots.sessionSlots = message.getDataInput().readByte();
				byte starCount = message.getDataInput().readByte();
				CharacterSelectScreen.mapIndexes = new byte[starCount];
				for (int i0 = 0; i0 < starCount; i0++) {
					CharacterSelectScreen.mapIndexes[i0] = message.getDataInput()
							.readByte();
				}
				CharacterSelectScreen.mapNameCodes = new byte[starCount];
				for (int i0 = 0; i0 < starCount; i0++) {
					CharacterSelectScreen.mapNameCodes[i0] = message.getDataInput()
							.readByte();
				}
				PlayerSlots.playerCapacity = message.getDataInput().readByte();
				// The tables are published to their static fields before UpgradeScreen and
				// ScrollableListPanel are rebuilt, replacing any existing instances.
				UpgradeScreen.thirdStatValues = values;
				Soldier.maxAngles = ids;
				UpgradeScreen.firstStatValues = limits;
				UpgradeScreen.secondStatValues = levels;
				UpgradeScreen.instance = new UpgradeScreen();
				ScrollableListPanel.instance = new ScrollableListPanel();
			}
				break;
			case 69: {
				// Change of kind. It applies only when the id is the local player's, and the
				// upgrade screen then marks its selection.
				int id = message.getDataInput().readInt();
				byte kind = message.getDataInput().readByte();
				GameCanvas.clearCurrentScreen();
				Unit me = Config.player;
				if (id == me.id) {
					me.kind = kind;
				}
				UpgradeScreen.instance.equipSelected();
				System.out.println("[ca] << change player " + kind);
			}
				break;
			case 71: {
				int idx_in_Data = message.getDataInput().readInt();
				byte result = message.getDataInput().readByte();
				listener.applyBuildingUpgrade(idx_in_Data, result);
			}
				break;
			case 72: {
				// Count-prefixed pairs of item id and count, then a long and an int. Java
				// evaluates the call arguments left to right, so the long is read before the int,
				// as on the wire.
				byte count = message.getDataInput().readByte();
				System.out.println("[ca] nITEM BUY= " + count);
				byte[] itemIds = new byte[count];
				byte[] itemCounts = new byte[count];
				for (int i = 0; i < count; i++) {
					itemIds[i] = message.getDataInput().readByte();
					itemCounts[i] = message.getDataInput().readByte();
				}
				ItemUpgradeScreen.restoreState(count, itemIds, itemCounts,
						message.getDataInput().readLong(),
						message.getDataInput().readInt());
			}
				break;
			case 74: {
				// The received index is offset by previewCount before the entry is marked owned;
				// index 2 with a previewCount of 3 marks entry 5.
				UpgradeScreen.ownedFlags[message.getDataInput().readByte()
						+ UpgradeScreen.previewCount] = 1;
				UpgradeScreen.instance.refreshButton();
				GameCanvas.clearCurrentScreen();
			}
				break;
			case 75: {
				// Map chosen for the board. Maps 27 and 100 skip map loading; all others clear map
				// objects and load the map. A non-empty pending password then sends board command
				// -3.
				byte mapId = message.getDataInput().readByte();
				System.out.println("[ca] Map ID = " + mapId);
				GameCanvas.activeScreen = CharacterSelectScreen.instance;
				CharacterSelectScreen.instance.markCurrentSelected();
				CharacterSelectScreen.selectedMap = mapId;
				if (mapId != 27 && mapId != 100) {
					GameCanvas.showMessage(Strings.getConnectingText());
					MapObjectManager.objects.removeAllElements();
					GameScreen.sceneManager.loadMap(mapId);
				}
				if (!GameScreen.pendingPassword.equals("")) {
					PacketSender.getInstance().sendBoardCommand((byte) -3);
				}
			}
				break;
			case 76: {
				// Board status: a credits byte, the board id, its name, then the screen mode that
				// other cases compare with 7.
				CharacterSelectScreen.credits = message.getDataInput().readByte();
				byte boardId = message.getDataInput().readByte();
				String boardName = message.getDataInput().readUTF();
				CharacterSelectScreen.screenMode = message.getDataInput().readByte();
				System.out.println("[ca] roomId=" + CharacterSelectScreen.credits
						+ " boardID= " + boardId + " boardName= " + boardName
						+ " type=" + CharacterSelectScreen.screenMode);
				ListScreen.setStatus(boardId, boardName);
			}
				break;
			case 78: {
				// False means an invitation. It is dropped with the packet unread when the stored
				// blockInvite flag is 1, and otherwise shown with accept and decline actions. True
				// means a count-prefixed friend list for the city view.
				if (!message.getDataInput().readBoolean()) {
					if (GameUtil.loadFirstByte("blockInvite") == 1) {
						return;
					}
					String text = message.getDataInput().readUTF();
					byte roomId = message.getDataInput().readByte();
					byte boardId = message.getDataInput().readByte();
					String password = message.getDataInput().readUTF();
					GameCanvas.showDialogTwoButtons(text, new SendCommandAction(this,
							roomId, boardId, password), new InviteDeclineAction(this));
					return;
				}
				byte count = message.getDataInput().readByte();
				Vector friends = new Vector();
				for (int i = 0; i < count; i++) {
					Unit player = new Unit();
					player.name = message.getDataInput().readUTF();
					player.id = message.getDataInput().readInt();
					player.kind = message.getDataInput().readByte();
					player.lastTime = message.getDataInput().readLong();
					player.frame = message.getDataInput().readShort();
					player.stepIndex = message.getDataInput().readUnsignedByte();
					// Equips go into skillTable under the kind read earlier in the same record,
					// and updateLevel runs only after all fields are read.
					for (int j = 0; j < 5; j++) {
						player.skillTable[player.kind][j] = message.getDataInput()
								.readShort();
					}
					player.updateLevel();
					player.buildLeftSkills();
					player.enabled = true;
					friends.addElement(player);
				}
				GameCanvas.clearCurrentScreen();
				GameCallbacks.openCityList(friends);
			}
				break;
			case 80: {
				GameScreen.setPlayerLocked(message.getDataInput().readByte());
			}
				break;
			case 83: {
				MainMenu.instance.show();
				GameScreen.releaseResources();
				// Returning to the main menu releases game resources and wakes one waiter on lock.
				synchronized (lock) {
					lock.notify();
				}
			}
				break;
			case 86: {
				String title = message.getDataInput().readUTF();
				String content = message.getDataInput().readUTF();
				byte kind = message.getDataInput().readByte();
				listener.showConfirmDialog(title, content, kind);
				System.out.println("[ca] B= " + content);
			}
				break;
			case 87: {
				String myName = message.getDataInput().readUTF();
				System.out.println("[ca] myName= " + myName);
				Config.player.name = myName;
			}
				break;
			case 88: {
				// Category names; each entry carries a second string that is skipped.
				byte len = message.getDataInput().readByte();
				System.out.println("[ca] len= " + len);
				ScrollableListPanel.categoryNames = new String[len];
				for (int i = 0; i < len; i++) {
					String name = message.getDataInput().readUTF();
					message.getDataInput().readUTF();
					ScrollableListPanel.categoryNames[i] = name;
				}
			}
				break;
			case 89: {
				// Boss list. The flag byte is present only in screen mode 7, and state and item
				// count only when the visible flag is true. Each boss is added to the spectators,
				// and all positions go to the world in one call.
				byte count = message.getDataInput().readByte();
				short[] bossX = new short[count];
				short[] bossY = new short[count];
				byte bossKind = -1;
				for (int i = 0; i < count; i++) {
					Unit boss = new Unit();
					boss.id = message.getDataInput().readInt();
					boss.name = message.getDataInput().readUTF();
					boss.column = message.getDataInput().readInt();
					bossKind = message.getDataInput().readByte();
					boss.kind = bossKind;
					boss.isBoss = true;
					bossX[i] = message.getDataInput().readShort();
					bossY[i] = message.getDataInput().readShort();
					if (CharacterSelectScreen.screenMode == 7) {
						boss.flag = message.getDataInput().readByte();
					}
					boss.visible = message.getDataInput().readBoolean();
					if (boss.visible) {
						boss.state = message.getDataInput().readByte();
						boss.itemCount = message.getDataInput().readInt();
					}
					System.out.println("[ca] send Boss index= " + boss.flag
							+ " nvUser: " + boss.kind);
					CharacterSelectScreen.instance.spectators.addElement(boss);
				}
				GameScreen.world.addBosses(bossX, bossY);
				// bossKind holds the last boss read, or -1 when the count is 0. The thread waits
				// on lock only when that kind is 23 or 24.
				if (bossKind != 23 && bossKind != 24) {
					return;
				}
				synchronized (lock) {
					lock.wait();
				}
			}
				break;
			case 90: {
				readVersionData(message);
			}
				break;
			case 92: {
				short count = message.getDataInput().readShort();
				// A count-prefixed table of shorts replaces the map object codes.
				MapObjectManager.shortCodes = new short[count];
				for (int i = 0; i < count; i++) {
					MapObjectManager.shortCodes[i] = message.getDataInput().readShort();
				}
			}
				break;
			case 93: {
				byte slot = message.getDataInput().readByte();
				short x = message.getDataInput().readShort();
				short y = message.getDataInput().readShort();
				System.out.println("[ca] FLY  x= " + x + " y= " + y);
				// Teleport: the position is set and the camera focused, then the thread waits on
				// lock while the game screen is in front.
				PlayerSlots.setPlayerPosition(slot, x, y);
				GameScreen.controller.focusPlayer(slot);
				if (GameCanvas.activeScreen == GameScreen.instance) {
					synchronized (lock) {
						lock.wait();
					}
				}
			}
				break;
			case 94: {
				// Sends the select screen's slot ids to the server and reads nothing.
				PacketSender.getInstance().sendItems(
						CharacterSelectScreen.instance.slotIds);
			}
				break;
			case 95: {
				byte slot = message.getDataInput().readByte();
				byte skill = message.getDataInput().readByte();
				// Skill use, like the freeze case below, ends by waiting on lock when the game
				// screen is in front, as the shot case does.
				PlayerSlots.players[slot].useSkill(skill);
				if (GameCanvas.activeScreen == GameScreen.instance) {
					synchronized (lock) {
						lock.wait();
					}
				}
			}
				break;
			case 96: {
				byte attacker = message.getDataInput().readByte();
				byte target = message.getDataInput().readByte();
				Soldier frozen = PlayerSlots.players[target];
				// The target is marked and highlighted, and the attacker's state is set to 3.
				frozen.hasTarget = true;
				frozen.highlighted = true;
				PlayerSlots.players[attacker].state = 3;
				if (GameCanvas.activeScreen == GameScreen.instance) {
					synchronized (lock) {
						lock.wait();
					}
				}
			}
				break;
			case 97: {
				// Exp gain. When levelUp is 0, a stepIndex byte comes before the animation. When
				// it is 1, the new level, percent and point short come after the animation. Any
				// other value reads nothing more.
				int expAdd = message.getDataInput().readInt();
				Config.player.timestamp = message.getDataInput().readLong();
				Config.player.duration = message.getDataInput().readLong();
				System.out.println("[ca] expAdd= " + expAdd);
				byte levelUp = message.getDataInput().readByte();
				if (levelUp == 0) {
					Config.player.stepIndex = message.getDataInput().readByte();
					System.out.println("[ca] percen 0 = " + Config.player.stepIndex);
				}
				if (GameCanvas.activeScreen == GameScreen.instance) {
					if (PlayerSlots.players[GameScreen.localIndex] != null) {
						PlayerSlots.players[GameScreen.localIndex].showExp(expAdd);
					}
				}
				if (levelUp == 1) {
					short currLevel = message.getDataInput().readShort();
					byte percent = message.getDataInput().readByte();
					short currPoint = message.getDataInput().readShort();
					// The point value is kept in speed, and the new level goes into frame.
					Config.player.speed = currPoint;
					System.out.println("[ca] currLevel= " + currLevel
							+ " currPoint= " + currPoint);
					Unit me = Config.player;
					me.frame = currLevel;
					me.stepIndex = percent;
					System.out.println("[ca] percen 1 = " + Config.player.stepIndex);
				}
			}
				break;
			case 99: {
				// Full stats refresh, read in this order: level and step, then updateLevel, speed,
				// five base skill shorts, two longs and an int. copyStats runs at the end.
				Config.player.frame = message.getDataInput().readShort();
				Config.player.stepIndex = message.getDataInput().readByte();
				Config.player.updateLevel();
				System.out.println("[ca] level=" + Config.player.frame);
				Config.player.speed = message.getDataInput().readShort();
				for (int i = 0; i < 5; i++) {
					Config.player.baseSkills[i] = message.getDataInput().readShort();
					System.out.println("[ca] my ability= "
							+ Config.player.baseSkills[i]);
				}
				Config.player.timestamp = message.getDataInput().readLong();
				Config.player.duration = message.getDataInput().readLong();
				Config.player.health = message.getDataInput().readInt();
				Config.player.copyStats();
				// The profile screen opens only once per pending request, because the flag is
				// cleared before it opens.
				if (MainMenu.profilePending) {
					MainMenu.profilePending = false;
					GameCanvas.clearCurrentScreen();
					if (ProfileScreen.instance == null) {
						ProfileScreen.instance = new ProfileScreen();
					}
					ProfileScreen.instance.enter(MainMenu.instance);
				}
			}
				break;
			case 100: {
				// Lucky animation. Unlike most animation cases, this one waits on lock whichever
				// screen is in front.
				byte slot = message.getDataInput().readByte();
				System.out.println("[ca] Lucky " + slot);
				PlayerSlots.players[slot].showLucky();
				synchronized (lock) {
					lock.wait();
				}
			}
				break;
			case 101: {
				// Inventory list, with ItemMenu2 recreated before parsing. Each record holds a db
				// key, gun id, category, item id, name, count-prefixed ability ints, three bytes,
				// an unsigned byte, a type byte, a boolean, detail text and count-prefixed cost
				// ints.
				ItemMenu2.instance = new ItemMenu2();
				Vector items = new Vector();
				Unit me = Config.player;
				byte count = message.getDataInput().readByte();
				System.out.println("[ca] lent byte= " + count);
				for (int i = 0; i < count; i++) {
					int dbKey = message.getDataInput().readInt();
					byte gunId = message.getDataInput().readByte();
					byte category = message.getDataInput().readByte();
					short itemId = message.getDataInput().readShort();
					String name = message.getDataInput().readUTF();
					byte abilityCount = message.getDataInput().readByte();
					int[] abilities = new int[abilityCount];
					for (int j = 0; j < abilityCount; j++) {
						abilities[j] = message.getDataInput().readInt();
					}
					byte upgrade = message.getDataInput().readByte();
					byte grade = message.getDataInput().readByte();
					byte vipLevel = message.getDataInput().readByte();
					int plusLevel = message.getDataInput().readUnsignedByte();
					byte typeCode = message.getDataInput().readByte();
					boolean isWeapon = message.getDataInput().readBoolean();
					String detail = message.getDataInput().readUTF();
					byte costCount = message.getDataInput().readByte();
					int[] costItems = new int[costCount];
					for (int j = 0; j < costCount; j++) {
						costItems[j] = message.getDataInput().readInt();
					}
					System.out.println("[ca] vip I= " + vipLevel + " level= "
							+ plusLevel);
					// A template is cloned from the gun, category and item id. Its display fields
					// are copied into a fresh ItemInfo, and the record then sets category, expiry,
					// kind, tier and the rest.
					ItemInfo template = UnitGroup.cloneUnit(gunId, category,
							itemId);
					template.durability = plusLevel;
					ItemInfo item = new ItemInfo();
					template.expiryDays = upgrade;
					template.label = name;
					item.sellPrice = template.sellPrice;
					item.category = template.category;
					item.quality = template.quality;
					item.imageIds = template.imageIds;
					item.imageX = template.imageX;
					item.imageY = template.imageY;
					item.imageW = template.imageW;
					item.imageH = template.imageH;
					item.imageOffsets = template.imageOffsets;
					item.weight = template.weight;
					item.type = template.type;
					item.category = gunId;
					item.expiryDays = upgrade;
					// A non-zero plus level is appended to the name: "Sword" with level 3 gives
					// "Sword 3", while level 0 leaves the name as sent.
					item.label = name
							+ (template.durability == 0 ? "" : " " + template.durability);
					item.kind = dbKey;
					item.slot = template.slot;
					item.tier = typeCode;
					item.permanent = isWeapon;
					item.description = detail;
					item.extraPoints = costItems;
					System.out.println("[ca] tam level= " + item.slot);
					item.maxUses = grade;
					item.enhanceLevel = vipLevel;
					me.buildLeftSkills();
					item.applyBonuses();
					item.setBonuses(abilities);
					items.addElement(item);
				}
				// Five equipped db keys follow the list. Each is applied to the matching non-null
				// equip and copied into counts, and it is consumed even for empty positions.
				for (int i = 0; i < 5; i++) {
					int dbKey = message.getDataInput().readInt();
					System.out.println("[ca] MY DB KEY= " + dbKey);
					ItemInfo equip = me.leftArea.units[i];
					if (equip != null) {
						equip.kind = dbKey;
						me.counts[i] = dbKey;
					}
				}
				if (EquipScreen.instance == null) {
					EquipScreen.instance = new EquipScreen();
				}
				EquipScreen.setItems(items);
			}
				break;
			case 102: {
				// Action 0 saves the equip slots and returns to the menu, and 1 restores them.
				// Action 2 carries a full 10 by 5 skill table and opens the equip screen unless
				// ItemMenu2 is in front.
				byte action = message.getDataInput().readByte();
				System.out.println("action= " + action);
				if (action == 0) {
					GameCanvas.clearCurrentScreen();
					EquipScreen.instance.saveEquipSlots();
					MainMenu.instance.show();
				}
				if (action == 1) {
					EquipScreen.instance.restoreEquips();
					MainMenu.instance.show();
					GameCanvas.clearCurrentScreen();
				}
				if (action == 2) {
					Unit player = Config.player;
					for (int i = 0; i < 10; i++) {
						for (int k = 0; k < 5; k++) {
							player.skillTable[i][k] = message.getDataInput()
									.readShort();
							if (i == 0) {
								System.out.println("[ca] my equip= "
										+ player.skillTable[i][k]);
							}
						}
					}
					if (GameCanvas.activeScreen != ItemMenu2.instance) {
						EquipScreen.instance.openScreen();
						EquipScreen.instance.enter(MainMenu.instance);
					}
				}
			}
				break;
			case 103: {
				// Shop list with a short count. Records whose template lookup returns null are
				// read but dropped, so loot_id keeps the wire index and can skip values.
				Vector shopItems = new Vector();
				short count = message.getDataInput().readShort();
				for (int i = 0; i < count; i++) {
					byte gunId = message.getDataInput().readByte();
					byte category = message.getDataInput().readByte();
					short itemId = message.getDataInput().readShort();
					String name = message.getDataInput().readUTF();
					int price = message.getDataInput().readInt();
					int goldPrice = message.getDataInput().readInt();
					byte upgrade = message.getDataInput().readByte();
					byte starLevel = message.getDataInput().readByte();
					ItemInfo item = UnitGroup.findUnit(gunId, category, itemId);
					if (item != null) {
						item.label = name;
						item.expiryDays = upgrade;
						item.level = price;
						item.rank = goldPrice;
						item.slot = starLevel;
						item.category = gunId;
						item.selected = false;
						item.loot_id = i;
						shopItems.addElement(item);
					}
				}
				if (ItemListScreen2.instance == null) {
					ItemListScreen2.instance = new ItemListScreen2();
				}
				ItemListScreen2.instance.setItems(shopItems);
				MainMenu.instance.openSettings();
				GameCanvas.clearCurrentScreen();
			}
				break;
			case 104: {
				// Action 0 adds one item built like the inventory records. Its maxUses is fixed at
				// 3, and its five bonus entries are copied from the template after setBonuses ran
				// on it. Action 1 shows a message; action 2 replaces the whole skill table.
				byte action = message.getDataInput().readByte();
				System.out.println("[ca] action= " + action);
				if (action == 0) {
					int dbKey = message.getDataInput().readInt();
					byte gunId = message.getDataInput().readByte();
					byte category = message.getDataInput().readByte();
					short itemId = message.getDataInput().readShort();
					String name = message.getDataInput().readUTF();
					byte abilityCount = message.getDataInput().readByte();
					int[] abilities = new int[abilityCount];
					for (int i = 0; i < abilityCount; i++) {
						abilities[i] = message.getDataInput().readInt();
						System.out.println("[ca] ability = " + abilities[i]);
					}
					byte upgrade = message.getDataInput().readByte();
					byte vipLevel = message.getDataInput().readByte();
					int plusLevel = message.getDataInput().readUnsignedByte();
					byte typeCode = message.getDataInput().readByte();
					boolean isWeapon = message.getDataInput().readBoolean();
					String detail = message.getDataInput().readUTF();
					byte costCount = message.getDataInput().readByte();
					int[] costItems = new int[costCount];
					for (int i = 0; i < costCount; i++) {
						costItems[i] = message.getDataInput().readInt();
					}
					System.out.println("[ca] 2 level 2= " + plusLevel);
					ItemInfo template = UnitGroup.findUnit(gunId, category, itemId);
					template.setBonuses(abilities);
					ItemInfo item = new ItemInfo();
					Unit me = Config.player;
					item.sellPrice = template.sellPrice;
					item.type = template.type;
					item.weight = template.weight;
					item.category = template.category;
					item.category = template.category;
					item.quality = template.quality;
					item.imageIds = template.imageIds;
					item.imageX = template.imageX;
					item.imageY = template.imageY;
					item.imageW = template.imageW;
					item.imageH = template.imageH;
					item.imageOffsets = template.imageOffsets;
					item.expiryDays = upgrade;
					item.label = name + (plusLevel == 0 ? "" : " " + plusLevel);
					item.kind = dbKey;
					item.slot = template.slot;
					item.enhanceLevel = vipLevel;
					item.maxUses = 3;
					item.tier = typeCode;
					item.permanent = isWeapon;
					item.description = detail;
					item.extraPoints = costItems;
					for (int i = 0; i < 5; i++) {
						item.bonusValues[i] = template.bonusValues[i];
						item.bonusPercents[i] = template.bonusPercents[i];
						item.bonusPercentValues[i] = template.bonusPercentValues[i];
					}
					// If the equip worn at the new item's type position has the same sellPrice,
					// its db key is updated to match.
					ItemInfo equipped = me.leftArea.units[item.type];
					if (equipped != null && equipped.sellPrice == item.sellPrice) {
						equipped.kind = dbKey;
					}
					EquipScreen.instance.addItem(item);
				}
				if (action == 1) {
					String text = message.getDataInput().readUTF();
					ItemMenu2.instance.showMessage(text);
				}
				if (action == 2) {
					Unit me = Config.player;
					for (int i = 0; i < 10; i++) {
						for (int k = 0; k < 5; k++) {
							me.skillTable[i][k] = message.getDataInput().readShort();
						}
					}
				}
			}
				break;
			case 105: {
				// For the local player, money replaces lastTime and the int replaces level.
				long money = message.getDataInput().readLong();
				int level = message.getDataInput().readInt();
				Unit me = Config.player;
				me.lastTime = money;
				me.level = level;
			}
				break;
			case 106: {
				byte buff = message.getDataInput().readByte();
				// The first argument is read after buff, so the wire order is buff then the
				// target. Case 107 has the same order.
				GameScreen.setVisibility(message.getDataInput().readByte(), buff);
			}
				break;
			case 107: {
				byte buff = message.getDataInput().readByte();
				GameScreen.setPlayerHidden(message.getDataInput().readByte(), buff);
			}
				break;
			case 108: {
				GameScreen.resetPlayer(message.getDataInput().readByte());
			}
				break;
			case 109: {
				byte action = message.getDataInput().readByte();
				byte effectId = message.getDataInput().readByte();
				// The effect id is read before the action check. Action 0 adds the effect at an
				// int position, and action 1 removes it by id.
				if (action == 0) {
					int x = message.getDataInput().readInt();
					int y = message.getDataInput().readInt();
					GameScreen.addEffect(new BonusEntry(effectId, x, y));
				}
				if (action == 1) {
					GameScreen.removeEffect(effectId);
				}
			}
				break;
			case 110: {
				Vector prizes = new Vector();
				// Exactly ten prizes come first, then the lucky number. The wheel spin starts, and
				// the thread waits on lock whichever screen is in front.
				for (int i = 0; i < 10; i++) {
					byte prizeType = message.getDataInput().readByte();
					byte prizeId = message.getDataInput().readByte();
					int amount = message.getDataInput().readInt();
					prizes.addElement(new ItemMessage(prizeType, prizeId, amount));
				}
				byte luckyNumber = message.getDataInput().readByte();
				System.out.println("[ca] LUCKY NUMB= " + luckyNumber);
				GameCanvas.clearCurrentScreen();
				WheelScreen.instance.startSpin(prizes, luckyNumber);
				synchronized (lock) {
					lock.wait();
				}
			}
				break;
			case 112: {
				// Counts for item slots 12 to 15. Case 20 decrements the same slots when the
				// matching select-screen slot ids 4 to 7 are set.
				ItemUpgradeScreen.getSlot(12).count = message.getDataInput().readByte();
				ItemUpgradeScreen.getSlot(13).count = message.getDataInput().readByte();
				ItemUpgradeScreen.getSlot(14).count = message.getDataInput().readByte();
				ItemUpgradeScreen.getSlot(15).count = message.getDataInput().readByte();
			}
				break;
			case 113: {
				byte slot = message.getDataInput().readByte();
				byte angry = message.getDataInput().readByte();
				System.out.println("[ca] index= " + slot + " angry= " + angry);
				// The angry value is applied to the soldier in that slot.
				PlayerSlots.players[slot].setAngry(angry);
			}
				break;
			case 115: {
				// Clan icon: length-prefixed image bytes decoded into an Image. It is added to
				// clanIcons only when that id is absent, but setUnitIcon is called every time.
				short clanId = message.getDataInput().readShort();
				short length = message.getDataInput().readShort();
				byte[] data = new byte[length];
				message.getDataInput().read(data, 0, length);
				Image icon = Image.decode(data, 0, length);
				CharacterData clan = new CharacterData();
				clan.level = clanId;
				clan.image = icon;
				if (!GameCanvas.clanIcons.contains(clanId)) {
					GameCanvas.clanIcons.add(clan);
				}
				GameCallbacks.setUnitIcon(clanId, icon);
			}
				break;
			case 116: {
				GameCanvas.clearCurrentScreen();
				// Clan page: a page byte, then clan records to the end of the packet. Level base
				// and percent arrive as unsigned bytes and are stored in byte fields.
				byte page = message.getDataInput().readByte();
				Vector clans = new Vector();
				while (message.getDataInput().available() > 0) {
					CharacterData clan = new CharacterData();
					clan.level = message.getDataInput().readShort();
					clan.name = message.getDataInput().readUTF();
					clan.levelBase = (byte) message.getDataInput().readUnsignedByte();
					clan.percent = (byte) message.getDataInput().readUnsignedByte();
					clan.guild = message.getDataInput().readUTF();
					clan.xu = message.getDataInput().readLong();
					clan.gold = message.getDataInput().readInt();
					clan.cup = message.getDataInput().readInt();
					System.out.println("[ca] money2= " + clan.gold + " cup= "
							+ clan.cup);
					clan.memberCount = message.getDataInput().readByte();
					clan.maxMembers = message.getDataInput().readByte();
					clan.slogan = message.getDataInput().readUTF();
					clans.addElement(clan);
				}
				// The list screen is entered, with the current screen as its return target, before
				// its contents are set.
				LevelListScreen.listScreen.enter(GameCanvas.activeScreen);
				LevelListScreen.listScreen.setLevels(page, clans);
			}
				break;
			case 117: {
				GameCanvas.clearCurrentScreen();
				// Clan detail carries more than the list entry: exp, next exp, a subtitle and a
				// count-prefixed list of text and int pairs. It is shown on
				// LevelListScreen.instance.
				CharacterData clan = new CharacterData();
				clan.level = message.getDataInput().readShort();
				clan.name = message.getDataInput().readUTF();
				clan.levelBase = (byte) message.getDataInput().readUnsignedByte();
				clan.percent = (byte) message.getDataInput().readUnsignedByte();
				clan.guild = message.getDataInput().readUTF();
				clan.xu = message.getDataInput().readLong();
				clan.gold = message.getDataInput().readInt();
				clan.cup = message.getDataInput().readInt();
				clan.exp = message.getDataInput().readInt();
				clan.nextExp = message.getDataInput().readInt();
				clan.memberCount = message.getDataInput().readByte();
				clan.maxMembers = message.getDataInput().readByte();
				clan.slogan = message.getDataInput().readUTF();
				clan.subtitle = message.getDataInput().readUTF();
				byte count = message.getDataInput().readByte();
				clan.subItems = new String[count];
				clan.durations = new int[count];
				for (int i = 0; i < count; i++) {
					clan.subItems[i] = message.getDataInput().readUTF();
					clan.durations[i] = message.getDataInput().readInt();
				}
				LevelListScreen detail = LevelListScreen.instance;
				detail.level = clan;
				detail.enter(GameCanvas.activeScreen);
			}
				break;
			case 118: {
				byte page = message.getDataInput().readByte();
				// Market search: a page byte and a skipped string, then player records to the end.
				// Each record ends with two strings, stored as text and label.
				Vector find = new Vector();
				message.getDataInput().readUTF();
				while (message.getDataInput().available() > 0) {
					Unit pvp = new Unit();
					pvp.id = message.getDataInput().readInt();
					pvp.name = message.getDataInput().readUTF();
					System.out.println("[ca] name= " + pvp.name);
					pvp.lastTime = message.getDataInput().readLong();
					pvp.kind = message.getDataInput().readByte();
					pvp.enabled = message.getDataInput().readByte() != 0;
					pvp.frame = message.getDataInput().readShort();
					pvp.stepIndex = message.getDataInput().readByte();
					pvp.index = message.getDataInput().readUnsignedByte();
					pvp.health = message.getDataInput().readInt();
					pvp.updateLevel();
					short[] vIp = new short[5];
					for (int jVip = 0; jVip < 5; jVip++) {
						vIp[jVip] = message.getDataInput().readShort();
						pvp.skillTable[pvp.kind][jVip] = vIp[jVip];
						pvp.buildLeftSkills();
					}
					pvp.text = (message.getDataInput().readUTF());
					pvp.label = (message.getDataInput().readUTF());
					find.addElement(pvp);
				}
				listener.openMarket(page, find);
			}
				break;
			case 119: {
				// Gift log. After a skipped byte, the slot picks whose name starts the line. Gift
				// type 0 adds an unsigned-short currency amount, 1 an item count and a name from
				// ItemSlot.names, 2 an item found by gun, category and id plus text, 3 an xp
				// amount, and 4 plain text without the owner.
				message.getDataInput().readByte();
				byte slot = message.getDataInput().readByte();
				byte giftType = message.getDataInput().readByte();
				System.out.println("[ca] Gift= " + giftType);
				String owner = PlayerSlots.players[slot].name;
				if (giftType == 0) {
					String text = owner + ": +"
							+ message.getDataInput().readUnsignedShort()
							+ Strings.getCurrencyText();
					GameScreen.instance.logEntries.addElement(new RewardNotice(text, null));
				}
				if (giftType == 1) {
					byte itemIndex = message.getDataInput().readByte();
					String text = owner + " : +"
							+ message.getDataInput().readByte() + "x "
							+ ItemSlot.names[itemIndex];
					GameScreen.instance.logEntries.addElement(new RewardNotice(text, null));
				}
				if (giftType == 2) {
					ItemInfo item = UnitGroup.findUnit(message.getDataInput()
							.readByte(), message.getDataInput().readByte(),
							message.getDataInput().readShort());
					String text = owner + " : +" + message.getDataInput().readUTF();
					GameScreen.instance.logEntries.addElement(new RewardNotice(text, item));
				}
				if (giftType == 3) {
					String text = owner + " : +"
							+ message.getDataInput().readByte() + "xp";
					GameScreen.instance.logEntries.addElement(new RewardNotice(text, null));
				}
				if (giftType == 4) {
					String text = message.getDataInput().readUTF();
					Vector rewards = GameScreen.instance.logEntries;
					String line = "+ " + text;
					rewards.addElement(new RewardNotice(line, null));
				}
			}
				break;
			case 120: {
				// Big image, saved under "bigImage" plus its id and decoded into smallImages. The
				// loading target becomes id + 90. Id 9 gives a target of 99, ends loading, sends
				// the final two-byte request and calls onLogout.
				byte imageId = message.getDataInput().readByte();
				int length = message.getDataInput().readUnsignedShort();
				byte[] data = new byte[length];
				message.getDataInput().read(data, 0, length);
				GameCanvas.saveData("bigImage" + imageId, data);
				UnitGroup.smallImages[imageId] = Image.decode(data, 0, length);
				System.out.println("[ca] idIMg= " + imageId + " nBig= "
						+ GameCanvas.bigImageCount);
				LoginScreen.loadingMax = imageId + 90;
				if (imageId == 9) {
					LoginScreen.loading = false;
					PacketSender.getInstance().sendTwoBytes((byte) 6, (byte) 0);
					GameCanvas.clearCurrentScreen();
					listener.onLogout();
				}
			}
				break;
			case 121: {
				// The flag is read first but passed second.
				boolean isSms = message.getDataInput().readBoolean();
				String content = message.getDataInput().readUTF();
				String sms = message.getDataInput().readUTF();
				System.out.println("[ca] conten= " + content + " sms= " + sms);
				listener.sendSms(content, isSms, sms);
			}
				break;
			case 122: {
				Vector links = new Vector();
				// Action 0 reads id, title and link triples to the end of the packet for the
				// inbox. Action 2 reads a title and a URL for a download prompt. Other actions
				// read nothing.
				byte action = message.getDataInput().readByte();
				System.out.println("[ca] action= " + action);
				if (action == 0) {
					while (message.getDataInput().available() > 0) {
						NewsEntry link = new NewsEntry();
						link.id = message.getDataInput().readUTF();
						link.title = message.getDataInput().readUTF();
						link.link = message.getDataInput().readUTF();
						links.addElement(link);
						System.out.println("[ca] id= " + link.id + " content="
								+ link.title + " url: " + link.link);
					}
					listener.showInbox(links);
				}
				if (action == 2) {
					String title = message.getDataInput().readUTF();
					String url = message.getDataInput().readUTF();
					listener.confirmDownload(title, url);
				}
			}
				break;
			case 123: {
				EntryData notice = new EntryData();
				// The name gets the localised new-entry text appended after a space.
				notice.name = message.getDataInput().readUTF() + " "
						+ Strings.getNewText();
				notice.text = message.getDataInput().readUTF();
				listener.addUnit(notice);
			}
				break;
			case 124: {
				byte slot = message.getDataInput().readByte();
				byte target = message.getDataInput().readByte();
				// The shooter aims at the target and faces toward the target's x, then the thread
				// waits on lock while the game screen is in front.
				PlayerSlots.players[slot].aimAt(target);
				Soldier player = PlayerSlots.players[slot];
				player.faceToward(PlayerSlots.players[target].posX,
						player.posX);
				if (GameCanvas.activeScreen == GameScreen.instance) {
					synchronized (lock) {
						lock.wait();
					}
				}
			}
				break;
			case 125: {
				// Only a zero first byte carries materials: a count, then id, number, name and
				// detail for each. The id is also stored as weight. The icon is taken from
				// ImageRegistry when cached, and no request is sent otherwise.
				if (message.getDataInput().readByte() == 0) {
					byte count = message.getDataInput().readByte();
					for (int i = 0; i < count; i++) {
						short id = message.getDataInput().readShort();
						short number = message.getDataInput().readShort();
						String name = message.getDataInput().readUTF();
						String detail = message.getDataInput().readUTF();
						System.out.println("[ca] id= " + id + "numb= " + number
								+ "nName= " + name + " mDetail= " + detail);
						ItemInfo material = new ItemInfo();
						material.sellPrice = id;
						material.label = name;
						material.iconName = detail;
						material.locked = true;
						material.weight = id;
						material.stackCount = number;
						if (material.icon == null && ImageRegistry.contains(id)) {
							material.icon = ImageRegistry.lookup(id);
						}
						EquipScreen.addMaterial(material);
					}
				}
			}
				break;
			case 126: {
				byte target = message.getDataInput().readByte();
				// Icon delivery, routed by target. Targets 0 and 1 register the icon in
				// ImageRegistry and update the equip or item list screen, and 2 goes to the scene
				// manager. Target 3 reads a slot byte for the lucky gift screen. Target 4 reads a
				// formula index and sets every material icon whose id matches.
				int iconId = message.getDataInput().readUnsignedByte();
				short length = message.getDataInput().readShort();
				System.out.println("[ca] Get material Icon " + iconId
						+ " lent= " + length);
				byte[] data = new byte[length];
				message.getDataInput().read(data, 0, length);
				Image icon = Image.decode(data, 0, length);
				if (target == 0) {
					ImageRegistry.register(new PlayerIcon(iconId, icon));
					EquipScreen.instance.setIcon(iconId, icon);
				}
				if (target == 1) {
					ImageRegistry.register(new PlayerIcon(iconId, icon));
					ItemListScreen.instance.setItemIcon(iconId, icon);
				}
				if (target == 2) {
					GameScreen.sceneManager.onImageLoaded(iconId, icon);
				}
				if (target == 3) {
					byte slot = message.getDataInput().readByte();
					LuckyGiftScreen.instance.getSlot(slot).carried = icon;
				}
				if (target == 4) {
					byte formulaIndex = message.getDataInput().readByte();
					FormulaInfo formula = ItemMenu.instance.getItem(formulaIndex);
					for (int i = 0; i < formula.materialIcons.length; i++) {
						if (formula.materialIds[i] == iconId) {
							formula.materialIcons[i] = icon;
						}
					}
				}
			}
				break;
			case -26: {
				String agent = message.getDataInput().readUTF();
				byte provider = message.getDataInput().readByte();
				System.out.println("[ca] agent= " + agent + " provider= "
						+ provider);
				// The provider id is kept in Config and saved together with the agent string.
				Config.providerId = provider;
				GameUtil.saveByte("provider", provider);
				GameUtil.saveString("agent", agent);
			}
				break;
			case -25: {
				int id = message.getDataInput().readInt();
				// The id is read before the text, and the renew action keeps it.
				GameCanvas.showDialog(message.getDataInput().readUTF(),
						new RenewAction(this, id));
			}
				break;
			case -24: {
				// Cup update. The total is stored in health, and the gain is shown on the local
				// soldier only on the game screen.
				byte cupAdd = message.getDataInput().readByte();
				int cup = message.getDataInput().readInt();
				System.out.println("[ca] curr CUP= " + cup);
				Config.player.health = cup;
				if (GameCanvas.activeScreen == GameScreen.instance) {
					if (PlayerSlots.players[GameScreen.localIndex] != null) {
						PlayerSlots.players[GameScreen.localIndex].showCup(cupAdd);
					}
				}
			}
				break;
			case -23: {
				GameCanvas.clearCurrentScreen();
				Vector missions = new Vector();
				// Missions are read to the end of the packet. The screen is cleared first, and the
				// mission screen is shown afterwards.
				while (message.getDataInput().available() > 0) {
					MissionInfo mission = new MissionInfo();
					mission.id = message.getDataInput().readByte();
					mission.level = message.getDataInput().readByte();
					mission.name = message.getDataInput().readUTF();
					mission.reward = message.getDataInput().readUTF();
					mission.require = message.getDataInput().readInt();
					mission.have = message.getDataInput().readInt();
					mission.completed = message.getDataInput().readBoolean();
					System.out.println("[ca] id = " + mission.id + " level= "
							+ mission.level + " name= " + mission.name
							+ " require=" + mission.require + " have= "
							+ mission.have + " reward= " + mission.reward);
					missions.addElement(mission);
				}
				MissionScreen.instance.setMissions(missions);
				MissionScreen.instance.show();
			}
				break;
			case -22: {
				// Overwrites the money of the clan on the detail screen, so that screen must
				// already hold a clan from case 117.
				LevelListScreen.instance.level.xu = message.getDataInput().readLong();
				LevelListScreen.instance.level.gold = message.getDataInput().readInt();
			}
				break;
			case -19: {
				byte count = message.getDataInput().readByte();
				for (int i = 0; i < count; i++) {
					byte base = message.getDataInput().readByte();
					String label = message.getDataInput().readUTF();
					byte offset = message.getDataInput().readByte();
					// The entry index is base + offset + 1, so base 2 with offset 3 updates entry
					// 6.
					ScrollableListPanel.instance.setEntryText(base + offset + 1, label);
				}
			}
				break;
			case -18: {
				byte action = message.getDataInput().readByte();
				System.out.println("[ca] FOMULA= " + action);
				// Action 0 shows an info dialog. Action 1 replaces the formula list, and every
				// formula in it shares the single formula id read before the count.
				if (action == 0) {
					String info = message.getDataInput().readUTF();
					System.out.println("[ca] fInfo= " + info);
					GameCanvas.showOkDialog(info, new ResetStateAction(this));
				}
				if (action == 1) {
					ItemMenu.instance.items.removeAllElements();
					GameCanvas.clearCurrentScreen();
					short formulaId = message.getDataInput().readShort();
					byte formulaCount = message.getDataInput().readByte();
					System.out.println("[ca] feId: " + formulaId + " nFomular= "
							+ formulaCount);
					for (int i = 0; i < formulaCount; i++) {
						FormulaInfo formula = new FormulaInfo();
						byte itemId = message.getDataInput().readByte();
						String name = message.getDataInput().readUTF();
						byte levelRequire = message.getDataInput().readByte();
						byte gunId = message.getDataInput().readByte();
						byte formulaType = message.getDataInput().readByte();
						System.out.println("[ca] id item create= " + itemId
								+ " type Fomula= " + formulaType + " gun= "
								+ gunId + " lvRequire: " + levelRequire);
						formula.result = UnitGroup.cloneUnit(gunId,
								formulaType, itemId);
						formula.result.label = name;
						System.out.println("[ca] Name equip= " + name);
						formula.levelRequire = levelRequire;
						formula.formulaId = formulaId;
						byte materialCount = message.getDataInput().readByte();
						formula.materialIcons = new Image[materialCount];
						formula.materialCounts = new String[materialCount];
						formula.materialNames = new String[materialCount];
						formula.materialIds = new int[materialCount];
						for (int j = 0; j < materialCount; j++) {
							short materialId = message.getDataInput().readShort();
							String materialName = message.getDataInput().readUTF();
							formula.materialNames[j] = materialName;
							// Missing material icons are requested with target 4, so case 126 can
							// fill them in by matching material id.
							if (ImageRegistry.contains(materialId)) {
								formula.materialIcons[j] = ImageRegistry
										.lookup(materialId);
							} else {
								PacketSender.getInstance().sendMaterialIcon(
										(byte) 4, materialId, (byte) i);
							}
							formula.materialIds[j] = materialId;
							int need = message.getDataInput().readUnsignedByte();
							int have = message.getDataInput().readUnsignedByte();
							// Counts are shown as have/need, so having 2 of 5 gives "2/5".
							formula.materialCounts[j] = have + "/" + need;
							System.out.println("[ca]  Image id= " + materialId
									+ " name= " + materialName
									+ " numMaterial= "
									+ formula.materialCounts[j]);
						}
						byte equipNeedId = message.getDataInput().readByte();
						String equipNeedName = message.getDataInput().readUTF();
						byte equipNeedLevel = message.getDataInput().readByte();
						String equipNeedLabel = equipNeedName
								+ (equipNeedLevel == 0 ? "" : " " + equipNeedLevel);
						boolean isHave = message.getDataInput().readBoolean();
						boolean isFinish = message.getDataInput().readBoolean();
						byte detailCount = message.getDataInput().readByte();
						formula.details = new String[detailCount];
						for (int j = 0; j < detailCount; j++) {
							formula.details[j] = message.getDataInput().readUTF();
							System.out.println("[ca] detail=" + formula.details[j]);
						}
						// The detail area gets 18 per line, so 3 lines give 54.
						formula.detailHeight = detailCount * 18;
						formula.owned = isHave;
						formula.requiredEquip = UnitGroup.cloneUnit(gunId,
								formulaType, equipNeedId);
						formula.requiredEquip.label = equipNeedLabel;
						formula.finished = isFinish;
						System.out.println("[ca] idEquipNeed=" + equipNeedId
								+ " equipNeedName=" + equipNeedLabel);
						System.out.println("[ca] is Have= " + isHave);
						System.out.println("[ca] is Finish= " + isFinish);
						ItemMenu.instance.addItem(formula);
					}
					// The formula menu is entered only from ItemMenu2 or ItemListScreen and
					// returns to whichever was in front.
					if (GameCanvas.activeScreen == ItemMenu2.instance) {
						ItemMenu.instance.enter(ItemMenu2.instance);
					}
					if (GameCanvas.activeScreen == ItemListScreen.instance) {
						ItemMenu.instance.enter(ItemListScreen.instance);
					}
				}
			}
				break;
			case -17: {
				byte giftId = message.getDataInput().readByte();
				System.out.println("[ca] Lucky Gift id= " + giftId);
				// Gift id -1 starts a countdown and a description split to the screen width minus
				// 80; screens narrower than 200 also get a message box. Id 0 fills one slot, and
				// -2 fills all twelve.
				if (giftId == -1) {
					byte seconds = message.getDataInput().readByte();
					String text = message.getDataInput().readUTF();
					if (GameCanvas.screenWidth < 200) {
						GameCanvas.showOkMessage(text);
					}
					LuckyGiftScreen.descriptionLines = Fonts.normal.splitLines(
							text, GameCanvas.screenWidth - 80);
					LuckyGiftScreen.timer = new CountdownTimer();
					LuckyGiftScreen.timer.setSeconds(seconds);
					LuckyGiftScreen.timer.start();
					LuckyGiftScreen.instance.show();
					return;
				}
				if (giftId == 0) {
					byte index = message.getDataInput().readByte();
					FlickerSprite slot = new FlickerSprite();
					byte slotType = message.getDataInput().readByte();
					byte iconId = message.getDataInput().readByte();
					String name = message.getDataInput().readUTF();
					slot.index = index;
					slot.kind = slotType;
					slot.imageName = name;
					slot.itemId = iconId;
					slot.triggered = true;
					slot.active = true;
					LuckyGiftScreen.instance.slotItems[index] = slot;
					System.out.println("[ca] index= " + index + "idIcon= "
							+ iconId);
					// Kind 2 slots request their icon with target 3, so case 126 stores it on that
					// slot.
					if (slot.kind == 2) {
						PacketSender.getInstance().sendMaterialIcon((byte) 3,
								(short) (byte) slot.itemId, index);
					}
				}
				if (giftId == -2) {
					for (int i = 0; i < 12; i++) {
						FlickerSprite slot = new FlickerSprite();
						byte slotType = message.getDataInput().readByte();
						System.out.println("[ca] type= " + slotType);
						// A type of -1 marks an empty slot with no further fields.
						if (slotType != -1) {
							byte iconId = message.getDataInput().readByte();
							String name = message.getDataInput().readUTF();
							slot.index = i;
							slot.kind = slotType;
							slot.imageName = name;
							slot.itemId = iconId;
							slot.active = true;
							slot.triggered = true;
							LuckyGiftScreen screen = LuckyGiftScreen.instance;
							screen.slotItems[i] = slot;
							screen.slotIds[i] = -1;
							if (slotType == 2) {
								PacketSender.getInstance().sendMaterialIcon(
										(byte) 3, (short) (byte) slot.itemId,
										(byte) i);
							}
						}
					}
					LuckyGiftScreen screen = LuckyGiftScreen.instance;
					screen.ready = true;
					screen.refresh();
				}
			}
				break;
			case 19: {
				// A short is skipped, and the bet int goes to setRank.
				message.getDataInput().readShort();
				int bet = message.getDataInput().readInt();
				CharacterSelectScreen.instance.setRank(bet);
				System.out.println("[ca] NHAN M - DAT TIEN CUOC: " + bet);
			}
				break;
			case 20: {
				// Match start. Spectators are cleared, and five shorts come first only in demo
				// mode.
				CharacterSelectScreen.instance.spectators.removeAllElements();
				short changeX[] = new short[5];
				if (GameScreen.demoMode) {
					for (int i0 = 0; i0 < 5; i0++) {
						changeX[i0] = message.getDataInput().readShort();
					}
				}
				message.getDataInput().readByte();
				byte type = message.getDataInput().readByte();
				int splitRatio = message.getDataInput().readUnsignedShort();
				byte areaCount;
				// The start-point count is sent only in mode 7; other modes always use 8.
				if (CharacterSelectScreen.screenMode == 7) {
					areaCount = message.getDataInput().readByte();
				} else {
					areaCount = 8;
				}
				System.out.println("[ca] TEAM POINT= " + splitRatio);
				short startPlayerPoint_x[] = new short[areaCount];
				short startPlayerPoint_y[] = new short[areaCount];
				int playerPointloadHp[] = new int[areaCount];
				for (int i0 = 0; i0 < areaCount; i0++) {
					startPlayerPoint_x[i0] = message.getDataInput().readShort();
					// An x of -1 marks an unused start. No y or hp follow it, y is set to -1 and
					// hp stays 0.
					if (startPlayerPoint_x[i0] != -1) {
						startPlayerPoint_y[i0] = message.getDataInput()
								.readShort();
						playerPointloadHp[i0] = message.getDataInput()
								.readInt();
					} else {
						startPlayerPoint_y[i0] = -1;
					}
					System.out.println("[ca] HP="
							+ playerPointloadHp[i0] + " X= "
							+ startPlayerPoint_x[i0] + " Y= "
							+ startPlayerPoint_y[i0]);
				}
				if (GameScreen.instance == null) {
					GameScreen.instance = new GameScreen();
				}
				// A real match starts on the game screen with the select screen as its return
				// target. Demo mode goes through MainMenu.startBattle with the extra shorts
				// instead.
				if (!GameScreen.demoMode) {
					GameScreen.instance.startMatch(type, startPlayerPoint_x,
							startPlayerPoint_y, playerPointloadHp,
							splitRatio);
					GameScreen.instance.enter(CharacterSelectScreen.instance);
				} else {
					MainMenu.startBattle(type, startPlayerPoint_x,
							startPlayerPoint_y, playerPointloadHp, changeX);
				}
				// Each consumable chosen in select slots 4 to 7 (id of 0 or more) lowers the stock
				// of item slots 12 to 15.
				if (CharacterSelectScreen.instance.slotIds[4] >= 0) {
					ItemUpgradeScreen.getSlot(12).count--;
				}
				if (CharacterSelectScreen.instance.slotIds[5] >= 0) {
					ItemUpgradeScreen.getSlot(13).count--;
				}
				if (CharacterSelectScreen.instance.slotIds[6] >= 0) {
					ItemUpgradeScreen.getSlot(14).count--;
				}
				if (CharacterSelectScreen.instance.slotIds[7] >= 0) {
					ItemUpgradeScreen.getSlot(15).count--;
				}
				// A connecting message stays up and reloading is set; case 24 clears both when the
				// first turn arrives.
				GameCanvas.clearCurrentScreen();
				GameCanvas.instance.animator.enabled = false;
				Shot.clearEffects();
				GameCanvas.showOkMessage(Strings.getConnectingText());
				reloading = true;
			}
				break;
			case 21: {
				byte idPlayer = message.getDataInput().readByte();
				short x1 = message.getDataInput().readShort();
				short y1 = message.getDataInput().readShort();
				Soldier player = PlayerSlots.players[idPlayer];
				// The home position is always updated. When the soldier already stands there,
				// nothing moves and no wait happens.
				player.homeX = x1;
				player.homeY = y1;
				if (player.posX == x1 && player.posY == y1)
					break;
				PlayerSlots.applyMove(idPlayer, x1, y1);
				// Only moves of other players without fastFire block on lock.
				if (idPlayer != GameScreen.localIndex && !PlayerSlots.players[idPlayer].fastFire)
					synchronized (lock) {
						lock.wait();
					}
			}
				break;
			case 24: {
				byte xIdPlayerPro = message.getDataInput().readByte();
				// Next turn: busy is cleared, the next player set and the sync counter reset. The
				// loading message left by case 20 is removed once.
				Soldier.busy = false;
				PlayerSlots.setNextPlayer(xIdPlayerPro);
				GameCanvas.syncCounter = 0;
				if (reloading) {
					reloading = false;
					GameCanvas.clearCurrentScreen();
				}
			}
				break;
			case 25: {
				byte mo1 = message.getDataInput().readByte();
				byte mo2 = message.getDataInput().readByte();
				// The two bytes are passed straight to setAimAngleAndPower.
				GameScreen.setAimAngleAndPower(mo1, mo2);
				System.out.println("[ca] Nhan Message: CHANGE WIND: " + mo1
						+ " : " + mo2);
			}
				break;
			case 26: {
				byte mo1 = message.getDataInput().readByte();
				byte mo2 = message.getDataInput().readByte();
				System.out.println("[ca] USED ITEM = " + mo2);
				// The slot byte picks the soldier and the second byte the item, with true and 0 as
				// fixed arguments.
				PlayerSlots.players[mo1]
						.useItem(mo2, true, 0);
			}
				break;
			case 27: {
				// Inventory update: count-prefixed entries, each led by a mode byte. Mode 0
				// removes a number from an equip, 1 adds a material, 3 adds a material with a
				// quantity, and 2 rewrites an equip's options.
				byte lengh = message.getDataInput().readByte();
				System.out.println("[ca] inventory Update lent= " + lengh);
				for (int i = 0; i < lengh; i++) {
					byte mode = message.getDataInput().readByte();
					System.out.println("[ca] action= " + mode);
					if (mode == 0) {
						int delete_id = message.getDataInput().readInt();
						byte subNumber = message.getDataInput().readByte();
						System.out.println("[ca] nRemove= " + subNumber);
						EquipScreen.instance.consumeEquip(delete_id, subNumber);
						ItemMenu2.instance.reduceItemCount(delete_id,
								subNumber);
					} else if (mode != 2) {
						if (mode == 1) {
							short materialId = message.getDataInput().readShort();
							String name = message.getDataInput().readUTF();
							String description = message.getDataInput().readUTF();
							ItemInfo material = new ItemInfo();
							material.sellPrice = materialId;
							material.label = name;
							material.iconName = description;
							material.locked = true;
							EquipScreen.addMaterialItem(material, false);
						} else if (mode == 3) {
							short materialId = message.getDataInput().readShort();
							byte quantity = message.getDataInput().readByte();
							String name = message.getDataInput().readUTF();
							String description = message.getDataInput().readUTF();
							ItemInfo material = new ItemInfo();
							material.sellPrice = materialId;
							material.stackCount = quantity;
							material.label = name;
							material.iconName = description;
							material.locked = true;
							EquipScreen.addMaterialItem(material, true);
						}
					} else {
						int idEquip = message.getDataInput().readInt();
						System.out.println("[ca] IDDB= " + idEquip);
						byte size = message.getDataInput().readByte();
						int[] newOption = new int[size];
						for (int yu = 0; yu < size; yu++) {
							newOption[yu] = message.getDataInput().readInt();
							System.out.println("[ca] ability= " + newOption[yu]);
						}
						byte newLevel1 = message.getDataInput().readByte();
						byte newLevel2 = message.getDataInput().readByte();
						byte item_id = message.getDataInput().readByte();
						boolean isWeapon = message.getDataInput().readBoolean();
						String detailItem = message.getDataInput().readUTF();
						byte costItemCount = message.getDataInput().readByte();
						int costItems[] = new int[costItemCount];
						for (int ui = 0; ui < costItemCount; ui++) {
							costItems[ui] = message.getDataInput().readInt();
						}
						// The equip is looked up only on ItemMenu2 or EquipScreen, whichever is in
						// front. When it is not found, continue moves to the next entry; all of
						// this entry's fields have already been read.
						ItemInfo equip = null;
						if (GameCanvas.activeScreen == ItemMenu2.instance) {
							equip = ItemMenu2.instance.findItem(idEquip);
						}
						if (GameCanvas.activeScreen == EquipScreen.instance) {
							equip = EquipScreen.instance.findEquipById(idEquip);
						}
						if (equip == null) {
							continue;
						}
						equip.setBonuses(newOption);
						equip.maxUses = newLevel1;
						equip.expiryDays = newLevel2;
						equip.tier = item_id;
						equip.permanent = isWeapon;
						equip.description = detailItem;
						equip.extraPoints = costItems;
						if (GameCanvas.activeScreen == ItemMenu2.instance) {
							ItemMenu2.instance.updateDetails();
						}
						if (GameCanvas.activeScreen == EquipScreen.instance) {
							EquipScreen.instance.refreshDetails();
						}
						// If the changed equip is the one worn at its type position (same kind),
						// the worn copy takes its values and equip totals are recalculated.
						Unit my = Config.player;
						ItemInfo equipMine = my.leftArea.units[equip.type];
						if (equipMine != null && equipMine.kind == equip.kind) {
							equipMine.copyFrom(equip);
							my.recalcEquip();
						}
						EquipScreen.instance.recalcStats();
					}
				}
				// The selection is cleared once, after all entries are handled.
				ItemMenu2.instance.clearSelection();
			}
				break;
			case 32:
			case 33: {
				// Both types show a single status byte.
				listener.showStatus(message.getDataInput().readByte());
			}
				break;
			case 34: {
				// An id of -1 means no clan. Otherwise clan details fill the profile screen, and
				// the avatar comes from clanIcons or is requested from the server. A summary line
				// is built that ends, for level 4 and percent 30, with "Level:4+30%".
				if (message.getDataInput().readInt() != -1) {
					String clanName = message.getDataInput().readUTF();
					long fund = message.getDataInput().readLong();
					short level = message.getDataInput().readShort();
					byte percent = message.getDataInput().readByte();
					int gold = message.getDataInput().readInt();
					long exp = message.getDataInput().readLong();
					long nextExp = message.getDataInput().readLong();
					int memberCount = message.getDataInput().readInt();
					ProfileScreen screen = ProfileScreen.instance;
					screen.levelOffset = level;
					screen.levelProgress = percent;
					screen.xpCurrent = fund;
					screen.xpNext = gold;
					screen.matchesWon = exp;
					screen.matchesTotal = nextExp;
					screen.coins = memberCount;
					screen.title = message.getDataInput().readUTF();
					if (GameCanvas.clanIcons.contains(Config.player.power)) {
						ProfileScreen.instance.avatar = GameCanvas.clanIcons
								.getImage(Config.player.power);
					} else {
						PacketSender.getInstance().sendDisplayShort(
								Config.player.power);
					}
					String text = Strings.getClanText() + ": " + clanName + ". "
							+ Strings.getFundText() + ": "
							+ GameUtil.formatMillis(fund)
							+ Strings.getCurrencyText() + "-"
							+ GameUtil.formatMillis(gold) + " "
							+ Strings.getGoldText() + ". Level:" + level + "+"
							+ percent + "%";
					// On the select screen the summary is shown as a message; anywhere else the
					// profile screen opens.
					if (GameCanvas.activeScreen == CharacterSelectScreen.instance) {
						GameCanvas.showOkMessage(text);
						return;
					}
					GameCanvas.clearCurrentScreen();
					ProfileScreen.instance.show();
					return;
				}
				GameCanvas.showOkMessage(Strings.getNoClanText());
			}
				break;
			case 44: {
				// Only a first byte of 1 carries an upgrade result; other values leave the packet
				// unread.
				if (message.getDataInput().readByte() == 1) {
					boolean success = message.getDataInput().readBoolean();
					String text = message.getDataInput().readUTF();
					byte result = message.getDataInput().readByte();
					EquipUpgradeMenu.INSTANCE.onUpgradeResult(success, result, text);
				}
			}
				break;
			case 45: {
				listener.onError(message.getDataInput().readUTF());
			}
				break;
			case 46: {
				// The text is read and shown only when Soldier.extraOption is set; otherwise it is
				// left unread.
				if (Soldier.extraOption) {
					listener.onMessage(message.getDataInput().readUTF());
				}
			}
				break;
			case 47: {
				// The string is read and discarded.
				message.getDataInput().readUTF();
			}
				break;
			case 48: {
				// The two strings are read as arguments, left to right.
				listener.sendSmsInvite(message.getDataInput().readUTF(),
						message.getDataInput().readUTF());
			}
				break;
			default:
				break;
			}
		} catch (Exception throwable1) {
			throwable1.printStackTrace();
		}
	}

	/**
	 * Resource version check: compares the server's version of each data
	 * block with the stored one and downloads it when they differ.
	 */
	private void readVersionData(PacketBuffer message) throws IOException {
		// Each data kind compares a version byte with the cached one. On a mismatch, a
		// length-prefixed block is read, loaded and saved with its version. Either way the step
		// sets the loading range and requests the next kind: 2 asks for 1, 1 for 3, 3 for 4 and 4
		// for 5.
		byte dataKind = message.getDataInput().readByte();
		if (dataKind == 1) {
			byte version = message.getDataInput().readByte();
			if (version != GameCanvas.iconVersion) {
				int length = message.getDataInput().readUnsignedShort();
				byte[] data = new byte[length];
				System.out.println("[ca] minimap lent= " + length);
				message.getDataInput().read(data, 0, length);
				CharacterSelectScreen.loadMapImages(data);
				// The version is saved only after the block has loaded, so a load that throws
				// leaves the old version recorded.
				GameCanvas.saveVersion("iconversion2", version);
				GameCanvas.saveData("icondata2", data);
			}
			LoginScreen.loadingProgress = 45;
			LoginScreen.loadingMax = 60;
			PacketSender.getInstance().sendTwoBytes((byte) 3,
					GameCanvas.playerVersion);
			return;
		}
		if (dataKind == 2) {
			// Kind 2 is the first step. It turns the loading flag on and turns it off again when
			// the cached values are current.
			LoginScreen.loading = true;
			byte version = message.getDataInput().readByte();
			if (version != GameCanvas.valuesVersion) {
				GameCanvas.showMessage(Strings.getDownloadingText());
				int length = message.getDataInput().readUnsignedShort();
				byte[] data = new byte[length];
				message.getDataInput().read(data, 0, length);
				GameCanvas.loadDataBlock(data, (byte) 0);
				GameCanvas.saveData("valuesdata2", data);
				GameCanvas.saveVersion("valuesversion2", version);
			} else {
				GameCanvas.showMessage(Strings.getConnectingText());
				LoginScreen.loading = false;
			}
			LoginScreen.loadingProgress = 15;
			LoginScreen.loadingMax = 30;
			PacketSender.getInstance().sendTwoBytes((byte) 1,
					GameCanvas.iconVersion);
			return;
		}
		if (dataKind == 3) {
			byte version = message.getDataInput().readByte();
			if (version != GameCanvas.playerVersion) {
				int length = message.getDataInput().readUnsignedShort();
				byte[] data = new byte[length];
				message.getDataInput().read(data, 0, length);
				Soldier.loadImages(data);
				GameCanvas.saveVersion("playerVersion2", version);
				GameCanvas.saveData("playerdata2", data);
			}
			LoginScreen.loadingProgress = 60;
			LoginScreen.loadingMax = 75;
			PacketSender.getInstance().sendTwoBytes((byte) 4,
					GameCanvas.equipVersion);
			return;
		}
		if (dataKind == 4) {
			byte version = message.getDataInput().readByte();
			if (version != GameCanvas.equipVersion) {
				// This block's length is an int, checked against the bytes left. A negative or
				// oversized value throws, onMessage catches it, and the next request is not sent.
				int length = message.getDataInput().readInt();
				if (length < 0 || length > message.getDataInput().available()) {
					throw new IOException("Invalid data length: " + length);
				}
				byte[] data = new byte[length];
				message.getDataInput().read(data, 0, length);
				GameCanvas.loadDataBlock(data, (byte) 1);
				GameCanvas.saveVersion("equipVersion2", version);
				GameCanvas.saveData("equipdata2", data);
				System.out.println("[ca] file lent= " + length);
			}
			LoginScreen.loadingProgress = 75;
			LoginScreen.loadingMax = 90;
			PacketSender.getInstance().sendTwoBytes((byte) 5,
					GameCanvas.levelCVersion);
			return;
		}
		if (dataKind != 5) {
			return;
		}
		byte version = message.getDataInput().readByte();
		// Kind 5. A matching version decodes every cached big image from storage and finishes
		// login the same way case 120 does for image 9. Otherwise the block is stored and each big
		// image is requested, and each one arrives as case 120.
		if (version == GameCanvas.levelCVersion) {
			for (int i = 0; i < GameCanvas.bigImageCount; i++) {
				byte[] data = GameCanvas.loadData("bigImage" + i);
				UnitGroup.smallImages[i] = Image.decode(data, 0,
						data.length);
			}
			PacketSender.getInstance().sendTwoBytes((byte) 6, (byte) 0);
			GameCanvas.clearCurrentScreen();
			listener.onLogout();
			return;
		}
		int length = message.getDataInput().readUnsignedShort();
		byte[] data = new byte[length];
		message.getDataInput().read(data, 0, length);
		GameCanvas.loadDataBlock(data, (byte) 2);
		GameCanvas.saveVersion("levelCVersion2", version);
		GameCanvas.saveData("levelCData2", data);
		for (int i = 0; i < GameCanvas.bigImageCount; i++) {
			PacketSender.getInstance().requestBigImage((byte) i);
		}
	}

	/**
	 * Set at match start in case 20 and cleared at the first turn in case 24.
	 */
	public static boolean reloading;
	/**
	 * Monitor the packet handler waits on during animations. Cases 14 and 50 call notifyAll on it
	 * and case 83 calls notify; the field is public, so other code can also notify it.
	 */
	public static Object lock = new Object();

	private void readRecords(ResourceRegistry records, DataInputStream input)
			throws IOException {
		// Existing entries are disposed first, so a record list replaces the registry's contents
		// rather than merging. Each record is a short, a UTF string, two ints and a boolean, read
		// in argument order.
		records.disposeAll();
		byte recordCount = input.readByte();
		for (int idx = 0; idx < recordCount; idx++) {
			records.setEntry(input.readShort(), input.readUTF(),
					input.readInt(), input.readInt(),
					input.readBoolean());
		}
	}

	private void readServerMessage(PacketBuffer message) {
		try {
			// Sub-type 0 is a board list, 2 a dialog, 3 upgrade costs and 1 an upgrade result;
			// other values read nothing.
			byte messageType = message.getDataInput().readByte();
			if (messageType == 0) {
				byte listCount = message.getDataInput().readByte();
				BoardInfo[] lists = new BoardInfo[listCount];
				DataBundle[] details = new DataBundle[listCount];
				for (int idx = 0; idx < listCount; idx++) {
					BoardInfo info = new BoardInfo();
					DataBundle recipe = new DataBundle();
					info.id = message.getDataInput().readInt();
					info.name = message.getDataInput().readUTF();
					// The option count sizes four arrays. Each option is an id short, a text, an
					// enabled flag and a value byte.
					byte optionCount = message.getDataInput().readByte();
					info.count = optionCount;
					info.ids = new short[optionCount];
					info.enabled = new boolean[optionCount];
					info.values = new byte[optionCount];
					recipe.strings = new String[optionCount];
					for (int opIdx = 0; opIdx < info.count; opIdx++) {
						info.ids[opIdx] = message.getDataInput().readShort();
						recipe.strings[opIdx] = message.getDataInput()
								.readUTF();
						info.enabled[opIdx] = message.getDataInput()
								.readBoolean();
						info.values[opIdx] = message.getDataInput()
								.readByte();
					}
					// Exactly five primary shorts and then five secondary shorts follow the
					// options.
					recipe.primaryIds = new short[5];
					recipe.secondaryIds = new short[5];
					for (int coreIdx = 0; coreIdx < 5; coreIdx++) {
						recipe.primaryIds[coreIdx] = message.getDataInput()
								.readShort();
					}
					for (int coreIdx = 0; coreIdx < 5; coreIdx++) {
						recipe.secondaryIds[coreIdx] = message.getDataInput()
								.readShort();
					}
					byte infoTextCount = message.getDataInput().readByte();
					// A label count of zero or less leaves labels null rather than empty.
					if (infoTextCount > 0) {
						recipe.labels = new String[infoTextCount];
						for (int textIdx = 0; textIdx < infoTextCount; textIdx++) {
							recipe.labels[textIdx] = message.getDataInput()
									.readUTF();
						}
					} else {
						recipe.labels = null;
					}
					info.score = message.getDataInput().readInt();
					info.activated = message.getDataInput().readBoolean();
					info.level = message.getDataInput().readByte();
					info.stars = message.getDataInput().readByte();
					// pick the enabled option with the lowest value
					recipe.selectedIndex = 0;
					// The enabled option with the smallest value is preselected. Strict less-than
					// keeps the earliest option on ties, and with no enabled option the index
					// stays 0. Values 5, 2, 2 with enabled true, false, true select index 2.
					int bestRank = Integer.MAX_VALUE;
					for (int optIdx = 0; optIdx < info.count; optIdx++) {
						byte currentRank = info.values[optIdx];
						if (((currentRank) < (bestRank)) && (info.enabled[optIdx])) {
							recipe.selectedIndex = (byte) optIdx;
							bestRank = currentRank;
						}
					}
					recipe.source = info;
					lists[idx] = info;
					details[idx] = recipe;
				}
				// The decoded lists are dropped when no upgrade panel exists.
				if (ItemUpgradePanel.INSTANCE != null)
					ItemUpgradePanel.INSTANCE.setItems(lists,
							details);
			} else if (messageType == 2) {
				int state = message.getDataInput().readInt();
				String msg = message.getDataInput().readUTF();
				// The state int is stored in the dialog's reply callback.
				GameCanvas.showDialog(Strings.getTitlePrefix()
					+ " " + msg + "!", new ReplyCallback(state));
			} else if (messageType == 3) {
				int moneyIndex = message.getDataInput().readInt();
				int moneyValue = message.getDataInput().readInt();
				double percenAddition = message.getDataInput().readDouble();
				byte items = message.getDataInput().readByte();
				ItemData[] avc = new ItemData[items];
				for (int itm = 0; itm < items; itm++) {
					short itmNxItm = message.getDataInput().readShort();
					String material_name1 = message.getDataInput().readUTF();
					short clean = message.getDataInput().readShort();
					ItemData itemData = new ItemData(itmNxItm, material_name1,
							clean);
					avc[itm] = itemData;
				}
				UpgradeScreen2.INSTANCE.setCosts(moneyIndex, moneyValue, percenAddition, avc);
			} else if (messageType == 1) {
				boolean isReal = message.getDataInput().readBoolean();
				String failMessage = message.getDataInput().readUTF();
				UpgradeScreen2.INSTANCE.setPendingWithMessage(isReal,
						failMessage);
			}
		} catch (Exception ex) {
			// Any decoding failure is printed and, when the panel exists, reported on it as an
			// error message; the rest of the sub-packet is dropped.
			ex.printStackTrace();
			if (ItemUpgradePanel.INSTANCE != null)
				ItemUpgradePanel.INSTANCE.setErrorMessage("Lỗi khi nhận dữ liệu");
		}
	}

	/**
	 * Dialog action that, when the upgrade panel exists, sends a type 55 packet holding a zero
	 * byte and a zero int. Type 55 is also the type this handler routes to readServerMessage.
	 */
	public static class ReplyCallback implements Action {
		private int reasonId;

		public ReplyCallback(int reasonId) {
			this.reasonId = reasonId;
		}

		@Override
		public void run() {
			if (ItemUpgradePanel.INSTANCE != null) {
				// The request is closed after sending, and any exception is printed.
				PacketBuffer request = new PacketBuffer((byte) 55);
				try {
					request.getDataOutput().writeByte(0);
					request.getDataOutput().writeInt(0);
					PacketChannel.getInstance().send(request);
					request.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
