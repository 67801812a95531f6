/*
 * Keeps the list of SMS price options and the option picked for the current payment in static
 * fields that all callers share. isSupportMsgRecharge first clears the picked option. Only when
 * the level flag equals 1 does it search the list for an entry whose price equals the expense and
 * store that entry.
 */
package com.fenberix.live.sdk.interfaces.recharge.msg;

import com.yaya.live.android.util.Log;
import com.fenberix.live.sdk.interfaces.recharge.msg.model.PriceStructInfo;

import java.util.ArrayList;
import java.util.List;

public class SmsUtils {
    final public static String TAG = "SmsUtils";

    /** 短信支付支持的支付类型集合 **/
    public static List supportPriceList = new ArrayList();

    /** 当前的计费值 **/
    public static PriceStructInfo currentPriceStruct = null;

    /**
     * 判断当前的支付点数，在服务器返回的短信支付支持列表中，是否支持短信支付
     */
    public static Boolean isHasPayType(Integer expense) {

        Boolean found = false;
        if (supportPriceList != null && supportPriceList.size() > 0) {
            // The loop stops at the first match, so with duplicate prices the earlier entry wins.
            // Null entries are skipped, and a null expense matches nothing, e.g. 500 matches an
            // entry priced 500 but not one priced 300.
            for (Object object : supportPriceList) {
                if (object != null && expense != null) {
                    if (expense.equals(((PriceStructInfo) object).getPrice())) {
                        currentPriceStruct = (PriceStructInfo) object;
                        found = true;
                        break;
                    }
                }
            }
        }
        Log.i(TAG, "查询支持短信支付的结果：" + found);
        return found;

    }

    /**
     * 查询当前的支付点数配置，是否支持短信支付的回调
     */
    static public Boolean isSupportMsgRecharge(Byte rechargeByCardLevel, Integer expense) {
        currentPriceStruct = null;
        if (rechargeByCardLevel != null && rechargeByCardLevel == 1) {
            return isHasPayType(expense);
        } else {
            return Boolean.valueOf(false);
        }
    }

}
