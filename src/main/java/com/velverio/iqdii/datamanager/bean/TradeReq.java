/*
 * Base for trade-plugin requests. Subclasses pass alternating names and values, and toString
 * renders them as elements inside Request through the static xml helper. xml can also append an
 * inner fragment after the pairs.
 */
package com.velverio.iqdii.datamanager.bean;

/**
 * 交易插件请求的基类: toString() 即发给插件的请求文本
 * <Request><fn>功能</fn><字段>值</字段>...</Request>, 应答见 XmlDataParser
 */
public class TradeReq {
    private final String[] fields;

    /** fields: 名, 值, 名, 值 ... (第一对是 fn) */
    protected TradeReq(String... fields) {
        this.fields = fields;
    }

    @Override
    public String toString() {
        return xml("Request", "", fields);
    }

    /** 写出 <tag><名>值</名>...inner</tag>, 值做XML转义, null 写成空 */
    public static String xml(String tag, String inner, String... fields) {
        StringBuilder sb = new StringBuilder("<").append(tag).append('>');
        // Steps through the pairs two at a time. A trailing name with no value is dropped, so
        // ("fn","Logout","x") yields <Request><fn>Logout</fn></Request>.
        for (int i = 0; i + 1 < fields.length; i += 2) {
            String v = fields[i + 1] == null ? "" : fields[i + 1];
            // & is replaced first so the entities added for < and > are not escaped twice. Names
            // and inner are written unescaped, so they must already be valid XML.
            v = v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
            sb.append('<').append(fields[i]).append('>').append(v).append("</").append(fields[i]).append('>');
        }
        return sb.append(inner).append("</").append(tag).append('>').toString();
    }
}
