/*
 * Runs one TCP connection on its own daemon thread: run() connects, reads bytes into a 64 KiB
 * cache, cuts them into length-prefixed packages with getPackageData, and posts each package that
 * CMDHandler decodes to mHandler. That Handler calls the TCPClientListener on the thread that
 * built the client, and that thread must have a Looper. sendMessage writes raw bytes for callers
 * and for the optional keepalive timer, and is synchronized so writes don't interleave. stopClient
 * ends the loop by closing the socket under a blocked read.
 */
package com.talrara.androidapp.network;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talrara.androidapp.response.DataResponseBase;
import com.talrara.androidapp.util.APIManager;
import com.talrara.androidapp.util.CMDHandler;
import com.talrara.androidapp.util.Util;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.TimerTask;

public class TCPClient extends Thread {
    Socket mSocket;
    volatile OutputStream mOutputStream;
    InputStream mInputStream;
    byte[] mKeepalivePackage;
    Timer mKeepaliveTimer;
    Handler mHandler;
    private TCPClientListener mClientListener = null;
    private String mServerIp;
    private int mServerPort;
    private volatile boolean mRun = false;
    /**
     * Set by stopClient; run() checks it first, so a client stopped before its thread runs never
     * connects.
     */
    private volatile boolean mStopRequested = false;
    long mSleepTime = 100;

    final int HANDLER_RECEIVED_MSG = 0;
    final int HANDLER_DISCONNECTED = 1;
    final int HANDLER_FAILED_CONNECT = 2;
    final int HANDLER_DID_CONNECTED = 3;

    /**
     * Each read takes at most 8192 bytes, which is also the socket buffer size; the cache holds
     * 65536 bytes, which is also the largest package length accepted.
     */
    final int BUFFER_SIZE = 8192;
    final int CACHED_BUFFER_SIZE = BUFFER_SIZE * 8;
    Context mContext;
    boolean mKeepalive = false;
    long TIMER_INTERVAL = 20000;
    private CMDHandler mCMDHandler;

    public long getSleepTime() {
        return mSleepTime;
    }

    public void setSleepTime(long mSleepTime) {
        this.mSleepTime = mSleepTime;
    }

    public TCPClient(Context ctxt, TCPClientListener listener, String serverip, int port, boolean keepalive) {
        setDaemon(true);
        this.mKeepalive = keepalive;
        mContext = ctxt;
        // Built without a Looper argument, the Handler binds to the constructing thread's Looper,
        // so listener callbacks run there rather than on the socket thread.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case HANDLER_RECEIVED_MSG:
                        mClientListener.didReceivedMessage((DataResponseBase) msg.obj);
                        break;
                    case HANDLER_DISCONNECTED:
                        mClientListener.didDisconnected();
                        break;
                    case HANDLER_FAILED_CONNECT:
                        mClientListener.didFailedConntect2Server();
                        break;
                    case HANDLER_DID_CONNECTED:
                        mClientListener.didConnected();
                        break;
                }
                return true;
            }
        });
        this.mServerIp = serverip;
        this.mServerPort = port;
        this.mClientListener = listener;

        if (mKeepalive)
            mKeepalivePackage = APIManager.getCMDKeepAlive();
        mCMDHandler = new CMDHandler();
    }

    /**
     * Messages are dropped silently when not connected; a write failure stops the client, and
     * run() then reports a disconnect.
     */
    public synchronized void sendMessage(byte[] message) {
        if (mOutputStream != null && mRun) {
            Util.logv("write bytes " + message.length);
            try {
                mOutputStream.write(message);
                mOutputStream.flush();
            } catch (IOException e) {
                Log.e("TCP", "Write Error", e);

                stopClient();
            }
        }
    }

    public boolean isClientStopped() {
        return !mRun;
    }

    /**
     * Closing the socket makes a blocked read throw, so run() reaches its finally block; a close
     * failure, such as before the socket exists, is ignored.
     */
    public void stopClient() {
        mStopRequested = true;
        mRun = false;
        try {
            mSocket.close();
        } catch (Exception e) {

        }
    }

    private void startKeepAliveTimer() {
        stopKeepAliveTimer();
        // A daemon Timer whose first send comes after TIMER_INTERVAL ms and then repeats every
        // TIMER_INTERVAL ms; cancelling any earlier timer first keeps only one running.
        mKeepaliveTimer = new Timer(true);
        mKeepaliveTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                sendMessage(mKeepalivePackage);
            }
        }, TIMER_INTERVAL, TIMER_INTERVAL);
    }

    private void stopKeepAliveTimer() {
        if (mKeepaliveTimer != null) {
            mKeepaliveTimer.cancel();
            mKeepaliveTimer = null;
        }
    }

    /**
     * Received bytes not yet cut into packages, written with put, so its position is the count of
     * cached bytes; it exists only while run() runs.
     */
    ByteBuffer mCachedBuffer;

    // Takes one complete package (length at offset 4) from the cached buffer, keeping the remainder
    private byte[] getPackageData()
    {
        byte[] pbytes = null;
        // More than 12 bytes, a full header and more, must be cached before the length is read.
        if(mCachedBuffer.position() > 12)
        {
            byte[] content = Util.getContent(mCachedBuffer);
            // The length covers the whole package including its 12-byte header, since that many
            // bytes are copied from offset 0.
            int plen = Util.byteArrayToInt(content, 4);
            // Lengths outside 12..65536 end the connection: the exception leaves run()'s loop and
            // a disconnect is reported.
            if (plen < 12 || plen > CACHED_BUFFER_SIZE)
                throw new IllegalStateException("Invalid package length " + plen);
            int p = 0;
            int remainLen = content.length;
            // Example: with 30 bytes cached and plen 20, bytes 0..19 are returned and bytes 20..29
            // move to the start of the cache; with plen 40, p stays 0 and all 30 bytes go back to
            // wait for more.
            if(remainLen >= plen)
            {
                pbytes = new byte[plen];
                System.arraycopy(content, 0, pbytes, 0, plen);
                p = plen;
                remainLen -= plen;
            }
            mCachedBuffer.clear();
            if(remainLen > 0)
                mCachedBuffer.put(content, p, remainLen);
        }

        return pbytes;
    }

    @Override
    public void run() {
        mRun = true;
        // A stop requested before the thread started ends it here, with no connect and no listener
        // event.
        if (mStopRequested) {
            mRun = false;
            return;
        }
        byte[] data = new byte[BUFFER_SIZE];
        mCachedBuffer = ByteBuffer.allocate(CACHED_BUFFER_SIZE);

        try {
            InetAddress serverAddr = InetAddress.getByName(mServerIp);

            Log.e("TCP Client", "C: Connecting...");

            // Connecting blocks here; lookup or connect failures go to the outer catch, which
            // posts HANDLER_FAILED_CONNECT.
            mSocket = new Socket(serverAddr, mServerPort);
            mSocket.setTcpNoDelay(true);
            mSocket.setSendBufferSize(BUFFER_SIZE);
            mSocket.setReceiveBufferSize(BUFFER_SIZE);
            mSocket.setKeepAlive(true);

            mOutputStream = mSocket.getOutputStream();
            Log.e("TCP Client", "C: Sent.");

            Log.e("TCP Client", "C: Done.");

            mInputStream = mSocket.getInputStream();

            try {

                if (mClientListener != null)
                    mHandler.sendEmptyMessage(HANDLER_DID_CONNECTED);
                if (mKeepalive)
                    startKeepAliveTimer();
                while (mRun) {
                    while (mRun) {
                        // Reading at most the cache's free space keeps put from overflowing; since
                        // a package is at most the cache size, a full cache always holds a
                        // complete one, so extraction frees space again.
                        int length = mInputStream.read(data, 0, Math.min(BUFFER_SIZE, mCachedBuffer.remaining()));

                        // End of stream: the server closed the connection, reported as a
                        // disconnect below.
                        if (length == -1)
                            throw new EOFException();
                        mCachedBuffer.put(data, 0, length);

                        byte[] pbytes = null;
                        // One read may carry several packages or only part of one, so this drains
                        // every complete package.
                        while ((pbytes = getPackageData()) != null) {
                            DataResponseBase respData = mCMDHandler.getReceivedDataV2(pbytes);
                            if (respData != null) {
                                Message msg = mHandler.obtainMessage();
                                msg.what = HANDLER_RECEIVED_MSG;
                                msg.obj = respData;
                                mHandler.sendMessage(msg);
                            }
                        }
                    }

                    if (mSleepTime > 0)
                        try {
                            Thread.sleep(mSleepTime);
                        } catch (Exception e) {
                        }
                }

            } catch (Exception e) {
                Log.e("TCP", "S: Error", e);
            } finally {
                try {
                    mInputStream.close();
                    mOutputStream.close();
                    mSocket.close();
                } catch (Exception e) {
                }

                // Posted after every end of a connected session: stopClient, a read or write
                // error, end of stream or an invalid length.
                if (mClientListener != null)
                    mHandler.sendEmptyMessage(HANDLER_DISCONNECTED);
            }

        } catch (Exception e) {
            Log.e("TCP", "C: Error", e);

            if (mClientListener != null)
                mHandler.sendEmptyMessage(HANDLER_FAILED_CONNECT);
        }

        mCachedBuffer = null;
        // An exception exit leaves mRun true until here.
        mRun = false;
        stopKeepAliveTimer();
    }

    public interface TCPClientListener {
        public void didDisconnected();

        public void didFailedConntect2Server();

        public void didConnected();

        public void didReceivedMessage(DataResponseBase data);
    }
}
