/*
 * Opens a TCP link to the trade server and reads framed replies. The constructor picks the
 * address, connects, and on success starts the reader thread that runs run. If anything fails, the
 * exception is only logged and socket stays null, so isConnected is false. Check isConnected
 * before calling send. close ends the reader, because the blocked read then throws.
 */
package com.fennoto.psl.timer;

import android.util.Log;

import com.fennoto.ByteUtil;
import com.velverio.iqdii.comm.BaseActivity;
import com.velverio.iqdii.constant.TraderHelpUtil;
import com.velverio.iqdii.datamanager.bean.ServerInfo;
import com.velverio.iqdii.util.FileReadAndWrite;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 到交易服务器的连接。地址取服务器列表中该序号的服务器, 列表中没有时取保存的 "ip:port"。
 * 读线程把收到的每一帧 (去掉4字节长度) 交给 TradeClient.onPacketReceived。
 */
public final class Connection implements Runnable {
    private final TradeClient client;
    private Socket socket;

    public Connection(int serverId, TradeClient client) {
        this.client = client;
        try {
            String address;
            // An id at or beyond the list size uses the saved address instead. A negative id
            // throws inside get, and that exception is caught below.
            if (serverId < TraderHelpUtil.tradeServerList.size()) {
                ServerInfo info = TraderHelpUtil.tradeServerList.get(serverId);
                address = info.serverIp + ":" + info.serverPort;
            } else {
                address = FileReadAndWrite.readFiles(BaseActivity.mBaseApplaction, TraderHelpUtil.IP_PORT);
            }
            // Splits at the last colon, e.g. "host:9000" gives host "host" and port 9000. An
            // address with no colon throws in substring, and that is caught below.
            int colon = address.lastIndexOf(':');
            Socket s = new Socket();
            // The connect attempt waits at most 10000 ms.
            s.connect(new InetSocketAddress(address.substring(0, colon).trim(), Integer.parseInt(address.substring(colon + 1).trim())), 10000);
            // Assigned only after connect succeeds, so a failed attempt leaves socket null.
            socket = s;
            // Started after the assignment so run sees the connected socket.
            new Thread(this, "trade-reader").start();
        } catch (Exception e) {
            Log.e(getClass().getName(), "connect error: " + e.getMessage());
        }
    }

    public boolean isConnected() {
        // All three checks are needed, because a closed socket still reports isConnected true.
        return socket != null && socket.isConnected() && !socket.isClosed();
    }

    /**
     * Synchronized so whole buffers from different threads never interleave on the stream.
     */
    public synchronized void send(byte[] data) throws IOException {
        OutputStream out = socket.getOutputStream();
        out.write(data);
        out.flush();
    }

    public void close() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            Log.e(getClass().getName(), "close error: " + e.getMessage());
        }
    }

    @Override
    public void run() {
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            byte[] head = new byte[4];
            while (true) {
                in.readFully(head);
                // The length counts its own 4 bytes, e.g. a header value of 20 gives a 16-byte
                // frame. A value below 4 throws and stops the loop.
                byte[] frame = new byte[ByteUtil.readInt(head, 0, 4) - 4];
                in.readFully(frame);
                // Called on the reader thread, so the handler must not touch views directly.
                client.onPacketReceived(frame);
            }
        } catch (Exception e) {
            // 连接关闭
            Log.e(getClass().getName(), "reader stopped: " + e.getMessage());
        }
    }
}
