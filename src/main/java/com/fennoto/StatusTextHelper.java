/*
 * Static wrappers over TraderHelpUtil. Order-type names are looked up by code, and market names by
 * the resource name market_name_ plus the code; the fallback is passed through unchanged.
 */
package com.fennoto;

import android.content.res.Resources;

import com.velverio.iqdii.constant.TraderHelpUtil;

/**
 * Display names of codes: order types and markets (strings offer_type_CODE, market_name_CODE).
 */
public final class StatusTextHelper {

    public static CharSequence getText(Resources res, String code, String fallback) {
        return TraderHelpUtil.getOfferTypeNameByCode(res, code, fallback);
    }

    public static CharSequence getMarketName(Resources res, String code, String fallback) {
        return TraderHelpUtil.textByName(res, "market_name_" + code, fallback);
    }
}
