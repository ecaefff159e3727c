package com.lanreren.weitongnian.util;

import com.cloudiyta.app.weitongnian.teacher.R;

/**
 * Picks the icon for a weather text such as "晴", "多云转小雨" or "雷阵雨". A changing weather
 * ("A转B") is shown by its first part.
 */
public class WeatherIconMapper {

	public static int getIcon(String weather) {
		String now = weather.split("转")[0];
		if (now.contains("雪")) {
			return R.drawable.weather_xue;
		} else if (now.contains("雨")) {
			return R.drawable.weather_yu;
		} else if (now.contains("沙") || now.contains("尘")) {
			return R.drawable.weather_shachen;
		} else if (now.contains("雾") || now.contains("霾")) {
			return R.drawable.weather_wu;
		} else if (now.contains("阴")) {
			return R.drawable.weather_ying;
		} else if (now.contains("云")) {
			return R.drawable.weather_duoyun;
		}
		return R.drawable.weather_qing;
	}

}
