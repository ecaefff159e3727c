/*
 * Maps a numeric result code to a Chinese user message. Codes 2 and 3 share one message, and any
 * other code comes back as its decimal text.
 */
package com.lanreren.weitongnian.util;

import com.zhaojin.utils.StringUtils;

public class ErrorCodeMapper {
	
	public static String getResultMessage(int errorCode) {
		
		String message = null;
		
		switch (errorCode) {
		case 1:
			message = "请求成功";
			break;
		case 2:
			message = "请求出错";
			break;
		case 3:
			message = "请求出错";
			break;
		case 4:
			message = "您的账号已在其它地方登陆！";
			break;
		default:
			break;
		}
		
		if(StringUtils.isNullOrBlanK(message)){
			message = "" + errorCode;
		}
		
		return message;
	}

}
