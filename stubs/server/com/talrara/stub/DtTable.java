/** Stand-in dragon-tiger table: one card each, higher rank wins (ace low); bets 21 dragon, 22 tiger, 23 tie. */
package com.talrara.stub;

import java.nio.ByteBuffer;

class DtTable extends Table {
    int d, t;
    byte dc, tc;

    DtTable(GameHost host, StandInServer.Room room) {
        super(host, room, 0x2002A, 21, 22, 23);
    }

    @Override
    void deal() throws InterruptedException {
        dc = tc = 0;
        dc = (byte) draw();
        card(dc, 1, 0);
        tc = (byte) draw();
        card(tc, 1, 1);
        d = dc & 15;
        t = tc & 15;
        lastResult = (byte) (d > t ? 1 : d < t ? 2 : 3);
        byte[] entry = ByteBuffer.allocate(16).put(Host.str(gmcode, 14)).put((byte) d).put((byte) t).array();
        result(0x20029, ByteBuffer.allocate(20).put(Host.str(vid, 4)).put(entry).array(), entry);
    }

    /** A tie returns half of the dragon and tiger bets. */
    @Override
    double odds(int p) {
        if (p == 23) return d == t ? 8 : -1;
        return d == t ? -0.5 : (p == 21) == (d > t) ? 1 : -1;
    }

    @Override
    byte[] tail() {
        boolean dealing = status == 2;
        return ByteBuffer.allocate(6).put(dealing ? dc : 0).put(dealing ? tc : 0).putShort((short) timeout).putShort((short) maxTimeout).array();
    }
}
