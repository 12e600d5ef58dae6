// Plain stand-in for billing through Alipay: there is no Alipay app or cashier here, so every payment
// ends unpaid: "4000" (order failed) for an empty order string, else "6001" (user left the cashier).
// Nothing is charged.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Answers like the SDK: resultStatus, result (empty: no receipt) and memo. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        boolean noOrder = orderInfo == null || orderInfo.isEmpty();
        result.put("resultStatus", noOrder ? "4000" : "6001");
        result.put("result", "");
        result.put("memo", noOrder ? "订单支付失败" : "用户中途取消");
        return result;
    }
}
