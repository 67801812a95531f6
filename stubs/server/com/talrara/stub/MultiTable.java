/** Stand-in for the game host's multi-table play: one connection watches and bets on up to three baccarat tables' rounds. */
package com.talrara.stub;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class MultiTable {
    /** The connections that entered multi-table play. */
    static final Set<Host.Conn> multi = ConcurrentHashMap.newKeySet();

    /** Handles a multi-table message on the game host; false for other ids. */
    static boolean handle(GameHost g, Host.Conn c, int id, ByteBuffer in) throws IOException {
        switch (id) {
            case 0x1003C:
                if (c.account != null) multi.add(c);
                c.send(0x2003C, ByteBuffer.allocate(4).putInt(c.account == null ? 7 : 0).array());
                return true;
            case 0x30016: {
                if (!multi.contains(c)) return true;
                in.getInt();
                List<String> vids = Arrays.asList(Host.str(in, 4), Host.str(in, 4), Host.str(in, 4));
                for (Table t : g.tables.values()) {
                    if (!(t instanceof BacTable)) continue;
                    if (!vids.contains(t.vid)) {
                        if (c.table != t) t.seated.remove(c);
                        continue;
                    }
                    t.seated.add(c);
                    c.send(0x20016, t.status());
                    c.send(t.luzhuId, t.luzhu());
                }
                return true;
            }
            case 0x10044: {
                Table t = g.tables.get(Host.str(in, 4));
                String code = Host.str(in, 14);
                int type = in.get(), val = in.getInt();
                int ret = t == null || !t.seated.contains(c) || !multi.contains(c) ? 12 : t.bet(c, code, type, val);
                c.send(0x20044, ByteBuffer.allocate(8).put(Host.str(t == null ? "" : t.vid, 4)).putInt(ret).array());
                if (ret != 0) return true;
                g.amount(c, g.server.accounts.get(c.account));
                pools(t);
                return true;
            }
            case 0x1003D:
                leave(g, c);
                return true;
        }
        return false;
    }

    /** Sends the round's bet start (0x2001B) to the table's multi-table players. */
    static void betStart(Table t) {
        byte[] b = ByteBuffer.allocate(20).put(Host.str(t.vid, 4)).put(Host.str(t.gmcode, 14)).putShort((short) t.maxTimeout).array();
        for (Host.Conn c : t.seated) if (multi.contains(c)) c.sendQuietly(0x2001B, b);
    }

    /**
     * Sends the table's multi-table players its realtime pools (0x20037) after a bet: seated and betting players, then players
     * and stake per bet type in the client's order: player, banker (1 and 11), then tie, player pair, banker pair, big, small.
     */
    static void pools(Table t) {
        if (!(t instanceof BacTable)) return;
        int[] n = new int[8], rest = {3, 5, 4, 6, 7};
        float[] s = new float[8];
        int betting;
        synchronized (t) {
            betting = t.bets.size();
            for (Map<Integer, Integer> m : t.bets.values())
                m.forEach((type, v) -> {
                    n[type == 11 ? 1 : type]++;
                    s[type == 11 ? 1 : type] += v;
                });
        }
        ByteBuffer b = ByteBuffer.allocate(54).put(Host.str(t.vid, 4)).putShort((short) t.seated.size()).putShort((short) betting)
                .putShort((short) n[2]).putShort((short) n[1]).putFloat(s[2]).putFloat(s[1]);
        for (int i : rest) b.putShort((short) n[i]);
        for (int i : rest) b.putFloat(s[i]);
        b.putFloat(s[1] + s[2] + s[3] + s[4] + s[5] + s[6] + s[7]);
        for (Host.Conn c : t.seated) if (multi.contains(c)) c.sendQuietly(0x20037, b.array());
    }

    /** Sends a multi-table player the table's payout (0x20045): the round's net win, the balance, the win per bet type. */
    static void settled(Table t, Host.Conn c, Map<Integer, Integer> bets, double win) {
        if (!multi.contains(c)) return;
        ByteBuffer b = ByteBuffer.allocate(35 + 9 * bets.size()).put(Host.str(t.vid, 4)).put(Host.str(t.gmcode, 14)).putDouble(win)
                .putDouble(t.server.accounts.get(c.account).balance).put((byte) bets.size());
        bets.forEach((type, stake) -> b.put(type.byteValue()).putDouble(stake * t.odds(type)));
        c.sendQuietly(0x20045, b.array());
    }

    /** Takes the connection out of multi-table play and off every table it watched but did not enter. */
    static void leave(GameHost g, Host.Conn c) {
        if (!multi.remove(c)) return;
        for (Table t : g.tables.values()) if (c.table != t) t.seated.remove(c);
    }

    /** Drops the game host's multi-table connections with a reset, as a failing host would. */
    public static void drop(StandInServer s) throws IOException {
        for (Host.Conn c : s.game.conns)
            if (multi.contains(c)) {
                c.s.setSoLinger(true, 0);
                c.close();
            }
    }

    /** Whether the account watches any table in multi-table play. */
    public static boolean playing(StandInServer s, String account) {
        for (Host.Conn c : multi) if (account.equals(c.account) && s.game.conns.contains(c)) return true;
        return false;
    }
}
