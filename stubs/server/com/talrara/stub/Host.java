/**
 * Stand-in for one of the platform's TCP hosts: the framing (12-byte big-endian header: id, total
 * length, seq) on 127.0.0.1; subclasses answer their ids in handle.
 */
package com.talrara.stub;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class Host {
    final StandInServer server;
    final ServerSocket socket;
    final List<Conn> conns = new CopyOnWriteArrayList<>();

    Host(StandInServer server) throws IOException {
        this.server = server;
        socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        daemon(() -> {
            try {
                while (true) daemon(new Conn(socket.accept()));
            } catch (IOException e) {
            }
        });
    }

    int port() {
        return socket.getLocalPort();
    }

    void close() {
        try {
            socket.close();
        } catch (IOException e) {
        }
        for (Conn c : conns) c.close();
    }

    /** Handles one message; the keepalive (id 1) is taken silently, other ids are logged. */
    void handle(Conn c, int id, ByteBuffer in) throws IOException {
        if (id != 1) System.err.println(getClass().getSimpleName() + ": ignored id 0x" + Integer.toHexString(id));
    }

    void closed(Conn c) {
    }

    static void daemon(Runnable r) {
        Thread t = new Thread(r, "standin");
        t.setDaemon(true);
        t.start();
    }

    /** A fixed-width, zero-padded UTF-8 string field. */
    static byte[] str(String s, int width) {
        byte[] b = new byte[width], v = s.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(v, 0, b, 0, Math.min(v.length, width));
        return b;
    }

    static String str(ByteBuffer in, int width) {
        byte[] b = new byte[width];
        in.get(b);
        return new String(b, StandardCharsets.UTF_8).trim();
    }

    class Conn implements Runnable {
        final Socket s;
        final OutputStream out;
        String account;
        Table table;
        byte seat;
        int noBet;

        Conn(Socket s) throws IOException {
            this.s = s;
            out = s.getOutputStream();
            conns.add(this);
        }

        public void run() {
            try (DataInputStream in = new DataInputStream(s.getInputStream())) {
                while (true) {
                    int id = in.readInt(), len = in.readInt();
                    in.readInt();
                    if (len < 12 || len > 65536) break;
                    byte[] body = new byte[len - 12];
                    in.readFully(body);
                    handle(this, id, ByteBuffer.wrap(body));
                }
            } catch (IOException e) {
            } finally {
                close();
                conns.remove(this);
                closed(this);
            }
        }

        /** A header-only reply gets 4 pad bytes: the client hands on a package only once it holds more than 12 bytes. */
        synchronized void send(int id, byte[] body) throws IOException {
            if (body.length == 0) body = new byte[4];
            out.write(ByteBuffer.allocate(12 + body.length).putInt(id).putInt(12 + body.length).putInt(0).put(body).array());
            out.flush();
        }

        void sendQuietly(int id, byte[] body) {
            try {
                send(id, body);
            } catch (IOException e) {
            }
        }

        void close() {
            try {
                s.close();
            } catch (IOException e) {
            }
        }
    }
}
