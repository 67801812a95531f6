/*
 * Runs SMS payment through the MyEPay library as a single shared service object. initMsgPay stores
 * the Activity and registers this object as the library's listener. startPay saves the server
 * serial number, creates an 8-digit local serial and starts the payment, and the library later
 * calls onDefrayFinished. That callback turns the library's return code into an SDK code, reports
 * it with the current price struct and both serial numbers through FenberixLive, and calls the
 * fail listener on a nonzero code. Each library and report call swallows any Exception or Error.
 */
package com.fenberix.live.sdk.interfaces.recharge.msg;

import android.app.Activity;

import com.yaya.live.android.util.Log;
import com.fenberix.live.sdk.FenberixLive;
import com.fenberix.live.sdk.interfaces.recharge.msg.model.PriceStructInfo;
import com.zywx.myepay.MyEPay;
import com.zywx.myepay.OnDefrayListener;

import java.util.Random;
import java.util.Vector;

/**
 * 短信支付主逻辑
 */
public class RechargeViaMsgService implements OnDefrayListener {

    private static final String TAG = RechargeViaMsgService.class.getSimpleName();
    /**
     * Created by the first getInstance and reused until realeaseInstance sets it to null, after
     * which getInstance builds a new object that fetches MyEPay again.
     */
    private static RechargeViaMsgService rechargeViaMsgService = null;

    /**
     * 购买当前的计费信息
     */
    private PriceStructInfo currentPriceStruct = null;

    /**
     * EPay接口
     */
    private MyEPay myEPay = null;

    /**
     * 生成的流水号
     */
    private String serialNum;

    /**
     * 服务器响应的流水号
     */
    private String fromServerSerialNum;

    /**
     * Activity上下文
     */
    private Activity context;

    /**
     * 短信支付失败的监听器
     */
    private OnSMSFailListener failListener;

    /**
     * 私有化构造方法
     */
    private RechargeViaMsgService() {

        // Errors are caught as well as exceptions, so a missing or failing payment library leaves
        // myEPay null and later methods skip their library calls instead of crashing.
        try {
            // 初始化接口
            myEPay = MyEPay.getInstance();
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    /**
     * 获取单例的短信处理对象
     */
    public static RechargeViaMsgService getInstance() {

        if (null == rechargeViaMsgService) {
            rechargeViaMsgService = new RechargeViaMsgService();
        }
        return rechargeViaMsgService;
    }

    /**
     * 获取当前计费标准值
     */
    public PriceStructInfo getCurrentPriceStruct() {

        return currentPriceStruct;
    }

    /**
     * 初始化
     * 
     * @param context
     */
    public void initMsgPay(Activity context) {

        // The Activity is stored even when the library is unavailable because startPay passes it
        // to the library as the payment host, and passing this as the listener sends the library's
        // callbacks to this object.
        this.context = context;
        try {
            if (myEPay != null) {
                myEPay.init(context, this);
            }
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    /**
     * 判断是否有IMSI
     */
    public Boolean isHasIMSI() {

        try {
            if (myEPay != null) {
                // Only the first entry of the returned Vector is checked. A null, empty or blank
                // entry counts as having no IMSI, and so does an unavailable library or any thrown
                // failure.
                Vector IMSIInfo = myEPay.getIMSI();
                if (IMSIInfo != null && IMSIInfo.size() > 0) {
                    String imsi = (String) IMSIInfo.get(0);
                    if (imsi != null && imsi.trim().length() > 0) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        } catch (Error e) {
        }
        return false;
    }

    /**
     * Payment completion callback: the raw code is mapped to an SDK code, with -1 when the table
     * has no mapping, and the result is reported before any failure is passed on.
     */
    public void onDefrayFinished(int ret) {

        try {
            Integer sdkCode = PayByMsgReturnTables.getFenberixSMSCode(ret);
            if (sdkCode == null) {
                sdkCode = -1;
            }

            // With no price struct set, the report sends an empty payer and a price of 0. The
            // serial numbers are the ones saved by the latest startPay.
            reportServer(sdkCode, PayByMsgReturnTables.getMsgType(sdkCode), (currentPriceStruct != null ? currentPriceStruct
                    .getPayer() : ""), (currentPriceStruct != null ? currentPriceStruct.getPrice().intValue() : 0), serialNum,
                    fromServerSerialNum);

            // This tests the raw library code, not the mapped one: 0 is only logged, and any other
            // value, such as 5, goes to the fail listener.
            if (ret == 0) {
                // 成功，则不处理
                Log.d(TAG, "Defray onDefrayFinished:" + PayByMsgReturnTables.getMsgType(Integer.valueOf(ret)));
            } else {
                failListener.onMessagePayFail();
            }
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    /**
     * Init callback: codes 100 to 109 and 199 each get a description, and any other code leaves
     * str null and resultFinal at -1. Only 100 and 199 are logged, and nothing else reads the
     * result.
     */
    public void onInitFinished(int result) {

        try {
            String str = null;
            Integer resultFinal = -1;
            switch (result) {
                case 100:
                    str = "成功，联网获取计费文件";
                    resultFinal = 100;
                    break;
                case 101:
                    str = "获取硬件信息失败";
                    resultFinal = 101;
                    break;
                case 102:
                    str = "解析配置文件失败";
                    resultFinal = 102;
                    break;
                case 103:
                    str = "解析默认计费文件失败";
                    resultFinal = 103;
                    break;
                case 104:
                    str = "连接MyEPay平台失败";
                    resultFinal = 104;
                    break;
                case 105:
                    str = "联网获取计费文件失败：计费文件为空";
                    resultFinal = 105;
                    break;
                case 106:
                    str = "解析联网计费文件失败：计费文件格式错误";
                    resultFinal = 106;
                    break;
                case 107:
                    str = "没有默认计费文件失败";
                    resultFinal = 107;
                    break;
                case 108:
                    str = "没有默认配置文件失败";
                    resultFinal = 108;
                    break;
                case 109:
                    str = "超过三天没有更新计费文件强制更新";
                    resultFinal = 109;
                    break;
                case 199:
                    str = "SDK初始化成功";
                    resultFinal = 199;
                    break;
            }

            if (str != null && (resultFinal == 100 || resultFinal == 199)) {
                Log.i(TAG, "Defray onInitFinished:" + str);
            }
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    /**
     * 支付
     * 
     * @param activity
     * @param feeType
     * @param feeDes
     * @param serialNumber
     * @param serialNumberSvr
     * @param defrayListener
     */
    public void pay(Activity activity, int feeType, String feeDes, String serialNumber, String serialNumberSvr,
            OnDefrayListener defrayListener) {

        // Passes the call straight to the library. If the library did not load, the request is
        // dropped without notice and no callback follows.
        try {
            if (myEPay != null) {
                myEPay.startPay(activity, feeType, feeDes, serialNumber, serialNumberSvr, defrayListener);
            }
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    /**
     * 释放各种引用
     */
    public void realeaseInstance() {

        // Clearing the static field makes the next getInstance build a new service. context,
        // failListener and fromServerSerialNum stay on this dropped object.
        myEPay = null;
        rechargeViaMsgService = null;
        currentPriceStruct = null;
        serialNum = null;// 生成的流水号
    }

    /**
     * 向服务器请求上报短信支付的结果
     * 
     * @param result
     *            短信支付的结果，将第三方平台的结果，转换为Yunva平台的结果
     * @param msg
     *            短信支付的结果描述
     * @param payer
     *            支付方
     * @param price
     *            支付的费用
     * @param serialNum
     *            SDK生成的流水号
     * @param fromServerSerialNum
     *            从服务器传过来的流水号
     */
    public void reportServer(Integer result, String msg, String payer, Integer price, String serialNum,
            String fromServerSerialNum) {

        try {
            // The result goes through the shared FenberixLive instance. If that instance is null,
            // nothing is reported.
            FenberixLive yayaLive = FenberixLive.getInstance();
            if (yayaLive != null) {
                yayaLive.rechargeByMsgReportServerReq(result, msg, payer, price, serialNum, fromServerSerialNum);
            }
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    /**
     * 向服务器请求当前应用支持的计费操作
     */
    public void requestSupportPriceList() {

        try {
            // Sends the query and returns nothing; a null instance or any thrown failure means no
            // query is sent.
            FenberixLive fenberix = FenberixLive.getInstance();
            if (fenberix != null) {
                fenberix.querySupportPriceListReq();
            }
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    /**
     * 设置当前的计费值
     * 
     * @param currentPriceStruct
     */
    public void setCurrentPriceStruct(PriceStructInfo currentPriceStruct) {

        // onDefrayFinished reads this value for the payer and price it reports, so set it before
        // startPay.
        this.currentPriceStruct = currentPriceStruct;
    }

    /**
     * 设置短信支付失败的监听器
     * 
     * @param l
     */
    public void setOnSMSFailListener(OnSMSFailListener l) {

        // onDefrayFinished calls this listener for every nonzero return code, so set it before a
        // payment can finish.
        this.failListener = l;
    }

    /**
     * 开始短信支付
     * 
     * @param payCode
     *            计费代码
     * @param fromServerSerialNum
     *            服务器流水号
     */
    public void startPay(int payCode, String fromServerSerialNum) {

        try {
            if (myEPay != null) {
                myEPay.getIMSI();
            }
            // Both serial numbers are kept in fields so the callback can report them. Each call
            // replaces the previous local serial.
            this.fromServerSerialNum = fromServerSerialNum;
            serialNum = getSerial();
            if (context != null) {
                if (context != null) {

                    // payCode is sent as the fee type with no description and no server serial,
                    // and this object receives the result through onDefrayFinished.
                    pay(context, payCode, null, serialNum, null, this);
                }
            }
        } catch (Exception e) {
        } catch (Error e) {
        }
    }

    /**
     * 生成短信支付流水号
     */
    private String getSerial() {

        // Appends 8 random digits from 0 to 9, leading zeros included, so the result is always 8
        // characters, e.g. "04719263".
        Random random = new Random();
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < 8; i++) {
            buffer.append(random.nextInt(10));
        }
        return buffer.toString();
    }
}
