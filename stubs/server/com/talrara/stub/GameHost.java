/** Stand-in for the platform's game host: game login by token, table entry, bets, leaving; one round loop per table. */
package com.talrara.stub;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.Map;

class GameHost extends Host {
    final Map<String, Table> tables = new LinkedHashMap<>();

    GameHost(StandInServer server) throws IOException {
        super(server);
        for (StandInServer.Room r : server.rooms) {
            Table t = r.type.endsWith("BAC") && r.type.length() == 4 ? new VipTable(this, r) : r.type.equals("BAC") ? new BacTable(this, r) : r.type.equals("DT") ? new DtTable(this, r) : r.type.equals("ROU") ? new RouTable(this, r) : null;
            if (t == null) continue;
            tables.put(r.vid, t);
            daemon(t);
        }
    }

    PlazaHost plaza() {
        return (PlazaHost) server.plaza;
    }

    @Override
    void handle(Conn c, int id, ByteBuffer in) throws IOException {
        Table t = c.table;
        switch (id) {
            case 0x11002: {
                StandInServer.Account a = server.session(str(in, 30), in.getLong(), in.getLong());
                if (a == null) {
                    c.send(0x20002, new byte[] {0, 0, 0, 7});
                    c.close();
                    break;
                }
                for (Conn o : conns)
                    if (o != c && a.name.equals(o.account)) {
                        o.send(0x20046, new byte[] {0});
                        o.close();
                    }
                c.account = a.name;
                c.send(0x20002, new byte[4]);
                c.send(0x2001A, ByteBuffer.allocate(70).put(str(server.pid + a.name, 30)).put(str(a.nick, 16)).put(a.gender)
                        .put(new byte[5]).put(str("CNY", 6)).putDouble(a.balance).array());
                amount(c, a);
                break;
            }
            case 0x10006: {
                t = tables.get(str(in, 4));
                if (t == null || c.account == null) {
                    c.send(0x10007, new byte[] {0, 0, 0, 12});
                    break;
                }
                leave(c);
                c.seat = 1;
                for (Conn o : t.seated) if (o.seat >= c.seat) c.seat = (byte) (o.seat + 1);
                c.table = t;
                c.noBet = 0;
                t.seated.add(c);
                c.send(0x10007, ByteBuffer.allocate(9).putInt(0).put(str(t.vid, 4)).put(c.seat).array());
                c.send(0x20018, t.limits());
                c.send(t.luzhuId, t.luzhu());
                if (!(t instanceof RouTable)) for (int type : t.types) c.send(0x20033, pool(t, type));
                server.lastPosition.put(c.account, t.vid + "|0|" + t.vid + "|" + c.seat);
                break;
            }
            case 0x10016:
                if (t != null) c.send(0x20016, t.status());
                break;
            case 0x10003: {
                if (t == null) break;
                if (t instanceof RouTable) { ((RouTable) t).bets(c, in); break; }
                String code = str(in, 14);
                int type = in.get(), val = in.getInt(), ret = t.bet(c, code, type, val);
                c.send(0x20003, ByteBuffer.allocate(4).putInt(ret).array());
                if (ret != 0) break;
                StandInServer.Account a = server.accounts.get(c.account);
                amount(c, a);
                MultiTable.pools(t);
                byte[] who = ByteBuffer.allocate(50).put(str(server.pid + a.name, 30)).put(str(a.nick, 16)).put(str(t.vid, 4)).array();
                for (Conn o : t.seated)
                    if (o != c) o.sendQuietly(0x20036, ByteBuffer.allocate(74).put(str(t.vid, 4)).put(who).put(c.seat).put((byte) type)
                            .putInt(val).putDouble(a.balance).put(str("CNY", 6)).array());
                break;
            }
            case 0x10005:
            case 0x10015:
                leave(c);
                if (c.account != null) server.lastPosition.remove(c.account);
                if (id == 0x10005) break;
                c.close();
                break;
            default:
                if (MultiTable.handle(this, c, id, in)) break;
                if (VipTable.handle(this, c, id, in)) break;
                super.handle(c, id, in);
        }
    }

    /** 0x20033 (on entry; later bets come as 0x20036): who has bet how much on this playtype this round. */
    private byte[] pool(Table t, int type) {
        Map<String, Integer> m = new LinkedHashMap<>();
        synchronized (t) {
            t.bets.forEach((o, b) -> {
                if (b.containsKey(type)) m.put(o, b.get(type));
            });
        }
        ByteBuffer b = ByteBuffer.allocate(3 + 61 * m.size()).put((byte) type).putShort((short) m.size());
        m.forEach((o, v) -> {
            StandInServer.Account a = server.accounts.get(o);
            Conn at = t.at(o);
            b.put(str(server.pid + a.name, 30)).put(str(a.nick, 16)).put(str(t.vid, 4)).put(str("CNY", 6)).put(at == null ? 0 : at.seat).putInt(v);
        });
        return b.array();
    }

    void amount(Conn c, StandInServer.Account a) {
        c.sendQuietly(0x20022, ByteBuffer.allocate(12).putDouble(a.balance).putInt(server.amountSeq.incrementAndGet()).array());
    }

    /** Called once per account and round after the payout: its connection at the table (or null), the bets (playtype to stake) and the net win. */
    void settled(Table t, String account, Conn c, Map<Integer, Integer> bets, double win) {
        if (c != null) MultiTable.settled(t, c, bets, win);
        AccountMessages.settled(t, account, bets, win);
    }

    /** Sends the player out of the table (0x20014 action -2). */
    boolean kick(String account) {
        for (Conn c : conns)
            if (account.equals(c.account) && c.table != null) {
                StandInServer.Account a = server.accounts.get(account);
                c.sendQuietly(0x20014, ByteBuffer.allocate(70).put((byte) -2).put(str(server.pid + account, 30)).put(str(a.nick, 16))
                        .put(a.gender).put(str(c.table.vid, 4)).put(c.seat).put(str("CNY", 6)).putDouble(a.balance).array());
                return true;
            }
        return false;
    }

    private void leave(Conn c) {
        if (c.table != null) c.table.seated.remove(c);
        c.table = null;
    }

    @Override
    void closed(Conn c) {
        if (c.table instanceof VipTable) ((VipTable) c.table).leave(c);
        leave(c);
        MultiTable.leave(this, c);
    }
}
