/** Stand-in for the platform's plaza host: plaza login by token, then the plaza pushes. */
package com.talrara.stub;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

class PlazaHost extends Host {
    final Map<String, Conn> logged = new ConcurrentHashMap<>();

    PlazaHost(StandInServer server) throws IOException {
        super(server);
    }

    @Override
    void handle(Conn c, int id, ByteBuffer in) throws IOException {
        switch (id) {
            case 0x41006: {
                String name = str(in, 30);
                StandInServer.Account a = server.session(name, in.getLong(), in.getLong());
                if (a == null) {
                    c.send(0x40007, new byte[] {0, 0, 0, 1, 0});
                    break;
                }
                c.account = a.name;
                Conn old = logged.put(a.name, c);
                if (old != null && old != c) try {
                    old.send(0x20046, new byte[] {0});
                } catch (IOException e) {
                }
                c.send(0x40007, new byte[5]);
                c.send(0x40012, roomConfig().getBytes(StandardCharsets.UTF_8));
                c.send(0x40040, AccountMessages.playerChips(server, a));
                c.send(0x2000F, LoginHost.clientInfo(a));
                String[] cur = server.fields("currency");
                c.send(0x30018, ByteBuffer.allocate(10).put(str(cur[0], 6)).putFloat(Float.parseFloat(cur[1])).array());
                c.send(0x20022, ByteBuffer.allocate(12).putDouble(a.balance).putInt(server.amountSeq.incrementAndGet()).array());
                ByteBuffer st = ByteBuffer.allocate(4 + 16 * server.rooms.size()).putInt(server.rooms.size());
                int min = Integer.MAX_VALUE, max = 0;
                for (StandInServer.Room r : server.rooms) {
                    st.put(str(r.vid, 4)).putInt(1).putLong(System.currentTimeMillis() / 1000);
                    min = Math.min(min, r.min);
                    max = Math.max(max, r.max);
                }
                c.send(0x40014, st.array());
                c.send(0x2002F, ByteBuffer.allocate(10).put((byte) 1).put((byte) 0).putInt(min).putInt(max).array());
                for (Table t : ((GameHost) server.game).tables.values()) {
                    c.send(t.luzhuId, t.luzhu());
                    c.send(0x20035, ByteBuffer.allocate(10).put(str(t.vid, 4)).put((byte) t.status).putShort((short) t.timeout)
                            .putShort((short) t.maxTimeout).put(t.lastResult).array());
                }
                String[] pos = server.lastPosition.getOrDefault(a.name, "|0||0").split("\\|");
                c.send(0x40056, ByteBuffer.allocate(10).put(str(pos[0], 4)).put(str(pos[2], 4)).put(Byte.parseByte(pos[3])).put(Byte.parseByte(pos[1])).array());
                vip(c);
                for (String k : server.data.stringPropertyNames())
                    if (k.startsWith("notice.")) notice(c, k.substring(7), server.data.getProperty(k).split("\\|", 3));
                break;
            }
            case 0x40045:
                c.send(0x40046, chips("suggest."));
                break;
            default:
                if (AccountMessages.handle(this, c, id, in)) break;
                super.handle(c, id, in);
        }
    }

    @Override
    void closed(Conn c) {
        if (c.account != null) logged.remove(c.account, c);
    }

    /** The VIP rows: video list (entry rights, limits, credit), VIP status (the table's round state) and seats taken, from the data. */
    private void vip(Conn c) throws IOException {
        java.util.List<StandInServer.Room> vips = new java.util.ArrayList<>();
        for (StandInServer.Room r : server.rooms) if (server.data.containsKey("vip." + r.vid)) vips.add(r);
        ByteBuffer list = ByteBuffer.allocate(4 + 23 * vips.size()).putInt(vips.size());
        for (StandInServer.Room r : vips) {
            String[] f = server.fields("vip." + r.vid);
            list.put(str(r.vid, 4)).put(Byte.parseByte(f[0])).put(Byte.parseByte(f[1])).put(Byte.parseByte(f[2])).putInt(0)
                    .putInt(r.min).putInt(r.max).putInt(Integer.parseInt(f[3]));
        }
        c.send(0x40075, list.array());
        for (StandInServer.Room r : vips) {
            String[] f = server.fields("vip." + r.vid);
            Table t = ((GameHost) server.game).tables.get(r.vid);
            byte reserved = t instanceof VipTable && ((VipTable) t).reserver != null ? 1 : Byte.parseByte(f[4]);
            c.send(0x15017, ByteBuffer.allocate(11).put(str(r.vid, 4)).put((byte) (t == null ? 0 : t.status)).put(reserved).putInt(0).array());
            c.send(0x20037, ByteBuffer.allocate(54).put(str(r.vid, 4)).putShort(Short.parseShort(f[5])).array());
        }
    }

    /** Shows a notice (0x2002D) some seconds after login, and cancels it (0x70020) after its time. */
    private void notice(Conn c, String guid, String[] f) {
        daemon(() -> {
            try {
                Thread.sleep(Integer.parseInt(f[0]) * 1000L);
                long now = System.currentTimeMillis() / 1000;
                byte[] text = f[2].getBytes(StandardCharsets.UTF_8);
                c.send(0x2002D, ByteBuffer.allocate(48 + text.length).putLong(now).putLong(now + Integer.parseInt(f[1])).put(str(guid, 32)).put(text).array());
                Thread.sleep(Integer.parseInt(f[1]) * 1000L);
                c.send(0x70020, str(guid, 32));
            } catch (IOException | InterruptedException e) {
            }
        });
    }

    /** Sends a message to every logged-in plaza connection. */
    void all(int id, byte[] body) {
        for (Conn c : logged.values()) c.sendQuietly(id, body);
    }

    boolean push(String account, int id, byte[] body) throws IOException {
        Conn c = logged.get(account);
        if (c == null) return false;
        c.send(id, body);
        return true;
    }

    private String roomConfig() {
        StringBuilder sb = new StringBuilder("<rooms>");
        for (StandInServer.Room r : server.rooms)
            sb.append("<roominfo vid=\"").append(r.vid).append("\" gmtype=\"").append(r.type).append("\" platformtype=\"")
                    .append(server.platform).append("\" roomname=\"zh:").append(r.zh).append(";tr:").append(r.tr)
                    .append(";en:").append(r.en).append(";\" mobileaddr=\"").append(r.video).append("\"/>");
        return sb.append("</rooms>").toString();
    }

    /** CMDPlayerChipResponse: ret 0, count, then per chip type type[5] and chips[100]. */
    private byte[] chips(String prefix) {
        TreeSet<String> keys = new TreeSet<>();
        for (String k : server.data.stringPropertyNames()) if (k.startsWith(prefix)) keys.add(k);
        ByteBuffer b = ByteBuffer.allocate(8 + 105 * keys.size()).putInt(0).putInt(keys.size());
        for (String k : keys) b.put(str(k.substring(prefix.length()), 5)).put(str(server.data.getProperty(k), 100));
        return b.array();
    }
}
