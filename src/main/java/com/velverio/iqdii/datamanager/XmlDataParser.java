/*
 * Turns trade-plugin XML replies into reply beans by reflection. parse reads the root and copies
 * the text of its non-Row children into public String fields of the same name. When a row class is
 * given, parse also builds one instance per Row child and stores the list in the reply's List
 * fields. Each public parser only pairs a fresh reply object with its row class. Errors are
 * printed and swallowed, so callers always get a reply object back, possibly with null fields.
 */
package com.velverio.iqdii.datamanager;

import com.velverio.iqdii.datamanager.bean.Balance;
import com.velverio.iqdii.datamanager.bean.CancelOrderRes;
import com.velverio.iqdii.datamanager.bean.ChangeLoginPasswordRes;
import com.velverio.iqdii.datamanager.bean.Holding;
import com.velverio.iqdii.datamanager.bean.LoginRes;
import com.velverio.iqdii.datamanager.bean.LogoutRes;
import com.velverio.iqdii.datamanager.bean.ModifyOrderRes;
import com.velverio.iqdii.datamanager.bean.Order;
import com.velverio.iqdii.datamanager.bean.OrderLimiteRes;
import com.velverio.iqdii.datamanager.bean.PlaceOrderRes;
import com.velverio.iqdii.datamanager.bean.QueryBalanceRes;
import com.velverio.iqdii.datamanager.bean.QueryHistoryOrderRes;
import com.velverio.iqdii.datamanager.bean.QueryHistoryTradeRes;
import com.velverio.iqdii.datamanager.bean.QueryHoldingRes;
import com.velverio.iqdii.datamanager.bean.QueryTodayOrderRes;
import com.velverio.iqdii.datamanager.bean.QueryTodayTradeRes;
import com.velverio.iqdii.datamanager.bean.StockInfoRes;
import com.velverio.iqdii.datamanager.bean.Trade;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * 交易插件应答的XML解析:
 * <Response><code>0</code><msg/><字段>值</字段>...<Row><字段>值</字段>...</Row>...</Response>
 * 字段按名字填入应答类的同名字段, 每个 Row 填成一条记录放进应答类的列表
 */
public class XmlDataParser {

    /**
     * Replies without rows pass null as the row class, so only top-level fields such as code, msg
     * and max_quantity are filled.
     */
    public OrderLimiteRes parserOrderLimiteInfo(byte[] data) {
        return parse(data, new OrderLimiteRes(), null);
    }

    public StockInfoRes parserStockInfo(byte[] data) {
        return parse(data, new StockInfoRes(), null);
    }

    public CancelOrderRes parserCancelOrderInfo(byte[] data) {
        return parse(data, new CancelOrderRes(), null);
    }

    public ChangeLoginPasswordRes parserChangePwd(byte[] data) {
        return parse(data, new ChangeLoginPasswordRes(), null);
    }

    public PlaceOrderRes parserDownOrderInfo(byte[] data) {
        return parse(data, new PlaceOrderRes(), null);
    }

    public LoginRes parserAccountInfo(byte[] data) {
        return parse(data, new LoginRes(), null);
    }

    public LogoutRes parserLogoutInfo(byte[] data) {
        return parse(data, new LogoutRes(), null);
    }

    public ModifyOrderRes parserModifyOrderInfo(byte[] data) {
        return parse(data, new ModifyOrderRes(), null);
    }

    /**
     * Replies with a list pass the class to build for each Row. The same Order and Trade classes
     * serve both today's and history replies.
     */
    public QueryBalanceRes parserBalanceInfo(byte[] data) {
        return parse(data, new QueryBalanceRes(), Balance.class);
    }

    public QueryHistoryOrderRes parserHistoryOrderInfo(byte[] data) {
        return parse(data, new QueryHistoryOrderRes(), Order.class);
    }

    public QueryHistoryTradeRes parserHistoryTradeInfo(byte[] data) {
        return parse(data, new QueryHistoryTradeRes(), Trade.class);
    }

    public QueryHoldingRes parserHoldingInfo(byte[] data) {
        return parse(data, new QueryHoldingRes(), Holding.class);
    }

    public QueryTodayOrderRes parserTodayOrderInfo(byte[] data) {
        return parse(data, new QueryTodayOrderRes(), Order.class);
    }

    public QueryTodayTradeRes parserTodayTradeInfo(byte[] data) {
        return parse(data, new QueryTodayTradeRes(), Trade.class);
    }

    /** 读出根元素 (请求与应答同一格式, 交易服务器也用它读请求) */
    public static Element root(byte[] data) throws Exception {
        // Creates a new default parser on every call. Malformed XML, or a null array, throws to
        // the caller.
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(data)).getDocumentElement();
    }

    /** 元素下 Row 以外的子元素: 名 -> 文本 */
    public static Map<String, String> fields(Element e) {
        Map<String, String> map = new HashMap<String, String>();
        // Walks only direct children, so deeper elements are not read. The instanceof test skips
        // text and whitespace nodes.
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && !"Row".equals(n.getNodeName())) {
                // getTextContent joins all the descendant text. A repeated tag keeps its last
                // value, and an empty element such as <msg/> maps to "".
                map.put(n.getNodeName(), n.getTextContent());
            }
        }
        return map;
    }

    /** 解析失败(无应答)时返回空的应答对象, 列表为 null */
    private static <T> T parse(byte[] data, T res, Class<?> rowClass) {
        try {
            // A parse error here goes straight to the catch before any field is set, leaving every
            // field of res null.
            Element root = root(data);
            fill(res, fields(root));
            if (rowClass != null) {
                List<Object> rows = new ArrayList<Object>();
                // Rows are collected in document order. With rowClass set but no Row children, the
                // list is empty, not null.
                for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
                    if ("Row".equals(n.getNodeName())) {
                        // The row class needs an accessible no-argument constructor. If
                        // newInstance throws, the top-level fields are already set but the list
                        // stays null.
                        Object row = rowClass.newInstance();
                        fill(row, fields((Element) n));
                        rows.add(row);
                    }
                }
                // Every public field declared exactly as List receives the same rows. For example,
                // QueryHoldingRes.holdingList gets the Holding objects.
                for (Field f : res.getClass().getFields()) {
                    if (f.getType() == List.class) {
                        f.set(res, rows);
                    }
                }
            }
        } catch (Exception e) {
            // Only prints the error. A partly filled res is still returned.
            e.printStackTrace();
        }
        return res;
    }

    private static void fill(Object bean, Map<String, String> values) throws IllegalAccessException {
        // getFields also returns inherited public fields, so code and msg from TradeRes are
        // filled. XML names without a matching field are ignored, and fields without a matching
        // element stay null.
        for (Field f : bean.getClass().getFields()) {
            if (f.getType() == String.class && values.containsKey(f.getName())) {
                f.set(bean, values.get(f.getName()));
            }
        }
    }
}
