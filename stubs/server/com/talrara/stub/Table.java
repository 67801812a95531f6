/**
 * Stand-in for one live table of the game host: the round loop (bet window, deal from a shuffled
 * shoe, result, payout from the bets placed); subclasses give a game's bet types, deal and odds.
 */
package com.talrara.stub;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

abstract class Table implements Runnable {
    final GameHost host;
    final StandInServer server;
    final StandInServer.Room room;
    final String vid, type;
    final int luzhuId;
    final int[] types;
    final Set<Host.Conn> seated = new CopyOnWriteArraySet<>();
    /** The bets of this round per account: playtype to stake. */
    final Map<String, Map<Integer, Integer>> bets = new LinkedHashMap<>();
    /** The connection each account last bet from (multi-table play has several per account at a table). */
    final Map<String, Host.Conn> from = new java.util.concurrent.ConcurrentHashMap<>();
    /** This shoe's results, each a luzhu entry as the plaza sends it. */
    final List<byte[]> history = Collections.synchronizedList(new ArrayList<>());
    final Deque<Integer> stacked = new ArrayDeque<>();
    final List<Integer> shoe = new ArrayList<>();
    volatile int status = 11, timeout, maxTimeout, round, dealt, shoeNo;
    volatile String gmcode = "";
    volatile byte lastResult;

    Table(GameHost host, StandInServer.Room room, int luzhuId, int... types) {
        this.host = host;
        server = host.server;
        this.room = room;
        vid = room.vid;
        type = room.type;
        this.luzhuId = luzhuId;
        this.types = types;
    }

    /** Deals one round card by card (card, send, pause), then sends the result and appends it to history. */
    abstract void deal() throws InterruptedException;

    /** The net win per unit staked on this playtype in the round just dealt (-1 lost, 0 returned). */
    abstract double odds(int playtype);

    /** The game-specific rest of 0x20016 after the round code. */
    abstract byte[] tail();

    public void run() {
        try {
            while (!server.stopped) {
                if (dealt >= server.shoeCards || shoe.size() < 6) shuffle();
                gmcode = String.format("%s%010d", vid, ++round);
                synchronized (this) {
                    bets.clear();
                    status = 1;
                    timeout = maxTimeout = server.betSeconds;
                }
                // multi-table players get the bet start before anyone can bet: the pools of a bet must come after it
                MultiTable.betStart(this);
                seated(0x2000B, ByteBuffer.allocate(16).put(Host.str(gmcode, 14)).putShort((short) maxTimeout).array());
                videoStatus();
                while (timeout > 0) {
                    pause(server.tickMillis);
                    timeout--;
                }
                status = 2;
                videoStatus();
                deal();
                payout();
                status = 0;
                videoStatus();
                pause(server.stepMillis);
            }
        } catch (InterruptedException e) {
        }
    }

    void pause(int ms) throws InterruptedException {
        Thread.sleep(ms);
        if (server.stopped) throw new InterruptedException();
    }

    void shuffle() throws InterruptedException {
        status = 11;
        gmcode = "";
        videoStatus();
        shoe.clear();
        for (int d = 0; d < 8; d++)
            for (int s = 0; s < 4; s++)
                for (int r = 1; r <= 13; r++) shoe.add(s << 4 | r);
        Collections.shuffle(shoe, server.random);
        dealt = 0;
        history.clear();
        seated(0x2001C, ByteBuffer.allocate(16).put(Host.str(vid, 4)).put(Host.str(String.format("%s%08d", vid, ++shoeNo), 12)).array());
        host.plaza().all(luzhuId, luzhu());
        pause(server.stepMillis);
    }

    void stack(int... cards) {
        synchronized (stacked) {
            for (int c : cards) stacked.add(c);
        }
    }

    int draw() {
        dealt++;
        synchronized (stacked) {
            return stacked.isEmpty() ? shoe.remove(shoe.size() - 1) : stacked.poll();
        }
    }

    /** Sends one dealt card (0x50002) to the table; index counts from 1 per side. */
    void card(int card, int index, int who) throws InterruptedException {
        seated(0x50002, ByteBuffer.allocate(8).put(Host.str(vid, 4)).put((byte) card).put((byte) index).put((byte) 1).put((byte) who).array());
        pause(server.stepMillis);
    }

    /** Sends a result to the table and the plaza and keeps its luzhu entry. */
    void result(int id, byte[] body, byte[] entry) {
        history.add(entry);
        seated(id, body);
        host.plaza().all(id, body);
    }

    /** The luzhu message body: vid, count, entries. */
    byte[] luzhu() {
        synchronized (history) {
            ByteBuffer b = ByteBuffer.allocate(8 + history.stream().mapToInt(e -> e.length).sum()).put(Host.str(vid, 4)).putInt(history.size());
            for (byte[] e : history) b.put(e);
            return b.array();
        }
    }

    byte[] status() {
        byte[] t = tail();
        return ByteBuffer.allocate(23 + t.length).put(Host.str(vid, 4)).put(Host.str(type, 4)).put((byte) status)
                .put(Host.str(gmcode, 14)).put(t).array();
    }

    /** 0x20035 to the table and the plaza. */
    void videoStatus() {
        byte[] b = ByteBuffer.allocate(10).put(Host.str(vid, 4)).put((byte) status).putShort((short) timeout)
                .putShort((short) maxTimeout).put(lastResult).array();
        seated(0x20035, b);
        host.plaza().all(0x20035, b);
    }

    /** 0x20018: the same limit for each play type the game has one for. */
    byte[] limits() {
        int[] types = limitTypes();
        ByteBuffer b = ByteBuffer.allocate(6 + 9 * types.length).put(Host.str(vid, 4)).putShort((short) types.length);
        for (int t : types) b.put((byte) t).putInt(room.min).putInt(room.max);
        return b.array();
    }

    /** The play types the game has a limit for: limits.<gmtype> of the data, else the bet types. */
    int[] limitTypes() {
        String s = server.data.getProperty("limits." + type);
        return s == null ? types : java.util.Arrays.stream(s.split(" ")).mapToInt(Integer::parseInt).toArray();
    }

    /** The account's connection at this table now: the one it last bet from if still there, else the latest, else null. */
    Host.Conn at(String account) {
        Host.Conn at = from.get(account);
        if (at != null && seated.contains(at)) return at;
        at = null;
        for (Host.Conn c : seated) if (account.equals(c.account)) at = c;
        return at;
    }

    void seated(int id, byte[] body) {
        for (Host.Conn c : seated) c.sendQuietly(id, body);
    }

    /** A bet: 0 if taken (the stake leaves the balance), else an error code (strings error_code_n). */
    synchronized int bet(Host.Conn c, String code, int playtype, int amount) {
        StandInServer.Account a = server.accounts.get(c.account);
        if (status != 1 || !code.equals(gmcode)) return 11;
        boolean known = false;
        for (int t : types) known |= t == playtype;
        if (!known) return 21;
        if (amount <= 0) return 24;
        Map<Integer, Integer> m = bets.computeIfAbsent(c.account, k -> new LinkedHashMap<>());
        int total = m.getOrDefault(playtype, 0) + amount;
        if (total > room.max) return 9;
        if (total < room.min) return 10;
        if (amount > a.balance) return 8;
        a.balance -= amount;
        m.put(playtype, total);
        from.put(c.account, c);
        return 0;
    }

    /**
     * Pays each account's bets of this round, sending 0x20010 and 0x20022 to the connection it has at the table now, and warns
     * those who have not bet for 3 rounds.
     */
    void payout() {
        Map<String, Map<Integer, Integer>> paid;
        synchronized (this) {
            paid = new LinkedHashMap<>(bets);
        }
        for (Map.Entry<String, Map<Integer, Integer>> e : paid.entrySet()) {
            Host.Conn c = at(e.getKey());
            StandInServer.Account a = server.accounts.get(e.getKey());
            double win = 0, back = 0;
            ByteBuffer b = ByteBuffer.allocate(31 + 9 * e.getValue().size()).put(Host.str(gmcode, 14));
            ByteBuffer types = ByteBuffer.allocate(9 * e.getValue().size());
            for (Map.Entry<Integer, Integer> s : e.getValue().entrySet()) {
                double w = s.getValue() * odds(s.getKey());
                win += w;
                back += s.getValue() + w;
                types.put(s.getKey().byteValue()).putDouble(w);
            }
            synchronized (a) {
                a.balance += back;
            }
            if (c != null) {
                c.sendQuietly(0x20010, b.putDouble(win).putDouble(a.balance).put((byte) e.getValue().size()).put(types.array()).array());
                host.amount(c, a);
            }
            host.settled(this, a.name, c, e.getValue(), win);
        }
        for (Host.Conn c : seated)
            if (paid.containsKey(c.account)) c.noBet = 0;
            else if (++c.noBet >= 3) c.sendQuietly(0x2001F, new byte[] {(byte) c.noBet});
    }
}
