/** Stand-in baccarat table: player and banker hands under the third-card rules; bets 1 banker (11 no commission), 2 player, 3 tie, 4/5 banker/player pair. */
package com.talrara.stub;

import java.nio.ByteBuffer;

class BacTable extends Table {
    final byte[] p = new byte[3], b = new byte[3];
    int pv, bv, pair;

    BacTable(GameHost host, StandInServer.Room room) {
        super(host, room, 0x20008, 1, 11, 2, 3, 4, 5);
    }

    static int value(byte[] h) {
        int v = 0;
        for (byte c : h) if ((c & 15) < 10) v += c & 15;
        return v % 10;
    }

    private void give(byte[] h, int i, int who) throws InterruptedException {
        h[i] = (byte) draw();
        card(h[i], i + 1, who);
    }

    @Override
    void deal() throws InterruptedException {
        java.util.Arrays.fill(p, (byte) 0);
        java.util.Arrays.fill(b, (byte) 0);
        give(p, 0, 0);
        give(b, 0, 1);
        give(p, 1, 0);
        give(b, 1, 1);
        pv = value(p);
        bv = value(b);
        if (pv < 8 && bv < 8) {
            int third = -1;
            if (pv <= 5) {
                supplement(0);
                give(p, 2, 0);
                third = (p[2] & 15) < 10 ? p[2] & 15 : 0;
            }
            if (third < 0 ? bv <= 5 : bv <= 2 || bv == 3 && third != 8 || bv == 4 && third >= 2 && third <= 7
                    || bv == 5 && third >= 4 && third <= 7 || bv == 6 && third >= 6 && third <= 7) {
                supplement(1);
                give(b, 2, 1);
            }
            pv = value(p);
            bv = value(b);
        }
        pair = ((b[0] & 15) == (b[1] & 15) ? 1 : 0) | ((p[0] & 15) == (p[1] & 15) ? 2 : 0);
        lastResult = (byte) (bv > pv ? 3 : bv < pv ? 4 : 5);
        int num = (p[2] != 0 ? 1 : 0) + (b[2] != 0 ? 1 : 0) + 4;
        byte[] entry = ByteBuffer.allocate(18).put(Host.str(gmcode, 14)).put((byte) bv).put((byte) pv).put((byte) num).put((byte) pair).array();
        result(0x20011, ByteBuffer.allocate(23).put(Host.str(vid, 4)).put(lastResult).put(entry).array(), entry);
    }

    private void supplement(int who) {
        seated(0x30019, ByteBuffer.allocate(21).put(Host.str(vid, 4)).put(Host.str(gmcode, 14)).put((byte) 3).put((byte) 1).put((byte) who).array());
    }

    @Override
    double odds(int t) {
        switch (t) {
            case 1:
            case 11:
                return bv < pv ? -1 : bv == pv ? 0 : t == 1 ? 0.95 : bv == 6 ? 0.5 : 1;
            case 2:
                return pv < bv ? -1 : pv == bv ? 0 : 1;
            case 3:
                return pv == bv ? 8 : -1;
            default:
                return (pair & (t == 4 ? 1 : 2)) != 0 ? 11 : -1;
        }
    }

    @Override
    byte[] tail() {
        boolean dealing = status == 2;
        return ByteBuffer.allocate(10).put(dealing ? b : new byte[3]).put(dealing ? p : new byte[3]).putShort((short) timeout)
                .putShort((short) maxTimeout).array();
    }
}
