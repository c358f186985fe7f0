package stubs;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

/**
 * Board (table) messages of the stand-in server: seats, host, ready, bet, map, chat, kick, invite,
 * leave, start; and the battle messages, handed to the board's (or the training) Battle.
 */
final class Tables {
    static final int TURN_SECONDS = 30;

    static boolean handle(World w, Player p, byte type, DataInputStream in, int len) throws IOException {
        Battle battle = p.training != null ? p.training : p.board != null ? p.board.battle : null;
        if (type == -6) {
            Battle.startTraining(w, p);
            return true;
        }
        if (battle != null) {
            switch (type) {
                case 21: battle.move(p, in.readShort(), in.readShort()); return true;
                case 53: battle.report(p, in.readShort(), in.readShort()); return true;
                case 22: case 84: {
                    byte bullet = in.readByte();
                    short x = in.readShort(), y = in.readShort(), angle = in.readShort();
                    byte force = in.readByte();
                    byte force2 = bullet == 17 || bullet == 19 ? in.readByte() : 0;
                    byte nShoot = in.available() > 0 ? in.readByte() : 1;
                    battle.fire(p, bullet, x, y, angle, force, force2, nShoot);
                    return true;
                }
                case 79: battle.exploded(p); return true;
                case 23: battle.shotDone(p); return true;
                case 49: battle.timeout(p); return true;
                case 26: battle.useItem(p, in.readByte()); return true;
                case 9: battle.chat(p, in.readUTF()); return true;
                case 83:
                    if (len > 0 && in.readByte() == 0) {
                        battle.mapLoaded(p);
                    } else {
                        p.send(83, new Out());
                        if (battle.training) {
                            p.training = null;
                        } else {
                            leave(w, p);
                        }
                    }
                    return true;
                case 68: return true;
                default: break;
            }
        }
        if (type == 83) {
            // leaving after the match has ended (or from outside one): back to the main menu
            if (len > 0 && in.readByte() == 0) return true;
            p.send(83, new Out());
            leave(w, p);
            return true;
        }
        Board b = p.board;
        if (b == null) return false;
        boolean host = b.host == p;
        switch (type) {
            case 15:
                leave(w, p);
                return true;
            case 16: {
                p.ready = in.readBoolean();
                broadcast(b, 16, new Out().i(p.id).bool(p.ready), null);
                return true;
            }
            case 9: {
                String text = in.readUTF();
                broadcast(b, 9, new Out().i(p.id).utf(text), p);
                return true;
            }
            case 68: {
                for (int i = 0; i < 8 && in.available() > 0; i++) p.bag[i] = in.readByte();
                p.bagReceived = true;
                if (b.starting) tryBegin(w, b);
                return true;
            }
            case 20:
                if (!host) {
                    p.send(4, new Out().utf("Chỉ chủ bàn mới được bắt đầu."));
                } else {
                    start(w, b);
                }
                return true;
            case 11: {
                int id = in.readInt();
                if (!host) return true;
                for (Player q : b.seats) {
                    if (q == null || q.id != id || q == p) continue;
                    if (q.ready && !q.bot) {
                        p.send(4, new Out().utf(q.name + " đã sẵn sàng, không thể mời ra."));
                    } else if (q.bot) {
                        removeFromBoard(w, q);
                    } else {
                        q.send(11, new Out().s(0).i(q.id).utf("Bạn đã bị chủ bàn mời ra khỏi bàn."));
                        removeFromBoard(w, q);
                    }
                    return true;
                }
                return true;
            }
            case 18:
                if (host) {
                    b.password = in.readUTF();
                    p.send(10, new Out().utf(b.password.isEmpty() ? "Đã bỏ mật khẩu bàn." : "Đã đặt mật khẩu bàn."));
                }
                return true;
            case 19: {
                int bet = in.readInt();
                if (!host) return true;
                for (Player q : b.humans()) {
                    if (q.xu < bet) {
                        p.send(4, new Out().utf(q.name + " không đủ " + World.money(bet) + " xu."));
                        return true;
                    }
                }
                b.bet = Math.max(0, bet);
                for (Player q : b.seats) if (q != null && !q.bot && q != p) q.ready = false;
                broadcast(b, 19, new Out().s(0).i(b.bet), null);
                // the client clears every mark on 19: the bots are still ready
                for (Player q : b.seats) if (q != null && q.bot) broadcast(b, 16, new Out().i(q.id).bool(true), null);
                return true;
            }
            case 54:
                if (host) b.name = in.readUTF();
                return true;
            case 56: {
                int max = in.readByte();
                if (!host || max < 2 || max > 8 || max % 2 != 0) return true;
                for (int s = max; s < 8; s++) {
                    if (b.seats[s] != null && !b.seats[s].bot) {
                        p.send(4, new Out().utf("Còn người chơi ở ghế " + (s + 1) + ", không thể đổi."));
                        return true;
                    }
                }
                for (int s = max; s < 8; s++) if (b.seats[s] != null) removeFromBoard(w, b.seats[s]);
                b.maxPlayers = max;
                p.send(10, new Out().utf("Bàn " + (max / 2) + " VS " + (max / 2) + "."));
                return true;
            }
            case 75: {
                int map = in.readByte();
                if (!host) return true;
                if (map < 0 || map >= Data.MAPS.length) map = w.random.nextInt(Data.MAPS.length - Data.SPECIAL_MAPS.length);
                b.mapId = map;
                for (Player q : b.humans()) if (q != p) q.ready = false; // the client un-readies all on 75
                broadcast(b, 75, new Out().b(map), null);
                for (Player q : b.seats) if (q != null && q.bot) broadcast(b, 16, new Out().i(q.id).bool(true), null);
                return true;
            }
            case -3:
                return len == 0; // sent after a map while a board password is pending: nothing to do
            case 71: {
                int team = 1 - p.seat % 2;
                int seat = -1;
                for (int s = team; s < b.maxPlayers; s += 2) if (b.seats[s] == null) { seat = s; break; }
                if (seat < 0) {
                    p.send(4, new Out().utf("Đội bên kia đã đủ người."));
                    return true;
                }
                b.seats[p.seat] = null;
                b.seats[seat] = p;
                p.seat = seat;
                broadcast(b, 71, new Out().i(p.id).b(seat), null);
                return true;
            }
            case 78: {
                boolean list = in.readBoolean();
                int id = in.readInt();
                if (list) {
                    Out o = new Out();
                    int n = 0;
                    Out rows = new Out();
                    for (int fid : p.friends) {
                        Player f = w.byId(fid);
                        if (f == null || !f.online() || f.board != null) continue;
                        rows.utf(f.name).i(f.id).b(f.kind).l(f.xu).s(f.level).b(f.percent());
                        for (int s = 0; s < 5; s++) rows.s(f.equipId(f.kind, s));
                        n++;
                    }
                    p.send(78, o.bool(true).b(n).raw(rows.bytes()));
                } else {
                    Player f = w.byId(id);
                    if (f == null || !f.online()) {
                        p.send(4, new Out().utf("Người chơi không trực tuyến."));
                    } else {
                        f.invitedTo = b;
                        f.send(78, new Out().bool(false).utf(p.name + " mời bạn vào bàn " + (b.id + 1) + " của " + b.room.name + ".")
                                .b(b.room.id).b(b.id).utf(b.password));
                        p.send(10, new Out().utf("Đã gửi lời mời tới " + f.name + "."));
                    }
                }
                return true;
            }
            default:
                return false;
        }
    }

    static void broadcast(Board b, int type, Out o, Player except) {
        byte[] data = o.bytes();
        for (Player q : b.seats) {
            if (q != null && q != except && !q.bot && q.conn != null) q.conn.send(type, data);
        }
    }

    static Out seatRecord(Player q) {
        Out o = new Out().s(q.clanId).utf(q.name).l(q.xu).s(q.level).b(q.kind);
        for (int s = 0; s < 5; s++) o.s(q.equipId(q.kind, s));
        return o;
    }

    /** Puts p in a seat and tells the others (12). */
    static void seat(World w, Board b, Player p, int seat) {
        b.seats[seat] = p;
        p.board = b;
        p.seat = seat;
        Out o = new Out().b(seat).i(p.id).s(p.clanId).utf(p.name).s(p.level).b(p.kind);
        for (int s = 0; s < 5; s++) o.s(p.equipId(p.kind, s));
        broadcast(b, 12, o, p);
        if (p.bot) broadcast(b, 16, new Out().i(p.id).bool(true), null);
    }

    /** The board as the joining player sees it: 76, 8 (all eight seats), 75. */
    static void sendBoard(World w, Player p) {
        Board b = p.board;
        p.send(76, new Out().b(b.room.id).b(b.id).utf(b.name).b(b.room.mode));
        Out o = new Out().i(b.host == null ? -1 : b.host.id).i(b.bet).b(0).b(0);
        for (Player q : b.seats) {
            if (q == null) {
                o.i(-1);
            } else {
                o.i(q.id).raw(seatRecord(q).bytes()).bool(q.ready || q == b.host);
            }
        }
        p.send(8, o);
        p.send(75, new Out().b(b.mapId));
        // 75 clears every mark but the host's on the client: the ready ones are sent again
        for (Player q : b.seats) if (q != null && q.ready && q != b.host) p.send(16, new Out().i(q.id).bool(true));
    }

    /** Seats a bot on any team that has nobody, so a lone player can start. */
    static void fillWithBots(World w, Board b) {
        if (b.humans().isEmpty() || b.battle != null || b.room.mode == 7) return;
        for (int team = 0; team < 2; team++) {
            if (b.teamCount(team) == 0) {
                int seat = b.freeSeat(null, team);
                if (seat >= 0) seat(w, b, w.newBot(w.random.nextInt(3)), seat);
            }
        }
    }

    /** Clears p's seat and tells the others (14 with the new host). */
    static void removeFromBoard(World w, Player p) {
        Board b = p.board;
        if (b == null) return;
        b.seats[p.seat] = null;
        if (b.battle != null) b.battle.left(p);
        p.board = null;
        p.seat = -1;
        p.ready = false;
        if (b.host == p) {
            b.host = null;
            for (Player q : b.seats) if (q != null && !q.bot) { b.host = q; break; }
        }
        broadcast(b, 14, new Out().i(p.id).i(b.host == null ? -1 : b.host.id), null);
        if (b.humans().isEmpty()) {
            // the last person left: the board is emptied and reset
            for (int s = 0; s < 8; s++) if (b.seats[s] != null) b.seats[s].board = null;
            java.util.Arrays.fill(b.seats, null);
            if (b.battle != null) b.battle.over = true;
            b.battle = null;
            b.password = "";
            b.name = "";
            b.bet = 0;
            b.starting = false;
        }
    }

    static void leave(World w, Player p) {
        if (p.training != null) p.training = null;
        if (p.board != null) removeFromBoard(w, p);
    }

    // ---- start: 94 asks every client for its item bag (68), then the battle begins ----

    static void start(World w, Board b) {
        if (b.battle != null || b.starting) return;
        for (Player q : b.seats) {
            if (q != null && !q.bot && q != b.host && !q.ready) {
                b.host.send(4, new Out().utf(q.name + " chưa sẵn sàng."));
                return;
            }
            if (q != null && !q.bot && q.xu < b.bet) {
                b.host.send(4, new Out().utf(q.name + " không đủ tiền cược."));
                return;
            }
        }
        if (b.teamCount(0) == 0 || b.teamCount(1) == 0) {
            fillWithBots(w, b);
        }
        b.starting = true;
        for (Player q : b.humans()) q.bagReceived = false;
        // every match starts on a whole ground: the map again (75), then the ready marks it clears
        broadcast(b, 75, new Out().b(b.mapId), null);
        for (Player q : b.seats) if (q != null && q.ready && q != b.host) broadcast(b, 16, new Out().i(q.id).bool(true), null);
        broadcast(b, 94, new Out(), null);
        w.later(3000, () -> {
            if (b.starting) begin(w, b);
        });
    }

    static void tryBegin(World w, Board b) {
        for (Player q : b.humans()) if (!q.bagReceived) return;
        begin(w, b);
    }

    private static void begin(World w, Board b) {
        b.starting = false;
        List<Player> humans = b.humans();
        if (humans.isEmpty()) return;
        for (Player q : humans) {
            for (int i = 4; i < 8; i++) {
                if (q.bag[i] >= 0 && q.itemCount[8 + i] > 0) q.itemCount[8 + i]--;
            }
        }
        b.battle = new Battle(w, b);
        b.battle.start();
    }
}
