/** Stand-in VIP baccarat table: the reserver starts each round, bets, flies or opens the cards and squeezes them; others sit or stand by. */
package com.talrara.stub;

import java.nio.ByteBuffer;

class VipTable extends BacTable {
    volatile Host.Conn reserver;
    volatile boolean started, opened;
    volatile int vipStatus, whoMi = 1, miTimeout;
    final byte[] ps = new byte[3], bs = new byte[3];
    final String code;

    VipTable(GameHost host, StandInServer.Room room) {
        super(host, room);
        code = "TV" + vid.substring(vid.length() - 2);
    }

    /** The VIP requests of the game host; false if the id is not one. */
    static boolean handle(GameHost h, Host.Conn c, int id, ByteBuffer in) {
        Table t = c.table;
        if (id == 86017) {
            t = h.tables.get(Host.str(in, 4));
            int type = in.get();
            if (!(t instanceof VipTable) || c.account == null) return false;
            ((VipTable) t).enter(c, type);
            return true;
        }
        if (!(t instanceof VipTable)) return false;
        VipTable v = (VipTable) t;
        switch (id) {
            case 86019:
                v.started |= c == v.reserver;
                return true;
            case 86021:
                Host.str(in, 4);
                if (c == v.reserver && v.status == 1 && v.gmcode.equals(Host.str(in, 14)))
                    if (v.bets.containsKey(c.account)) v.opened = true;
                    else v.draw();
                return true;
            case 86023:
            case 86057:
                if (c != v.reserver) return true;
                byte[] body = new byte[in.remaining()];
                in.get(body);
                if (id == 86023) v.show(body[18], body[19]);
                for (Host.Conn o : v.seated) if (id == 86023 || o != c) o.sendQuietly(id, body);
                return true;
            case 86025: {
                boolean ok = c == v.reserver && v.history.size() >= 30 && v.status != 2;
                if (ok) v.dealt = v.server.shoeCards;
                c.sendQuietly(86026, ByteBuffer.allocate(8).put(Host.str(v.vid, 4)).putInt(ok ? 0 : -1).array());
                return true;
            }
            case 86029:
                v.leave(c);
                return true;
        }
        return false;
    }

    private void enter(Host.Conn c, int type) {
        if (type == 3 && reserver != null && reserver != c) {
            c.sendQuietly(86018, ByteBuffer.allocate(13).put(Host.str(vid, 4)).putInt(12).array());
            return;
        }
        if (c.table != null) c.table.seated.remove(c);
        c.table = this;
        c.seat = 0;
        if (type == 3) {
            reserver = c;
            c.seat = 4;
            vipVideoStatus();
        } else if (type == 2) {
            c.seat = 1;
            for (Host.Conn o : seated) if (o.seat == c.seat || o.seat == 4 && c.seat == 4) c.seat++;
        }
        seated.add(c);
        StandInServer.Account a = server.accounts.get(c.account);
        int[] types = limitTypes();
        c.sendQuietly(86018, ByteBuffer.allocate(13).put(Host.str(vid, 4)).putInt(0).put(Host.str(code, 4)).put(c.seat).array());
        ByteBuffer lim = ByteBuffer.allocate(6 + 9 * types.length).put(Host.str(vid, 4)).put((byte) 'V').put((byte) types.length);
        for (int t : types) lim.put((byte) t).putInt(room.min).putInt(room.max);
        c.sendQuietly(86052, lim.array());
        if (type == 1) c.sendQuietly(0x2002F, java.util.Arrays.copyOfRange(lim.array(), 5, lim.capacity()));
        c.sendQuietly(262263, ByteBuffer.allocate(13).put((byte) 1).putDouble(a.balance).putInt(server.amountSeq.incrementAndGet()).array());
        c.sendQuietly(luzhuId, luzhu());
        server.lastPosition.put(c.account, vid + "|0|" + (type == 1 ? vid : code) + "|" + c.seat);
    }

    void leave(Host.Conn c) {
        seated.remove(c);
        c.table = null;
        server.lastPosition.remove(c.account);
        if (c != reserver) return;
        reserver = null;
        started = false;
        StandInServer.Account a = server.accounts.get(c.account);
        seated(0x20014, ByteBuffer.allocate(70).put((byte) -2).put(Host.str(server.pid + c.account, 30)).put(Host.str(a.nick, 16))
                .put(a.gender).put(Host.str(code, 4)).put((byte) 4).put(Host.str("CNY", 6)).putDouble(a.balance).array());
        vipVideoStatus();
    }

    /** 86039 to the plaza: whether the table is reserved, its VIP status and the time left. */
    void vipVideoStatus() {
        host.plaza().all(86039, ByteBuffer.allocate(11).put(Host.str(vid, 4)).put((byte) status).put((byte) (reserver != null ? 1 : 0))
                .put((byte) 0).put((byte) 0).put((byte) vipStatus).putShort((short) timeout).array());
    }

    @Override
    public void run() {
        try {
            while (!server.stopped) {
                if (!started) {
                    pause(50);
                    continue;
                }
                if (dealt >= server.shoeCards || shoe.size() < 6) shuffle();
                gmcode = String.format("%s%010d", vid, ++round);
                synchronized (this) {
                    bets.clear();
                    status = 1;
                    vipStatus = 1;
                    opened = false;
                }
                seated(0x2000B, ByteBuffer.allocate(16).put(Host.str(gmcode, 14)).putShort((short) server.betSeconds).array());
                // the table's status as its status request answers it: a status asked for while shuffling is out of date
                seated(0x20016, status());
                vipVideoStatus();
                while (!opened && started) pause(50);
                if (!started) continue;
                status = 2;
                vipStatus = 3;
                java.util.Arrays.fill(ps, (byte) 0);
                java.util.Arrays.fill(bs, (byte) 0);
                java.util.Map<Integer, Integer> m = bets.getOrDefault(reserver == null ? null : reserver.account, java.util.Collections.emptyMap());
                whoMi = m.getOrDefault(2, 0) >= m.getOrDefault(1, 0) ? 1 : 2;
                deal();
                payout();
                status = 0;
                vipStatus = 0;
                vipVideoStatus();
                pause(server.stepMillis);
            }
        } catch (InterruptedException e) {
        }
    }

    @Override
    void card(int card, int index, int who) throws InterruptedException {
        seated(0x50002, ByteBuffer.allocate(8).put(Host.str(vid, 4)).put((byte) card).put((byte) index).put((byte) 0).put((byte) who).array());
        pause(server.stepMillis);
    }

    /** Before the result: who squeezes, then a squeeze of the first two cards and one of the third cards, each until shown or timed out. */
    @Override
    void result(int id, byte[] body, byte[] entry) {
        try {
            seated(86033, ByteBuffer.allocate(19).put(Host.str(vid, 4)).put(Host.str(gmcode, 14)).put((byte) whoMi).array());
            squeeze(2);
            if ((whoMi == 1 ? p : b)[2] != 0) squeeze(3);
            reveal(3);
            seated(86049, ByteBuffer.allocate(6).put(Host.str(vid, 4)).put((byte) status).put((byte) 3).array());
        } catch (InterruptedException e) {
            return;
        }
        super.result(id, body, entry);
    }

    private void squeeze(int n) throws InterruptedException {
        vipStatus = 5;
        miTimeout = server.betSeconds + 5;
        seated(86041, ByteBuffer.allocate(9).put(Host.str(vid, 4)).put((byte) status).put((byte) vipStatus).put((byte) 0).putShort((short) miTimeout).array());
        for (long end = System.currentTimeMillis() + miTimeout * (long) server.tickMillis; System.currentTimeMillis() < end; pause(50)) {
            byte[] h = whoMi == 1 ? ps : bs, cards = whoMi == 1 ? p : b;
            boolean all = true;
            for (int i = 0; i < n; i++) all &= h[i] == 1 || cards[i] == 0;
            if (all) break;
        }
        for (int i = n == 2 ? 1 : 3; i <= n; i++) reveal(i);
        vipStatus = 3;
    }

    /** Shows card index (from 1) of both sides to all (86023, for both = 3). */
    private void reveal(int index) {
        seated(86023, ByteBuffer.allocate(20).put(Host.str(vid, 4)).put(Host.str(gmcode, 14)).put((byte) index).put((byte) 3).array());
        show(index, 3);
    }

    private void show(int index, int forWho) {
        if (index < 1 || index > 3) return;
        if (forWho != 2) ps[index - 1] = 1;
        if (forWho != 1) bs[index - 1] = 1;
    }

    @Override
    byte[] tail() {
        return ByteBuffer.allocate(26).put((byte) vipStatus).put((byte) (reserver != null ? 1 : 0)).put(b).put(bs).put(p).put(ps)
                .put((byte) whoMi).putShort((short) timeout).putShort((short) miTimeout).putInt(shoeNo).put(new byte[3]).array();
    }
}
