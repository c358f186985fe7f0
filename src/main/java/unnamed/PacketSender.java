/*
 * Builds and sends the client's outgoing packets through one shared instance. Each sender creates
 * a PacketBuffer tagged with an opcode byte, writes its arguments to the buffer's data output in a
 * fixed order, and passes the buffer to the Callback2 stored by setSession, so setSession must run
 * before any sender reaches session.send. Write errors are caught and ignored, and the packet is
 * still sent with whatever was written before the failure; sendStringQuad is the one sender that
 * behaves otherwise. Some senders check the static GameScreen.sendBlocked flag, which suspend and
 * resume toggle. In several payloads a leading type byte decides which fields follow, so the
 * receiver must branch on the same value.
 */
package unnamed;

public final class PacketSender {
    /**
     * Set on the first getInstance call and reused afterwards, so every caller shares one sender
     * and one session.
     */
    private static PacketSender instance;

    /**
     * Destination for every built packet. It stays null until setSession runs, and a sender that
     * reaches session.send before then throws a NullPointerException outside its try block, except
     * sendStringQuad, whose try block swallows it.
     */
    private Callback2 session;

    /**
     * Creates the instance on the first call and returns that same object on every later call, so
     * one setSession call serves all callers.
     */
    public static PacketSender getInstance() {
        if (instance == null) {
            instance = new PacketSender();
        }
        return instance;
    }

    public final void sendStringTriple(String first, String second, String third) {
        // The payload is three writeUTF strings, each a two-byte length followed by its modified
        // UTF-8 bytes. For "ab", "" and "x" that is 4 + 2 + 3 = 9 payload bytes.
        final PacketBuffer buffer = new PacketBuffer((byte) 77);
        try {
            buffer.getDataOutput().writeUTF(first);
            buffer.getDataOutput().writeUTF(second);
            buffer.getDataOutput().writeUTF(third);
        } catch (Exception e) {
        }
        // If any write above threw, the empty catch ignored it and the buffer still goes out
        // holding only the strings written before the failure.
        session.send(buffer);
        buffer.close();
    }

    public final void sendFire(byte bull, short toX, short toY, short letPow, byte typePow, byte haveEff, byte nShoot) {
        // With the effect byte the payload is 1 + 2 + 2 + 2 + 1 + 1 + 1 = 10 bytes, and without it
        // 9.
        final PacketBuffer buffer = new PacketBuffer((byte) 84);
        try {
            buffer.getDataOutput().writeByte(bull);
            buffer.getDataOutput().writeShort(toX);
            buffer.getDataOutput().writeShort(toY);
            buffer.getDataOutput().writeShort(letPow);
            buffer.getDataOutput().writeByte(typePow);
            // The effect byte goes on the wire only when MapObject.isSpinType accepts the bullet
            // type, so the receiver must apply the same test to know whether the next byte is the
            // effect or nShoot.
            if (MapObject.isSpinType(bull)) {
                buffer.getDataOutput().writeByte(haveEff);
            }
            buffer.getDataOutput().writeByte(nShoot);
        } catch (Exception e) {
        }
        session.send(buffer);
        buffer.close();
    }

    public final void sendShort(short s) {
        final PacketBuffer buffer = new PacketBuffer((byte) 117);
        try {
            buffer.getDataOutput().writeShort(s);
        } catch (Exception e) {
        }
        session.send(buffer);
    }

    /**
     * Nothing is sent while GameScreen.sendBlocked or Character.busy is set, and the call is silently
     * dropped.
     */
    public final void sendTwoShorts(short s, short id) {
        // Both flags are static and are read at the moment of the call, so a blocked call is lost
        // rather than queued for later.
        if (!GameScreen.sendBlocked && !Soldier.busy) {
            final PacketBuffer buffer = new PacketBuffer((byte) 53);
            try {
                buffer.getDataOutput().writeShort(s);
                buffer.getDataOutput().writeShort(id);
            } catch (Exception e) {
            }
            session.send(buffer);
            buffer.close();
        }
    }

    public final void sendLeaveRequest() {
        final PacketBuffer buffer = new PacketBuffer((byte) 15);
        session.send(buffer);
        buffer.close();
    }

    public final void sendGuiProvider(byte upgen) {
        final PacketBuffer buffer = new PacketBuffer((byte) 58);
        try {
            buffer.getDataOutput().writeByte(upgen);
        } catch (Exception e) {
        }
        session.send(buffer);
    }

    public final void sendOptionalByte(byte type, byte actor) {
        final PacketBuffer buffer = new PacketBuffer((byte) -23);
        try {
            buffer.getDataOutput().writeByte(type);
            // The actor byte follows only when type is 1, so type 1 gives a two-byte payload and
            // any other type a one-byte payload.
            if (type == 1) {
                buffer.getDataOutput().writeByte(actor);
            }
        } catch (Exception e) {
        }
        session.send(buffer);
        buffer.close();
    }

    public final void sendConditionalByte(byte type, byte action, byte progress) {
        final PacketBuffer buffer = new PacketBuffer((byte) -18);
        try {
            buffer.getDataOutput().writeByte(type);
            buffer.getDataOutput().writeByte(action);
            // progress is appended only for action 2. For example (4, 2, 9) writes 4, 2, 9, while
            // (4, 1, 9) writes just 4, 1.
            if (action == 2) {
                buffer.getDataOutput().writeByte(progress);
            }
        } catch (Exception e) {
        }
        session.send(buffer);
    }

    public final void sendDeposit(byte type, int value) {
        // The payload is one type byte followed by a four-byte int, written high byte first as
        // DataOutput specifies, five bytes in all.
        final PacketBuffer buffer = new PacketBuffer((byte) -21);
        try {
            buffer.getDataOutput().writeByte(type);
            buffer.getDataOutput().writeInt(value);
        } catch (Exception e) {
        }
        session.send(buffer);
        buffer.close();
    }

    public final void requestListPage(int page) {
        final PacketBuffer buffer = new PacketBuffer((byte) 30);
        try {
            // writeByte keeps only the low eight bits of the int, so page 300 goes out as 44.
            buffer.getDataOutput().writeByte(page);
        } catch (Exception e) {
        }
        session.send(buffer);
        buffer.close();
    }

    public final void sendText(String text) {
        final PacketBuffer buffer = new PacketBuffer((byte) 9);
        try {
            buffer.getDataOutput().writeUTF(text);
        } catch (Exception e) {
        }
        session.send(buffer);
        buffer.close();
    }

    public final void removeBull(byte idx, int[] hp, int[] damage) {
        final PacketBuffer buffer = new PacketBuffer((byte) 79);
        try {
            // idx is both the count byte and the loop bound, so hp and damage need at least idx
            // entries. Otherwise the caught ArrayIndexOutOfBoundsException leaves fewer pairs than
            // the count claims. With idx 2 the payload is 2, hp[0], damage[0], hp[1], damage[1],
            // which is 17 bytes. A negative idx writes its byte and no pairs.
            buffer.getDataOutput().writeByte(idx);
            System.out.println("[bv] Remove bull id=" + idx);
            for (int count = 0; count < idx; count++) {
                System.out.println("[bv] x= " + hp[count] + " y=" + damage[count]);
                buffer.getDataOutput().writeInt(hp[count]);
                buffer.getDataOutput().writeInt(damage[count]);
            }
        } catch (Exception e) {
        }
        session.send(buffer);
        buffer.close();
    }

    public final void sendSignalL() {
        final PacketBuffer buffer = new PacketBuffer((byte) 29);
        session.send(buffer);
        buffer.close();
    }

    public final void sendOptionalPair(byte type, byte guiId, byte index) {
        final PacketBuffer buffer = new PacketBuffer((byte) -12);
        try {
            buffer.getDataOutput().writeByte(type);
            // guiId and index follow only for type 1. Any other type sends the type byte alone,
            // and the two other arguments are ignored.
            if (type == 1) {
                buffer.getDataOutput().writeByte(guiId);
                buffer.getDataOutput().writeByte(index);
            }
        } catch (Exception e) {
        }
        session.send(buffer);
    }

    public final void sendIntN(int i) {
        final PacketBuffer buffer = new PacketBuffer((byte) 32);
        try {
            buffer.getDataOutput().writeInt(i);
        } catch (Exception e) {
        }
        session.send(buffer);
        buffer.close();
    }

    public final void sendNewName(String sms) {
        final PacketBuffer buffer = new PacketBuffer((byte) 36);
        try {
            buffer.getDataOutput().writeUTF(sms);
        } catch (Exception e) {
        }
        session.send(buffer);
        buffer.close();
    }

    public final void sendSignalP() {
        final PacketBuffer buffer = new PacketBuffer((byte) 20);
        session.send(buffer);
        buffer.close();
    }

    public final void sendByteQ(byte uiID) {
        final PacketBuffer buffer = new PacketBuffer((byte) 75);
        try {
            buffer.getDataOutput().writeByte(uiID);
        } catch (Exception e) {
        }
        session.send(buffer);
        buffer.close();
    }

    public final void sendSelectItem(int op) {
        final PacketBuffer buffer = new PacketBuffer((byte) 33);
        try {
            buffer.getDataOutput().writeInt(op);
        } catch (Exception e) {
        }
        session.send(buffer);
        buffer.close();
    }

    public final void sendStringData(String value) {
        final PacketBuffer buffer = new PacketBuffer((byte) 127);
        try {
            buffer.getDataOutput().writeUTF(value);
        } catch (Exception e) {
        }
        session.send(buffer);
    }

    public final void sendByteInt(byte type, int goldPerGem) {
        final PacketBuffer buffer = new PacketBuffer((byte) -25);
        try {
            buffer.getDataOutput().writeByte(type);
            buffer.getDataOutput().writeInt(goldPerGem);
        } catch (Exception e) {
        }
        session.send(buffer);
        buffer.close();
    }

    public final void sendSignalU() {
        final PacketBuffer buffer = new PacketBuffer((byte) -6);
        session.send(buffer);
        buffer.close();
    }

    /**
     * This is dropped while GameScreen.sendBlocked is set.
     */
    public final void sendUseItem(byte mapX) {
        if (!GameScreen.sendBlocked) {
            final PacketBuffer buffer = new PacketBuffer((byte) 26);
            try {
                buffer.getDataOutput().writeByte(mapX);
            } catch (Exception e) {
            }
            session.send(buffer);
            buffer.close();
        }
    }

    public final void sendZeroInt(int t) {
        final PacketBuffer buffer = new PacketBuffer((byte) 42);
        try {
            buffer.getDataOutput().writeInt(0);
        } catch (Exception e) {
        }
        session.send(buffer);
        buffer.close();
    }

    /**
     * Like sendIfNotBlockedD, this is an empty signal that is suppressed while GameScreen.sendBlocked
     * holds.
     */
    public final void sendIfNotBlocked() {
        if (!GameScreen.sendBlocked) {
            final PacketBuffer buffer = new PacketBuffer((byte) 23);
            session.send(buffer);
            buffer.close();
        }
    }

    public final void sendChooseGun(byte idx) {
        final PacketBuffer buffer = new PacketBuffer((byte) 69);
        try {
            buffer.getDataOutput().writeByte(idx);
        } catch (Exception e) {
        }
        session.send(buffer);
        buffer.close();
    }

    /**
     * j is an int, but only its low byte is written, so 256 and 0 look the same on the wire.
     */
    public final void sendByteValue(int j) {
        final PacketBuffer buffer = new PacketBuffer((byte) 56);
        try {
            buffer.getDataOutput().writeByte(j);
        } catch (Exception e) {
        }
        session.send(buffer);
    }

    public final void sendRequestBoardList(byte bid) {
        final PacketBuffer buffer = new PacketBuffer((byte) 7);
        try {
            buffer.getDataOutput().writeByte(bid);
        } catch (Exception e) {
        }
        session.send(buffer);
        buffer.close();
    }

    public final void sendBuyGun(byte idx, byte gunID) {
        final PacketBuffer buffer = new PacketBuffer((byte) 74);
        try {
            buffer.getDataOutput().writeByte(idx);
            buffer.getDataOutput().writeByte(gunID);
        } catch (Exception e) {
        }
        session.send(buffer);
    }

    public final void sendMaterialIcon(byte type, short iconID, byte isString) {
        System.out.println("[bv] get material icon " + iconID);
        final PacketBuffer buffer = new PacketBuffer((byte) 126);
        try {
            buffer.getDataOutput().writeByte(type);
            buffer.getDataOutput().writeShort(iconID);
            // Types 3 and 4 both append isString after the icon id. Type 2 gives a 3-byte payload,
            // while type 3 or 4 gives 4 bytes.
            if (type == 3) {
                buffer.getDataOutput().writeByte(isString);
            }
            if (type == 4) {
                buffer.getDataOutput().writeByte(isString);
            }
        } catch (Exception e) {
        }
        session.send(buffer);
    }

    public final void sendThreeBytes(byte type, byte b1, byte b2) {
        final PacketBuffer buffer = new PacketBuffer((byte) 72);
        try {
            buffer.getDataOutput().writeByte(type);
            buffer.getDataOutput().writeByte(b1);
            buffer.getDataOutput().writeByte(b2);
        } catch (Exception e) {
        }
        session.send(buffer);
    }

    public final void sendGuiPlus(byte typeSplit, int goldOnClan) {
        final PacketBuffer buffer = new PacketBuffer((byte) -2);
        try {
            buffer.getDataOutput().writeByte(typeSplit);
            buffer.getDataOutput().writeInt(goldOnClan);
        } catch (Exception e) {
        }
        session.send(buffer);
    }

    public final void sendByteByteString(byte index, byte category, String senderName) {
        final PacketBuffer buffer = new PacketBuffer((byte) 8);
        try {
            buffer.getDataOutput().writeByte(index);
            buffer.getDataOutput().writeByte(category);
            buffer.getDataOutput().writeUTF(senderName);
        } catch (Exception e) {
        }
        session.send(buffer);
        buffer.close();
    }

    public final void sendIfNotBlockedD() {
        if (!GameScreen.sendBlocked) {
            final PacketBuffer buffer = new PacketBuffer((byte) 49);
            session.send(buffer);
            buffer.close();
        }
    }

    public final void sendConditionalFour(byte type, byte layerZ, short colors, byte i) {
        final PacketBuffer buffer = new PacketBuffer((byte) -3);
        try {
            buffer.getDataOutput().writeByte(type);
            // layerZ, colors and i follow only for type 1, adding 1 + 2 + 1 = 4 bytes after the
            // type byte.
            if (type == 1) {
                buffer.getDataOutput().writeByte(layerZ);
                buffer.getDataOutput().writeShort(colors);
                buffer.getDataOutput().writeByte(i);
            }
        } catch (Exception e) {
        }
        session.send(buffer);
    }

    public final void sendByteOnly(byte levelChange) {
        final PacketBuffer buffer = new PacketBuffer((byte) 110);
        try {
            buffer.getDataOutput().writeByte(levelChange);
        } catch (Exception e) {
        }
        session.send(buffer);
    }

    public final void sendChangeArray(byte type, byte sizeGun, int[] idGun, byte[] levelGun) {
        final PacketBuffer buffer = new PacketBuffer((byte) 17);
        try {
            buffer.getDataOutput().writeByte(type);
            // For type 0, the count byte sizeGun is followed by sizeGun pairs of an int id and a
            // level byte, so idGun and levelGun need at least sizeGun entries. A sizeGun of 2
            // gives 1 + 1 + 2 * 5 = 12 bytes. Any other type sends the type byte alone.
            if (type == 0) {
                buffer.getDataOutput().writeByte(sizeGun);
                for (int t = 0; t < sizeGun; t++) {
                    buffer.getDataOutput().writeInt(idGun[t]);
                    buffer.getDataOutput().writeByte(levelGun[t]);
                    new StringBuffer("[bv] ID= ").append(idGun[t]);
                }
            }
        } catch (Exception e) {
        }
        session.send(buffer);
    }

    public final void sendIntOnly(int cmd) {
        final PacketBuffer buffer = new PacketBuffer((byte) 34);
        try {
            buffer.getDataOutput().writeInt(cmd);
        } catch (Exception e) {
        }
        session.send(buffer);
    }

    public final void sendConditionalString(byte type, String text) {
        final PacketBuffer buffer = new PacketBuffer((byte) 122);
        try {
            buffer.getDataOutput().writeByte(type);
            // text is written only for type 1. For other types it is never touched, so it may be
            // null.
            if (type == 1) {
                buffer.getDataOutput().writeUTF(text);
            }
        } catch (Exception e) {
        }
        session.send(buffer);
        buffer.close();
    }

    public final void sendSignalG() {
        final PacketBuffer buffer = new PacketBuffer((byte) 71);
        session.send(buffer);
        buffer.close();
    }

    public final void sendByteShort(byte id, short emotion) {
        final PacketBuffer buffer = new PacketBuffer((byte) 118);
        try {
            buffer.getDataOutput().writeByte(id);
            buffer.getDataOutput().writeShort(emotion);
        } catch (Exception e) {
        }
        session.send(buffer);
    }

    public final void sendByteX(byte completeCount) {
        final PacketBuffer buffer = new PacketBuffer((byte) 116);
        try {
            buffer.getDataOutput().writeByte(completeCount);
        } catch (Exception e) {
        }
        session.send(buffer);
    }

    public final void sendArrayOrShort(byte taskId, int[] allowedTypes, short colorBPP, byte paletteSize) {
        final PacketBuffer buffer = new PacketBuffer((byte) 104);
        try {
            buffer.getDataOutput().writeByte(taskId);
            // taskId selects one of three layouts. Value 1 sends a length byte and that many ints,
            // value 0 sends a short and a byte, and any other value sends taskId alone.
            // allowedTypes is read only for taskId 1, so it may be null otherwise.
            if (taskId == 1) {
                buffer.getDataOutput().writeByte(allowedTypes.length);
                for (int j = 0; j < allowedTypes.length; j++) {
                    buffer.getDataOutput().writeInt(allowedTypes[j]);
                }
            }
            if (taskId == 0) {
                buffer.getDataOutput().writeShort(colorBPP);
                buffer.getDataOutput().writeByte(paletteSize);
            }
        } catch (Exception e) {
        }
        session.send(buffer);
    }

    public final void sendSignalI() {
        final PacketBuffer buffer = new PacketBuffer((byte) -4);
        session.send(buffer);
        buffer.close();
    }

    public final void sendIntFlush(int cmd) {
        final PacketBuffer buffer = new PacketBuffer((byte) 19);
        try {
            buffer.getDataOutput().writeInt(cmd);
        } catch (Exception e) {
        }
        session.send(buffer);
        buffer.close();
    }

    public final void requestBigImage(byte bid) {
        final PacketBuffer buffer = new PacketBuffer((byte) 120);
        try {
            buffer.getDataOutput().writeByte(bid);
        } catch (Exception e) {
        }
        session.send(buffer);
    }

    public final void sendIntString(int requestID, String key) {
        final PacketBuffer buffer = new PacketBuffer((byte) 5);
        try {
            buffer.getDataOutput().writeInt(requestID);
            buffer.getDataOutput().writeUTF(key);
        } catch (Exception e) {
        }
        session.send(buffer);
        buffer.close();
    }

    public final void sendEmptyNoFlush() {
        final PacketBuffer buffer = new PacketBuffer((byte) -26);
        session.send(buffer);
    }

    public final void sendStringOnly(String cmd) {
        final PacketBuffer buffer = new PacketBuffer((byte) 54);
        try {
            buffer.getDataOutput().writeUTF(cmd);
        } catch (Exception e) {
        }
        session.send(buffer);
        buffer.close();
    }

    public final void sendByteFlush(byte upStatus) {
        final PacketBuffer buffer = new PacketBuffer((byte) -17);
        try {
            buffer.getDataOutput().writeByte(upStatus);
        } catch (Exception e) {
        }
        session.send(buffer);
        buffer.close();
    }

    public final void sendTwoStrings(String p, String pDomain) {
        // Shares opcode 121 with the three-string overload, so the receiver can tell the two forms
        // apart only by how many strings the payload holds.
        final PacketBuffer buffer = new PacketBuffer((byte) 121);
        try {
            buffer.getDataOutput().writeUTF(p);
            buffer.getDataOutput().writeUTF(pDomain);
        } catch (Exception e) {
        }
        session.send(buffer);
        buffer.close();
    }

    /**
     * The login: the same opcode 121 as the two-string form, with the client version as a third
     * string.
     */
    public final void sendTwoStrings(String p, String pDomain, String version) {
        final PacketBuffer buffer = new PacketBuffer((byte) 121);
        try {
            buffer.getDataOutput().writeUTF(p);
            buffer.getDataOutput().writeUTF(pDomain);
            buffer.getDataOutput().writeUTF(version);
        } catch (Exception e) {
        }
        session.send(buffer);
        buffer.close();
    }

    public final void sendSignalM() {
        final PacketBuffer buffer = new PacketBuffer((byte) 103);
        session.send(buffer);
    }

    public final void sendDisplayShort(short eid) {
        // The ids 0 and -1 are ignored outright: there is no cache lookup, no callback and no
        // packet.
        if (eid != 0 && eid != -1) {
            // a locally cached entry is used instead of asking the server
            if (GameCanvas.clanIcons.contains(eid)) {
                GameCallbacks.setUnitIcon(eid, GameCanvas.clanIcons.getImage(eid));
                return;
            }
            final PacketBuffer buffer = new PacketBuffer((byte) 115);
            try {
                buffer.getDataOutput().writeShort(eid);
            } catch (Exception e) {
            }
            session.send(buffer);
        }
    }

    public final void sendStringQuad(String botID, String dec, String na) {
        // Unlike the other senders, send and close sit inside the try. A failed write therefore
        // means no packet is sent at all, and an exception from session.send itself is swallowed.
        final PacketBuffer buffer = new PacketBuffer((byte) -99);
        try {
            buffer.getDataOutput().writeUTF(botID);
            buffer.getDataOutput().writeUTF(botID);
            buffer.getDataOutput().writeUTF(dec);
            buffer.getDataOutput().writeUTF(na);
            session.send(buffer);
            buffer.close();
        } catch (Exception e) {
        }
    }

    public final void sendGuardedShorts(short zoneType, short s) {
        // Checks only sendBlocked, not the Soldier.busy flag that sendTwoShorts also requires.
        if (!GameScreen.sendBlocked) {
            final PacketBuffer buffer = new PacketBuffer((byte) 21);
            try {
                buffer.getDataOutput().writeShort(zoneType);
                buffer.getDataOutput().writeShort(s);
            } catch (Exception e) {
            }
            session.send(buffer);
            buffer.close();
        }
    }

    public final void sendTick() {
        final PacketBuffer buffer = new PacketBuffer((byte) 99);
        session.send(buffer);
    }

    public final void sendBoolean(boolean inputType) {
        final PacketBuffer buffer = new PacketBuffer((byte) 16);
        try {
            // writeBoolean sends a single byte: 1 for true and 0 for false.
            buffer.getDataOutput().writeBoolean(inputType);
        } catch (Exception e) {
        }
        session.send(buffer);
        buffer.close();
    }

    public final void sendPlatformName() {
        final PacketBuffer buffer = new PacketBuffer((byte) 114);
        // The platform property is read twice, once for the console and once for the payload.
        System.out.println(System.getProperty("microedition.platform"));
        try {
            buffer.getDataOutput().writeUTF(System.getProperty("microedition.platform"));
        } catch (Exception e) {
        }
        session.send(buffer);
    }

    public final void sendBooleanInt(boolean isLit, int lid) {
        final PacketBuffer buffer = new PacketBuffer((byte) 78);
        try {
            buffer.getDataOutput().writeBoolean(isLit);
            buffer.getDataOutput().writeInt(lid);
        } catch (Exception e) {
        }
        session.send(buffer);
        buffer.close();
    }

    public final void sendFlag() {
        // Uses opcode -4, the same as sendSignalI, so both build the same empty packet.
        final PacketBuffer buffer = new PacketBuffer((byte) -4);
        session.send(buffer);
    }

    public final void sendItems(int[] _data) {
        final PacketBuffer buffer = new PacketBuffer((byte) 68);
        try {
            // Each int is cut to its low byte and no count is written, so the receiver must infer
            // the length from the packet size. For example {1, 260} goes out as 1, 4.
            for (int c = 0; c < _data.length; c++) {
                buffer.getDataOutput().writeByte(_data[c]);
            }
        } catch (Exception e) {
        }
        session.send(buffer);
        buffer.close();
        // The logging runs after the packet is sent and only reads _data, so it does not change
        // what was sent.
        System.out.print("[bv] SendM changeGun lent=" + _data.length + " data=");
        for (int k = 0; k < _data.length; k++) {
            System.out.print(new StringBuilder().append(" ").append(_data[k]).append(",").toString());
        }
        System.out.println();
    }

    public final void sendSignalR() {
        final PacketBuffer buffer = new PacketBuffer((byte) -19);
        session.send(buffer);
    }

    public final void sendShortArray(short[] rid) {
        final PacketBuffer buffer = new PacketBuffer((byte) 98);
        try {
            // Exactly the first five elements are sent, 10 bytes in all, and any extra elements
            // are ignored. A shorter array stops at the caught exception and leaves a partial
            // payload.
            buffer.getDataOutput().writeShort(rid[0]);
            buffer.getDataOutput().writeShort(rid[1]);
            buffer.getDataOutput().writeShort(rid[2]);
            buffer.getDataOutput().writeShort(rid[3]);
            buffer.getDataOutput().writeShort(rid[4]);
        } catch (Exception e) {
        }
        session.send(buffer);
    }

    public void sendLoadInt(int tileData) {
        final PacketBuffer buffer = new PacketBuffer((byte) 13);
        try {
            // Opcode 13 is shared with sendZeroByteInt. The leading byte 1 here, versus 0 there,
            // tells the receiver which form follows.
            buffer.getDataOutput().writeByte(1);
            buffer.getDataOutput().writeInt(tileData);
        } catch (Exception e) {
        }
        session.send(buffer);
        buffer.close();
    }

    public final void sendSignalT() {
        final PacketBuffer buffer = new PacketBuffer((byte) 6);
        session.send(buffer);
        buffer.close();
    }

    public void sendShortFlush(short idx) {
        final PacketBuffer buffer = new PacketBuffer((byte) 61);
        try {
            buffer.getDataOutput().writeShort(idx);
        } catch (Exception e) {
        }
        session.send(buffer);
        buffer.close();
    }

    public final void sendByteU(byte type) {
        final PacketBuffer buffer = new PacketBuffer((byte) 28);
        try {
            buffer.getDataOutput().writeByte(type);
        } catch (Exception e) {
        }
        session.send(buffer);
        buffer.close();
    }

    public void sendZeroByteInt(int cmd) {
        final PacketBuffer buffer = new PacketBuffer((byte) 13);
        try {
            // Sub-type 0 of opcode 13; sendLoadInt sends sub-type 1 with the same int layout.
            buffer.getDataOutput().writeByte(0);
            buffer.getDataOutput().writeInt(cmd);
        } catch (Exception e) {
        }
        session.send(buffer);
        buffer.close();
    }

    public final void sendTwoBytes(byte status, byte outcome) {
        final PacketBuffer buffer = new PacketBuffer((byte) 90);
        try {
            buffer.getDataOutput().writeByte(status);
            buffer.getDataOutput().writeByte(outcome);
        } catch (Exception e) {
        }
        session.send(buffer);
    }

    public final void sendIntArray(int[] mysup_udid) {
        final PacketBuffer buffer = new PacketBuffer((byte) 102);
        try {
            for (int i = 0; i < mysup_udid.length; i++) {
                buffer.getDataOutput().writeInt(mysup_udid[i]);
                new StringBuffer("[bv] qweqwdasdsad= ").append(mysup_udid[i]);
            }
        } catch (Exception e) {
        }
        session.send(buffer);
    }

    public final void sendByteIntPage(byte idx, int page) {
        final PacketBuffer buffer = new PacketBuffer((byte) -14);
        try {
            buffer.getDataOutput().writeByte(idx);
            // page is an int written with writeByte, so only its low eight bits go out: page 257
            // arrives as 1.
            buffer.getDataOutput().writeByte(page);
        } catch (Exception e) {
        }
        session.send(buffer);
        buffer.close();
    }

    /**
     * Must be called before any sender reaches session.send. A later call redirects every
     * subsequent packet, because all callers of getInstance share this field.
     */
    public final void setSession(Callback2 _session) {
        session = _session;
    }

    public final void sendKick(int id) {
        final PacketBuffer buffer = new PacketBuffer((byte) 11);
        try {
            buffer.getDataOutput().writeInt(id);
        } catch (Exception e) {
        }
        session.send(buffer);
        buffer.close();
    }

    public final void sendByteFlushX(byte expectedType) {
        final PacketBuffer buffer = new PacketBuffer((byte) 83);
        try {
            buffer.getDataOutput().writeByte(expectedType);
        } catch (Exception e) {
        }
        session.send(buffer);
        buffer.close();
    }

    public final void sendStringFlush(String buypack) {
        final PacketBuffer buffer = new PacketBuffer((byte) 18);
        try {
            buffer.getDataOutput().writeUTF(buypack);
        } catch (Exception e) {
        }
        session.send(buffer);
        buffer.close();
    }

    public void sendArrayWithInt(int id, int[] i, int[] i2, int max_slot) {
        int num = 0;
        final PacketBuffer buffer = new PacketBuffer((byte) 44);
        try {
            buffer.getDataOutput().writeByte(1);
            buffer.getDataOutput().writeInt(id);
            // A null i counts as zero entries, so the loop reads neither array and the payload is
            // 1, id, 0, max_slot. i2 needs at least as many entries as i. For id 7, i {5, 8}, i2
            // {1, 2} and max_slot 10, the payload is 1, 7, 2, 5, 1, 8, 2, 10, which is 1 + 4 + 1 +
            // 16 + 4 = 26 bytes.
            if (i != null) {
                num = i.length;
            }
            buffer.getDataOutput().writeByte(num);
            for (int j = 0; j < num; j++) {
                buffer.getDataOutput().writeInt(i[j]);
                buffer.getDataOutput().writeInt(i2[j]);
            }
            buffer.getDataOutput().writeInt(max_slot);
        } catch (Exception e) {
        }
        session.send(buffer);
        buffer.close();
    }

    public final void sendTwoStringsNoFlush(String key, String dec) {
        final PacketBuffer buffer = new PacketBuffer((byte) 81);
        try {
            buffer.getDataOutput().writeUTF(key);
            buffer.getDataOutput().writeUTF(dec);
        } catch (Exception e) {
        }
        session.send(buffer);
    }

    /**
     * Sends a fire action as opcode 22 with the same layout as sendFire, and the same rule that
     * the crit byte depends on MapObject.isSpinType of the type.
     */
    public final void sendFireWithPos(byte type, short bar, short x, short y, byte hit, byte isCritIndex, byte nShoot) {
        final PacketBuffer buffer = new PacketBuffer((byte) 22);
        try {
            buffer.getDataOutput().writeByte(type);
            buffer.getDataOutput().writeShort(bar);
            buffer.getDataOutput().writeShort(x);
            buffer.getDataOutput().writeShort(y);
            buffer.getDataOutput().writeByte(hit);
            if (MapObject.isSpinType(type)) {
                buffer.getDataOutput().writeByte(isCritIndex);
            }
            buffer.getDataOutput().writeByte(nShoot);
        } catch (Exception e) {
        }
        session.send(buffer);
        buffer.close();
    }

    /**
     * An empty packet whose opcode is the command byte.
     */
    public final void sendBoardCommand(byte command) {
        // command becomes the opcode without any check, so any byte, including those the dedicated
        // senders use, can be sent here with an empty payload.
        final PacketBuffer buffer = new PacketBuffer(command);
        session.send(buffer);
        buffer.close();
    }

    /**
     * Closes the socket; the reader then ends the session through the handler's onDisconnected.
     */
    public final void disconnect() {
        try {
            // A failure while fetching or closing the connection is caught and ignored, so the
            // caller gets no sign that the close did not happen.
            PacketChannel.getConnection(PacketChannel.getInstance()).close();
        } catch (Exception e) {
        }
    }

    /**
     * While suspended, the senders guarded by GameScreen.sendBlocked drop their packets.
     */
    public final void suspend() {
        // Five senders check this flag: sendTwoShorts, sendUseItem, sendIfNotBlocked,
        // sendIfNotBlockedD and sendGuardedShorts. Every other sender keeps sending while
        // suspended.
        GameScreen.sendBlocked = true;
    }

    public final void resume() {
        // Clearing the flag does not replay anything dropped during suspension; those calls are
        // simply lost.
        GameScreen.sendBlocked = false;
    }
}
