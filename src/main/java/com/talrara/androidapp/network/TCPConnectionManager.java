/*
 * Picks a server address from a DOHTTPHost list of "ip:port" strings, starts a TCPClient for it,
 * and relays the client's events to a shared list of ServiceListeners. Each attempt advances a
 * host index, so a failed connect retries with the next entry whenever Util.isNetworkAvailable
 * reports a network. setHost resets the rotation to the first entry. Only one client is kept, and
 * startSocket stops the previous one first.
 */
package com.talrara.androidapp.network;

import android.content.Context;

import com.talrara.androidapp.dataobject.DOHTTPHost;
import com.talrara.androidapp.response.DataResponseBase;
import com.talrara.androidapp.services.ServiceListener;
import com.talrara.androidapp.util.Util;

import java.io.IOException;
import java.util.ArrayList;

public class TCPConnectionManager {
    DOHTTPHost mSocketHost;
    int mHostIndex;
    int mReconnectCount;
    Context mContext;
    TCPClient mTCPClient;
    private ArrayList<ServiceListener> mServiceListeners;
    boolean mKeepalive = false;

    public void setServiceListeners(ArrayList<ServiceListener> serviceListeners) {
        mServiceListeners = serviceListeners;
    }

    public ArrayList<ServiceListener> getServiceListeners() {
        return mServiceListeners;
    }

    /**
     * Handed to each new TCPClient; its callbacks run on the thread that called startSocket, since
     * TCPClient binds its Handler there.
     */
    TCPClient.TCPClientListener mClientListener = new TCPClient.TCPClientListener() {
        @Override
        public void didReceivedMessage(DataResponseBase data) {
            if (mServiceListeners != null) {
                // A copy is iterated so a handler may add or remove service listeners; the other
                // callbacks walk the live list, which must not change meanwhile.
                for (ServiceListener listener : new ArrayList<>(mServiceListeners))
                    listener.handleMessage(data);
            }
        }

        @Override
        public void didConnected() {
            if (mServiceListeners != null) {
                for (ServiceListener listener : mServiceListeners) {
                    listener.socketDidConnected();
                }
            }
        }

        @Override
        public void didDisconnected() {
            if (mServiceListeners != null) {
                for (ServiceListener listener : mServiceListeners)
                    listener.socketDidDisconnected();
            }
        }

        @Override
        public void didFailedConntect2Server() {
            // getIpAndPort already advanced mHostIndex, so the retry uses the next host; with no
            // network nothing happens.
            if (Util.isNetworkAvailable(mContext)) {
                startSocket();
            }
        }
    };

    public void setClientListener(
            TCPClient.TCPClientListener clientListener) {
        // Only clients built by later startSocket calls use it.
        mClientListener = clientListener;
    }

    public TCPConnectionManager(final Context ctxt, DOHTTPHost host, boolean keepalive) {
        mKeepalive = keepalive;
        mContext = ctxt;
        setHost(host);
    }

    public boolean isDisconnected() {
        return mTCPClient != null ? mTCPClient.isClientStopped() : true;
    }

    public DOHTTPHost getHost() {
        return mSocketHost;
    }

    public void setHost(DOHTTPHost host) {
        mSocketHost = host;
        mHostIndex = 0;
        mReconnectCount = 0;
    }

    public void sendMessage(byte[] message) throws IOException {
        if (mTCPClient != null) {
            mTCPClient.sendMessage(message);
        }
    }

    public void stopSocket() {
        if (mTCPClient != null) {
            mTCPClient.stopClient();
            mTCPClient = null;
        }
    }

    // Returns the next "ip:port" pair from the host list, cycling through entries
    private String[] getIpAndPort() {
        String[] serverInfo = null;
        if (mSocketHost.mHosts != null && mSocketHost.mHosts.size() > 0) {
            // Wraps around: with two hosts and mHostIndex 2, entry 0 is used and the index becomes
            // 1.
            if (mHostIndex >= mSocketHost.mHosts.size())
                mHostIndex = 0;
            try {
                serverInfo = mSocketHost.mHosts.get(mHostIndex).split(":");

                if (serverInfo != null)
                    if (serverInfo.length != 2) {
                        serverInfo = null;
                    }
            } catch (Exception e) {
            }

        }
        // Advances even for a bad or missing entry, so the next call moves on.
        mHostIndex++;
        return serverInfo;
    }

    public void startSocket() {
        stopSocket();
        String[] serverInfo = null;
        int count = 0;
        String ip = null;
        int port = -1;
        // Up to 10 entries are tried, so a short list is cycled more than once; if none gives a
        // numeric port, no client starts and no listener hears of it.
        while (serverInfo == null && count < 10) {
            serverInfo = getIpAndPort();
            count++;

            if (serverInfo != null)
                try {
                    ip = serverInfo[0];
                    port = Integer.parseInt(serverInfo[1]);
                } catch (Exception e) {
                    ip = null;
                    serverInfo = null;
                    continue;
                }
        }
        if (ip != null && port != -1) {
            Util.logv("TCPConnection manager connect " + ip + " , " + port);
            mTCPClient = new TCPClient(mContext, mClientListener, ip, port, mKeepalive);
            mTCPClient.start();
        }
    }

}
