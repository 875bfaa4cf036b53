package com.velverio.iqdii.comm;

import com.velverio.iqdii.market.Market10SuccessActivity;

/**
 * 成功页(Market10AuthActivity 验证之后): 市场十档的成功页
 */
public class SuccessActivity extends Market10SuccessActivity {
}
