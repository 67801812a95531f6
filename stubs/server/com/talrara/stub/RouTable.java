/**
 * Stand-in roulette table: a wheel of 37 numbers (0-36), bet lists of playtypes 101-119 with
 * their numbers, paid at the standard roulette odds. A bet's key in Table.bets is
 * (shape index << 8 | playtype), so its low byte is the playtype.
 */
package com.talrara.stub;

import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.IntStream;

class RouTable extends Table {
    static final String RED = ",1,3,5,7,9,12,14,16,18,19,21,23,25,27,30,32,34,36,";
    /** Per playtype 101-119: the net win per unit, and how many numbers the bet covers (0: given by the type). */
    static final int[] ODDS = {35, 17, 11, 11, 8, 8, 2, 2, 2, 5, 2, 2, 2, 1, 1, 1, 1, 1, 1};
    static final int[] COUNT = {1, 2, 3, 3, 4, 4, 0, 0, 0, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /** Each bet shape met: playtype then ",n,n,". */
    final List<String> shapes = new CopyOnWriteArrayList<>();
    volatile int num = -1;

    RouTable(GameHost host, StandInServer.Room room) {
        super(host, room, 0x20208, IntStream.rangeClosed(101, 119).toArray());
    }

    @Override
    void deal() throws InterruptedException {
        pause(server.stepMillis);
        synchronized (stacked) {
            num = stacked.isEmpty() ? server.random.nextInt(37) : stacked.poll();
        }
        lastResult = (byte) num;
        seated(0x6000B, ByteBuffer.allocate(18).put(Host.str(gmcode, 14)).putInt(num).array());
        byte[] entry = ByteBuffer.allocate(22).put(Host.str(gmcode, 14)).putInt(num).putInt(0).array();
        result(0x20211, ByteBuffer.allocate(26).put(Host.str(vid, 4)).put(entry).array(), entry);
    }

    static boolean red(int n) {
        return RED.contains("," + n + ",");
    }

    @Override
    double odds(int key) {
        int t = key & 255, n = num;
        boolean win;
        if (t < 107 || t == 110) win = shapes.get(key >> 8).contains("," + n + ",");
        else if (n == 0) win = false;
        else if (t < 110) win = n % 3 == (t - 106) % 3;
        else if (t < 114) win = (n - 1) / 12 == t - 111;
        else if (t < 116) win = red(n) == (t == 114);
        else if (t < 118) win = n > 18 == (t == 116);
        else win = n % 2 == 1 == (t == 118);
        return win ? ODDS[t - 101] : -1;
    }

    @Override
    byte[] tail() {
        return ByteBuffer.allocate(8).putInt(num).putShort((short) timeout).putShort((short) maxTimeout).array();
    }

    /** 0x10003 with a bet list [gmcode 14][n int] n x [playtype 1][jetton int][nums 12]: all are taken or none. */
    void bets(Host.Conn c, ByteBuffer in) {
        String code = Host.str(in, 14);
        int n = in.getInt(), ret = 0, total = 0;
        StandInServer.Account a = server.accounts.get(c.account);
        Map<Integer, Integer> next, added = new LinkedHashMap<>();
        synchronized (this) {
            next = new LinkedHashMap<>(bets.getOrDefault(c.account, new LinkedHashMap<>()));
            for (int i = 0; i < n && ret == 0; i++) {
                int t = in.get(), v = in.getInt(), cnt = 0;
                StringBuilder s = new StringBuilder("" + t + ",");
                for (int j = 0; j < 12; j++) {
                    byte x = in.get();
                    if (x >= 0 && x <= 36) {
                        s.append(x).append(',');
                        cnt++;
                    }
                }
                if (status != 1 || !code.equals(gmcode)) ret = 11;
                else if (t < 101 || t > 119 || COUNT[t - 101] > 0 && cnt != COUNT[t - 101]) ret = 21;
                else if (v <= 0) ret = 24;
                else {
                    if (!shapes.contains(s.toString())) shapes.add(s.toString());
                    int key = shapes.indexOf(s.toString()) << 8 | t, sum = next.getOrDefault(key, 0) + v;
                    ret = sum > room.max ? 9 : sum < room.min ? 10 : 0;
                    next.put(key, sum);
                    added.merge(key, v, Integer::sum);
                    total += v;
                }
            }
            if (ret == 0 && total > a.balance) ret = 8;
            if (ret == 0) {
                a.balance -= total;
                bets.put(c.account, next);
                from.put(c.account, c);
            }
        }
        c.sendQuietly(0x20003, ByteBuffer.allocate(4).putInt(ret).array());
        if (ret != 0) return;
        host.amount(c, a);
        // the currency is followed by one extra byte (0), as the client reads it
        ByteBuffer b = ByteBuffer.allocate(72 + 15 * added.size()).put(Host.str(vid, 4)).put(Host.str(server.pid + a.name, 30))
                .put(Host.str(a.nick, 16)).put(Host.str(vid, 4)).put(c.seat).putDouble(a.balance).put(Host.str("CNY", 7)).putShort((short) added.size());
        added.forEach((k, v) -> b.put(k.byteValue()).putShort(v.shortValue()).put(nums(k)));
        for (Host.Conn o : seated) if (o != c) o.sendQuietly(0x20036, b.array());
        for (int k : added.keySet()) seated(0x20033, pool(k));
        realtime();
    }

    /** The numbers of a bet's shape, 12 bytes padded with -1. */
    byte[] nums(int key) {
        byte[] r = new byte[12];
        java.util.Arrays.fill(r, (byte) -1);
        String[] p = shapes.get(key >> 8).split(",");
        for (int i = 1; i < p.length && i <= 12; i++) r[i - 1] = Byte.parseByte(p[i]);
        return r;
    }

    /** 0x20033 in its roulette form: who has bet how much on this bet. */
    private byte[] pool(int key) {
        Map<String, Integer> m = new LinkedHashMap<>();
        synchronized (this) {
            bets.forEach((o, b) -> {
                if (b.containsKey(key)) m.put(o, b.get(key));
            });
        }
        ByteBuffer b = ByteBuffer.allocate(15 + 47 * m.size()).put((byte) key).put(nums(key)).putShort((short) m.size());
        m.forEach((o, v) -> {
            StandInServer.Account a = server.accounts.get(o);
            Host.Conn at = at(o);
            b.put(Host.str(server.pid + a.name, 16)).put(Host.str(a.nick, 16)).put(Host.str(vid, 4)).put(Host.str("CNY", 6)).put(at == null ? 0 : at.seat).putInt(v);
        });
        return b.array();
    }

    /** 0x20037 to the table and the plaza: seated and betting players, and per even-money bet its players and stake. */
    private void realtime() {
        int[] cnt = new int[6];
        float[] sum = new float[6];
        int betting;
        synchronized (this) {
            betting = bets.size();
            for (Map<Integer, Integer> m : bets.values()) {
                boolean[] on = new boolean[6];
                m.forEach((k, v) -> {
                    int t = (k & 255) - 114;
                    if (t >= 0) {
                        on[t] = true;
                        sum[t] += v;
                    }
                });
                for (int i = 0; i < 6; i++) if (on[i]) cnt[i]++;
            }
        }
        // 114-119 are red, black, big, small, odd, even; the message orders them red, black, odd, even, big, small
        int[] at = {0, 1, 4, 5, 2, 3};
        ByteBuffer b = ByteBuffer.allocate(44).put(Host.str(vid, 4)).putShort((short) seated.size()).putShort((short) betting);
        for (int i : at) b.putShort((short) cnt[i]);
        for (int i : at) b.putFloat(sum[i]);
        seated(0x20037, b.array());
        host.plaza().all(0x20037, b.array());
    }
}
