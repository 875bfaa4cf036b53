// 交易服务器替身 (stub): 本机 TCP (端口 0 = 任选空闲端口), 说 TradeClient 与交易插件用的二进制协议.
// 帧: u32 LE 总长(含6字节头) | u16 LE 类型 | 内容. 握手: 收 31300 (RSA 部分不解: 客户端密钥 K0 就是
// com.fennoto.core.Cipher.aesKey), 回 31301 = Cipher.encrypt(K0, D), D 的 [32..56) 是新会话密钥 Ks,
// 收 31302 = Cipher.encrypt(Ks, D). 之后 31303 信封里是 Ks 加密的 u32 长度 | u16 内层类型 | 内容:
// 51000 是插件的文本请求 (TradeTextRequests 作答), 其余内层类型交给 binaryHandler.
package stubserver;

import com.fennoto.ByteUtil;
import com.fennoto.core.Cipher;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.Arrays;

public class TradeServer {
    public final TradeAccounts accounts;
    /** 51000 以外的内层请求 (TradeClient 的二进制请求) 交给它 */
    public TradeBinaryHandler binaryHandler = new TradeBinaryHandler();
    private final TradeTextRequests textRequests;
    private ServerSocket serverSocket;

    public TradeServer(TradeAccounts accounts) {
        this.accounts = accounts;
        this.textRequests = new TradeTextRequests(accounts);
    }

    /** 在本机启动, 返回端口 */
    public int start(int port) throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            try {
                while (true) {
                    Thread c = new Thread(new Conn(serverSocket.accept()), "trade-conn");
                    c.setDaemon(true);
                    c.start();
                }
            } catch (IOException e) {
                // 已关闭
            }
        }, "trade-server");
        t.setDaemon(true);
        t.start();
        return serverSocket.getLocalPort();
    }

    public void stop() throws IOException {
        serverSocket.close();
    }

    /** 一条客户端连接: 会话密钥与登录的账户 */
    public class Conn implements Runnable {
        private final Socket socket;
        private byte[] block;
        private byte[] sessionKey;
        /** 登录后的账户, 未登录为 null */
        public TradeAccounts.Account account;

        Conn(Socket socket) {
            this.socket = socket;
        }

        public TradeAccounts accounts() {
            return accounts;
        }

        @Override
        public void run() {
            try (Socket s = socket) {
                DataInputStream in = new DataInputStream(s.getInputStream());
                while (true) {
                    byte[] head = new byte[6];
                    in.readFully(head);
                    byte[] payload = new byte[ByteUtil.readInt(head, 0, 4) - 6];
                    in.readFully(payload);
                    if (!handle(ByteUtil.readInt(head, 4, 2) & 0xffff, payload)) {
                        return;
                    }
                }
            } catch (IOException e) {
                // 连接断开
            }
        }

        private boolean handle(int type, byte[] payload) throws IOException {
            if (type == 31300) {
                block = new byte[60];
                sessionKey = new byte[24];
                new SecureRandom().nextBytes(sessionKey);
                ByteUtil.copyBytes("asia".getBytes(), block, 0);
                ByteUtil.copyBytes(sessionKey, block, 32);
                ByteUtil.copyBytes("asia".getBytes(), block, 56);
                sendPlain(31301, Cipher.encrypt(Cipher.aesKey, block));
            } else if (type == 31302) {
                // 客户端用 Ks 回送 D, 对不上就断开
                return block != null && Arrays.equals(block, Cipher.decrypt(sessionKey, payload));
            } else if (type == 31303 && sessionKey != null) {
                byte[] inner = Cipher.decrypt(sessionKey, payload);
                int innerType = ByteUtil.readInt(inner, 4, 2) & 0xffff;
                byte[] body = Arrays.copyOfRange(inner, 6, inner.length);
                if (innerType == 51000) {
                    byte[] text = Arrays.copyOfRange(body, 4, 4 + ByteUtil.readInt(body, 0, 4));
                    byte[] reply = textRequests.answer(this, text).getBytes("UTF-8");
                    byte[] out = new byte[4 + reply.length];
                    ByteUtil.copyBytes(ByteUtil.intToBytes(reply.length, 4), out, 0);
                    ByteUtil.copyBytes(reply, out, 4);
                    send(51000, out);
                } else {
                    binaryHandler.handle(this, innerType, body);
                }
            }
            return true;
        }

        /** 以 31303 信封发送: Ks 加密的 u32 长度 | u16 内层类型 | 内容 */
        public void send(int innerType, byte[] body) throws IOException {
            byte[] inner = new byte[6 + body.length];
            ByteUtil.copyBytes(ByteUtil.intToBytes(inner.length, 4), inner, 0);
            ByteUtil.copyBytes(ByteUtil.intToBytes(innerType, 2), inner, 4);
            ByteUtil.copyBytes(body, inner, 6);
            sendPlain(31303, Cipher.encrypt(sessionKey, inner));
        }

        /** 不加密发送一帧 */
        public synchronized void sendPlain(int type, byte[] payload) throws IOException {
            byte[] frame = new byte[6 + payload.length];
            ByteUtil.copyBytes(ByteUtil.intToBytes(frame.length, 4), frame, 0);
            ByteUtil.copyBytes(ByteUtil.intToBytes(type, 2), frame, 4);
            ByteUtil.copyBytes(payload, frame, 6);
            OutputStream out = socket.getOutputStream();
            out.write(frame);
            out.flush();
        }
    }
}
