package com.fenberix.live.sdk.interfaces.recharge.msg;

import java.util.HashMap;
import java.util.Map;

/**
 * 短信计费返回值配置类
 *
 */
public class PayByMsgReturnTables {

	//****************** 扣费消息描述 *******************//
	/**
	 *  计费成功
	 */
	public static final String SMS_PAY_SUCCESS_DES = "扣费成功";
	
	/**
	 * SDK未初始化成功
	 */
	public static final String SMS_PAY_INIT_FAIL_DES = "未初始化成功";
	
	/**
	 * 未检测到SIM卡
	 */
	public static final String SMS_PAY_NO_SIM_DES = "未检测到SIM卡";
	
	/**
	 * 黑名单用户
	 */
	public static final String SMS_PAY_BLACK_LISTS_DES = "黑名单用户";
	
	/**
	 * 白名单用户
	 */
	public static final String SMS_PAY_WHITE_LISTS_DES = "白名单用户";
	
	/**
	 * 计费点不存在
	 */
	public static final String SMS_PAY_NO_CHARGE_POINT_DES = "没有此计费点";
	
	/**
	 * SDK传入参数出错
	 */
	public static final String SMS_PAY_IN_PARAM_ERROR_DES = "传入SDK参数错误";
	
	/**
	 * SMS发送失败
	 */
	public static final String SMS_PAY_SEND_FAILURE_DES = "SMS发送失败";
	
	/**
	 * 频繁计费
	 */
	public static final String SMS_PAY_FREQUENT_BILLING_DES = "频繁计费";
	
	/**
	 * 计费取消
	 */
	public static final String SMS_PAY_BILLING_CANCEL_DES = "计费取消";
	
	/**
	 * 未知错误
	 */
	public static final String SMS_PAY_UNKNOW_ERROR_DES = "未知错误";
	
	/**
	 * 开启网络失败
	 */
	public static final String SMS_PAY_OPEN_NEWWORK_FAIL_DES = "开启网络失败";
	
	/**
	 * 计费方案不可识别
	 */
	public static final String SMS_PAY_PLAIN_NO_RECOGNATION_DES = "计费方案不可识别";
	
	/**
	 * 计费等待超时
	 */
	public static final String SMS_PAY_WAIT_TIME_OUT_DES = "计费等待超时";
		
	
	
	//****************** 扣费返回ID *******************//
	/**
	 *  计费成功
	 */
	public static final Integer SMS_PAY_SUCCESS_ID = 0;
	
	/**
	 * SDK未初始化成功
	 */
	public static final Integer SMS_PAY_INIT_FAIL_ID = 101;
	
	/**
	 * 未检测到SIM卡
	 */
	public static final Integer SMS_PAY_NO_SIM_ID = 102;
	
	/**
	 * 黑名单用户
	 */
	public static final Integer SMS_PAY_BLACK_LISTS_ID = 103;
	
	/**
	 * 白名单用户
	 */
	public static final Integer SMS_PAY_WHITE_LISTS_ID = 104;
	
	/**
	 * 计费点不存在
	 */
	public static final Integer SMS_PAY_NO_CHARGE_POINT_ID = 105;
	
	/**
	 * SDK传入参数出错
	 */
	public static final Integer SMS_PAY_IN_PARAM_ERROR_ID = 106;
	
	/**
	 * SMS发送失败
	 */
	public static final Integer SMS_PAY_SEND_FAILURE_ID = 107;
	
	/**
	 * 频繁计费
	 */
	public static final Integer SMS_PAY_FREQUENT_BILLING_ID = 201;
	
	/**
	 * 计费取消
	 */
	public static final Integer SMS_PAY_BILLING_CANCEL_ID = 202;
	
	/**
	 * 未知错误
	 */
	public static final Integer SMS_PAY_UNKNOW_ERROR_ID = -1;
	
	/**
	 * 开启网络失败
	 */
	public static final Integer SMS_PAY_OPEN_NEWWORK_FAIL_ID = 108;
	
	/**
	 * 计费方案不可识别
	 */
	public static final Integer SMS_PAY_PLAIN_NO_RECOGNATION_ID = 301;
	
	/**
	 * 计费等待超时
	 */
	public static final Integer SMS_PAY_WAIT_TIME_OUT_ID = 309;

	
	/**
	 * This must stay above the static block that fills it, because Java runs static initializers
	 * in textual order. The map is public and mutable, so a put made elsewhere changes every later
	 * lookup.
	 */
	public static Map typeTables = new HashMap();
	
	static {
		// Keys are this class's own return codes. Any id not put here makes getMsgType return
		// null.
		typeTables.put(SMS_PAY_SUCCESS_ID, SMS_PAY_SUCCESS_DES);
		typeTables.put(SMS_PAY_NO_SIM_ID, SMS_PAY_NO_SIM_DES);
		typeTables.put(SMS_PAY_BLACK_LISTS_ID, SMS_PAY_BLACK_LISTS_DES);
		typeTables.put(SMS_PAY_WHITE_LISTS_ID, SMS_PAY_WHITE_LISTS_DES);
		typeTables.put(SMS_PAY_NO_CHARGE_POINT_ID, SMS_PAY_NO_CHARGE_POINT_DES);
		typeTables.put(SMS_PAY_IN_PARAM_ERROR_ID, SMS_PAY_IN_PARAM_ERROR_DES);
		typeTables.put(SMS_PAY_SEND_FAILURE_ID, SMS_PAY_SEND_FAILURE_DES);
		typeTables.put(SMS_PAY_FREQUENT_BILLING_ID, SMS_PAY_FREQUENT_BILLING_DES);
		typeTables.put(SMS_PAY_BILLING_CANCEL_ID, SMS_PAY_BILLING_CANCEL_DES);
		typeTables.put(SMS_PAY_UNKNOW_ERROR_ID, SMS_PAY_UNKNOW_ERROR_DES);
		typeTables.put(SMS_PAY_OPEN_NEWWORK_FAIL_ID, SMS_PAY_OPEN_NEWWORK_FAIL_DES);
		typeTables.put(SMS_PAY_PLAIN_NO_RECOGNATION_ID, SMS_PAY_PLAIN_NO_RECOGNATION_DES);
		typeTables.put(SMS_PAY_WAIT_TIME_OUT_ID, SMS_PAY_WAIT_TIME_OUT_DES);
	}
	
	/**
	 * MYB返回值到云娃返回码的映射
	 */
	public static Map MYB_Maping_tables = new HashMap();
	static {
		// Keys are MYB codes, and the int literals autobox to Integer, so Integer lookups with
		// equal values match. Values are this class's codes. The two code spaces overlap: MYB 201
		// means no SIM card (102), while this class's 201 means frequent billing. For example, MYB
		// 203 maps to 201, which getMsgType turns into the frequent-billing text. An MYB code must
		// therefore go through getFenberixSMSCode before reaching getMsgType.
		MYB_Maping_tables.put(0, SMS_PAY_SUCCESS_ID);
		MYB_Maping_tables.put(201, SMS_PAY_NO_SIM_ID);
		MYB_Maping_tables.put(202, SMS_PAY_NO_CHARGE_POINT_ID);
		MYB_Maping_tables.put(203, SMS_PAY_FREQUENT_BILLING_ID);
		MYB_Maping_tables.put(206, SMS_PAY_OPEN_NEWWORK_FAIL_ID);
		MYB_Maping_tables.put(208, SMS_PAY_BLACK_LISTS_ID);
		MYB_Maping_tables.put(210, SMS_PAY_BILLING_CANCEL_ID);
		MYB_Maping_tables.put(303, SMS_PAY_IN_PARAM_ERROR_ID);
		MYB_Maping_tables.put(307, SMS_PAY_SEND_FAILURE_ID);
		MYB_Maping_tables.put(-1, SMS_PAY_UNKNOW_ERROR_ID);
		MYB_Maping_tables.put(301, SMS_PAY_PLAIN_NO_RECOGNATION_ID);
		MYB_Maping_tables.put(309, SMS_PAY_WAIT_TIME_OUT_ID);
	}
	
 
	/**
	 * 根据提供的返回码转换为文字描述
	 * 
	 * @param id
	 *            返回码
	 * @return 文字描述
	 */
	public static String getMsgType(Integer id) {
		// Returns null for an id missing from typeTables, and for a null id. The cast holds only
		// while typeTables holds String values alone.
		return (String) typeTables.get(id);
	}
	
	/**
	 * 根据MYB返回值匹配云娃返回码
	 * 
	 * @param id
	 *            MYB返回值
	 * @return 云娃返回值
	 */
	public static Integer getFenberixSMSCode(Integer id){
		// Returns null for an unmapped or null MYB code. Passing that null on to getMsgType gives
		// null as well, not an exception.
		return (Integer)MYB_Maping_tables.get(id);
	}
	
}
