package unnamed;

import java.util.Vector;

public final class GameCallbacks implements ClientListener {
    private static GameCallbacks instance;
    private static boolean initialized;

    public static void setUnitIcon(short unitId, Image icon) {
        if (
                GameCanvas.activeScreen == LevelListScreen.listScreen) {
            LevelListScreen screen = LevelListScreen.listScreen;
            CharacterData data;
            int index = 0;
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
                    data.icon = icon;
                }
                break;
            }
        }
        if (
                GameCanvas.activeScreen == LevelListScreen.detailScreen) {
            LevelListScreen.detailScreen.level.icon = icon;
        }
        if (
                GameCanvas.activeScreen == Game.instance) {
            Game game = Game.instance;
            int i = 0;
            while (i < game.units.size()) {
                Unit unit = (Unit) game.units.elementAt(i);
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

    public static void openCityList(Vector systems) {
        if (Game.instance == null) {
            Game.instance = new Game();
        }
        GameCanvas.clearCurrentScreen();
        Game.instance.setList(systems);
        if (
                GameCanvas.activeScreen == CharacterSelectScreen.instance) {
            Game.instance.enter(CharacterSelectScreen.instance);
        } else if (
                GameCanvas.activeScreen == MainMenu.instance) {
            Game.instance.enter(MainMenu.instance);
        }
    }

    public static String loadVersionString() {
        byte[] version = readRecord("AMRY2");
        return version == null ? null : new String(version);
    }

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
            Config.requestSms(recipient, "sms://" + message, new SmsSuccessAction(this),
                    new SmsFailureAction(this));
        }
    }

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

    @Override
    public final void sendSmsInvite(String recipient, String message) {
        Config.requestSms(recipient, "sms://" + message, new InviteSmsSuccessAction(this),
                new InviteSmsFailureAction(this));
    }

    @Override
    public final void showInbox(Vector list) {
        GameCanvas.clearCurrentScreen();
        if (RewardListScreen.instance == null) {
            RewardListScreen.instance = new RewardListScreen();
        }
        RewardListScreen.instance.setItems(list);
        RewardListScreen.instance.show();
    }

    @Override
    public final void showConfirmDialog(String title, String body, byte code) {
        Unit user = Config.currentUser;
        if (user != null) {
            String name = user.name;
            if (name != null) {
                Fonts.replace(body, "@username", name);
            }
        }
        DialogAction action = new DialogAction(this, code, body);
        GameCanvas.menu.setContent(title, new MenuItem("OK", action),
                new MenuItem("", action), new MenuItem(Strings.dialogCloseLabel(), new ConfirmDialogCloseAction(this)));
        GameCanvas.currentScreen = GameCanvas.menu;
    }

    @Override
    public final void applyBuildingUpgrade(int level, byte slot) {
        GameCanvas.clearCurrentScreen();
        CharacterSelectScreen.instance.swapSlots(level, slot);
    }

    @Override
    public final void showCityPanel(Vector cityData) {
        if (Game.instance == null) {
            Game.instance = new Game();
        }
        GameCanvas.clearCurrentScreen();
        Game.instance.load(2, cityData);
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

    @Override
    public final void onRefresh() {
        GameCanvas.showOkMessage(Strings.sessionEndedText());
        if (EquipScreen.instance != null) {
            EquipScreen.allEquips.removeAllElements();
            EquipScreen.instance.equipList.removeAllElements();
        }
        LoginScreen.instance.show();
    }

    @Override
    public final void handleUnitDelete(int unitId, String name) {
        CharacterSelectScreen.instance.clearSlot(unitId);
        if (CharacterSelectScreen.screenMode != 7) {
            if (unitId == Config.currentUser.id) {
                GameCanvas.menu.setContent(name, null, new MenuItem("OK", new RemovedOkAction(this)), null);
                GameCanvas.currentScreen = GameCanvas.menu;
            } else {
                PlayerSlots.findPlayerById(unitId).seat = -1;
                PlayerSlots.findPlayerById(unitId).statusText = "";
            }
        } else if (unitId == Config.currentUser.id) {
            ListScreen.instance.show();
        } else {
            PlayerSlots.findPlayerById(unitId).seat = -1;
            PlayerSlots.findPlayerById(unitId).statusText = "";
        }
    }

    @Override
    public void openBattle(byte type, byte category, Vector units, String title) {
        if (Game.instance == null) {
            Game.instance = new Game();
        }
        GameCanvas.clearCurrentScreen();
        Game.instance.title = title;
        Game.instance.category = category;
        Game.instance.load(type, units);
        Game.instance.enter(MainMenu.instance);
    }

    @Override
    public final void onMessage(String message) {
        GameCanvas.spriteLoader.setText(message);
        GameCanvas.spriteLoader.start();
    }

    @Override
    public final void openMarket(byte mode, Vector list) {
        if (Game.instance == null) {
            Game.instance = new Game();
        }
        GameCanvas.clearCurrentScreen();
        Game.instance.category = mode;
        Game.instance.load(5, list);
        Game.instance.enter(LevelListScreen.detailScreen);
    }

    @Override
    public final void onLogout() {
        if (LoginScreen.rememberFlag == 1) {
            Config.currentUser.name = LoginScreen.instance.userField.getText();
            GameUtil.saveString("caroun", LoginScreen.instance.userField.getText());
            GameUtil.saveString("caropass", LoginScreen.instance.passField.getText());
        } else {
            Config.currentUser.name = LoginScreen.instance.userField.getText();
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

    @Override
    public final void confirmDownload(String message, String url) {
        DownloadAction download = new DownloadAction(this, url);
        GameCanvas.menu.setContent(message, new MenuItem("Download", download),
                new MenuItem("", download), new MenuItem(Strings.downloadLaterLabel(), new DownloadCancelAction(this)));
        GameCanvas.currentScreen = GameCanvas.menu;
    }

    @Override
    public void setUnitFlag(int unitId, boolean enabled) {
        if (unitId == Config.currentUser.id) {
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
