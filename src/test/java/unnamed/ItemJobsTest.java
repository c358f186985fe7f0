package unnamed;

import static org.junit.Assert.*;
import static unnamed.LoginJobsTest.key;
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
		for (Object o : EquipScreen.allEquips) {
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
		until("material shop", () -> GameCanvas.activeScreen == ItemListScreen.instance);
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

	/** Job 65: five stones selected in the bag are quoted, confirmed and combined into the next material. */
	@Test
	public void e65_bag() throws Exception {
		ItemMenu2.instance.enter(MainMenu.instance);
		ItemInfo stone = find("Đá Lửa");
		int have = stone.stackCount;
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
