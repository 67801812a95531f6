package com.talrara.stub;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the platform's plaza host: plaza login by token, then the plaza pushes. */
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
                c.send(0x40040, chips("chips."));
                c.send(0x2000F, LoginHost.clientInfo(a));
                c.send(0x20022, ByteBuffer.allocate(12).putDouble(a.balance).putInt(server.amountSeq.incrementAndGet()).array());
                break;
            }
            case 0x40045:
                c.send(0x40046, chips("suggest."));
                break;
            default:
                super.handle(c, id, in);
        }
    }

    @Override
    void closed(Conn c) {
        if (c.account != null) logged.remove(c.account, c);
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
                    .append(";en:").append(r.en).append(";\" mobileaddr=\"rtmp://video.example/live/").append(r.vid).append("\"/>");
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
