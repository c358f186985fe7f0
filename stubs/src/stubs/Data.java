package stubs;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * Fixed catalogue data of the stand-in server (maps, terrain tiles, equipment, shop prices,
 * materials, captions) and the blocks the client's data sync parses (message 90 kinds 1..5, big
 * images 120), with placeholder PNGs drawn here: small solid images, one colour per kind of thing.
 */
final class Data {
    /** Version of every synced block; a client that holds another version downloads the block. */
    static final byte VERSION = 4;
    static final int CHARACTERS = 10;
    static final int ITEMS_PER_SLOT = 4;
    static final String[] SLOT_NAMES = {"Súng", "Mũ", "Áo", "Kính", "Giày"};
    static final String[] CHARACTER_NAMES = {"Pháo Thủ", "Thiên Thần", "Bộ Binh", "Khỉ Con", "Tên Lửa",
            "Người Máy", "Gà Chiến", "Tazz", "Trực Thăng", "Cao Bồi"};
    static final String[] ITEM_ADJ = {"Thường", "Đồng", "Bạc", "Vàng"};

    // ---- terrain tiles: id -> width, height, colour; ids in DECOR are scenery (not solid) ----
    static final int[][] TILES = {
            {240, 80, 0x4c9a2a}, {160, 60, 0x8a6d3b}, {120, 36, 0x6b8e23}, {60, 140, 0x7a5230},
            {320, 110, 0x5d7a2e}, {80, 80, 0xa0522d}, {50, 60, 0x2e8b57}, {120, 4, 0x9c7a4a}};
    static final short[] DECOR = {6};

    // ---- maps: name, preview key, theme, kind, width, height, objects {tile, x, y}... ----
    static final class MapDef {
        final String name, key;
        final int theme, kind, width, height;
        final int[][] objects;
        final int[] spawnX;
        MapDef(String name, String key, int theme, int kind, int width, int height, int[][] objects, int[] spawnX) {
            this.name = name; this.key = key; this.theme = theme; this.kind = kind;
            this.width = width; this.height = height; this.objects = objects; this.spawnX = spawnX;
        }
    }

    static final MapDef[] MAPS = {
            new MapDef("Đồi Cỏ", "map0", 0, 0, 1100, 600,
                    new int[][] {{4, 0, 420}, {0, 320, 400}, {4, 560, 430}, {0, 860, 410}, {2, 420, 300}, {6, 120, 360}},
                    new int[] {90, 980, 200, 900, 300, 780, 620, 480}),
            new MapDef("Sa Mạc", "map1", 1, 1, 1200, 600,
                    new int[][] {{4, 0, 450}, {1, 330, 420}, {4, 490, 460}, {1, 810, 430}, {4, 880, 440}, {3, 560, 330}},
                    new int[] {80, 1100, 180, 1000, 380, 860, 650, 520}),
            new MapDef("Băng Giá", "map2", 3, 0, 1000, 600,
                    new int[][] {{0, 0, 430}, {0, 240, 450}, {0, 480, 440}, {0, 720, 430}, {5, 460, 360}, {2, 780, 330}},
                    new int[] {70, 900, 170, 800, 300, 650, 420, 560}),
            new MapDef("Hang Động", "map3", 4, 0, 1100, 650,
                    new int[][] {{4, 0, 500}, {4, 320, 520}, {4, 640, 500}, {1, 960, 480}, {3, 520, 380}, {2, 150, 380}, {2, 820, 370}},
                    new int[] {100, 1000, 200, 880, 330, 740, 460, 640}),
            new MapDef("Đảo Nổi", "map4", 5, 1, 1200, 650,
                    new int[][] {{0, 40, 420}, {1, 330, 470}, {0, 560, 410}, {1, 850, 460}, {0, 950, 380}, {5, 620, 330}},
                    new int[] {100, 1100, 160, 1010, 380, 900, 600, 720}),
            new MapDef("Pháo Đài", "map5", 6, 0, 1100, 600,
                    new int[][] {{4, 0, 440}, {4, 320, 440}, {4, 640, 440}, {0, 900, 430}, {3, 520, 300}, {5, 120, 360}, {5, 860, 350}},
                    new int[] {90, 1000, 200, 900, 330, 760, 430, 640}),
            // the training ground (-6): the dummy's plank bridge (tile 7) over a low floor
            new MapDef("Thao Trường", "map6", 0, 0, 1000, 600,
                    new int[][] {{4, 0, 440}, {0, 320, 440}, {7, 560, 430}, {7, 680, 430}, {4, 560, 530}, {0, 800, 440}},
                    new int[] {100, 900, 200, 850, 300, 700, 400, 600}),
    };
    /** The last maps, listed separately by the map picker (its "reversed" mode). */
    static final byte[] SPECIAL_MAPS = {5, 6};

    // ---- battle items (36 shop slots): price in xu (-1 = not sold), price in luong ----
    // items 0 and 1 are free (the client never sells them: ItemSlot.locked)
    static int itemPriceXu(int slot) { return slot < 2 || slot >= 24 ? -1 : 300 + slot * 100; }
    static int itemPriceLuong(int slot) { return slot < 12 ? -1 : 2 + slot / 6; }

    // ---- characters 3..9 are bought: price in xu, price in luong ----
    static int characterPriceXu(int kind) { return kind < 3 ? 0 : 5000 + kind * 1000; }
    static int characterPriceLuong(int kind) { return kind < 3 ? 0 : 20 + kind * 5; }

    // ---- equipment: item id i of a slot needs level LEVEL_NEED[i], costs PRICE_XU[i] / PRICE_LUONG[i] ----
    static final int[] LEVEL_NEED = {0, 1, 8, 15};
    static final int[] PRICE_XU = {0, 3000, 9000, 20000};
    static final int[] PRICE_LUONG = {0, 10, 30, 60};

    static String itemName(int kind, int slot, int id) {
        return SLOT_NAMES[slot] + " " + ITEM_ADJ[id];
    }

    /** Ability pairs (flat, percent) x 5 for an item: the slot's stat grows with the item id. */
    static int[] itemAbilities(int slot, int id) {
        int[] a = new int[10];
        a[slot * 2] = id * 3;
        a[slot * 2 + 1] = id * 2;
        return a;
    }

    // ---- materials ----
    static final String[] MATERIALS = {"Đá Lửa", "Đá Băng", "Quặng Sắt", "Thỏi Vàng", "Ngọc Xanh", "Ngọc Đỏ",
            "Bột Thần", "Da Rồng", "Lông Vũ", "Tinh Thể"};
    static int materialPriceXu(int id) { return 500 + id * 250; }
    static int materialPriceLuong(int id) { return 1 + id / 3; }

    // ---- ranks shown beside a level (descending levels, as Unit.updateLevel scans) ----
    static final String[] CAPTIONS = {"Thống Soái", "Đại Tướng", "Thượng Tá", "Trung Úy", "Hạ Sĩ", "Tân Binh"};
    static final int[] CAPTION_LEVELS = {40, 30, 20, 10, 5, 0};

    // ====================================================================================
    // placeholder images
    // ====================================================================================
    private static final Map<String, byte[]> PNG_CACHE = new HashMap<>();
    static final int[] CHARACTER_COLOURS = {0xe6b422, 0xff7fbf, 0x3cb043, 0x8b5a2b, 0xd03030,
            0x808890, 0xffd27f, 0x9a4fd0, 0x2f6fd0, 0xc08040};

    /** A w x h PNG of one colour with a darker 1-pixel border; hollow = transparent inside. */
    static synchronized byte[] png(int w, int h, int rgb, boolean hollow) {
        String k = w + "x" + h + ":" + rgb + ":" + hollow;
        byte[] cached = PNG_CACHE.get(k);
        if (cached != null) return cached;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        int fill = 0xff000000 | rgb;
        int edge = 0xff000000 | new Color(rgb).darker().getRGB();
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                boolean border = x == 0 || y == 0 || x == w - 1 || y == h - 1;
                img.setRGB(x, y, border ? edge : hollow ? 0 : fill);
            }
        }
        byte[] data = encode(img);
        PNG_CACHE.put(k, data);
        return data;
    }

    /** A sheet of frames stacked vertically, each frame with its own border. */
    static synchronized byte[] frames(int w, int h, int count, int rgb) {
        String k = "frames" + w + "x" + h + "x" + count + ":" + rgb;
        byte[] cached = PNG_CACHE.get(k);
        if (cached != null) return cached;
        BufferedImage img = new BufferedImage(w, h * count, BufferedImage.TYPE_INT_ARGB);
        int fill = 0xff000000 | rgb;
        int edge = 0xff000000 | new Color(rgb).darker().getRGB();
        for (int y = 0; y < h * count; y++) {
            for (int x = 0; x < w; x++) {
                int fy = y % h;
                img.setRGB(x, y, x == 0 || fy == 0 || x == w - 1 || fy == h - 1 ? edge : fill);
            }
        }
        byte[] data = encode(img);
        PNG_CACHE.put(k, data);
        return data;
    }

    private static byte[] encode(BufferedImage img) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ImageIO.write(img, "png", bytes);
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] tilePng(int id) {
        int[] t = TILES[Math.max(0, Math.min(TILES.length - 1, id))];
        return png(t[0], t[1], t[2], false);
    }

    static byte[] iconPng(int id, int rgbBase) {
        return png(16, 16, (rgbBase + id * 0x2a1b37) & 0xffffff, false);
    }

    static byte[] clanIconPng(int clanId) {
        return png(12, 12, clanId == 1 ? 0xd02020 : clanId == 2 ? 0x2060d0 : 0x20a040, false);
    }

    // ---- equipment parts on the character sheets (big images 0..9): position in a 24x24 box ----
    static final int[][] PART = {{12, 12, 10, 5}, {6, 0, 12, 6}, {6, 8, 12, 9}, {8, 4, 8, 3}, {6, 20, 12, 4}};
    static final int[] SLOT_COLOURS = {0x404040, 0xc03030, 0x3050c0, 0x101010, 0x806020};

    /** The equipment sheet of one character: one 24-pixel column per item, one row per slot. */
    static byte[] bigImage(int kind) {
        BufferedImage img = new BufferedImage(24 * ITEMS_PER_SLOT, 24 * 5, BufferedImage.TYPE_INT_ARGB);
        for (int slot = 0; slot < 5; slot++) {
            for (int id = 0; id < ITEMS_PER_SLOT; id++) {
                int rgb = 0xff000000 | new Color(SLOT_COLOURS[slot]).brighter().getRGB() + id * 0x181818;
                for (int y = 0; y < PART[slot][3]; y++) {
                    for (int x = 0; x < PART[slot][2]; x++) {
                        img.setRGB(id * 24 + x, slot * 24 + y, rgb | 0xff000000);
                    }
                }
            }
        }
        return encode(img);
    }

    /**
     * The equipment icons (EquipScreen.frameImages[0]): 64 cells of 16x16 stacked in a 16x1024
     * column; cell slot * 4 + item id, the slot's colour, lighter for better items.
     */
    static byte[] iconSheet() {
        BufferedImage img = new BufferedImage(16, 1024, BufferedImage.TYPE_INT_ARGB);
        for (int cell = 0; cell < 64; cell++) {
            int slot = cell / ITEMS_PER_SLOT % 5, id = cell % ITEMS_PER_SLOT;
            Color c = new Color(SLOT_COLOURS[slot]);
            for (int k = 0; k < id; k++) c = c.brighter();
            for (int y = 0; y < 16; y++) {
                for (int x = 0; x < 16; x++) {
                    boolean edge = x < 2 || y < 2 || x > 13 || y > 13;
                    img.setRGB(x, cell * 16 + y, edge ? 0xff000000 | (id == 3 ? 0xffd700 : 0x202020) : c.getRGB());
                }
            }
        }
        return encode(img);
    }

    // ====================================================================================
    // data-sync blocks
    // ====================================================================================

    /** 90 kind 2: the maps (Game2.loadDataBlock type 0). */
    static byte[] valuesBlock() {
        Out o = new Out().b(MAPS.length);
        for (int m = 0; m < MAPS.length; m++) {
            MapDef d = MAPS[m];
            Out map = new Out().s(d.width).s(d.height).b(d.objects.length);
            for (int[] obj : d.objects) map.b(obj[0]).s(obj[1]).s(obj[2]);
            byte[] mapBytes = map.bytes();
            o.b(m).s(mapBytes.length).raw(mapBytes);
            o.s(d.theme).s(-1).s(-1).s(-1).s(d.kind);
            o.utf(d.name).utf(d.key);
        }
        return o.bytes();
    }

    /** 90 kind 1: map previews and the preview frame, in ResourceLoader's archive form. */
    static byte[] iconArchive() {
        Map<String, byte[]> entries = new LinkedHashMap<>();
        for (int m = 0; m < MAPS.length; m++) {
            entries.put(MAPS[m].key + ".png", png(80, 50, 0x70a8e0 + m * 0x101008, false));
        }
        entries.put("khungmap.png", png(84, 54, 0xffffff, true));
        return archive(entries);
    }

    /** 90 kind 3: the sprites Soldier.loadImages reads, frames stacked vertically. */
    static byte[] playerArchive() {
        Map<String, byte[]> e = new LinkedHashMap<>();
        String[] chars = {"yellowP.png", "cuteGirl.png", "greenP.png", "conKhiP.png", "rocketer.png", "robot.png",
                "ga.png", "tazz.png", "apache.png", "cowg.png", "magenta.png", "bosssmall.png", "bossbig.png"};
        int[][] size = {{24, 24}, {24, 24}, {24, 24}, {30, 32}, {24, 24}, {24, 24}, {29, 24}, {32, 32}, {24, 24},
                {24, 24}, {32, 32}, {18, 19}, {30, 28}};
        for (int i = 0; i < chars.length; i++) {
            int rgb = i < CHARACTERS ? CHARACTER_COLOURS[i] : 0x703070 + i * 0x100010;
            e.put(chars[i], frames(size[i][0], size[i][1], 10, rgb));
        }
        e.put("bug_gun.png", frames(15, 15, 10, 0x556b2f));
        e.put("bug_body.png", png(30, 20, 0x556b2f, false));
        e.put("bug_leg.png", png(30, 8, 0x3b4a20, false));
        e.put("fire.png", frames(5, 10, 4, 0xff6600));
        e.put("arm.png", frames(35, 40, 10, 0x909090));
        e.put("leg.png", png(20, 12, 0x707070, false));
        e.put("body.png", png(26, 22, 0x8080a0, false));
        e.put("body_injured.png", png(26, 22, 0xa06060, false));
        e.put("bossrobot.png", frames(24, 30, 10, 0x607080));
        e.put("UFO.png", frames(51, 46, 3, 0x60c0c0));
        e.put("UFOFire.png", png(12, 24, 0xffa040, false));
        e.put("khicau.png", png(30, 36, 0xe08080, false));
        e.put("gun.png", png(20, 10, 0x505050, false));
        e.put("bomb.png", frames(24, 24, 4, 0x303030));
        e.put("fan1.png", frames(4, 23, 3, 0xb0b0b0));
        e.put("fan2.png", frames(4, 23, 3, 0xb0b0b0));
        e.put("gunbig.png", png(36, 16, 0x404040, false));
        e.put("ma.png", png(35, 32, 0xd0d0ff, false));
        e.put("ma2.png", png(35, 32, 0xb0b0ff, false));
        e.put("back_fan.png", png(20, 20, 0xa0a0a0, false));
        e.put("front_fan.png", png(20, 20, 0xc0c0c0, false));
        e.put("injured.png", png(24, 24, 0xff4040, false));
        e.put("spider.png", frames(41, 22, 4, 0x402020));
        e.put("mainGun.png", frames(21, 20, 10, 0x606060));
        e.put("eye.png", frames(12, 12, 10, 0xffffff));
        return archive(e);
    }

    /** 90 kind 4: equipment tables (one per character), big images, frames, then the captions. */
    static byte[] equipBlock() {
        Out o = new Out().b(CHARACTERS);
        for (int kind = 0; kind < CHARACTERS; kind++) {
            o.b(kind).s(100 + kind * 10).b(5); // code = the character's base damage (EquipScreen.recalcStats)
            int w = kind == 3 ? 30 : kind == 6 ? 29 : kind == 7 ? 32 : 24;
            int h = kind == 3 || kind == 7 ? 32 : 24;
            for (int slot = 0; slot < 5; slot++) {
                o.b(slot).b(ITEMS_PER_SLOT);
                for (int id = 0; id < ITEMS_PER_SLOT; id++) {
                    o.s(id);
                    if (slot == 0) o.b(id);
                    o.s(slot * ITEMS_PER_SLOT + id).b(LEVEL_NEED[id]);
                    for (int part = 0; part < 6; part++) {
                        int px = PART[slot][0] + (w - 24) / 2, py = PART[slot][1] + (h - 24);
                        o.s(id * 24).s(slot * 24).b(PART[slot][2]).b(PART[slot][3])
                                .b(px - 30 + w / 2).b(py - 64 + h);
                    }
                    for (int a : itemAbilities(slot, id)) o.b(a);
                }
            }
        }
        o.s(0);
        int[][] large = {{16, 16, 1}, {16, 16, 1}, {16, 16, 4}, {16, 16, 1}, {16, 16, 1}, {20, 20, 4}, {16, 16, 1},
                {16, 16, 1}, {16, 16, 1}, {24, 24, 1}};
        for (int i = 0; i < 10; i++) {
            o.blob(frames(large[i][0], large[i][1], large[i][2], 0xc09040 + i * 0x0a0a14));
        }
        byte[] sheet = iconSheet();
        o.b(1).i(sheet.length).raw(sheet);
        o.raw(captionBlock());
        return o.bytes();
    }

    /** 90 kind 5: rank captions by level. */
    static byte[] captionBlock() {
        Out o = new Out().b(CAPTIONS.length);
        for (int i = 0; i < CAPTIONS.length; i++) o.utf(CAPTIONS[i]).b(CAPTION_LEVELS[i]);
        return o.bytes();
    }

    /**
     * ResourceLoader's archive: unsigned-byte count; per entry a one-byte name length, the name
     * XOR-coded and an unsigned-short size; then all data XOR-coded as one block. The key is the
     * one this client's ResourceLoader holds; the index restarts for each name and for the data.
     */
    static byte[] archive(Map<String, byte[]> entries) {
        byte[] key = "KEY_PLACEHOLDER".getBytes();
        Out o = new Out().b(entries.size());
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (Map.Entry<String, byte[]> e : entries.entrySet()) {
            byte[] name = e.getKey().getBytes(StandardCharsets.ISO_8859_1);
            o.b(name.length);
            for (int i = 0; i < name.length; i++) o.b(name[i] ^ key[i % key.length]);
            o.s(e.getValue().length);
            all.write(e.getValue(), 0, e.getValue().length);
        }
        byte[] data = all.toByteArray();
        for (int i = 0; i < data.length; i++) data[i] ^= key[i % key.length];
        return o.raw(data).bytes();
    }

    private Data() {
    }
}
