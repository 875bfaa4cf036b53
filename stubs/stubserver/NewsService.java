// Stand-in for the app server's news service (outside service, not available): news and notices of a stock from news.txt, a page at a time; pdf attachments as one-page PDFs.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class NewsService {
    /** 代码|种类|编号|时间|标题|摘要|附件类型 */
    private final List<String[]> rows = TradeAccounts.rows("news.txt");

    /**
     * One page of the news ("news") or notices ("notic") of params' code: {"list": [StockNews]},
     * num a page, page from 1; a pdf attachment's atta_url is base + /news/atta?nid=.
     */
    Map<String, Object> page(String kind, Map<String, String> params, String base) {
        List<Map<String, String>> all = new ArrayList<Map<String, String>>();
        for (String[] f : rows) {
            if (f[0].equals(params.get("code")) && f[1].equals(kind)) {
                Map<String, String> news = new LinkedHashMap<String, String>();
                news.put("nid", f[2]);
                news.put("time", f[3]);
                news.put("title", f[4]);
                news.put("summary", f[5]);
                news.put("atta", f[6]);
                news.put("atta_url", "pdf".equals(f[6]) ? base + "/news/atta?nid=" + f[2] : "");
                all.add(news);
            }
        }
        int num = Integer.parseInt(params.get("num"));
        int from = Math.min(all.size(), (Integer.parseInt(params.get("page")) - 1) * num);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("list", all.subList(from, Math.min(all.size(), from + num)));
        return data;
    }

    /** The attachment of a news item with a pdf attachment: a one-page PDF naming it; null for none. */
    byte[] attachment(String nid) {
        for (String[] f : rows) {
            if (f[2].equals(nid) && "pdf".equals(f[6])) {
                return pdf("Attachment " + nid);
            }
        }
        return null;
    }

    private static byte[] pdf(String text) {
        String stream = "BT /F1 18 Tf 72 760 Td (" + text + ") Tj ET";
        String[] objects = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 595 842]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>",
                "<</Length " + stream.length() + ">>stream\n" + stream + "\nendstream",
                "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer<</Size 6/Root 1 0 R>>\nstartxref\n").append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }
}
