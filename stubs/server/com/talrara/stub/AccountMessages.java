/** Stand-in plaza messages of the account screens: personal score, play and transaction types, bet and amount records, chip sets, passwords. */
package com.talrara.stub;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.WeakHashMap;

final class AccountMessages {
    private static final Map<Host.Conn, Long> since = Collections.synchronizedMap(new WeakHashMap<>());

    private AccountMessages() {
    }

    /** Answers one plaza message of the account screens; false if the id is none of them. */
    static boolean handle(PlazaHost h, Host.Conn c, int id, ByteBuffer in) throws IOException {
        StandInServer s = h.server;
        StandInServer.Account a = c.account == null ? null : s.accounts.get(c.account);
        since.putIfAbsent(c, System.currentTimeMillis());
        if (a == null) return false;
        switch (id) {
            case 0x40058: { // personal score: ret, graph, level, credits, today's win, today's stakes, all stakes, online days
                String[] lv = s.data.getProperty("acct.level." + a.name, "1|0").split("\\|");
                String today = time(System.currentTimeMillis()).substring(0, 10);
                float dayWin = 0, dayBet = 0, allBet = 0;
                for (String[] r : records(s.betRecords, a.name)) {
                    allBet += Float.parseFloat(r[7]);
                    if (r[2].startsWith(today)) {
                        dayBet += Float.parseFloat(r[7]);
                        dayWin += Float.parseFloat(r[8]);
                    }
                }
                float days = (System.currentTimeMillis() - since.get(c)) / 86400000f;
                c.send(0x40059, ByteBuffer.allocate(32).putInt(0).putInt(0).putInt(Integer.parseInt(lv[0])).putInt(Integer.parseInt(lv[1]))
                        .putFloat(dayWin).putFloat(dayBet).putFloat(allBet).putFloat(days).array());
                return true;
            }
            case 0x40088: // play types in the asked language
            case 0x40090: { // transaction types
                String[] attrs = id == 0x40088 ? new String[] {"playtype", "gametype", "description"} : new String[] {"transtypename", "descripion"};
                StringBuilder x = new StringBuilder("<result><info>ok</info>");
                String names = s.data.getProperty((id == 0x40088 ? "acct.playtypes." : "acct.transtypes.") + Host.str(in, 20));
                if (names != null)
                    for (String row : names.split(",")) {
                        String[] f = row.split(":");
                        x.append("<row");
                        for (int i = 0; i < attrs.length; i++) x.append(' ').append(attrs[i]).append("=\"").append(f[i]).append('"');
                        x.append("/>");
                    }
                c.send(id + 1, x.append("</result>").toString().getBytes(StandardCharsets.UTF_8));
                return true;
            }
            case 0x40092: // bet records: productid, loginname, begin, end, gmcode, gmtype, billno, platform, ext, page size, page
            case 0x40094: { // amount records: productid, loginname, begin, end, billno, transtype, ext, page size, page
                boolean bets = id == 0x40092;
                in.position(bets ? 152 : 144);
                int size = Math.max(1, in.getShort()), page = Math.max(1, in.getShort());
                List<String[]> all = records(bets ? s.betRecords : s.amountRecords, a.name);
                Collections.reverse(all);
                StringBuilder x = new StringBuilder("<result><info>ok</info><total>").append(all.size()).append("</total><num_per_page>")
                        .append(size).append("</num_per_page>");
                if (!bets) {
                    double income = 0, expend = 0;
                    for (String[] r : all) {
                        double v = Double.parseDouble(r[4]);
                        if (v >= 0) income += v;
                        else expend += v;
                    }
                    x.append("<income>").append(income).append("</income><expend>").append(expend).append("</expend>");
                }
                String[] attrs = bets ? new String[] {"billno", "billtime", "gmcode", "gametype", "playtype", "tablecode", "account", "cus_account"}
                        : new String[] {"tradeno", "jointime", "code", "trans_amount", "src_amount", "dst_amount"};
                for (String[] r : all.subList(Math.min(all.size(), (page - 1) * size), Math.min(all.size(), page * size))) {
                    x.append("<row");
                    for (int i = 0; i < attrs.length; i++) x.append(' ').append(attrs[i]).append("=\"").append(r[i + 1]).append('"');
                    x.append(bets ? " valid_account=\"" + r[7] + "\" platformtype=\"" + s.platform + "\"/>" : "/>");
                }
                c.send(id + 1, x.append("</result>").toString().getBytes(StandardCharsets.UTF_8));
                return true;
            }
            case 0x40039: // the player's chips
                c.send(0x40040, playerChips(s, a));
                return true;
            case 0x40041: { // set a chip set: type[5], five of the suggested chips[100]
                String type = Host.str(in, 5), chips = Host.str(in, 100);
                List<String> suggest = Arrays.asList(s.data.getProperty("suggest." + type, "").split(","));
                List<String> set = Arrays.asList(chips.split(","));
                boolean ok = set.size() == 5 && suggest.containsAll(set) && set.stream().distinct().count() == 5;
                if (ok) a.chips.put(type, chips);
                c.send(0x40042, ByteBuffer.allocate(4).putInt(ok ? 0 : 25).array());
                return true;
            }
            case 0x40101: { // check password: type, pid[10], login name[30], md5(name + "baccarat" + password)
                byte type = in.get();
                in.position(41);
                byte[] sig = new byte[16];
                in.get(sig);
                boolean ok = type >= 1 && type <= 2 && a.sig[type] != null && Arrays.equals(sig, a.sig[type]);
                c.send(0x40102, ByteBuffer.allocate(4).putInt(ok ? 0 : LoginHost.WRONG_PASSWORD).array());
                return true;
            }
            case 0x40098: { // change password: type, pid[10], pc user[30], mobile user[30], md5(mobile user + "baccarat" + new password)
                byte type = in.get();
                in.position(41);
                String user = Host.str(in, 30);
                byte[] sig = new byte[16];
                in.get(sig);
                boolean ok = type >= 1 && type <= 2 && user.equals(a.name);
                if (ok) a.sig[type] = sig;
                c.send(0x40099, ByteBuffer.allocate(4).putInt(ok ? 0 : 1).array());
                return true;
            }
            default:
                return false;
        }
    }

    /** 0x40040: the account's chip set per chip type, else the data file's. */
    static byte[] playerChips(StandInServer s, StandInServer.Account a) {
        List<String> types = new ArrayList<>();
        for (String k : s.data.stringPropertyNames()) if (k.startsWith("chips.")) types.add(k.substring(6));
        Collections.sort(types);
        ByteBuffer b = ByteBuffer.allocate(8 + 105 * types.size()).putInt(0).putInt(types.size());
        for (String t : types) b.put(Host.str(t, 5)).put(Host.str(a.chips.getOrDefault(t, s.data.getProperty("chips." + t)), 100));
        return b.array();
    }

    /** Records a settled round: one bet record per bet type, one amount record for the balance change. */
    static void settled(Table t, String account, Map<Integer, Integer> bets, double win) {
        StandInServer s = t.server;
        StandInServer.Account a = s.accounts.get(account);
        String now = time(System.currentTimeMillis());
        int stake = 0;
        for (Map.Entry<Integer, Integer> e : bets.entrySet()) {
            stake += e.getValue();
            s.betRecords.add(new String[] {a.name, t.gmcode + e.getKey(), now, t.gmcode, t.type, String.valueOf(e.getKey()), t.vid,
                    String.valueOf(e.getValue()), String.valueOf(e.getValue() * t.odds(e.getKey()))});
        }
        s.amountRecords.add(new String[] {a.name, t.gmcode, now, "GAME", String.valueOf(win), String.valueOf(a.balance - win), String.valueOf(a.balance)});
    }

    /** The platform's record time: GMT-4. */
    static String time(long ms) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("GMT-4"));
        return f.format(new Date(ms));
    }

    private static List<String[]> records(List<String[]> list, String account) {
        List<String[]> r = new ArrayList<>();
        synchronized (list) {
            for (String[] f : list) if (f[0].equals(account)) r.add(f);
        }
        return r;
    }
}
