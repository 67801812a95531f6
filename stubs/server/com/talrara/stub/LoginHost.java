/** Stand-in for the platform's login host: checks 0x11003 mobile logins against the data file. */
package com.talrara.stub;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

class LoginHost extends Host {
    /** The 0x12001 code for an unknown name or a wrong password (string error_code_3). */
    static final int WRONG_PASSWORD = 3;

    LoginHost(StandInServer server) throws IOException {
        super(server);
    }

    @Override
    void handle(Conn c, int id, ByteBuffer in) throws IOException {
        switch (id) {
            case 0x11003: {
                String name = str(in, 30);
                byte type = in.get();
                byte[] sig = new byte[16];
                in.get(sig);
                StandInServer.Account a = server.accounts.get(name);
                byte[] pwd = a == null ? null : a.sig[type == 2 ? 2 : 1];
                if (pwd == null || !Arrays.equals(sig, pwd)) {
                    c.send(0x12001, loginReply(WRONG_PASSWORD, new long[2], ""));
                    break;
                }
                c.send(0x12001, loginReply(0, server.issueTokens(name), name));
                c.send(0x2000F, clientInfo(a));
                break;
            }
            default:
                super.handle(c, id, in);
        }
    }

    private byte[] loginReply(int code, long[] t, String name) {
        return ByteBuffer.allocate(72).putInt(code).putLong(t[0]).putLong(t[1])
                .putLong(System.currentTimeMillis() / 1000).putInt(0).put(str(server.pid, 10)).put(str(name, 30)).array();
    }

    /** 0x2000F: gesture set, balance, nickname, gender, game config. */
    static byte[] clientInfo(StandInServer.Account a) {
        return ByteBuffer.allocate(37).putLong(a.sig[2] == null ? 0 : 1).putDouble(a.balance)
                .put(str(a.nick, 16)).put(a.gender).putInt(0).array();
    }

    static byte[] md5(String s) {
        try {
            return MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
