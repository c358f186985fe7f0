package stubs;

import java.util.ArrayList;
import java.util.List;

/**
 * One match of the stand-in server: spawn points and HP, turn order, wind, moves, each shot's
 * path computed from angle, power and wind with gravity until it leaves the map or hits ground or
 * a player, craters, damage (51), deaths, bots' turns, the winner and rewards (50, 52, 97, -24,
 * 105). Also the training match (-6, 83, 84) against a dummy.
 */
final class Battle {
    private static final int[] FRAME_OF_GUN = {0, 1, 2, 9, 10, 11, 19, 21, 17, 49, 48};
    /** Pauses of a match (a bot's think time, the wait after its explosions) in percent; -Dstubs.pace=10 for tests. */
    static final int PACE = Integer.getInteger("stubs.pace", 100);

    final World w;
    final Board board;
    final boolean training;
    final Data.MapDef map;
    final int mapId;
    final Player[] who = new Player[8];
    final int[] x = new int[8], y = new int[8], hp = new int[8], maxHp = new int[8];
    final boolean[] alive = new boolean[8];
    private final int[] damage = new int[8];
    /** Anger per seat (113): grows with damage taken; at 100 the skill (item 100) doubles the next shot. */
    private final int[] rage = new int[8];
    private final boolean[] superShot = new boolean[8];
    private final List<int[]> solids = new ArrayList<>();
    private final List<int[]> craters = new ArrayList<>();
    private int turn = -1, windX, windY, serial;
    private boolean fired;
    boolean over;
    private int shooter;
    /** Boss room (mode 7): the players of seats 0-3 against a bot boss in seat 4 (its index in 89). */
    final boolean boss;

    Battle(World w, Board board) {
        this.w = w;
        this.board = board;
        this.training = false;
        this.boss = board.room.mode == 7;
        this.mapId = board.mapId;
        this.map = Data.MAPS[mapId];
        buildTerrain();
        for (int s = 0; s < 8; s++) {
            Player p = board.seats[s];
            if (p == null) continue;
            who[s] = p;
            place(s, map.spawnX[s], p.bot ? 150 : 150 + 5 * p.ability[0]);
        }
        if (boss) {
            who[4] = w.newBot(w.random.nextInt(3));
            who[4].name = "Boss " + who[4].name;
            place(4, map.spawnX[4], 300);
        }
    }

    private Battle(World w, Player trainee) {
        this.w = w;
        this.board = null;
        this.training = true;
        this.boss = false;
        this.mapId = 6;
        this.map = Data.MAPS[6];
        buildTerrain();
        who[0] = trainee;
        place(0, 300, 70);
        place(1, 650, 100);
    }

    private void buildTerrain() {
        outer:
        for (int[] obj : map.objects) {
            for (short d : Data.DECOR) if (d == obj[0]) continue outer;
            int[] t = Data.TILES[obj[0]];
            solids.add(new int[] {obj[1], obj[2], t[0], t[1]});
        }
    }

    private void place(int s, int px, int life) {
        int gy = groundY(px, 0);
        for (int dx = 10; gy < 0 && dx < map.width; dx += 10) {
            gy = groundY(px + dx, 0);
            if (gy >= 0) px += dx;
        }
        x[s] = px;
        y[s] = Math.max(0, gy);
        hp[s] = maxHp[s] = life;
        alive[s] = true;
    }

    // ---- terrain ----

    boolean solid(int px, int py) {
        boolean in = false;
        for (int[] r : solids) {
            if (px >= r[0] && px < r[0] + r[2] && py >= r[1] && py < r[1] + r[3]) {
                in = true;
                break;
            }
        }
        if (!in) return false;
        for (int[] c : craters) {
            int dx = px - c[0], dy = py - c[1];
            if (dx * dx + dy * dy < c[2] * c[2]) return false;
        }
        return true;
    }

    /** The first solid y at or below fromY in column px, or -1 when there is none. */
    int groundY(int px, int fromY) {
        for (int py = Math.max(0, fromY); py < map.height; py++) if (solid(px, py)) return py;
        return -1;
    }

    // ---- messages to the players of this match ----

    private void all(int type, Out o, Player except) {
        byte[] data = o.bytes();
        for (Player p : who) {
            if (p != null && p != except && !p.bot && p.conn != null && inMatch(p)) p.conn.send(type, data);
        }
    }

    private boolean inMatch(Player p) {
        return training ? p.training == this : p.board == board && board.battle == this;
    }

    int seatOf(Player p) {
        for (int s = 0; s < 8; s++) if (who[s] == p) return s;
        return -1;
    }

    // ---- start and turns ----

    void start() {
        Out o = new Out().b(0).b(Tables.TURN_SECONDS).s(0);
        if (boss) o.b(4);
        for (int s = 0; s < (boss ? 4 : 8); s++) {
            if (who[s] == null) {
                o.s(-1);
            } else {
                o.s(x[s]).s(y[s]).i(hp[s]);
            }
        }
        all(20, o, null);
        if (boss) all(89, new Out().b(1).i(who[4].id).utf(who[4].name).i(hp[4]).b(who[4].kind).s(x[4]).s(y[4]).b(4).bool(false), null);
        List<Integer> seats = new ArrayList<>();
        for (int s = 0; s < 8; s++) if (who[s] != null) seats.add(s);
        turn = seats.get(w.random.nextInt(seats.size())) - 1;
        if (turn < 0) turn = 7;
        nextTurn();
    }

    static void startTraining(World w, Player p) {
        Tables.leave(w, p);
        p.training = new Battle(w, p);
        p.send(-6, new Out().b(p.training.mapId));
    }

    /** 83 [0]: the training map is loaded; the match starts (20 with the training layout). */
    void mapLoaded(Player p) {
        if (!training || turn >= 0) return;
        Out o = new Out();
        for (int s = 0; s < 5; s++) o.s(p.equipId(p.kind, s));
        o.b(0).b(Tables.TURN_SECONDS).s(0);
        for (int s = 0; s < 8; s++) {
            if (s < 2) o.s(x[s]).s(y[s]).i(hp[s]);
            else o.s(-1);
        }
        turn = 0;
        p.send(20, o);
        p.send(25, new Out().b(0).b(0));
    }

    private void nextTurn() {
        if (over) return;
        fired = false;
        serial++;
        if (training) {
            turn = 0;
            windX = w.random.nextInt(11) - 5;
            windY = 0;
            all(25, new Out().b(windX).b(windY), null);
            all(24, new Out().b(0), null);
            return;
        }
        for (int i = 1; i <= 8; i++) {
            int s = (turn + i) % 8;
            if (who[s] != null && alive[s]) {
                turn = s;
                break;
            }
        }
        windX = w.random.nextInt(41) - 20;
        windY = w.random.nextInt(11) - 5;
        all(25, new Out().b(windX).b(windY), null);
        all(24, new Out().b(turn), null);
        final int mine = serial;
        if (who[turn].bot) {
            w.later(15L * PACE, () -> botTurn(mine));
        } else {
            w.later((Tables.TURN_SECONDS + 5) * 1000L, () -> {
                if (mine == serial && !fired && !over) nextTurn();
            });
        }
    }

    void timeout(Player p) {
        if (!over && !fired && seatOf(p) == turn) nextTurn();
    }

    void move(Player p, int px, int py) {
        int s = seatOf(p);
        if (s < 0 || !alive[s]) return;
        x[s] = px;
        y[s] = py;
        all(21, new Out().b(s).s(px).s(py), p);
    }

    /** 53: the client's own position (after a fall, or at a new turn). */
    void report(Player p, int px, int py) {
        int s = seatOf(p);
        if (s < 0 || !alive[s]) return;
        x[s] = px;
        y[s] = py;
        if (py > map.height) {
            alive[s] = false;
            hp[s] = 0;
            all(51, new Out().b(s).i(0).b(0), null);
            if (!fired && !checkEnd() && turn == s) nextTurn();
        } else {
            all(53, new Out().b(s).s(px).s(py), p);
        }
    }

    /** 26: item 0 heals 30 HP; item 100 is the skill, allowed at full anger, which it spends. */
    void useItem(Player p, int item) {
        int s = seatOf(p);
        if (s < 0 || !alive[s] || item == 100 && rage[s] < 100) return;
        all(26, new Out().b(s).b(item), null);
        if (item == 0) {
            hp[s] = Math.min(maxHp[s], hp[s] + 30);
            all(51, new Out().b(s).i(hp[s]).b(hp[s] * 25 / maxHp[s]), null);
        } else if (item == 100) {
            superShot[s] = true;
            rage[s] = 0;
            all(113, new Out().b(s).b(0), null);
        }
    }

    void chat(Player p, String text) {
        all(9, new Out().i(p.id).utf(text), p);
    }

    /** A player left the board during the match: their soldier is out. */
    void left(Player p) {
        int s = seatOf(p);
        if (s < 0 || over) return;
        alive[s] = false;
        who[s] = null;
        if (!checkEnd() && s == turn && !fired) nextTurn();
    }

    // ---- shots ----

    void fire(Player p, int bullet, int sx, int sy, int angle, int force, int force2, int nShoot) {
        int s = seatOf(p);
        if (over || fired || s != turn || !alive[s]) return;
        x[s] = sx;
        y[s] = sy;
        launch(s, bullet, angle, force, force2, Math.max(1, Math.min(2, nShoot)));
    }

    /** Rows of path one volley of a bullet type takes from the client's offset tables. */
    static int rowsFor(int bullet) {
        switch (bullet) {
            case 2: case 6: case 10: case 18: case 56: return 3;
            case 9: return 4;
            case 11: case 33: case 27: return 5;
            case 1: case 3: case 15: return 2;
            case 12: return 7;
            case 24: return 8;
            case 29: return 14;
            default: return 1;
        }
    }

    static int spread(int bullet, int row) {
        if (bullet == 2 || bullet == 6 || bullet == 56) return (row % 3 - 1) * 5;
        if (bullet == 9) return -6 + (row % 4) * 4;
        return 0;
    }

    /** Gravity and wind share (hundredths per frame) by bullet type, as the client's aiming preview. */
    static int[] physics(int bullet) {
        switch (bullet) {
            case 0: return new int[] {100, 80};
            case 1: return new int[] {50, 50};
            case 2: return new int[] {60, 80};
            case 9: return new int[] {90, 40};
            case 10: return new int[] {80, 50};
            case 11: return new int[] {90, 30};
            case 19: return new int[] {50, 20};
            case 21: return new int[] {50, 10};
            case 17: return new int[] {100, 30};
            case 49: return new int[] {70, 40};
            case 5: case 4: case 54: return new int[] {80, 0};
            case 6: return new int[] {90, 70};
            case 7: return new int[] {80, 70};
            case 8: return new int[] {70, 70};
            case 16: return new int[] {100, 0};
            case 14: return new int[] {50, 10};
            case 13: return new int[] {120, 50};
            case 26: return new int[] {60, 30};
            case 25: return new int[] {-50, 0};
            case 23: return new int[] {100, 20};
            case 28: return new int[] {20, 0};
            case 56: return new int[] {70, 70};
            case 57: return new int[] {120, 0};
            default: return new int[] {80, 50};
        }
    }

    private static final class Path {
        final List<int[]> points = new ArrayList<>();
        boolean hit;
        int endX, endY;
    }

    /** Steps a bullet frame by frame, as the client animates it: one point per frame. */
    private Path trace(int s, int bullet, int angle, int speed) {
        int[] phys = physics(bullet);
        double rad = Math.toRadians(angle);
        int cos = (int) Math.round(Math.cos(rad) * 1024), sin = (int) Math.round(Math.sin(rad) * 1024);
        if (bullet == 49) speed += 5;
        int px = x[s] + (cos * 20 >> 10), py = y[s] - 12 - (sin * 20 >> 10);
        int vx = speed * cos >> 10, vy = -(speed * sin >> 10);
        if (bullet == 28) vy /= 2;
        int ax = windX * phys[1] / 100, ay = windY * phys[1] / 100;
        int accX = 0, accY = 0, accG = 0;
        Path path = new Path();
        path.points.add(new int[] {px, py});
        for (int step = 1; step < 400; step++) {
            int parts = Math.max(Math.abs(vx), Math.abs(vy)) / 3 + 1;
            for (int k = 1; k <= parts; k++) {
                int qx = px + vx * k / parts, qy = py + vy * k / parts;
                boolean out = qx < -100 || qx > map.width + 100 || qy > map.height + 60;
                boolean ground = !out && qy >= 0 && solid(qx, qy);
                boolean body = !out && hitsPlayer(s, qx, qy, step);
                if (out || ground || body) {
                    path.points.add(new int[] {qx, qy});
                    path.hit = !out;
                    path.endX = qx;
                    path.endY = qy;
                    return path;
                }
            }
            px += vx;
            py += vy;
            path.points.add(new int[] {px, py});
            accX += ax;
            accY += ay;
            accG += phys[0];
            if (Math.abs(accX) >= 100) { vx += accX / 100; accX %= 100; }
            if (Math.abs(accY) >= 100) { vy += accY / 100; accY %= 100; }
            if (Math.abs(accG) >= 100) { vy += accG / 100; accG %= 100; }
        }
        path.endX = px;
        path.endY = py;
        return path;
    }

    private boolean hitsPlayer(int s, int qx, int qy, int step) {
        for (int t = 0; t < 8; t++) {
            if (who[t] == null && !(training && t == 1)) continue;
            if (!alive[t] || (t == s && step < 8)) continue;
            if (Math.abs(qx - x[t]) <= 10 && qy >= y[t] - 24 && qy <= y[t]) return true;
        }
        return false;
    }

    private void launch(int s, int bullet, int angle, int force, int force2, int nShoot) {
        int rows = rowsFor(bullet);
        int total = Math.min(28, rows * nShoot);
        List<Path> paths = new ArrayList<>();
        int longest = 0;
        for (int r = 0; r < total; r++) {
            Path path = trace(s, bullet, angle + spread(bullet, r), force);
            paths.add(path);
            longest = Math.max(longest, path.points.size());
        }
        Player p = who[s];
        int attack = p == null || p.bot ? 10 : p.ability[1] * 2;
        if (superShot[s]) attack = attack * 2 + 30;
        superShot[s] = false;
        double perBullet = rows == 1 ? 1.0 : 1.6 / rows;
        int craterR = bullet == 17 || bullet == 19 ? 30 : 22;
        for (Path path : paths) {
            if (!path.hit) continue;
            craters.add(new int[] {path.endX, path.endY, craterR});
            for (int t = 0; t < 8; t++) {
                // in training only the dummy is hurt: the client keeps the trainee's HP itself (70, healed to 100)
                if (!alive[t] || (who[t] == null && !(training && t == 1)) || training && t == 0) continue;
                double d = Math.hypot(path.endX - x[t], path.endY - (y[t] - 12));
                if (d <= 40) damage[t] += (int) Math.round((30 + attack) * perBullet * (1 - d / 80));
            }
        }
        Out o = new Out().b(1).b(0).b(s).b(bullet).s(x[s]).s(y[s]).s(angle);
        if (bullet == 17 || bullet == 19) o.b(force2);
        if (bullet == 14 || bullet == 40) o.b(0).b(0);
        if (bullet == 44 || bullet == 45 || bullet == 47) o.b(0);
        o.b(nShoot).b(total);
        for (Path path : paths) {
            o.s(path.points.size());
            for (int[] pt : path.points) o.s(pt[0]).s(pt[1]);
            if (bullet == 48) o.b(0);
        }
        o.b(0);
        fired = true;
        shooter = s;
        serial++;
        if (p != null && !p.bot) p.shots++;
        all(training ? 84 : 22, o, null);
        final int mine = serial;
        long fallback = longest * 40L * nShoot + (who[s] != null && who[s].bot ? 4000 : 12000);
        w.later(fallback, () -> {
            if (mine == serial) finish();
        });
    }

    /** 79: a client's report of the explosions; for a bot's shot it ends the animation wait. */
    void exploded(Player p) {
        if (fired && (who[shooter] == null || who[shooter].bot)) {
            final int mine = serial;
            w.later(8L * PACE, () -> {
                if (mine == serial) finish();
            });
        }
    }

    /** 23: the shooter's client finished the shot. */
    void shotDone(Player p) {
        if (fired && seatOf(p) == shooter) finish();
    }

    private void finish() {
        if (!fired || over) return;
        fired = false;
        serial++;
        for (int t = 0; t < 8; t++) {
            if (damage[t] > 0 && alive[t]) {
                hp[t] = Math.max(0, hp[t] - damage[t]);
                if (hp[t] == 0) alive[t] = false;
                all(51, new Out().b(t).i(hp[t]).b(hp[t] * 25 / Math.max(1, maxHp[t])), null);
                rage[t] = Math.min(100, rage[t] + damage[t]);
                if (alive[t]) all(113, new Out().b(t).b(rage[t]), null);
            }
            damage[t] = 0;
        }
        for (int t = 0; t < 8; t++) {
            if (!alive[t] || (who[t] == null && !(training && t == 1))) continue;
            int gy = groundY(x[t], y[t] - 20);
            if (gy < 0) {
                alive[t] = false;
                hp[t] = 0;
                all(51, new Out().b(t).i(0).b(0), null);
            } else if (gy != y[t]) {
                y[t] = gy;
                if (who[t] == null || who[t].bot) all(53, new Out().b(t).s(x[t]).s(gy), null);
            }
        }
        if (training) {
            if (!alive[1]) {
                place(1, 650 + w.random.nextInt(120) - 60, 100);
                all(53, new Out().b(1).s(x[1]).s(y[1]), null);
                all(51, new Out().b(1).i(hp[1]).b(25), null);
            }
            nextTurn();
        } else if (!checkEnd()) {
            nextTurn();
        }
    }

    private void botTurn(int mine) {
        if (mine != serial || fired || over || who[turn] == null || !who[turn].bot || !alive[turn]) return;
        int s = turn;
        int target = -1;
        for (int t = 0; t < 8; t++) {
            if (who[t] == null || !alive[t] || side(t) == side(s)) continue;
            if (target < 0 || Math.abs(x[t] - x[s]) < Math.abs(x[target] - x[s])) target = t;
        }
        if (target < 0) return;
        int bullet = FRAME_OF_GUN[Math.min(FRAME_OF_GUN.length - 1, who[s].kind)];
        boolean right = x[target] >= x[s];
        int bestAngle = right ? 45 : 135, bestForce = 20;
        double best = Double.MAX_VALUE;
        for (int a = 20; a <= 80; a += 5) {
            int angle = right ? a : 180 - a;
            for (int f = 8; f <= 30; f++) {
                Path path = trace(s, bullet, angle, f);
                double d = Math.hypot(path.endX - x[target], path.endY - y[target]);
                if (d < best) {
                    best = d;
                    bestAngle = angle;
                    bestForce = f;
                }
            }
        }
        bestAngle += w.random.nextInt(5) - 2;
        bestForce = Math.max(5, Math.min(30, bestForce + w.random.nextInt(3) - 1));
        launch(s, bullet, bestAngle, bestForce, 0, 1);
    }

    // ---- the end ----

    /** The team of a seat: even/odd seats, or in a boss room the players (0) against the boss (1). */
    private int side(int t) {
        return boss ? (t == 4 ? 1 : 0) : t % 2;
    }

    private boolean checkEnd() {
        if (over || training) return over;
        int[] aliveTeam = new int[2];
        for (int t = 0; t < 8; t++) if (who[t] != null && alive[t]) aliveTeam[side(t)]++;
        if (aliveTeam[0] > 0 && aliveTeam[1] > 0) return false;
        end(aliveTeam[0] > 0 ? 0 : aliveTeam[1] > 0 ? 1 : -1);
        return true;
    }

    private void end(int team) {
        over = true;
        serial++;
        List<Player> humans = board.humans();
        for (Player h : humans) {
            boolean won = team >= 0 && side(h.seat) == team;
            int money = team < 0 ? 0 : won ? 500 + board.bet : -(int) Math.min(board.bet, h.xu);
            int exp = team < 0 ? 30 : won ? 60 : 25;
            int cup = won ? 5 : team < 0 ? 0 : -Math.min(2, h.cup);
            h.xu += money;
            h.cup += cup;
            h.matches++;
            if (won) h.wins++;
            h.send(50, new Out().b(team < 0 ? 0 : won ? 1 : 2).b(0).i(money));
            for (Player q : humans) q.send(52, new Out().i(h.id).i(money).l(h.xu));
            h.gainExp(exp);
            h.send(-24, new Out().b(cup).i(h.cup));
            h.send(105, new Out().l(h.xu).i(h.luong));
            if (won) {
                h.gift = new Gift(w.random);
                w.later(4000, () -> h.send(-17, new Out().b(-1).b(15).utf("Chúc mừng chiến thắng! Hãy chọn 1 hộp quà.")));
            }
        }
        board.battle = null;
        for (Player h : humans) h.ready = false;
    }
}
