/*
 * Picks a market icon for an ImageView from a market code, hiding the view for markets without
 * one.
 */
package com.velverio.iqdii.util;

import android.view.View;
import android.widget.ImageView;

import com.velverio.iqdii.R;

/**
 * 市场图标
 */
public class GCUtil {

    /** 按市场代码显示市场图标: 港股, A股 (深圳/上海/人民币); 其它市场不显示 */
    public void handleMaketCodeGKS(ImageView view, String marketCode) {
        // The prefix comes from TradeConstant.marketCodeToPrefix. The branches compare that
        // prefix, except for CNY.
        String prefix = TradeConstant.marketCodeToPrefix(marketCode);
        if ("E".equals(prefix)) {
            view.setImageResource(R.drawable.market_icon_hk);
            view.setVisibility(View.VISIBLE);
        } else if ("A".equals(prefix) || "B".equals(prefix) || "CNY".equals(marketCode)) {
            view.setImageResource(R.drawable.market_icon_a);
            view.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's space, so rows stay aligned.
            view.setVisibility(View.INVISIBLE);
        }
    }
}
