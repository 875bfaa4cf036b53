// 交易服务器替身 (stub) 里 TradeClient 二进制请求 (31800 登录, 31807 下单, 31810 预览, 31813, 31816,
// 31819, 31822, 10012) 的处理处: TradeServer 把 51000 以外的内层请求交到这里, 账户状态是
// conn.accounts() 与 conn.account. 尚未作答.
package stubserver;

import java.io.IOException;

public class TradeBinaryHandler {

    /** type: 内层类型, body: 内层内容; 应答用 conn.send(类型, 内容) */
    public void handle(TradeServer.Conn conn, int type, byte[] body) throws IOException {
    }
}
