/*
 * Turns client events received through ClientListener into screen changes, messages and outgoing
 * packets. Handlers work on static singleton screens and compare GameCanvas.activeScreen against
 * them to pick which screen gets an update or which one Game is entered from. The handlers that
 * open Game create it lazily, clear the current overlay, fill Game with open or openList, and then
 * call enter with the active screen or a fixed one. One shared instance comes from getInstance,
 * and a static flag limits the start notice to the first onStart.
 */
package unnamed;

import java.util.Vector;

public final class GameCallbacks implements ClientListener {
    private static GameCallbacks instance;
    /**
     * Set by the first onStart and not reset in this class, so later starts stay silent.
     */
    private static boolean initialized;

    /**
     * Stores icon wherever the active screen shows unitId. That is the first level-list entry
     * whose level matches, LevelListScreen.instance's level with no id check, every Game or
     * character-select Unit whose power matches, or the profile avatar.
     */
    public static void setUnitIcon(short unitId, Image icon) {
        if (
                GameCanvas.activeScreen == LevelListScreen.listScreen) {
            LevelListScreen screen = LevelListScreen.listScreen;
            CharacterData data;
            int index = 0;
            // Leaves data as the first match, or null once the index passes the end, and then
            // breaks in either case.
            while (true) {
                if (index < screen.items.size()) {
                    data = (CharacterData) screen.items.elementAt(index);
                    if (data.level != unitId) {
                        index++;
                        continue;
                    }
                } else {
                    data = null;
                }
                if (data != null) {
                    data.image = icon;
                }
                break;
            }
        }
        if (
                GameCanvas.activeScreen == LevelListScreen.instance) {
            LevelListScreen.instance.level.image = icon;
        }
        if (
                GameCanvas.activeScreen == Game.instance) {
            Game game = Game.instance;
            int i = 0;
            while (i < game.items.size()) {
                Unit unit = (Unit) game.items.elementAt(i);
                if (unit.power == unitId) {
                    unit.image = icon;
                }
                i++;
            }
        }
        if (
                GameCanvas.activeScreen == CharacterSelectScreen.instance) {
            CharacterSelectScreen screen2 = CharacterSelectScreen.instance;
            int j = 0;
            while (j < screen2.players.size()) {
                Unit unit = (Unit) screen2.players.elementAt(j);
                if (unit.power == unitId) {
                    unit.image = icon;
                }
                j++;
            }
        }
        if (
                GameCanvas.activeScreen == ProfileScreen.instance) {
            ProfileScreen.instance.avatar = icon;
        }
    }

    /**
     * From character select or the main menu, Game is entered; from any other screen it is filled
     * but not entered.
     */
    public static void openCityList(Vector systems) {
        if (Game.instance == null) {
            Game.instance = new Game();
        }
        GameCanvas.clearCurrentScreen();
        Game.instance.openList(systems);
        if (
                GameCanvas.activeScreen == CharacterSelectScreen.instance) {
            Game.instance.enter(CharacterSelectScreen.instance);
        } else if (
                GameCanvas.activeScreen == MainMenu.instance) {
            Game.instance.enter(MainMenu.instance);
        }
    }

    /**
     * Decodes the stored bytes with the platform default charset, and returns null when nothing
     * could be read.
     */
    public static String loadVersionString() {
        byte[] version = readRecord("AMRY2");
        return version == null ? null : new String(version);
    }

    /**
     * Opens the store named "vt" plus key without creating it and reads record 1; any exception
     * yields null.
     */
    private static byte[] readRecord(String key) {
        try {
            RecordStore store = RecordStore.openStore("vt" + key, false);
            byte[] value = store.getRecordData(1);
            store.closeStore();
            return value;
        } catch (Exception e) {
            return null;
        }
    }

    public static GameCallbacks getInstance() {
        if (instance == null) {
            instance = new GameCallbacks();
        }
        return instance;
    }

    @Override
    public final void onStart() {
        if (!initialized) {
            initialized = true;
            GameCanvas.showOkMessage(Strings.startNotice());
        }
    }

    @Override
    public final void onStop() {
        GameCanvas.showCancelMessage(Strings.waitText());
    }

    @Override
    public final void sendSms(String recipient, boolean enabled, String message) {
        if (!enabled) {
            GameCanvas.showOkMessage(Strings.smsUnavailableText());
        } else {
            Config.requestSms(recipient, "sms://" + message, new ScreenAction(this),
                    new RefreshTask(this));
        }
    }

    /**
     * Character select draws the message into the slot unless screenMode is 7, where the message
     * is dropped. Otherwise the game screen gets it, and if neither screen is active nothing
     * happens.
     */
    @Override
    public final void showChatMessage(String message, int slot) {
        if (CharacterSelectScreen.instance.isActive()) {
            if (
                    CharacterSelectScreen.screenMode != 7) {
                CharacterSelectScreen.instance.drawSlotText(slot, message, 90);
            }
        } else if (GameScreen.instance.isActive()) {
            GameScreen.instance.addMessage(slot, message);
        }
    }

    /**
     * Every unit whose name equals the map input text triggers a found message and sends its id; a
     * non-empty list with no match shows nothing.
     */
    @Override
    public final void showPlayerList(Vector players) {
        if (players.size() > 0) {
            int i = 0;
            while (i < players.size()) {
                Unit unit = (Unit) players.elementAt(i);
                if (unit.name.equals(
                        GameCanvas.mapScreen.inputField.getText())) {
                    GameCanvas.showCancelMessage(Strings.playerFoundPrefix() + " " + unit.name + " " + Strings.playerFoundSuffix());
                    PacketSender.getInstance().sendIntN(unit.id);
                }
                i++;
            }
        } else {
            GameCanvas.showOkMessage(Strings.noPlayersText());
        }
    }

    @Override
    public final void onNotice(String message) {
        GameCanvas.showOkMessage(message);
    }

    /**
     * maxScroll is 40 per item minus the screen height less 100. For example, 10 items on a
     * 320-high screen give 400 - 220 = 180, and the value goes negative when the items fit.
     */
    @Override
    public final void addUnit(EntryData entry) {
        if (
                GameCanvas.activeScreen != ScrollableMenu.instance) {
            CounterBadge badge = GameCanvas.dialogHandler;
            badge.count++;
            badge.refresh();
        }
        ScrollableMenu.instance.items.insertElementAt(entry, 0);
        ScrollableMenu.instance.maxScroll =
                (ScrollableMenu.instance.items.size() * 40) - (GameCanvas.screenHeight - 100);
    }

    @Override
    public final void onError(String message) {
        GameCanvas.showOkMessage(message);
    }

    /**
     * Makes the same request as sendSms, without the enabled check.
     */
    @Override
    public final void sendSmsInvite(String recipient, String message) {
        Config.requestSms(recipient, "sms://" + message, new ScreenAction(this),
                new RefreshTask(this));
    }

    /**
     * Creates the inbox on first use and replaces its items before showing it.
     */
    @Override
    public final void showInbox(Vector list) {
        GameCanvas.clearCurrentScreen();
        if (Inbox.instance == null) {
            Inbox.instance = new Inbox();
        }
        Inbox.instance.setItems(list);
        Inbox.instance.show();
    }

    @Override
    public final void showConfirmDialog(String title, String body, byte code) {
        Unit user = Config.player;
        if (user != null) {
            String name = user.name;
            if (name != null) {
                body = Fonts.replace(body, "@username", name);
            }
        }
        DialogAction action = new DialogAction(this, code, body);
        GameCanvas.menu.setup(title, new MenuItem("OK", action),
                new MenuItem("", action), new MenuItem(Strings.dialogCloseLabel(), new ExitTask(this)));
        GameCanvas.currentScreen = GameCanvas.menu;
    }

    @Override
    public final void applyBuildingUpgrade(int level, byte slot) {
        GameCanvas.clearCurrentScreen();
        CharacterSelectScreen.instance.swapSlots(level, slot);
    }

    /**
     * Calls open with 2 and, unlike openCityList, also enters from the game screen.
     */
    @Override
    public final void showCityPanel(Vector cityData) {
        if (Game.instance == null) {
            Game.instance = new Game();
        }
        GameCanvas.clearCurrentScreen();
        Game.instance.open(2, cityData);
        if (
                GameCanvas.activeScreen == CharacterSelectScreen.instance) {
            Game.instance.enter(CharacterSelectScreen.instance);
        } else if (
                GameCanvas.activeScreen == GameScreen.instance) {
            Game.instance.enter(GameScreen.instance);
        } else if (
                GameCanvas.activeScreen == MainMenu.instance) {
            Game.instance.enter(MainMenu.instance);
        }
    }

    @Override
    public final void onWarning(String message) {
        GameCanvas.showOkMessage(message);
    }

    /**
     * State 0 shows the done text, and sends a signal only when Game is active with mode 2. State
     * 2 shows the busy text, and any other state shows the failure text.
     */
    @Override
    public final void showStatus(byte state) {
        if (Game.instance == null) {
            Game.instance = new Game();
        }
        if (state != 0) {
            if (state == 2) {
                GameCanvas.showOkMessage(Strings.statusBusyText());
            } else {
                GameCanvas.showOkMessage(Strings.statusFailedText());
            }
        } else {
            GameCanvas.showOkMessage(Strings.statusDoneText());
            if (
                    GameCanvas.activeScreen == Game.instance && Game.instance.mode == 2) {
                PacketSender.getInstance().sendSignalL();
            }
        }
    }

    /**
     * Empties both equipment lists only when the equip screen exists, then returns to login.
     */
    @Override
    public final void onRefresh() {
        GameCanvas.showOkMessage(Strings.sessionEndedText());
        if (EquipScreen.instance != null) {
            EquipScreen.allEquips.removeAllElements();
            EquipScreen.instance.visibleEquips.removeAllElements();
        }
        // LoginScreen.update runs the effects list, which a finished battle released.
        GameScreen.effects = new Vector();
        LoginScreen.instance.show();
    }

    /**
     * For the local player, a menu titled with name appears when the mode is not 7, and the list
     * screen is shown in mode 7. In both modes, any other player's slot entry gets teamId -1 and
     * an empty name.
     */
    @Override
    public final void handleUnitDelete(int unitId, String name) {
        CharacterSelectScreen.instance.clearSlot(unitId);
        if (CharacterSelectScreen.screenMode != 7) {
            if (unitId == Config.player.id) {
                GameCanvas.menu.setup(name, null, new MenuItem("OK", new ResumeGameAction(this)), null);
                GameCanvas.currentScreen = GameCanvas.menu;
            } else {
                PlayerSlots.findPlayerById(unitId).teamId = -1;
                PlayerSlots.findPlayerById(unitId).name = "";
            }
        } else if (unitId == Config.player.id) {
            ListScreen.instance.show();
        } else {
            PlayerSlots.findPlayerById(unitId).teamId = -1;
            PlayerSlots.findPlayerById(unitId).name = "";
        }
    }

    /**
     * Header and cursor are set before open, and Game is always entered from the main menu,
     * whatever screen was active.
     */
    @Override
    public void openBattle(byte type, byte category, Vector units, String title) {
        if (Game.instance == null) {
            Game.instance = new Game();
        }
        GameCanvas.clearCurrentScreen();
        Game.instance.headerText = title;
        Game.instance.cursor = category;
        Game.instance.open(type, units);
        Game.instance.enter(MainMenu.instance);
    }

    @Override
    public final void onMessage(String message) {
        GameCanvas.spriteLoader.addMessage(message);
        GameCanvas.spriteLoader.register();
    }

    /**
     * mode becomes Game's cursor; Game is opened with 5 and entered from LevelListScreen.instance.
     */
    @Override
    public final void openMarket(byte mode, Vector list) {
        if (Game.instance == null) {
            Game.instance = new Game();
        }
        GameCanvas.clearCurrentScreen();
        Game.instance.cursor = mode;
        Game.instance.open(5, list);
        Game.instance.enter(LevelListScreen.instance);
    }

    /**
     * The typed username always goes into the player. rememberFlag 1 saves the username and
     * password, and any other value overwrites both saved values with empty strings. A new main
     * menu replaces the old one, and the scrollable menu is entered on top of it when it holds
     * entries.
     */
    @Override
    public final void onLogout() {
        if (LoginScreen.rememberFlag == 1) {
            Config.player.name = LoginScreen.instance.usernameField.getText();
            GameUtil.saveString("caroun", LoginScreen.instance.usernameField.getText());
            GameUtil.saveString("caropass", LoginScreen.instance.passwordField.getText());
        } else {
            Config.player.name = LoginScreen.instance.usernameField.getText();
            GameUtil.saveString("caroun", "");
            GameUtil.saveString("caropass", "");
        }
        GameCanvas.clearCurrentScreen();
        MainMenu.instance = new MainMenu();
        MainMenu.instance.show();
        if (!ScrollableMenu.instance.items.isEmpty()) {
            ScrollableMenu.instance.enter(MainMenu.instance);
        }
    }

    /**
     * The Download item and the blank item share one LoadSourceAction for url; the third item runs
     * ReturnToMenuAction2.
     */
    @Override
    public final void confirmDownload(String message, String url) {
        LoadSourceAction download = new LoadSourceAction(this, url);
        GameCanvas.menu.setup(message, new MenuItem("Download", download),
                new MenuItem("", download), new MenuItem(Strings.downloadLaterLabel(), new ReturnToMenuAction2(this)));
        GameCanvas.currentScreen = GameCanvas.menu;
    }

    /**
     * Clears the overlay only for the local player, then sets enabled on every character-select
     * Unit with this id.
     */
    @Override
    public void setUnitFlag(int unitId, boolean enabled) {
        if (unitId == Config.player.id) {
            GameCanvas.clearCurrentScreen();
        }
        CharacterSelectScreen screen = CharacterSelectScreen.instance;
        int index = 0;
        while (index < screen.players.size()) {
            Unit unit = (Unit) screen.players.elementAt(index);
            if (unit.id == unitId) {
                unit.enabled = enabled;
            }
            index++;
        }
    }
}
