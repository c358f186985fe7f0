/*
 * Dispatches each decoded client message, by its type byte, to a handler that reads the payload
 * from the stream and changes only in-memory state (the Player's xu, lượng, items, materials,
 * friends and missions, and the World's clans). Handlers answer by queuing messages built with Out
 * through p.send. Every purchase goes through charge, which sends a refusal and returns false when
 * the chosen currency (0 for xu, otherwise lượng) falls short. Selling and combining take two
 * steps: 104 task 1 or 17 type 0 only quote the deal and store pendingSell or pendingCombine, and
 * a later 104 task 2 or 17 carries it out. SET_LEVEL and VIP are static, so one copy is shared by
 * every World in the process. Every top-up card and gift code sent with 77 is refused.
 */
package stubs;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The stand-in server's answers outside the boards: shops (money charged, refused when short),
 * characters, equipment and inventory, workshop, enhance/upgrade/crafting, friends and mail,
 * clans, missions, lucky wheel and gift box, links; every top-up card and gift code is refused.
 */
final class Shops {
    /** Equipment shop rows: character, slot, item id (items 1..3 of every slot). */
    static final List<int[]> SHOP = new ArrayList<>();

    static {
        for (int k = 0; k < Data.CHARACTERS; k++)
            for (int s = 0; s < 5; s++)
                for (int id = 1; id < Data.ITEMS_PER_SLOT; id++) SHOP.add(new int[] {k, s, id});
        for (int k = 0; k < Data.CHARACTERS; k++) SHOP.add(new int[] {k, 1, 0, 1}); // a VIP costume (type 1) per character, priced as a bronze piece
    }

    /** The level of each player's collection (55). */
    static final Map<Player, Integer> SET_LEVEL = new java.util.WeakHashMap<>();

    /** The dbKeys of VIP costumes bought; the client toggles them with -2. */
    static final java.util.Set<Integer> VIP = new java.util.HashSet<>();

    static String name(Item it) {
        return VIP.contains(it.dbKey) ? "Trang phục VIP" : it.name();
    }

    static String materialInfo(int id) {
        return "Nguyên liệu dùng để nâng cấp và chế tạo (" + matName(id) + ").";
    }

    /** Upgrade stones: material ids 105.., the kinds the client's upgrade screen lists (weights 1, 4, 16, 64). */
    static final int STONE = 105, STONES = 4;
    /** The client's upgrade tables (EquipUpgradeMenu): divisors by slot type and level, caps, costs in xu. */
    static final int[] DIV_MID = {4, 9, 33, 132, 177, 256, 656, 2880}, DIV_LOW = {6, 14, 50, 256, 320, 512, 1024, 5120},
            DIV_HIGH = {18, 42, 132, 627, 864, 1360, 2816, 13824}, CAP = {80, 75, 70, 65, 60, 55, 50, 45},
            UPGRADE_XU = {15540, 31260, 53960, 98810, 155920, 220800, 304480, 354720};

    static String matName(int id) {
        return id >= STONE ? "Đá Nâng Cấp " + (id - STONE + 1) : Data.MATERIALS[id];
    }

    static boolean isMaterial(int id) {
        return id >= 0 && id < Data.MATERIALS.length || id >= STONE && id < STONE + STONES;
    }

    /** The success rate the client quotes for these materials on this piece. */
    static int upgradeRate(Item it, int[] ids, int[] counts) {
        long sum = 0;
        for (int i = 0; i < ids.length; i++) if (ids[i] >= STONE) sum += (1L << 2 * (ids[i] - STONE)) * counts[i];
        int lv = Math.min(it.plus, CAP.length - 1);
        int div = it.slot == 1 || it.slot == 2 ? DIV_MID[lv] : it.slot == 0 ? DIV_HIGH[lv] : DIV_LOW[lv];
        return (int) Math.min(sum * 100 / div, CAP[lv]);
    }

    static void handle(World w, Player p, byte type, DataInputStream in, int len) throws IOException {
        switch (type) {
            // ---- battle items ----
            case 72: {
                int pay = in.readByte(), slot = in.readByte(), amount = in.readByte();
                if (slot < 0 || slot >= 36 || amount <= 0) return;
                int price = pay == 0 ? Data.itemPriceXu(slot) : Data.itemPriceLuong(slot);
                if (price < 0) {
                    p.send(4, new Out().utf("Vật phẩm này không bán bằng " + (pay == 0 ? "xu." : "lượng.")));
                    return;
                }
                if (!charge(p, pay, (long) price * amount)) return;
                p.itemCount[slot] = Math.min(99, p.itemCount[slot] + amount);
                p.send(72, new Out().b(1).b(slot).b(p.itemCount[slot]).l(p.xu).i(p.luong));
                return;
            }
            case -12: {
                int kind = in.readByte();
                if (kind == 0) {
                    Out o = new Out().b(6);
                    for (int i = 0; i < 6; i++) {
                        o.b(i).utf("Gói " + (i + 1) + ": 5 vật phẩm số " + (i * 2 + 1)).i(offerXu(i)).i(offerLuong(i))
                                .b(5).b(1 + i * 2);
                    }
                    p.send(-12, o);
                } else if (len >= 3) {
                    int pay = in.readByte(), id = in.readByte();
                    if (id < 0 || id >= 6) return;
                    if (!charge(p, pay, pay == 0 ? offerXu(id) : offerLuong(id))) return;
                    int slot = id * 2;
                    p.itemCount[slot] = Math.min(99, p.itemCount[slot] + 5);
                    p.send(72, new Out().b(1).b(slot).b(p.itemCount[slot]).l(p.xu).i(p.luong));
                    p.send(10, new Out().utf("Đã mua Gói " + (id + 1) + ": " + p.itemCount[slot] + " vật phẩm số " + (slot + 1) + "."));
                }
                return;
            }
            // ---- equipment shop, inventory, workshop ----
            case 103: {
                Out o = new Out().s(SHOP.size());
                for (int[] r : SHOP) {
                    o.b(r[0]).b(r[1]).s(r[2]).utf(r.length > 3 ? "Trang phục VIP" : Data.itemName(r[0], r[1], r[2]))
                            .i(Data.PRICE_XU[Math.max(1, r[2])]).i(Data.PRICE_LUONG[Math.max(1, r[2])]).b(30).b(Data.LEVEL_NEED[r[2]]);
                }
                p.send(103, o);
                return;
            }
            case 104: {
                int task = in.readByte();
                if (task == 0) {
                    int index = in.readShort(), pay = in.readByte();
                    if (index < 0 || index >= SHOP.size()) return;
                    int[] r = SHOP.get(index);
                    if (!charge(p, pay, pay == 0 ? Data.PRICE_XU[Math.max(1, r[2])] : Data.PRICE_LUONG[Math.max(1, r[2])])) return;
                    Item it = new Item(w.nextDbKey++, r[0], r[1], r[2]);
                    if (r.length > 3) VIP.add(it.dbKey);
                    p.items.add(it);
                    p.send(104, newItem(it));
                    p.send(105, new Out().l(p.xu).i(p.luong));
                    p.send(10, new Out().utf("Đã mua " + name(it) + "."));
                } else if (task == 1) {
                    int n = in.readByte();
                    List<Integer> keys = new ArrayList<>();
                    long value = 0;
                    for (int i = 0; i < n; i++) {
                        Item it = p.item(in.readInt());
                        if (it == null || isWorn(p, it) || keys.contains(it.dbKey)) continue;
                        keys.add(it.dbKey);
                        value += sellValue(it);
                    }
                    if (keys.isEmpty()) {
                        p.send(10, new Out().utf("Không có trang bị nào bán được (đang mặc hoặc không có)."));
                        return;
                    }
                    p.pendingSell = keys;
                    p.send(104, new Out().b(1).utf("Bán " + keys.size() + " trang bị được " + World.money(value) + " xu?"));
                } else if (task == 2 && p.pendingCombine != null) {
                    combine(p);
                } else if (task == 2) {
                    if (p.pendingSell == null) return;
                    long value = 0;
                    Out o = new Out();
                    int n = 0;
                    for (int key : p.pendingSell) {
                        Item it = p.item(key);
                        if (it == null || isWorn(p, it)) continue;
                        value += sellValue(it);
                        p.items.remove(it);
                        o.b(0).i(key).b(1);
                        n++;
                    }
                    p.pendingSell = null;
                    p.xu += value;
                    p.send(27, new Out().b(n).raw(o.bytes()));
                    p.send(105, new Out().l(p.xu).i(p.luong));
                    p.send(10, new Out().utf("Đã bán " + n + " trang bị, nhận " + World.money(value) + " xu."));
                }
                return;
            }
            case 17: {
                int t = in.readByte();
                if (t == 0) {
                    int n = in.readByte();
                    int[] ids = new int[n], counts = new int[n];
                    for (int i = 0; i < n; i++) {
                        ids[i] = in.readInt();
                        counts[i] = in.readByte();
                    }
                    // combining: five of one material make one of the next
                    if (n != 1 || ids[0] < 0 || ids[0] >= Data.MATERIALS.length - 1 || counts[0] < 5) {
                        p.send(10, new Out().utf("Chọn ít nhất 5 viên cùng một loại nguyên liệu để ghép."));
                        return;
                    }
                    int have = p.materials.getOrDefault(ids[0], 0);
                    if (have < counts[0]) {
                        p.send(10, new Out().utf("Không đủ nguyên liệu."));
                        return;
                    }
                    p.pendingCombine = new int[] {ids[0], counts[0] / 5};
                    p.send(17, new Out().b(0).utf("Ghép " + (counts[0] / 5 * 5) + " " + Data.MATERIALS[ids[0]] + " thành "
                            + counts[0] / 5 + " " + Data.MATERIALS[ids[0] + 1] + ". Xác nhận để ghép."));
                } else if (p.pendingSell != null) {
                    // the client answers a 104 quote (sell) with 17 [1] and a 17 quote (combine) with 104 [2]
                    handle(w, p, (byte) 104, new DataInputStream(new java.io.ByteArrayInputStream(new byte[] {2})), 1);
                } else if (p.pendingCombine != null) {
                    combine(p);
                }
                return;
            }
            case 102: {
                int[] keys = new int[5];
                for (int i = 0; i < 5 && in.available() >= 4; i++) keys[i] = in.readInt();
                boolean any = false;
                for (int s = 0; s < 5; s++) {
                    Item it = p.item(keys[s]);
                    if (it != null && it.kind == p.kind && it.slot == s && Data.LEVEL_NEED[it.itemId] <= p.level) {
                        p.equipKey[p.kind][s] = it.dbKey;
                        any = true;
                    }
                }
                p.send(102, new Out().b(any ? 0 : 1));
                return;
            }
            case -7:
                return;
            case -2: {
                // 1 puts a VIP costume on: the table the character is drawn with, the costume in its slot; 0 takes it off
                int on = in.readByte();
                Item it = p.item(in.readInt());
                if (on == 1 && it != null && VIP.contains(it.dbKey) && it.kind == p.kind) {
                    Out o = new Out().b(1);
                    for (int s = 0; s < 5; s++) o.s(s == it.slot ? it.itemId : p.equipId(p.kind, s));
                    p.send(-2, o);
                    p.send(10, new Out().utf("Đã mặc " + name(it) + "."));
                } else {
                    p.send(-2, new Out().b(0));
                    p.send(10, new Out().utf("Đã cởi trang phục VIP."));
                }
                return;
            }
            case -25: {
                int step = in.readByte(), key = in.readInt();
                Item it = p.item(key);
                if (it == null) return;
                int price = 1000 + it.itemId * 1000;
                if (step == 0) {
                    p.send(-25, new Out().i(key).utf("Gia hạn " + it.name() + " thêm 30 ngày với giá " + World.money(price) + " xu?"));
                } else if (charge(p, 0, price)) {
                    it.days = 30;
                    sendInventory(p);
                    Out table = new Out().b(2); // the equipment tables: the client reopens its equipment screen
                    for (int k = 0; k < Data.CHARACTERS; k++) for (int sl = 0; sl < 5; sl++) table.s(p.equipId(k, sl));
                    p.send(102, table);
                    p.send(105, new Out().l(p.xu).i(p.luong));
                    p.send(10, new Out().utf("Đã gia hạn " + it.name() + "."));
                }
                return;
            }
            case 69: {
                int k = in.readByte();
                if (k < 0 || k >= Data.CHARACTERS || !p.owned[k]) {
                    p.send(4, new Out().utf("Bạn chưa có nhân vật này."));
                    return;
                }
                p.kind = (byte) k;
                p.send(69, new Out().i(p.id).b(k));
                sendInventory(p);
                return;
            }
            case 74: {
                int index = in.readByte(), pay = in.readByte();
                int k = index + 3;
                if (k < 3 || k >= Data.CHARACTERS) return;
                if (p.owned[k]) {
                    p.send(4, new Out().utf("Bạn đã có nhân vật này."));
                    return;
                }
                if (!charge(p, pay == 1 ? 1 : 0, pay == 1 ? Data.characterPriceLuong(k) : Data.characterPriceXu(k))) return;
                w.giveDefaultGear(p, k);
                p.send(74, new Out().b(index));
                sendInventory(p);
                p.send(105, new Out().l(p.xu).i(p.luong));
                return;
            }
            // ---- materials, enhance, upgrade, crafting ----
            case -3: {
                int t = in.readByte();
                if (t == 0) {
                    Out o = new Out();
                    for (int id = 0; id < STONE + STONES; id = id == Data.MATERIALS.length - 1 ? STONE : id + 1) {
                        o.s(id).utf(matName(id)).utf(materialInfo(id)).i(id >= STONE ? 1000 : Data.materialPriceXu(id))
                                .i(id >= STONE ? 1 : Data.materialPriceLuong(id)).b(10).b(id < 5 ? 0 : 1);
                    }
                    p.send(-3, o);
                } else if (len >= 5) {
                    int pay = in.readByte(), id = in.readShort(), qty = in.readByte();
                    if (!isMaterial(id) || qty <= 0) return;
                    long price = (long) qty * (id >= STONE ? pay == 0 ? 1000 : 1 : pay == 0 ? Data.materialPriceXu(id) : Data.materialPriceLuong(id));
                    if (!charge(p, pay, price)) return;
                    addMaterial(p, id, qty);
                    p.send(27, new Out().b(1).b(3).s(id).b(qty).utf(matName(id)).utf(materialInfo(id)));
                    p.send(105, new Out().l(p.xu).i(p.luong));
                    p.send(10, new Out().utf("Đã mua " + qty + " " + matName(id) + "."));
                }
                return;
            }
            case 13: {
                int t = in.readByte(), key = in.readInt();
                Item it = p.item(key);
                if (it == null) return;
                // sockets: at most 3 a piece, each dearer and less likely than the last
                int cost = 2000 * (it.sockets + 1), need = it.sockets + 1, chance = Math.max(10, 90 - it.sockets * 25);
                if (t == 0) {
                    p.send(13, new Out().b(0).i(cost).i(0).dbl(chance).b(3).b(1)
                            .s(0).utf(Data.MATERIALS[0]).s(need));
                    return;
                }
                if (p.materials.getOrDefault(0, 0) < need) {
                    p.send(13, new Out().b(1).bool(false).utf("Không đủ " + Data.MATERIALS[0] + "."));
                    return;
                }
                if (!charge(p, 0, cost)) return;
                addMaterial(p, 0, -need);
                boolean ok = w.random.nextInt(100) < chance;
                if (ok) it.sockets++;
                p.send(27, new Out().b(1).b(0).i(0).b(need)); // the client adds the socket itself on success
                p.send(13, new Out().b(1).bool(ok).utf(ok ? "Đục lỗ thành công: " + it.name() + ", " + it.sockets + " lỗ."
                        : "Đục lỗ thất bại, mất nguyên liệu."));
                p.send(105, new Out().l(p.xu).i(p.luong));
                return;
            }
            case 44: {
                if (in.readByte() != 1) return;
                Item it = p.item(in.readInt());
                int n = in.readByte();
                int[] ids = new int[n], counts = new int[n];
                for (int i = 0; i < n; i++) {
                    ids[i] = in.readInt();
                    counts[i] = in.readInt();
                }
                if (it == null) return;
                for (int i = 0; i < n; i++) {
                    if (counts[i] <= 0 || p.materials.getOrDefault(ids[i], 0) < counts[i]) {
                        p.send(44, new Out().b(1).bool(false).utf("Không đủ nguyên liệu.").b(it.plus));
                        return;
                    }
                }
                int rate = upgradeRate(it, ids, counts);
                if (!charge(p, 0, UPGRADE_XU[Math.min(it.plus, UPGRADE_XU.length - 1)])) {
                    p.send(44, new Out().b(1).bool(false).utf("Không đủ xu.").b(it.plus));
                    return;
                }
                p.send(105, new Out().l(p.xu).i(p.luong));
                Out removed = new Out();
                for (int i = 0; i < n; i++) {
                    addMaterial(p, ids[i], -counts[i]);
                    removed.b(0).i(ids[i]).b(counts[i]);
                }
                boolean ok = w.random.nextInt(100) < rate;
                if (ok) it.plus++;
                p.send(27, new Out().b(n + 1).raw(removed.bytes()).raw(itemUpdate(it).bytes()));
                p.send(44, new Out().b(1).bool(ok).utf(ok ? "Nâng cấp thành công: " + it.name() + " +" + it.plus
                        : "Nâng cấp thất bại.").b(it.plus));
                return;
            }
            case 55: {
                // one collection, set 0: the four grades of character 0's hat (table 0, group 1, where the
                // client looks every piece up), active from two pieces owned, its stats the sum of the
                // owned pieces' own; its upgrade costs lượng and Quặng Sắt and succeeds by the rate quoted
                int sub = in.readByte(), id = in.readInt();
                int level = SET_LEVEL.getOrDefault(p, 0), rate = Math.max(20, 80 - 10 * level), luong = level + 2, ore = level + 1;
                int owned = 0;
                int[] stats = new int[10];
                Out o = new Out().b(0).b(1).i(0).utf("Bộ " + Data.SLOT_NAMES[1] + " " + Data.CHARACTER_NAMES[0]).b(Data.ITEMS_PER_SLOT);
                for (int grade = 0; grade < Data.ITEMS_PER_SLOT; grade++) {
                    Item has = null;
                    for (Item it : p.items) if (it.kind == 0 && it.slot == 1 && it.itemId == grade) has = it;
                    if (has != null) {
                        owned++;
                        int[] a = has.abilities();
                        for (int k = 0; k < 10; k++) stats[k] += a[k];
                    }
                    o.s(grade).utf(Data.itemName(0, 1, grade)).bool(has != null).b(grade);
                }
                stats[0] += 10 * level; // each level gives sinh lực +10
                if (sub == 0) {
                    for (int k = 0; k < 10; k++) o.s(stats[k % 5 * 2 + k / 5]); // five flat bonuses, then five percents
                    p.send(55, o.b(1).utf("Mỗi cấp: sinh lực +10").i(owned).bool(owned >= 2).b(level).b(level));
                } else if (owned < 2 || id != 0) {
                    p.send(55, new Out().b(1).bool(false).utf("Bạn chưa có bộ sưu tập này."));
                } else if (sub == 3) {
                    p.send(55, new Out().b(3).i(0).i(luong).dbl(rate).b(1).s(2).utf(Data.MATERIALS[2]).s(ore));
                } else if (sub == 1) {
                    if (p.materials.getOrDefault(2, 0) < ore) {
                        p.send(55, new Out().b(1).bool(false).utf("Không đủ " + Data.MATERIALS[2] + "."));
                        return;
                    }
                    if (!charge(p, 1, luong)) return;
                    addMaterial(p, 2, -ore);
                    boolean ok = w.random.nextInt(100) < rate;
                    if (ok) SET_LEVEL.put(p, level + 1);
                    p.send(27, new Out().b(1).b(0).i(2).b(ore));
                    p.send(105, new Out().l(p.xu).i(p.luong));
                    p.send(55, new Out().b(1).bool(ok).utf(ok ? "Nâng cấp bộ sưu tập lên +" + (level + 1) : "Nâng cấp bộ sưu tập thất bại"));
                }
                return;
            }
            case -18: {
                int id = in.readByte(), action = in.readByte();
                if (id < 0 || id >= 5) {
                    p.send(-18, new Out().b(0).utf("Nguyên liệu này không có công thức chế tạo."));
                    return;
                }
                int slot = id;
                if (action == 1) {
                    int have = p.materials.getOrDefault(id, 0), have3 = p.materials.getOrDefault(3, 0);
                    boolean hasEquip = findItem(p, p.kind, slot, 2) != null;
                    Out o = new Out().b(1).s(id).b(1);
                    o.b(3).utf(Data.itemName(p.kind, slot, 3)).b(Data.LEVEL_NEED[3]).b(p.kind).b(slot);
                    o.b(2).s(id).utf(Data.MATERIALS[id]).b(5).b(Math.min(255, have))
                            .s(3).utf(Data.MATERIALS[3]).b(2).b(Math.min(255, have3));
                    o.b(2).utf(Data.itemName(p.kind, slot, 2)).b(0).bool(hasEquip)
                            .bool(have >= 5 && have3 >= 2 && hasEquip).b(1).utf("Chế tạo " + Data.itemName(p.kind, slot, 3));
                    p.send(-18, o);
                } else if (action == 2) {
                    Item base = findItem(p, p.kind, slot, 2);
                    if (base == null || p.materials.getOrDefault(id, 0) < 5 || p.materials.getOrDefault(3, 0) < 2
                            || (id == 3 && p.materials.getOrDefault(3, 0) < 7)) {
                        p.send(-18, new Out().b(0).utf("Chưa đủ nguyên liệu hoặc trang bị để chế tạo."));
                        return;
                    }
                    addMaterial(p, id, -5);
                    addMaterial(p, 3, -2);
                    p.items.remove(base);
                    for (int s = 0; s < 5; s++) if (p.equipKey[p.kind][s] == base.dbKey) p.equipKey[p.kind][s] = -1;
                    Item made = new Item(w.nextDbKey++, p.kind, slot, 3);
                    p.items.add(made);
                    p.send(27, new Out().b(3).b(0).i(id).b(5).b(0).i(3).b(2).b(0).i(base.dbKey).b(1));
                    p.send(104, newItem(made));
                    p.send(-18, new Out().b(0).utf("Chế tạo thành công " + made.name() + "."));
                }
                return;
            }
            // ---- friends, mail, players ----
            case 29: {
                Out o = new Out();
                for (int id : p.friends) {
                    Player f = w.byId(id);
                    if (f == null) continue;
                    o.i(f.id).utf(f.name).l(f.xu).b(f.kind).s(f.clanId).b(f.online() ? 1 : 0).s(f.level).b(f.percent());
                    for (int s = 0; s < 5; s++) o.s(f.equipId(f.kind, s));
                }
                p.send(29, o);
                return;
            }
            case 36: {
                String name = in.readUTF();
                Out o = new Out();
                for (Player q : w.accounts.values()) {
                    if (q != p && q.name.equals(name)) o.i(q.id).utf(q.name); // the client adds only the exact name
                }
                p.send(36, o);
                return;
            }
            case 32: {
                int id = in.readInt();
                Player f = w.byId(id);
                if (f == null || f == p || p.friends.contains(id)) {
                    p.send(32, new Out().b(1));
                } else {
                    p.friends.add(id);
                    p.send(32, new Out().b(0));
                }
                return;
            }
            case 33: {
                Integer id = in.readInt();
                p.send(33, new Out().b(p.friends.remove(id) ? 0 : 1));
                return;
            }
            case 5: {
                int id = in.readInt();
                String text = in.readUTF();
                Player to = w.byId(id);
                if (to == null) {
                    p.send(4, new Out().utf("Không tìm thấy người nhận."));
                } else {
                    w.mail(to, p, p.name, text);
                }
                return;
            }
            // ---- clans ----
            case 34:
                p.send(34, clanSummary(w, w.byId(in.readInt())));
                return;
            case 116: {
                int page = in.readByte();
                Out o = new Out().b(page);
                List<Clan> list = new ArrayList<>(w.clans.values());
                for (int i = Math.max(0, page) * 10; i < Math.min(list.size(), page * 10 + 10); i++) {
                    Clan c = list.get(i);
                    o.s(c.id).utf(c.name).b(c.level()).b(c.exp % 1000 / 10).utf(owner(w, c)).l(c.xu).i(c.gold)
                            .i(cups(w, c)).b(c.members.size()).b(30).utf(c.slogan);
                }
                p.send(116, o);
                return;
            }
            case 117: {
                Clan c = w.clans.get((int) in.readShort());
                if (c == null) {
                    p.send(4, new Out().utf("Bạn chưa có đội."));
                    return;
                }
                Out o = new Out().s(c.id).utf(c.name).b(c.level()).b(c.exp % 1000 / 10).utf(owner(w, c)).l(c.xu).i(c.gold)
                        .i(cups(w, c)).i(c.exp).i(c.level() * 1000).b(c.members.size()).b(30).utf(c.slogan)
                        .utf("Thành lập: máy chủ thử");
                // the items the clan has in use, with the seconds left
                long now = System.currentTimeMillis();
                c.items.values().removeIf(end -> end <= now);
                o.b(c.items.size());
                for (Map.Entry<String, Long> e : c.items.entrySet()) o.utf(e.getKey()).i((int) ((e.getValue() - now) / 1000));
                p.send(117, o);
                return;
            }
            case 118: {
                int page = in.readByte();
                Clan c = w.clans.get((int) in.readShort());
                Out o = new Out().b(page).utf("");
                if (c != null) {
                    for (int i = Math.max(0, page) * 10; i < Math.min(c.members.size(), page * 10 + 10); i++) {
                        Player m = w.byId(c.members.get(i));
                        if (m == null) continue;
                        o.i(m.id).utf(m.name).l(m.xu).b(m.kind).b(m.online() ? 1 : 0).s(m.level).b(m.percent())
                                .b(i + 1).i(m.cup);
                        for (int s = 0; s < 5; s++) o.s(m.equipId(m.kind, s));
                        o.utf(i == 0 ? "Đội trưởng" : "Thành viên").utf("");
                    }
                }
                p.send(118, o);
                return;
            }
            case -21: {
                int pay = in.readByte(), amount = in.readInt();
                Clan c = w.clans.get((int) p.clanId);
                if (c == null || amount <= 0) {
                    p.send(4, new Out().utf(c == null ? "Bạn chưa có đội." : "Số tiền không hợp lệ."));
                    return;
                }
                if (!charge(p, pay, amount)) return;
                if (pay == 0) c.xu += amount;
                else c.gold += amount;
                c.exp += amount / (pay == 0 ? 100 : 1);
                p.send(-22, new Out().l(c.xu).i(c.gold));
                p.send(105, new Out().l(p.xu).i(p.luong));
                return;
            }
            // ---- missions, wheel, gift box ----
            case -23: {
                int t = in.readByte(), paid = -1;
                if (t == 1 && len >= 2) {
                    int id = in.readByte();
                    if (id >= 0 && id < 5 && !p.missionClaimed[id] && missionHave(p, id) >= MISSION_NEED[id]) {
                        p.missionClaimed[id] = true;
                        p.xu += MISSION_XU[id];
                        paid = id;
                    } else {
                        p.send(4, new Out().utf("Nhiệm vụ chưa hoàn thành hoặc đã nhận thưởng."));
                        return;
                    }
                }
                Out o = new Out();
                for (int id = 0; id < 5; id++) {
                    o.b(id).b(1).utf(MISSION_NAMES[id]).utf(World.money(MISSION_XU[id]) + " xu" + (p.missionClaimed[id] ? " (đã nhận)" : ""))
                            .i(MISSION_NEED[id]).i(Math.min(MISSION_NEED[id], missionHave(p, id))).bool(missionHave(p, id) >= MISSION_NEED[id]);
                }
                p.send(-23, o);
                // the list first (it closes the client's wait message), then the reward
                if (paid >= 0) {
                    p.send(105, new Out().l(p.xu).i(p.luong));
                    p.send(10, new Out().utf("Nhận thưởng " + World.money(MISSION_XU[paid]) + " xu."));
                }
                return;
            }
            case 110: {
                int pay = in.readByte();
                if (!charge(p, pay == 0 ? 0 : 1, pay == 0 ? 1000 : 1)) return;
                p.wheelSpins++;
                int[][] prizes = new int[10][];
                for (int i = 0; i < 10; i++) {
                    int kind = i % 4;
                    prizes[i] = kind == 0 ? new int[] {0, i % 12, 1 + i % 3} : kind == 1 ? new int[] {1, 0, 500 * (1 + i)}
                            : kind == 2 ? new int[] {2, 0, 10 * (1 + i)} : new int[] {3, 0, 0};
                }
                int lucky = w.random.nextInt(10);
                int[] prize = prizes[lucky];
                if (prize[0] == 0) p.itemCount[prize[1]] = Math.min(99, p.itemCount[prize[1]] + prize[2]);
                if (prize[0] == 1) p.xu += prize[2];
                if (prize[0] == 2) p.exp += prize[2];
                Out o = new Out();
                for (int[] pr : prizes) o.b(pr[0]).b(pr[1]).i(pr[2]);
                p.send(110, o.b(lucky));
                p.send(105, new Out().l(p.xu).i(p.luong));
                if (prize[0] == 0) p.send(72, new Out().b(1).b(prize[1]).b(p.itemCount[prize[1]]).l(p.xu).i(p.luong));
                return;
            }
            case -17: {
                int slot = in.readByte();
                Gift g = p.gift;
                if (g == null) return;
                if (slot == -2) {
                    Out o = new Out().b(-2);
                    for (int i = 0; i < 12; i++) {
                        if (g.opened[i]) {
                            o.b(-1);
                        } else {
                            o.b(g.kind[i]).b(g.icon[i]).utf(g.name[i]);
                        }
                    }
                    p.gift = null;
                    p.send(-17, o);
                } else if (slot >= 0 && slot < 12 && !g.opened[slot] && g.picks > 0) {
                    g.opened[slot] = true;
                    g.picks--;
                    g.grant(p, slot);
                    p.send(-17, new Out().b(0).b(slot).b(g.kind[slot]).b(g.icon[slot]).utf(g.name[slot]));
                    p.send(105, new Out().l(p.xu).i(p.luong));
                }
                return;
            }
            // ---- links, top-up, gift codes ----
            case 122: {
                int t = in.readByte();
                if (t == 0) {
                    p.send(122, new Out().b(0)
                            .utf("1").utf("Nạp thẻ Viettel").utf("napthe:VIETTEL")
                            .utf("2").utf("Nạp thẻ Mobifone").utf("napthe:MOBIFONE")
                            .utf("3").utf("Nhập mã quà tặng").utf("napthe: giftcode")
                            .utf("4").utf("Thông tin máy chủ").utf("")
                            .utf("5").utf("Diễn đàn").utf(SITE + "dien-dan?u=@username")
                            .utf("6").utf("Tải bản mới").utf("")
                            .utf("7").utf("Nạp qua SMS").utf("")
                            .utf("8").utf("Mời bạn bè").utf("")
                            .utf("9").utf("Thư của máy chủ").utf(""));
                } else {
                    String id = in.readUTF();
                    if ("6".equals(id)) p.send(122, new Out().b(2).utf("Có bản mới cho " + p.name + ". Tải về?").utf(SITE + "tai-game"));
                    else if ("7".equals(id)) p.send(121, new Out().bool(true).utf("NAP " + p.user).utf(SMS_NUMBER));
                    else if ("8".equals(id)) p.send(48, new Out().utf(p.name + " mời bạn cùng chơi: " + SITE + "tai-game").utf(""));
                    else if ("9".equals(id)) p.send(86, new Out().utf("Thư của máy chủ").utf(SITE + "thu?u=@username").b(0));
                    else p.send(10, new Out().utf("4".equals(id) ? "Đây là máy chủ thay thế (stand-in) để thử trò chơi, không phải máy chủ thật. "
                            + "Có " + w.accounts.size() + " tài khoản." : "Mục này không còn."));
                }
                return;
            }
            case 77: {
                String kind = in.readUTF();
                p.send(4, new Out().utf(" giftcode".equals(kind) ? "Mã quà tặng không hợp lệ hoặc đã hết hạn."
                        : "Nạp thẻ thất bại: máy chủ thử không nhận thẻ cào."));
                return;
            }
            default:
                // 30 (list page), 61 (animations) and others have no answer from this stand-in
        }
    }

    // ---- helpers ----

    static boolean charge(Player p, int pay, long amount) {
        if (pay == 0 ? p.xu < amount : p.luong < amount) {
            p.send(4, new Out().utf("Bạn không đủ " + (pay == 0 ? "xu" : "lượng") + "."));
            return false;
        }
        if (pay == 0) p.xu -= amount;
        else p.luong -= amount;
        return true;
    }

    /** Confirms the pending combine: five of one material make one of the next. */
    static void combine(Player p) {
        int id = p.pendingCombine[0], made = p.pendingCombine[1];
        p.pendingCombine = null;
        if (p.materials.getOrDefault(id, 0) < made * 5) return;
        addMaterial(p, id, -made * 5);
        addMaterial(p, id + 1, made);
        p.send(27, new Out().b(2).b(0).i(id).b(made * 5)
                .b(3).s(id + 1).b(made).utf(Data.MATERIALS[id + 1]).utf(materialInfo(id + 1)));
        p.send(10, new Out().utf("Ghép thành công " + made + " " + Data.MATERIALS[id + 1] + "."));
    }

    static int offerXu(int i) { return 1200 + i * 400; }
    static int offerLuong(int i) { return 3 + i; }

    static long sellValue(Item it) {
        return Math.max(100, Data.PRICE_XU[it.itemId] / 4) + it.plus * 500L;
    }

    static boolean isWorn(Player p, Item it) {
        for (int[] row : p.equipKey) for (int key : row) if (key == it.dbKey) return true;
        return false;
    }

    static Item findItem(Player p, int kind, int slot, int itemId) {
        for (Item it : p.items) if (it.kind == kind && it.slot == slot && it.itemId == itemId && !isWorn(p, it)) return it;
        return null;
    }

    static void addMaterial(Player p, int id, int delta) {
        int n = p.materials.getOrDefault(id, 0) + delta;
        if (n <= 0) p.materials.remove(id);
        else p.materials.put(id, n);
    }

    /** The 34 answer: a player's clan in short, or -1 when he has none. */
    static Out clanSummary(World w, Player q) {
        Clan c = q == null ? null : w.clans.get((int) q.clanId);
        if (c == null) return new Out().i(-1);
        return new Out().i(c.id).utf(c.name).l(c.xu).s(c.level()).b(c.exp % 1000 / 10).i(c.gold)
                .l(c.exp).l(c.level() * 1000L).i(c.members.size()).utf(c.slogan);
    }

    static String owner(World w, Clan c) {
        Player m = c.members.isEmpty() ? null : w.byId(c.members.get(0));
        return m == null ? "" : m.name;
    }

    static int cups(World w, Clan c) {
        int n = 0;
        for (int id : c.members) {
            Player m = w.byId(id);
            if (m != null) n += m.cup;
        }
        return n;
    }

    /** Where the links of the stand-in point (a reserved example domain: there is no site). */
    static final String SITE = "http://example.com/";
    /** The short number a top-up SMS would go to; this machine sends no SMS. */
    static final String SMS_NUMBER = "8079";

    /** The event notice (-100) a player gets at login once he has spun the wheel: menu title, download link, text. */
    static Out eventNotice(Player p) {
        return new Out().utf("Sự kiện").utf(SITE + "tai-game").utf("Sự kiện vòng quay may mắn: bạn đã quay "
                + p.wheelSpins + " lần. Chọn Tải game để tải bản mới.");
    }

    static final String[] MISSION_NAMES = {"Tham gia 3 trận", "Thắng 2 trận", "Bắn 20 phát", "Quay vòng may mắn", "Đạt cấp 5"};
    static final int[] MISSION_NEED = {3, 2, 20, 1, 5};
    static final int[] MISSION_XU = {1000, 2000, 1500, 500, 3000};

    static int missionHave(Player p, int id) {
        switch (id) {
            case 0: return p.matches;
            case 1: return p.wins;
            case 2: return p.shots;
            case 3: return p.wheelSpins;
            default: return p.level;
        }
    }

    /** The inventory (101, which makes the client drop its bag) and then the materials (125). */
    static void sendInventory(Player p) {
        p.send(101, inventory(null, p));
        Out mats = new Out().b(0).b(p.materials.size());
        for (Map.Entry<Integer, Integer> e : p.materials.entrySet()) {
            mats.s(e.getKey()).s(e.getValue()).utf(matName(e.getKey())).utf(materialInfo(e.getKey()));
        }
        p.send(125, mats);
    }

    /** The inventory message (101): every equipment piece, then the dbKeys worn by the current character. */
    static Out inventory(World w, Player p) {
        Out o = new Out().b(p.items.size());
        for (Item it : p.items) {
            int[] a = it.abilities();
            o.i(it.dbKey).b(it.kind).b(it.slot).s(it.itemId).utf(name(it)).b(a.length);
            for (int v : a) o.i(v);
            o.b(it.days).b(Math.max(0, 3 - it.itemId)).b(it.plus).b(it.plus).b(VIP.contains(it.dbKey) ? 1 : 0).bool(it.slot == 0)
                    .utf(detail(it));
            sockets(o, it);
        }
        for (int s = 0; s < 5; s++) o.i(p.equipKey[p.kind][s]);
        return o;
    }

    static Out newItem(Item it) {
        int[] a = it.abilities();
        Out o = new Out().b(0).i(it.dbKey).b(it.kind).b(it.slot).s(it.itemId).utf(name(it)).b(a.length);
        for (int v : a) o.i(v);
        return sockets(o.b(it.days).b(it.plus).b(it.plus).b(VIP.contains(it.dbKey) ? 1 : 0).bool(it.slot == 0).utf(detail(it)), it);
    }

    /** A 27 mode-2 record: an item's new abilities and levels. */
    static Out itemUpdate(Item it) {
        int[] a = it.abilities();
        Out o = new Out().b(2).i(it.dbKey).b(a.length);
        for (int v : a) o.i(v);
        return sockets(o.b(Math.max(0, 3 - it.itemId)).b(it.days).b(0).bool(it.slot == 0).utf(detail(it)), it);
    }

    /** The punched sockets of a piece, each empty (-1). */
    static Out sockets(Out o, Item it) {
        o.b(it.sockets);
        for (int i = 0; i < it.sockets; i++) o.i(-1);
        return o;
    }

    static String detail(Item it) {
        return Data.CHARACTER_NAMES[it.kind] + " - " + it.name() + (it.plus > 0 ? " +" + it.plus : "")
                + ". Cần cấp " + Data.LEVEL_NEED[it.itemId] + ".";
    }
}

/** The gift box after a won match: 12 closed boxes, a number of picks. */
final class Gift {
    final byte[] kind = new byte[12], icon = new byte[12];
    final String[] name = new String[12];
    final boolean[] opened = new boolean[12];
    final int[] amount = new int[12];
    int picks = 1;

    Gift(java.util.Random r) {
        for (int i = 0; i < 12; i++) {
            int k = r.nextInt(4);
            kind[i] = (byte) k;
            if (k == 0) { amount[i] = 10 + r.nextInt(30); name[i] = "+" + amount[i] + " XP"; }
            if (k == 1) { amount[i] = 200 + r.nextInt(8) * 100; name[i] = "+" + amount[i] + " xu"; }
            if (k == 2) { icon[i] = (byte) r.nextInt(Data.MATERIALS.length); amount[i] = 1; name[i] = Data.MATERIALS[icon[i]]; }
            if (k == 3) { icon[i] = (byte) r.nextInt(12); amount[i] = 1; name[i] = "x1"; }
        }
    }

    void grant(Player p, int i) {
        if (kind[i] == 0) p.gainExp(amount[i]);
        if (kind[i] == 1) p.xu += amount[i];
        if (kind[i] == 2) Shops.addMaterial(p, icon[i], 1);
        if (kind[i] == 3) p.itemCount[icon[i]] = Math.min(99, p.itemCount[icon[i]] + 1);
    }
}
