package unnamed;

import static org.junit.Assert.*;
import static unnamed.LoginJobsTest.key;
import static unnamed.LoginJobsTest.nextFrame;
import static unnamed.LoginJobsTest.onFrame;
import static unnamed.LoginJobsTest.until;

import java.lang.reflect.Field;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Jobs 55-67c (shops, characters, equipment, bag, ability points) on the running client against the
 * stand-in: the screens the main menu opens, their own actions and keys; money and counts checked
 * before and after, as the server charges them.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ItemJobsTest {
	static final int RIGHT = -4, FIRE = -5;

	/** A fresh stand-in (money and bag as the account starts) and a login through the form. */
	@BeforeClass
	public static void boot() throws Exception {
		Headless.game();
		end();
		LoginScreen s = LoginJobsTest.form();
		LoginJobsTest.fill(s, "test", "123456");
		LoginJobsTest.login(s);
	}

	@AfterClass
	public static void end() {
		LoginJobsTest.end();
	}

	/** The text of the message box on top, "" when none. */
	static String shown() throws Exception {
		if (GameCanvas.currentScreen != GameCanvas.menu) {
			return "";
		}
		Field f = MessageBox.class.getDeclaredField("lines");
		f.setAccessible(true);
		return String.join(" ", (String[]) f.get(GameCanvas.menu));
	}

	static void message(String part) throws Exception {
		until("message " + part, () -> {
			try {
				return shown().contains(part);
			} catch (Exception e) {
				return false;
			}
		});
	}

	static ItemInfo find(String label) {
		for (Object o : EquipScreen.allEquips.toArray()) {
			if (((ItemInfo) o).label.startsWith(label)) {
				return (ItemInfo) o;
			}
		}
		return null;
	}

	/** Job 55: a slot, the amount panel (capped at 99 owned), a purchase in xu; too little money is refused before sending; items 0 and 1 are not sold. */
	@Test
	public void a55_battleItems() throws Exception {
		ItemUpgradeScreen store = ItemUpgradeScreen.instance = new ItemUpgradeScreen();
		store.enter(MainMenu.instance);
		CheckAction buy = new CheckAction(store);
		buy.run();
		assertFalse("item 0 is free", store.inSelection);
		key(RIGHT);
		key(RIGHT);
		ItemSlot slot = ItemUpgradeScreen.getCurrentSlot();
		assertEquals(2, slot.id);
		int count = slot.count;
		long xu = Config.player.lastTime;
		buy.run();
		assertTrue(store.inSelection);
		key(RIGHT);
		assertEquals(2, ItemUpgradeScreen.amount);
		buy.run();
		until("bought", () -> slot.count == count + 2);
		assertEquals(xu - 2 * slot.unitGold, Config.player.lastTime);
		store.enter(MainMenu.instance);
		for (int i = 0; i < 9; i++) {
			key(RIGHT);
		}
		ItemSlot dear = ItemUpgradeScreen.getCurrentSlot();
		buy.run();
		ItemUpgradeScreen.amount = 98;
		key(RIGHT);
		assertEquals(99 - dear.count, ItemUpgradeScreen.amount);
		assertTrue(dear.unitGold * ItemUpgradeScreen.amount > Config.player.lastTime);
		buy.run();
		assertEquals(Strings.getNotEnoughMoneyMessage(), shown());
		GameCanvas.clearCurrentScreen();
		// The right key leaves the amount; slot 12 sells for both: xu chosen in the popup buys it while lượng is short.
		store.rightButton.action.run();
		key(RIGHT);
		ItemSlot both = ItemUpgradeScreen.getCurrentSlot();
		assertEquals(12, both.id);
		int had = both.count, luong = Config.player.level;
		Config.player.level = 0;
		buy.run();
		buy.run();
		RoomJobs2Test.select(Strings.firstOptionLabel());
		until("bought in xu", () -> both.count > had);
		Config.player.level = luong;
	}

	/** Jobs 56 and 57: equipment bought in xu lands in the bag; lượng short is refused by the server; materials bought in xu add to their stack. */
	@Test
	public void b56_shops() throws Exception {
		PacketSender.getInstance().sendSignalM();
		until("equipment shop", () -> GameCanvas.activeScreen == ItemListScreen2.instance);
		ItemListScreen2 shop = ItemListScreen2.instance;
		key(RIGHT);
		key(RIGHT);
		key(RIGHT);
		assertTrue(shop.selectedItem.label.startsWith("Mũ Đồng"));
		long xu = Config.player.lastTime;
		int bag = EquipScreen.allEquips.size();
		new StatusAction2(new ShowInfoAction2(shop)).run();
		until("bought", () -> EquipScreen.allEquips.size() == bag + 1);
		message("Đã mua");
		assertEquals(xu - shop.selectedItem.level, Config.player.lastTime);
		GameCanvas.clearCurrentScreen();
		key(RIGHT);
		new StatusAction2(new ShowInfoAction2(shop)).run();
		message("Đã mua Mũ Bạc");
		GameCanvas.clearCurrentScreen();
		key(RIGHT);
		assertTrue(shop.selectedItem.rank > Config.player.level);
		new ShowStatusAction(new ShowInfoAction(shop)).run();
		message("không đủ lượng");
		GameCanvas.clearCurrentScreen();

		PacketSender.getInstance().sendConditionalFour((byte) 0, (byte) -1, (short) -1, (byte) -1);
		// entered: its buttons are built after the selection that sets the quantity back to 1
		until("material shop", () -> GameCanvas.activeScreen == ItemListScreen.instance && ItemListScreen.instance.menuButton != null);
		ItemListScreen materials = ItemListScreen.instance;
		ItemInfo stone = find(materials.getSelectedItem().label);
		int have = stone.stackCount;
		materials.quantity = 5;
		new HostResetAction(new ShowStatsAction(materials)).run();
		message("Đã mua 5");
		assertEquals(have + 5, stone.stackCount);
		GameCanvas.clearCurrentScreen();
	}

	/** Jobs 59 and 60: an owned card is chosen; a locked one is bought with lượng at its shown price, and refused when lượng is short. */
	@Test
	public void c59_characters() throws Exception {
		UpgradeScreen screen = UpgradeScreen.instance;
		screen.enter(MainMenu.instance);
		UpgradeScreen.selectedIndex = 1;
		new SendAction(screen).run();
		until("character 1", () -> Config.player.kind == 1);
		screen.enter(MainMenu.instance);
		UpgradeScreen.selectedIndex = 3;
		ShowNameDialogAction lượng = new ShowNameDialogAction(screen);
		lượng.run();
		assertTrue(shown().contains(" " + UpgradeScreen.secondPrices[3] + " "));
		new UpgradeAction(lượng).run();
		until("unlocked", () -> UpgradeScreen.ownedFlags[3] == 1);
		UpgradeScreen.selectedIndex = 9;
		assertTrue(Config.player.level < UpgradeScreen.secondPrices[9]);
		new UpgradeAction(lượng).run();
		assertEquals(Strings.upgradeRefusedText(), shown());
		GameCanvas.clearCurrentScreen();
		UpgradeScreen.selectedIndex = 0;
		new SendAction(screen).run();
		until("character 0", () -> Config.player.kind == 0 && GameCanvas.activeScreen == MainMenu.instance);
	}

	static void select(EquipScreen screen, ItemInfo item) throws Exception {
		for (int i = 0; screen.getSelectedEquip() != item; i++) {
			assertTrue(i < 40);
			key(RIGHT);
		}
	}

	/** Jobs 61, 63 and 64: level and expiry checked before equipping, stats recomputed from what is worn, saved by the server; an expired piece renewed; details. */
	@Test
	public void d61_equip() throws Exception {
		EquipScreen screen = EquipScreen.instance;
		screen.openScreen();
		screen.enter(MainMenu.instance);
		select(screen, find("Kính Đồng"));
		new ViewRefresher(screen).run();
		message("hết hạn");
		new OwnerUpdateAction(new OptionsAction(screen)).run();
		assertSame(EquipScreen.dialog, GameCanvas.currentScreen);
		new SendInfoAction(new OptionsAction(screen)).run();
		message("Gia hạn");
		GameCanvas.menu.leftButton.action.run();
		until("renewed", () -> find("Kính Đồng").expiryDays == 30 && GameCanvas.activeScreen == EquipScreen.instance);
		message("Đã gia hạn");
		GameCanvas.clearCurrentScreen();
		screen = EquipScreen.instance;
		ItemInfo hat = find("Mũ Đồng");
		select(screen, find("Mũ Bạc"));
		new ViewRefresher(screen).run();
		message("cấp 8");
		GameCanvas.clearCurrentScreen();
		select(screen, hat);
		assertEquals(3, Config.player.hits[1]);
		new ViewRefresher(screen).run();
		assertEquals(hat.kind, Config.player.leftArea.units[1].kind);
		key(RIGHT);
		select(screen, hat);
		assertEquals("compared with what is worn now", 0, Config.player.hits[1]);
		new CloseAction4(screen).run();
		message("lưu");
		GameCanvas.menu.leftButton.action.run();
		until("saved", () -> GameCanvas.activeScreen == MainMenu.instance && GameCanvas.currentScreen == null);
		assertEquals(find("Mũ Đồng").kind, EquipScreen.instance.equippedIds[1]);
	}

	/** Job 65: three stones are refused with a message that closes; five stones selected in the bag are quoted, confirmed and combined into the next material. */
	@Test
	public void e65_bag() throws Exception {
		ItemMenu2.instance.enter(MainMenu.instance);
		ItemInfo stone = find("Đá Lửa");
		int have = stone.stackCount;
		stone.selected = true;
		stone.extraCount = 3;
		new PendingFlushTask(ItemMenu2.instance).run();
		message("Chọn ít nhất 5");
		GameCanvas.menu.middleButton.action.run();
		assertNull(GameCanvas.currentScreen);
		stone.selected = true;
		stone.extraCount = 5;
		new PendingFlushTask(ItemMenu2.instance).run();
		message("Ghép 5");
		GameCanvas.menu.leftButton.action.run();
		message("Ghép thành công");
		assertEquals(have - 5, stone.stackCount);
		assertEquals(1, find("Đá Băng").stackCount);
		GameCanvas.clearCurrentScreen();
	}

	static Object field(Object o, String name) throws Exception {
		Class<?> c = o.getClass();
		while (true) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				c = c.getSuperclass();
			}
		}
	}

	static boolean flag(Object o, String name) {
		try {
			return (Boolean) field(o, name);
		} catch (Exception e) {
			return false;
		}
	}

	/** The text a TooltipBox shows, "" when none. */
	static String shownIn(Object box) throws Exception {
		Object text = field(box, "text");
		return text == null ? "" : (String) text;
	}

	/** Jobs 57 and 58: a material bought with lượng at its price; a special offer bought in xu adds to the battle item, and lượng short is refused. */
	@Test
	public void g57_offers() throws Exception {
		PacketSender.getInstance().sendConditionalFour((byte) 0, (byte) -1, (short) -1, (byte) -1);
		// entered: its buttons are built after the selection that sets the quantity back to 1
		until("material shop", () -> GameCanvas.activeScreen == ItemListScreen.instance && ItemListScreen.instance.menuButton != null);
		ItemListScreen materials = ItemListScreen.instance;
		ItemInfo stone = find(materials.getSelectedItem().label);
		int have = stone.stackCount, luong = Config.player.level;
		materials.quantity = 2;
		new ShowStatsAction2(new ListViewAction(materials)).run();
		message("Đã mua 2");
		assertEquals(have + 2, stone.stackCount);
		assertEquals(luong - 2 * materials.selectedItem.rank, Config.player.level);
		GameCanvas.clearCurrentScreen();

		PacketSender.getInstance().sendOptionalPair((byte) 0, (byte) -1, (byte) -1);
		until("offers", () -> GameCanvas.activeScreen == LevelSelectScreen.instance);
		LevelSelectScreen offers = LevelSelectScreen.instance;
		PlayerData pack = offers.selectedLevel();
		int count = ItemUpgradeScreen.getSlot(0).count;
		long xu = Config.player.lastTime;
		new SendTask(new ShowListAction(offers)).run();
		message("Đã mua Gói 1");
		assertEquals(count + pack.flagA, ItemUpgradeScreen.getSlot(0).count);
		assertEquals(xu - pack.level, Config.player.lastTime);
		GameCanvas.clearCurrentScreen();
		for (int i = 0; i < 5; i++) {
			key(-2);
		}
		PlayerData dear = offers.selectedLevel();
		while (Config.player.level >= dear.score) {
			int before = Config.player.level;
			new StatusAction(new ConfirmAction4(offers)).run();
			until("paid in lượng", () -> Config.player.level == before - dear.score);
			GameCanvas.clearCurrentScreen();
		}
		new StatusAction(new ConfirmAction4(offers)).run();
		message("không đủ lượng");
		GameCanvas.clearCurrentScreen();
	}

	/** Job 64, and the bag's grid: equipment details in the dialog, a material's text in a message; a stack asks an amount within what is held, a single piece toggles. */
	@Test
	public void h64_details() throws Exception {
		EquipScreen screen = EquipScreen.instance;
		screen.openScreen();
		screen.enter(MainMenu.instance);
		new OwnerUpdateAction(new OptionsAction(screen)).run();
		assertSame(EquipScreen.dialog, GameCanvas.currentScreen);
		assertSame(screen.getSelectedEquip(), field(EquipScreen.dialog, "item"));
		GameCanvas.clearCurrentScreen();

		ItemMenu2 bag = ItemMenu2.instance;
		bag.enter(MainMenu.instance);
		ItemInfo stone = find("Đá Lửa");
		bag.selectedIndex3 = EquipScreen.allEquips.indexOf(stone);
		new OpenItemAction(new ItemMenuAction(bag)).run();
		message(stone.iconName);
		GameCanvas.clearCurrentScreen();
		new TurnAdvanceAction(bag).run();
		assertTrue(bag.showPopup);
		for (int i = 0; i < stone.stackCount + 3; i++) {
			key(RIGHT);
		}
		assertTrue(stone.stackCount > 5);
		assertEquals("steps of 5 within the stack", stone.stackCount / 5 * 5, stone.extraCount);
		key(-22);
		assertFalse(bag.showPopup);
		assertTrue(stone.selected);
		stone.selected = false;
		stone.extraCount = 0;
		bag.selectedIndex3 = EquipScreen.allEquips.indexOf(find("Mũ Đồng"));
		new TurnAdvanceAction(bag).run();
		assertTrue(find("Mũ Đồng").selected);
		new TurnAdvanceAction(bag).run();
		assertFalse(find("Mũ Đồng").selected);
	}

	/** Jobs 66 and 67: a socket punched at the quoted xu (one more socket exactly when it succeeds); an upgrade with stones at the rate the screen quotes, charged its fee, the level rising only on success. */
	@Test
	public void m66_sockets() throws Exception {
		ItemMenu2 bag = ItemMenu2.instance;
		bag.enter(MainMenu.instance);
		ItemInfo gun = find("Súng Thường");
		bag.selectedIndex3 = EquipScreen.allEquips.indexOf(gun);
		EnhanceDialog dialog = EnhanceDialog.instance;
		new ActiveSwitchTask(new ItemMenuAction(bag)).run();
		until("quote", () -> dialog.getCoinCost() > 0 && dialog.middleButton != null);
		int sockets = gun.extraPoints.length, cost = dialog.getCoinCost();
		long xu = Config.player.lastTime;
		dialog.middleButton.action.run();
		dialog.leftButton.action.run();
		until("punched", () -> flag(dialog, "finished"));
		boolean ok = shownIn(field(dialog, "resultBox")).contains("thành công");
		assertEquals(sockets + (ok ? 1 : 0), gun.extraPoints.length);
		assertEquals(xu - cost, Config.player.lastTime);
		GameCanvas.clearCurrentScreen();

		PacketSender.getInstance().sendConditionalFour((byte) 1, (byte) 1, (short) 105, (byte) 2);
		until("stones", () -> find("Đá Nâng Cấp 1") != null && find("Đá Nâng Cấp 1").stackCount >= 2);
		ItemInfo stone = find("Đá Nâng Cấp 1"), hat = find("Mũ Thường");
		message("Đã mua 2");
		GameCanvas.clearCurrentScreen();
		bag.selectedIndex3 = EquipScreen.allEquips.indexOf(hat);
		new SelectMenuTask(bag).run();
		EquipUpgradeMenu upgrade = EquipUpgradeMenu.INSTANCE;
		upgrade.setSelectedCount(stone, 99);
		assertEquals("at most the stack", stone.stackCount, stone.extraCount);
		upgrade.setSelectedCount(stone, 2);
		upgrade.leftButton.action.run();
		java.lang.reflect.Method rate = EquipUpgradeMenu.class.getDeclaredMethod("getSuccessRate");
		rate.setAccessible(true);
		assertEquals("two stones on a hat at level 0", 50, rate.invoke(upgrade));
		int level = hat.enhanceLevel, left = stone.stackCount;
		xu = Config.player.lastTime;
		upgrade.leftButton.action.run();
		until("upgraded", () -> upgrade.middleButton != null && "OK".equals(upgrade.middleButton.label));
		ok = shownIn(field(upgrade, "resultBox")).contains("thành công");
		assertEquals(level + (ok ? 1 : 0), hat.enhanceLevel);
		assertEquals(left - 2, find("Đá Nâng Cấp 1") == null ? 0 : find("Đá Nâng Cấp 1").stackCount);
		assertEquals(xu - EquipUpgradeMenu.upgradeCosts[level], Config.player.lastTime);
		GameCanvas.clearCurrentScreen();
	}

	/** Job 61's rule: stats are recomputed from every worn piece, so a second piece put on keeps the first one's bonus. */
	@Test
	public void j61_stats() throws Exception {
		EquipScreen screen = EquipScreen.instance;
		screen.openScreen();
		screen.enter(MainMenu.instance);
		int[] stats = (int[]) field(screen, "statValues");
		int hp = stats[0];
		select(screen, find("Kính Đồng"));
		new ViewRefresher(screen).run();
		int worn = stats[3];
		assertTrue(worn > 50);
		int power = stats[1];
		select(screen, find("Mũ Thường"));
		new ViewRefresher(screen).run();
		assertTrue("the plain hat replaces the bronze one", stats[1] < power);
		assertEquals(hp, stats[0]);
		assertEquals("the glasses still count", worn, stats[3]);
		new CloseAction4(screen).run();
		message("lưu");
		GameCanvas.menu.leftButton.action.run();
		until("saved", () -> GameCanvas.activeScreen == MainMenu.instance && GameCanvas.currentScreen == null);
	}

	/** Job 67a: a material's formulas open from the bag, Up scrolling a long one back a step; crafting takes the materials and the silver piece and gives the gold one. */
	@Test
	public void k67a_craft() throws Exception {
		PacketSender.getInstance().sendArrayOrShort((byte) 0, null, (short) 1, (byte) 0);
		until("silver gun", () -> find("Súng Bạc") != null);
		if (find("Đá Lửa").stackCount < 5) {
			PacketSender.getInstance().sendConditionalFour((byte) 1, (byte) 0, (short) 0, (byte) (5 - find("Đá Lửa").stackCount));
		}
		PacketSender.getInstance().sendConditionalFour((byte) 1, (byte) 0, (short) 3, (byte) 2);
		until("materials", () -> find("Thỏi Vàng") != null && find("Đá Lửa").stackCount >= 5);
		GameCanvas.clearCurrentScreen();
		ItemMenu2 bag = ItemMenu2.instance;
		bag.enter(MainMenu.instance);
		ItemInfo fire = find("Đá Lửa");
		int have = fire.stackCount;
		bag.selectedIndex3 = EquipScreen.allEquips.indexOf(fire);
		new NetworkSendAction(new ItemMenuAction(bag)).run();
		until("formulas", () -> GameCanvas.activeScreen == ItemMenu.instance && ItemMenu.instance.items.size() == 1);
		// as if the formula's text ran long: Down held scrolls to the end, Up steps back from there
		((FormulaInfo) ItemMenu.instance.items.elementAt(0)).detailHeight += 1000;
		onFrame(() -> GameCanvas.instance.onKeyDown(-2));
		until("end", () -> { try { int end = (Integer) field(ItemMenu.instance, "maxScroll"); return end > 0 && field(ItemMenu.instance, "targetScroll").equals(end); } catch (Exception e) { return false; } });
		onFrame(() -> GameCanvas.instance.onKeyUp(-2));
		onFrame(() -> GameCanvas.instance.onKeyDown(-1));
		nextFrame();
		onFrame(() -> GameCanvas.instance.onKeyUp(-1));
		onFrame(Screen::clearInput);
		assertTrue((Integer) field(ItemMenu.instance, "targetScroll") > 0);
		new ItemUseAction(ItemMenu.instance).run();
		message("Chế tạo thành công");
		assertEquals(have - 5, find("Đá Lửa").stackCount);
		assertNull(find("Súng Bạc"));
		assertNotNull(find("Súng Vàng"));
		GameCanvas.clearCurrentScreen();
	}

	/** Job 67b: the collections open from the equipment menu: the hat set, active with two pieces owned, its details, and its upgrade at the quoted lượng and material, the level rising only on success. */
	@Test
	public void l67b_sets() throws Exception {
		EquipScreen screen = EquipScreen.instance;
		screen.openScreen();
		screen.enter(MainMenu.instance);
		new ShowHomeAction(new OptionsAction(screen)).run();
		ItemUpgradePanel panel = ItemUpgradePanel.INSTANCE;
		until("sets", () -> GameCanvas.activeScreen == panel && ItemUpgradePanel.getItems(panel) != null);
		BoardInfo set = ItemUpgradePanel.getItems(panel)[0];
		assertTrue(set.activated);
		int level = set.level;
		panel.middleButton.action.run();
		assertTrue(GameCanvas.currentScreen instanceof ItemInfoPanel);
		GameCanvas.clearCurrentScreen();
		panel.leftButton.action.run();
		UpgradeScreen2 upgrade = UpgradeScreen2.INSTANCE;
		until("quote", () -> upgrade.middleButton != null);
		int gem = (Integer) field(upgrade, "gemCost"), luong = Config.player.level, ore = find("Quặng Sắt").stackCount;
		upgrade.middleButton.action.run();
		upgrade.leftButton.action.run();
		until("upgraded", () -> flag(upgrade, "finished"));
		boolean ok = shownIn(field(upgrade, "resultPanel")).contains("lên +");
		assertEquals(luong - gem, Config.player.level);
		assertEquals(ore - 1, find("Quặng Sắt").stackCount);
		GameCanvas.clearCurrentScreen();
		new ShowHomeAction(new OptionsAction(screen)).run();
		until("sets again", () -> ItemUpgradePanel.getItems(panel) != null);
		assertEquals(level + (ok ? 1 : 0), ItemUpgradePanel.getItems(panel)[0].level);
		MainMenu.instance.show();
	}

	/** Jobs 65 (equipment sold from the bag at the server's quote, asked once for all pieces) and 62: a VIP costume bought, put on (the character drawn from its VIP table) and taken off. */
	@Test
	public void n62_vip() throws Exception {
		ItemMenu2 bag = ItemMenu2.instance;
		bag.enter(MainMenu.instance);
		ItemInfo gold = find("Súng Vàng");
		long xu = Config.player.lastTime;
		gold.selected = true;
		find("Mũ Đồng").selected = true;
		java.io.PrintStream out = System.out;
		java.io.ByteArrayOutputStream sent = new java.io.ByteArrayOutputStream();
		System.setOut(new java.io.PrintStream(sent, true));
		try {
			new PendingFlushTask(bag).run();
			message("Bán 2 trang bị được 5.750 xu");
			GameCanvas.menu.leftButton.action.run();
			message("Đã bán 2");
		} finally {
			System.setOut(out);
		}
		assertEquals("one request for both", 1, sent.toString().split("command=104\\b", -1).length - 1);
		assertNull(find("Súng Vàng"));
		assertEquals(xu + 5750, Config.player.lastTime);
		GameCanvas.clearCurrentScreen();

		PacketSender.getInstance().sendArrayOrShort((byte) 0, null, (short) 150, (byte) 0);
		message("Đã mua Trang phục VIP");
		GameCanvas.clearCurrentScreen();
		ItemInfo vip = find("Trang phục VIP");
		assertEquals(1, vip.tier);
		EquipScreen screen = EquipScreen.instance;
		screen.openScreen();
		screen.enter(MainMenu.instance);
		select(screen, vip);
		new ViewRefresher(screen).run();
		until("worn", () -> Config.boardLocked[0]);
		assertEquals(vip.sellPrice, Config.player.altSkillTable[0][1]);
		message("Đã mặc");
		GameCanvas.clearCurrentScreen();
		screen.openScreen();
		select(screen, vip);
		new ViewRefresher(screen).run();
		until("taken off", () -> !Config.boardLocked[0]);
		GameCanvas.clearCurrentScreen();
	}

	/** Job 67c: the profile opens the ability menu; added points are sent and the server's new abilities come back. */
	@Test
	public void f67c_abilities() throws Exception {
		MainMenu.profilePending = true;
		PacketSender.getInstance().sendTick();
		until("profile", () -> GameCanvas.activeScreen == ProfileScreen.instance);
		ProfileScreen.instance.leftButton.action.run();
		AbilityMenu menu = AbilityMenu.instance;
		assertSame(menu, GameCanvas.activeScreen);
		short before = Config.player.baseSkills[0], points = Config.player.speed;
		key(RIGHT);
		key(RIGHT);
		assertEquals(points - 2, Config.player.speed);
		until("buttons", () -> menu.middleButton != null);
		menu.middleButton.action.run();
		GameCanvas.menu.leftButton.action.run();
		until("abilities", () -> Config.player.baseSkills[0] == before + 2);
		assertEquals(points - 2, Config.player.speed);
	}
}
