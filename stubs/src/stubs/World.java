package stubs;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The stand-in server's in-memory state (accounts, rooms, boards, clans, mail) and the handler of
 * every client message: each answer is computed from this state and from what was sent.
 */
final class World {
    final Map<String, Player> accounts = new LinkedHashMap<>();
    final Map<Integer, Clan> clans = new LinkedHashMap<>();
    final List<Room> rooms = new ArrayList<>();
    final Random random = new Random();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stub-timer");
        t.setDaemon(true);
        return t;
    });
    private int nextPlayerId = 1001;
    private int nextBotId = 90001;
    int nextDbKey = 1000; // above every material id: the client deletes by either in 27
    private int nextMailId = 1;

    static final String SERVER_NAME = "Máy chủ thử (stand-in)";
    static final String[] ROOM_MODES = {"PHÒNG THƯỜNG", "PHÒNG CAO THỦ", "", "", "", "", "", "PHÒNG BOSS"};
    static final String[] RANKINGS = {"DANH DỰ", "CAO THỦ", "ĐẠI GIA"};
    static final String[] BOT_NAMES = {"Bot Sấm", "Bot Gió", "Bot Mây", "Bot Lửa", "Bot Đá", "Bot Sóng", "Bot Tuyết", "Bot Rừng"};

    World() {
        clans.put(1, new Clan(1, "Rồng Lửa", "Cùng nhau chiến thắng!"));
        clans.put(2, new Clan(2, "Bão Táp", "Bắn đâu trúng đó."));
        addAccount("test", "123456", "TestBan", 1).xu = 50000;
        addAccount("demo", "demo123", "DemoBan", 1);
        addAccount("admin", "admin123", "QuanTri", 2).luong = 500;
        Player hai = addAccount("hai", "hai123", "HaiPhao", 2);
        hai.exp = expFor(12);
        hai.level = 12;
        hai.cup = 340;
        for (Player p : accounts.values()) {
            for (Player q : accounts.values()) if (p != q) p.friends.add(q.id);
        }
        for (int r = 0; r < 6; r++) {
            Room room = new Room(r, r < 4 ? 0 : 1, "Khu " + (r + 1));
            for (int b = 0; b < 6; b++) room.boards.add(new Board(room, b));
            rooms.add(room);
        }
        Room boss = new Room(6, 7, "Khu Boss"); // mode 7: up to 4 players against a boss
        for (int b = 0; b < 6; b++) boss.boards.add(new Board(boss, b));
        rooms.add(boss);
        Player test = accounts.get("test");
        mail(test, null, "Chào mừng", "Chào mừng bạn đến máy chủ thử. Đây là máy chủ thay thế, không phải máy chủ thật.");
        mail(test, hai, hai.name, "Chào " + test.name + ", vào bàn bắn một trận không?");
        clans.get(1).items.put("Bùa nhân đôi kinh nghiệm", System.currentTimeMillis() + 2 * 86400000L);
        clans.get(1).items.put("Bùa nhân đôi xu", System.currentTimeMillis() + 5 * 3600000L);
    }

    Player addAccount(String user, String pass, String name, int clanId) {
        Player p = new Player(nextPlayerId++, user, pass, name);
        p.clanId = (short) clanId;
        for (int k = 0; k < 3; k++) giveDefaultGear(p, k);
        Item expired = new Item(nextDbKey++, 0, 3, 1); // an expired piece to renew (-25)
        expired.days = 0;
        p.items.add(expired);
        accounts.put(user, p);
        if (clanId > 0) clans.get(clanId).members.add(p.id);
        return p;
    }

    void giveDefaultGear(Player p, int kind) {
        p.owned[kind] = true;
        for (int slot = 0; slot < 5; slot++) {
            Item it = new Item(nextDbKey++, kind, slot, 0);
            p.items.add(it);
            p.equipKey[kind][slot] = it.dbKey;
        }
    }

    Player byId(int id) {
        for (Player p : accounts.values()) if (p.id == id) return p;
        return null;
    }

    void shutdown() {
        timer.shutdownNow();
        synchronized (this) {
            for (Player p : accounts.values()) if (p.conn != null) p.conn.close();
        }
    }

    /** Runs a task later, under the world's lock. */
    void later(long millis, Runnable task) {
        timer.schedule(() -> {
            synchronized (World.this) {
                try {
                    task.run();
                } catch (Exception e) {
                    System.err.println("[stub] timer task: " + e);
                    e.printStackTrace();
                }
            }
        }, millis, TimeUnit.MILLISECONDS);
    }

    static int expFor(int level) {
        return 50 * level * (level - 1);
    }

    static String money(long v) {
        return String.format("%,d", v).replace(',', '.');
    }

    // =============================================================================================
    // dispatch
    // =============================================================================================

    synchronized void handle(Conn c, byte type, DataInputStream in, int len) throws IOException {
        Player p = c.player;
        if (p == null && type != 121 && type != 58 && type != 127 && type != 114 && type != -4) {
            return; // nothing but login before login
        }
        switch (type) {
            case 58: case 127: case 114:
                break; // provider, agent and platform: nothing to answer
            case 42:
                pushConfig(c);
                break;
            case -4:
                c.send(-26, new Out().utf("").b(0));
                break;
            case 121:
                login(c, in);
                break;
            case 90:
                sync(c, in.readByte(), in.readByte());
                break;
            case 120: {
                byte i = in.readByte();
                c.send(120, new Out().b(i).blob(Data.bigImage(i)));
                break;
            }
            case -14:
                ranking(c, in.readByte(), in.readByte());
                break;
            case 99:
                // the achievements screen shows the player's clan in short beside his level
                if (clans.containsKey((int) p.clanId)) c.send(34, Shops.clanSummary(this, p));
                c.send(99, profile(p));
                break;
            case 98: {
                short[] add = new short[5];
                int sum = 0;
                for (int i = 0; i < 5; i++) {
                    add[i] = in.readShort();
                    if (add[i] < 0) return;
                    sum += add[i];
                }
                if (sum > p.points) {
                    c.send(4, new Out().utf("Không đủ điểm tiềm năng."));
                    return;
                }
                for (int i = 0; i < 5; i++) p.ability[i] += add[i];
                p.points -= sum;
                c.send(99, profile(p));
                break;
            }
            case 81: {
                String old = in.readUTF(), neu = in.readUTF();
                if (!old.equals(p.pass)) {
                    c.send(4, new Out().utf("Mật khẩu cũ không đúng."));
                } else if (neu.length() < 4) {
                    c.send(4, new Out().utf("Mật khẩu mới phải có ít nhất 4 ký tự."));
                } else {
                    p.pass = neu;
                    c.send(4, new Out().utf("Đổi mật khẩu thành công."));
                }
                break;
            }
            case 126:
                icon(c, in.readByte(), in.readShort(), len > 3 ? in.readByte() : -1);
                break;
            case 61: {
                // an effect animation in AnimationLoader's layout: a two-frame 16x16 sheet
                short id = in.readShort();
                c.send(61, new Out().s(id).blob(Data.frames(16, 16, 2, 0xffc040 - id * 0x0a0a00))
                        .b(2).b(0).s(0).s(0).s(16).s(16).b(0).s(0).s(16).s(16).s(16)
                        .b(2).b(1).b(0).s(-8).s(-16).bool(false).b(1).b(1).s(-8).s(-16).bool(false)
                        .s(4).s(0).s(0).s(1).s(1));
                break;
            }
            case 115: {
                short clanId = in.readShort();
                c.send(115, new Out().s(clanId).blob(Data.clanIconPng(clanId)));
                break;
            }
            // ---- rooms, boards ----
            case 6:
                roomList(c);
                break;
            case -19:
                roomLabels(c);
                break;
            case 7: {
                byte roomId = in.readByte();
                if (roomId >= 0 && roomId < rooms.size()) boardList(c, rooms.get(roomId));
                break;
            }
            case 8: {
                byte roomId = in.readByte(), boardId = in.readByte();
                String pwd = len > 2 ? in.readUTF() : "";
                join(p, roomId, boardId, pwd);
                break;
            }
            case 28:
                quickPlay(p, in.readByte());
                break;
            default:
                if (Tables.handle(this, p, type, in, len)) break;
                Shops.handle(this, p, type, in, len);
        }
    }

    synchronized void disconnected(Conn c) {
        Player p = c.player;
        if (p != null && p.conn == c) {
            Tables.leave(this, p);
            p.conn = null;
        }
    }

    // =============================================================================================
    // login and data sync
    // =============================================================================================

    private void login(Conn c, DataInputStream in) throws IOException {
        String user = in.readUTF().trim().toLowerCase();
        String pass = in.readUTF();
        if (in.available() == 0) {
            register(c, user, pass);
            return;
        }
        Player p = accounts.get(user);
        if (p == null || !p.pass.equals(pass)) {
            c.send(4, new Out().utf("Sai tên đăng nhập hoặc mật khẩu."));
            return;
        }
        if (p.conn != null && p.conn != c) {
            Conn old = p.conn;
            Tables.leave(this, p);
            p.conn = null;
            old.player = null;
            old.send(4, new Out().utf("Tài khoản vừa đăng nhập ở nơi khác."));
            later(300, old::close);
        }
        c.player = p;
        p.conn = c;
        Out o = new Out().i(p.id).l(p.xu).i(p.luong).b(p.kind).s(p.clanId).b(0);
        for (int k = 0; k < Data.CHARACTERS; k++) {
            o.bool(false);
            for (int s = 0; s < 5; s++) o.s(p.equipId(k, s));
        }
        for (int t = 0; t < 36; t++) o.b(p.itemCount[t]).i(Data.itemPriceXu(t)).i(Data.itemPriceLuong(t));
        for (int k = 3; k < Data.CHARACTERS; k++) {
            o.b(p.owned[k] ? 1 : 0).s(Data.characterPriceXu(k) / 1000).s(Data.characterPriceLuong(k));
        }
        o.utf(SERVER_NAME).utf("stand-in").utf("0");
        c.send(3, o);
        c.send(87, new Out().utf(p.name));
        if (p.wheelSpins > 0) c.send(-100, Shops.eventNotice(p));
        // the loudspeaker (46) tells everyone online who came in
        for (Player q : accounts.values()) q.send(46, new Out().utf(p.name + " vừa vào máy chủ."));
    }

    private void register(Conn c, String user, String pass) {
        if (user.length() < 4 || pass.length() < 4) {
            c.send(4, new Out().utf("Tên và mật khẩu phải có ít nhất 4 ký tự."));
        } else if (accounts.containsKey(user)) {
            c.send(4, new Out().utf("Tên đăng nhập đã có người dùng."));
        } else {
            addAccount(user, pass, user, 0);
            c.send(4, new Out().utf("Đăng ký thành công. Hãy đăng nhập bằng tài khoản " + user + "."));
        }
    }

    /** Game constants (64), map object codes (92) and room-type names (88): wanted before any menu. */
    private void pushConfig(Conn c) {
        Out o = new Out().b(10);
        for (int i = 0; i < 10; i++) o.b(4 + i % 4);
        o.b(27);
        for (int i = 0; i < 27; i++) o.s(i < 11 ? 20 + (i % 4) * 5 : 0);
        o.b(10);
        for (int i = 0; i < 10; i++) o.b(3 + (i * 3) % 6);
        o.b(10);
        for (int i = 0; i < 10; i++) o.b(2 + (i * 5) % 7);
        o.b(8).b(Data.SPECIAL_MAPS.length);
        for (byte m : Data.SPECIAL_MAPS) o.b(m);
        for (int i = 0; i < Data.SPECIAL_MAPS.length; i++) o.b(11);
        o.b(4);
        c.send(64, o);
        Out codes = new Out().s(Data.DECOR.length);
        for (short d : Data.DECOR) codes.s(d);
        c.send(92, codes);
        Out names = new Out().b(ROOM_MODES.length);
        for (String n : ROOM_MODES) names.utf(n).utf("");
        c.send(88, names);
    }

    private void sync(Conn c, byte kind, byte clientVersion) {
        if (kind == 6) {
            afterSync(c);
            return;
        }
        Out o = new Out().b(kind).b(Data.VERSION);
        if (clientVersion != Data.VERSION) {
            switch (kind) {
                case 2: o.blob(Data.valuesBlock()); break;
                case 1: o.blob(Data.iconArchive()); break;
                case 3: o.blob(Data.playerArchive()); break;
                case 4: { byte[] b = Data.equipBlock(); o.i(b.length).raw(b); break; }
                case 5: o.blob(Data.captionBlock()); break;
                default: return;
            }
        }
        c.send(90, o);
    }

    /** After the data sync (90 kind 6) the equipment tables are there: inventory, money, mail. */
    private void afterSync(Conn c) {
        Player p = c.player;
        Shops.sendInventory(p);
        c.send(105, new Out().l(p.xu).i(p.luong));
        c.send(99, profile(p));
        for (Mail m : p.inbox) {
            if (!m.delivered) {
                c.send(5, new Out().i(m.fromId).utf(m.title).utf(m.text));
                m.delivered = true;
            }
        }
    }

    void mail(Player to, Player from, String title, String text) {
        Mail m = new Mail(nextMailId++, from == null ? -1 : from.id, title, text);
        to.inbox.add(m);
        if (to.conn != null && to.online()) {
            to.conn.send(5, new Out().i(m.fromId).utf(m.title).utf(m.text));
            m.delivered = true;
        }
    }

    Out profile(Player p) {
        return new Out().s(p.level).b(p.percent()).s(p.points)
                .s(p.ability[0]).s(p.ability[1]).s(p.ability[2]).s(p.ability[3]).s(p.ability[4])
                .l(p.exp).l(expFor(p.level + 1)).i(p.cup);
    }

    private void icon(Conn c, byte target, short id, byte extra) {
        byte[] png;
        switch (target) {
            case 2: png = Data.tilePng(id); break;
            case 0: png = Data.iconPng(id, 0x4080c0); break;
            case 3: png = Data.iconPng(id, 0xc08040); break;
            default: png = Data.iconPng(id, 0x40a060); break;
        }
        Out o = new Out().b(target).b(id).blob(png);
        if (target == 3 || target == 4) o.b(extra);
        c.send(126, o);
    }

    // =============================================================================================
    // rankings
    // =============================================================================================

    private void ranking(Conn c, byte category, byte page) {
        if (category == -1) {
            Out o = new Out().b(-1).b(RANKINGS.length);
            for (String r : RANKINGS) o.utf(r);
            c.send(-14, o);
            return;
        }
        List<Player> list = new ArrayList<>(accounts.values());
        Comparator<Player> order = category == 0 ? Comparator.comparingInt(q -> -q.cup)
                : category == 1 ? Comparator.comparingLong(q -> -q.exp) : Comparator.comparingLong(q -> -q.xu);
        list.sort(order);
        int from = Math.max(0, page) * 10;
        Out o = new Out().b(category).b(Math.max(0, page)).utf(RANKINGS[Math.max(0, Math.min(2, category))]);
        for (int i = from; i < Math.min(list.size(), from + 10); i++) {
            Player q = list.get(i);
            String note = category == 0 ? q.cup + " cúp" : category == 1 ? "Cấp " + q.level : money(q.xu) + " xu";
            o.i(q.id).utf(q.name).b(q.kind).s(q.clanId).s(q.level).b(q.percent()).b(i + 1);
            for (int s = 0; s < 5; s++) o.s(q.equipId(q.kind, s));
            o.utf(note);
        }
        c.send(-14, o);
    }

    // =============================================================================================
    // rooms and boards
    // =============================================================================================

    private void roomList(Conn c) {
        Out o = new Out();
        for (Room r : rooms) {
            int used = 0, cap = 0;
            for (Board b : r.boards) {
                used += b.count();
                cap += b.maxPlayers;
            }
            o.b(r.id).b(Math.min(2, used * 3 / Math.max(1, cap))).b(0).b(r.mode);
        }
        c.send(6, o);
    }

    /** Labels for the room list, at the indexes the client's grouped list gives each room. */
    private void roomLabels(Conn c) {
        List<Room> sorted = new ArrayList<>(rooms);
        sorted.sort(Comparator.comparingInt((Room r) -> r.mode).thenComparingInt(r -> r.id));
        Out o = new Out().b(rooms.size());
        int index = 0, lastMode = -1;
        for (Room r : sorted) {
            if (r.mode != lastMode) {
                index++;
                lastMode = r.mode;
            }
            o.b(index - 1).utf(r.name).b(0);
            index++;
        }
        c.send(-19, o);
    }

    void boardList(Conn c, Room room) {
        Out o = new Out().b(room.id);
        for (Board b : room.boards) {
            o.b(b.id).b(b.count()).b(b.maxPlayers).bool(b.password.length() > 0).i(b.bet).bool(false)
                    .utf(b.name).b(b.battle != null ? 1 : 0);
        }
        c.send(7, o);
    }

    private void quickPlay(Player p, byte mode) {
        int wantMax = mode >= 1 && mode <= 4 ? mode * 2 : -1;
        for (Room r : rooms) {
            if ((r.mode == 7) != (mode == 5)) continue; // 5 is "ĐẤU TRÙM": only the boss rooms
            for (Board b : r.boards) {
                if (b.battle == null && b.password.isEmpty() && b.humans().isEmpty() && wantMax > 0) {
                    b.maxPlayers = wantMax;
                }
                if (b.battle == null && b.password.isEmpty() && b.freeSeat(p, -1) >= 0
                        && (wantMax < 0 || b.maxPlayers == wantMax)) {
                    join(p, r.id, b.id, "");
                    return;
                }
            }
        }
        p.conn.send(4, new Out().utf("Không tìm thấy bàn phù hợp, hãy thử lại sau."));
    }

    void join(Player p, int roomId, int boardId, String pwd) {
        if (roomId < 0 || roomId >= rooms.size() || boardId < 0 || boardId >= rooms.get(roomId).boards.size()) {
            p.conn.send(4, new Out().utf("Bàn không tồn tại."));
            return;
        }
        Board b = rooms.get(roomId).boards.get(boardId);
        if (p.board == b) {
            Tables.sendBoard(this, p);
            return;
        }
        if (b.battle != null) {
            p.conn.send(4, new Out().utf("Bàn đang chơi, hãy chọn bàn khác."));
            return;
        }
        if (!b.password.isEmpty() && !b.password.equals(pwd) && p.invitedTo != b) {
            p.conn.send(4, new Out().utf("Sai mật khẩu bàn."));
            return;
        }
        if (b.bet > p.xu) {
            p.conn.send(4, new Out().utf("Bạn không đủ " + money(b.bet) + " xu để vào bàn này."));
            return;
        }
        if (p.board != null) Tables.leave(this, p);
        p.invitedTo = null;
        int seat = b.freeSeat(p, -1);
        if (seat < 0) {
            // a bot gives up its seat for a person
            for (int s = 0; s < b.maxPlayers; s++) {
                if (b.seats[s] != null && b.seats[s].bot) {
                    Tables.removeFromBoard(this, b.seats[s]);
                    seat = s;
                    break;
                }
            }
        }
        if (seat < 0) {
            p.conn.send(4, new Out().utf("Bàn đã đầy."));
            return;
        }
        Tables.seat(this, b, p, seat);
        if (b.host == null || b.host.bot) b.host = p;
        p.ready = false;
        Tables.sendBoard(this, p);
        Tables.fillWithBots(this, b);
    }

    Player newBot(int kind) {
        int n = nextBotId++;
        Player bot = new Player(n, "bot" + n, "", BOT_NAMES[n % BOT_NAMES.length]);
        bot.bot = true;
        bot.kind = (byte) kind;
        bot.level = (short) (1 + random.nextInt(10));
        bot.ready = true;
        return bot;
    }
}

/** An account, with its runtime state (connection, board seat). Bots are Players without an account. */
final class Player {
    final int id;
    final String user;
    String pass, name;
    long xu = 20000;
    int luong = 50;
    byte kind;
    short clanId;
    short level = 1;
    long exp;
    int cup;
    short points = 5;
    final short[] ability = {5, 5, 5, 5, 5};
    final boolean[] owned = new boolean[Data.CHARACTERS];
    final int[][] equipKey = new int[Data.CHARACTERS][5];
    final List<Item> items = new ArrayList<>();
    final int[] itemCount = new int[36];
    final Map<Integer, Integer> materials = new LinkedHashMap<>();
    final List<Integer> friends = new ArrayList<>();
    final List<Mail> inbox = new ArrayList<>();
    final boolean[] missionClaimed = new boolean[5];
    int wins, matches, shots, wheelSpins;
    boolean bot;
    Conn conn;
    Board board;
    int seat = -1;
    boolean ready;
    boolean bagReceived;
    List<Integer> pendingSell;
    int[] pendingCombine;
    Gift gift;
    Board invitedTo;
    Battle training;
    int[] bag = {-1, -1, -1, -1, -1, -1, -1, -1};

    Player(int id, String user, String pass, String name) {
        this.id = id;
        this.user = user;
        this.pass = pass;
        this.name = name;
        for (int[] row : equipKey) java.util.Arrays.fill(row, -1);
        for (int i = 0; i < 12; i++) itemCount[i] = 3;
        for (int i = 12; i < 16; i++) itemCount[i] = 1;
        materials.put(0, 5);
        materials.put(2, 3);
    }

    boolean online() {
        return conn != null && !conn.isClosed() && conn.player == this;
    }

    Item item(int dbKey) {
        for (Item it : items) if (it.dbKey == dbKey) return it;
        return null;
    }

    /** The item id worn in a slot by a character (0 = basic gear when nothing is set). */
    short equipId(int kind, int slot) {
        Item it = item(equipKey[kind][slot]);
        return (short) (it == null ? 0 : it.itemId);
    }

    int percent() {
        long from = World.expFor(level), to = World.expFor(level + 1);
        return (int) Math.max(0, Math.min(99, (exp - from) * 100 / Math.max(1, to - from)));
    }

    /** Adds exp, with the level-ups it brings, and tells the client (97). */
    void gainExp(int gained) {
        exp += gained;
        int levelUp = 0;
        while (exp >= World.expFor(level + 1)) {
            level++;
            points += 3;
            levelUp = 1;
        }
        Out e = new Out().i(gained).l(exp).l(World.expFor(level + 1)).b(levelUp);
        if (levelUp == 0) e.b(percent());
        else e.s(level).b(percent()).s(points);
        send(97, e);
    }

    void send(int type, Out o) {
        if (conn != null) conn.send(type, o);
    }
}

/** One equipment piece in a player's bag. */
final class Item {
    final int dbKey, kind, slot, itemId;
    int plus, sockets;
    int days = 30;

    Item(int dbKey, int kind, int slot, int itemId) {
        this.dbKey = dbKey;
        this.kind = kind;
        this.slot = slot;
        this.itemId = itemId;
    }

    int[] abilities() {
        int[] a = Data.itemAbilities(slot, itemId);
        a[slot * 2] += plus * 2;
        return a;
    }

    String name() {
        return Data.itemName(kind, slot, itemId);
    }
}

/** A message in a player's inbox (5 when delivered). */
final class Mail {
    final int id, fromId;
    final String title, text;
    boolean delivered;

    Mail(int id, int fromId, String title, String text) {
        this.id = id;
        this.fromId = fromId;
        this.title = title;
        this.text = text;
    }
}

/** A clan with its fund and members. */
final class Clan {
    final int id;
    final String name, slogan;
    long xu = 100000;
    int gold = 50;
    int exp = 1200;
    final List<Integer> members = new ArrayList<>();
    /** Items the clan has in use: name -> end time (ms). */
    final Map<String, Long> items = new LinkedHashMap<>();

    Clan(int id, String name, String slogan) {
        this.id = id;
        this.name = name;
        this.slogan = slogan;
    }

    int level() {
        return 1 + exp / 1000;
    }
}

/** A room of the room list, holding six boards. */
final class Room {
    final int id, mode;
    final String name;
    final List<Board> boards = new ArrayList<>();

    Room(int id, int mode, String name) {
        this.id = id;
        this.mode = mode;
        this.name = name;
    }
}

/** A table of up to 8 seats; even seats are one team, odd seats the other. */
final class Board {
    final Room room;
    final int id;
    String name = "";
    String password = "";
    int bet;
    int maxPlayers = 8;
    int mapId;
    final Player[] seats = new Player[8];
    Player host;
    Battle battle;
    boolean starting;

    Board(Room room, int id) {
        this.room = room;
        this.id = id;
        this.mapId = (room.id + id) % (Data.MAPS.length - Data.SPECIAL_MAPS.length);
        if (room.mode == 7) maxPlayers = 4; // the playerCapacity of 64
    }

    int count() {
        int n = 0;
        for (Player p : seats) if (p != null) n++;
        return n;
    }

    List<Player> humans() {
        List<Player> list = new ArrayList<>();
        for (Player p : seats) if (p != null && !p.bot) list.add(p);
        return list;
    }

    int teamCount(int team) {
        int n = 0;
        for (int s = team; s < 8; s += 2) if (seats[s] != null) n++;
        return n;
    }

    /** A free seat for p: on the given team, or on the smaller team when team is -1. */
    int freeSeat(Player p, int team) {
        if (team < 0) team = teamCount(0) <= teamCount(1) ? 0 : 1;
        for (int pass = 0; pass < 2; pass++) {
            for (int s = team; s < maxPlayers; s += 2) if (seats[s] == null) return s;
            team = 1 - team;
        }
        return -1;
    }
}
