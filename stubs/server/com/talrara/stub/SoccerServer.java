// Stand-in for the soccer game server of com.talrara.yoplay, fed from soccer-data.properties.
package com.talrara.stub;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * On 127.0.0.1 with the app's framing: a client that joins
 * (0x80001) gets its account (0x80006), the match and odds (0x80002) and the stats (0x80004); a
 * bet (0x80003: type, amount, odds) is checked and answered (0x20003 code) with the new account.
 */
public class SoccerServer {
	static final int JOIN = 0x80001, MATCH = 0x80002, BET = 0x80003, STATS = 0x80004, ACCOUNT = 0x80006, BET_R = 0x20003;
	private final Properties data = new Properties();
	private final ServerSocket server;
	private final List<Socket> clients = new CopyOnWriteArrayList<>();
	private double balance;

	private SoccerServer(String dataFile, int port) throws IOException {
		try (InputStreamReader in = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8)) {
			data.load(in);
		}
		balance = Double.parseDouble(data.getProperty("balance"));
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		daemon(() -> {
			try {
				while (true) {
					Socket s = server.accept();
					clients.add(s);
					daemon(() -> serve(s));
				}
			} catch (IOException e) {
				// closed
			}
		});
	}

	/** Starts on the given port (0: any free one). */
	public static SoccerServer start(String dataFile, int port) throws IOException {
		return new SoccerServer(dataFile, port);
	}

	public int port() {
		return server.getLocalPort();
	}

	/** Stops, dropping every connection with a reset, as a lost network does. */
	public void stop() {
		try {
			server.close();
			for (Socket s : clients) {
				s.setSoLinger(true, 0);
				s.close();
			}
		} catch (IOException e) {
			// already closed
		}
	}

	private void serve(Socket s) {
		try {
			DataInputStream in = new DataInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			while (true) {
				int id = in.readInt(), len = in.readInt();
				in.readInt();
				byte[] body = new byte[len - 12];
				in.readFully(body);
				ByteBuffer b = ByteBuffer.wrap(body);
				if (id == JOIN) {
					send(out, ACCOUNT, account());
					send(out, MATCH, match());
					send(out, STATS, stats());
				} else if (id == BET) {
					send(out, BET_R, ByteBuffer.allocate(4).putInt(bet(b.getInt(), b.getInt(), b.getFloat())).array());
					send(out, ACCOUNT, account());
				}
			}
		} catch (IOException e) {
			clients.remove(s);
		}
	}

	/** The answer code: 0 taken, 21 unknown pick, 24 bad amount, 8 over the balance. */
	synchronized int bet(int type, int amount, float odds) {
		if (!(type >= 190 && type <= 196 || type >= 201 && type <= 203) || odds <= 0)
			return 21;
		if (amount <= 0)
			return 24;
		if (amount > balance)
			return 8;
		balance -= amount;
		return 0;
	}

	private synchronized byte[] account() {
		return ByteBuffer.allocate(16).put(str(data.getProperty("currency"), 8)).putDouble(balance).array();
	}

	private byte[] match() {
		ByteBuffer b = ByteBuffer.allocate(132);
		b.put(str(data.getProperty("home"), 30)).put(str(data.getProperty("away"), 30));
		b.putFloat(Float.parseFloat(data.getProperty("handicap")));
		for (String o : data.getProperty("odds").split("\\|"))
			b.putFloat(Float.parseFloat(o));
		b.putFloat(Float.parseFloat(data.getProperty("shots")));
		for (String pick : new String[] {"home", "away", "tie"})
			for (String o : data.getProperty("rb." + pick).split("\\|"))
				b.putFloat(Float.parseFloat(o));
		return b.array();
	}

	private byte[] stats() {
		ByteBuffer b = ByteBuffer.allocate(56);
		for (String n : data.getProperty("stats").split(","))
			b.putInt(Integer.parseInt(n));
		return b.array();
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r);
		t.setDaemon(true);
		t.start();
	}

	private static byte[] str(String s, int width) {
		byte[] b = new byte[width], v = s.getBytes(StandardCharsets.UTF_8);
		System.arraycopy(v, 0, b, 0, Math.min(width, v.length));
		return b;
	}

	private static void send(OutputStream out, int id, byte[] body) throws IOException {
		synchronized (out) {
			out.write(ByteBuffer.allocate(12 + body.length).putInt(id).putInt(12 + body.length).putInt(0).put(body).array());
			out.flush();
		}
	}
}
