// 经纪商交易插件的替身 (stub): 每个经纪商一个插件对象, 连到 a(地址) 给的交易服务器 "ip:port",
// 用项目的 PacketBuilder 握手 (31300/31301/31302) 后把请求文本放在 31303 信封里 (内层 51000) 发出,
// 返回应答文本的字节. 登录状态留在连接上; 换地址或出错时断开, 下一个请求重新连接.
package com.fennoto.a;

import com.fennoto.ByteUtil;
import com.fennoto.codec.PacketBuilder;
import com.fennoto.core.Cipher;
import com.velverio.iqdii.datamanager.XmlDataParser;
import com.velverio.iqdii.datamanager.bean.Order;
import com.velverio.iqdii.datamanager.bean.QueryTodayOrderReq;
import com.velverio.iqdii.datamanager.bean.QueryTodayOrderRes;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class h_2 {
    private static final Map<i_2, h_2> plugins = new HashMap<i_2, h_2>();
    private String address;
    private Socket socket;
    private byte[] sessionKey;

    /** 经纪商的插件 */
    public static synchronized h_2 a(i_2 trader) {
        h_2 plugin = plugins.get(trader);
        if (plugin == null) {
            plugin = new h_2();
            plugins.put(trader, plugin);
        }
        return plugin;
    }

    /** 交易服务器地址 "ip:port" */
    public synchronized void a(String address) {
        if (!address.equals(this.address)) {
            close();
            this.address = address;
        }
    }

    /** 发出请求文本, 返回应答; 连接或通讯失败时为 null */
    public synchronized byte[] b(String request) {
        try {
            if (socket == null) {
                connect();
            }
            send(PacketBuilder.buildRequestPacket(sessionKey, request));
            byte[] inner = Cipher.decrypt(sessionKey, receive(31303));
            return Arrays.copyOfRange(inner, 10, 10 + ByteUtil.readInt(inner, 6, 4));
        } catch (Exception e) {
            e.printStackTrace();
            close();
            return null;
        }
    }

    /** 今日订单里是否有这个订单号 */
    public boolean c(String orderNo) {
        QueryTodayOrderRes res = new XmlDataParser().parserTodayOrderInfo(b(new QueryTodayOrderReq().toString()));
        if (res.getOrderList() != null) {
            for (Order order : res.getOrderList()) {
                if (order.order_no_tci.equals(orderNo)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void connect() throws IOException {
        int colon = address.lastIndexOf(':');
        socket = new Socket(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1)));
        socket.setSoTimeout(20000);
        send(PacketBuilder.buildHandshakePacket());
        byte[] block = Cipher.decrypt(Cipher.aesKey, receive(31301));
        sessionKey = Arrays.copyOfRange(block, 32, 56);
        byte[] echo = Cipher.encrypt(sessionKey, block);
        byte[] frame = new byte[6 + echo.length];
        ByteUtil.copyBytes(ByteUtil.intToBytes(frame.length, 4), frame, 0);
        ByteUtil.copyBytes(ByteUtil.intToBytes(31302, 2), frame, 4);
        ByteUtil.copyBytes(echo, frame, 6);
        send(frame);
    }

    private void send(byte[] frame) throws IOException {
        OutputStream out = socket.getOutputStream();
        out.write(frame);
        out.flush();
    }

    /** 读一帧, 类型须为 type, 返回内容 */
    private byte[] receive(int type) throws IOException {
        DataInputStream in = new DataInputStream(socket.getInputStream());
        byte[] head = new byte[6];
        in.readFully(head);
        byte[] payload = new byte[ByteUtil.readInt(head, 0, 4) - 6];
        in.readFully(payload);
        if ((ByteUtil.readInt(head, 4, 2) & 0xffff) != type) {
            throw new IOException("unexpected packet " + ByteUtil.readInt(head, 4, 2));
        }
        return payload;
    }

    private void close() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
            // 忽略
        }
        socket = null;
    }
}
