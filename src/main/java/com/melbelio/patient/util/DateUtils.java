/*
 * Static helpers that turn dates and millisecond values into display strings, parse strings into
 * dates, and compute day, month and weekday values. The format*(Object) methods accept whatever
 * SimpleDateFormat.format accepts (a Date or a Number of epoch milliseconds) and return "" for
 * null. The getString* methods parse a server timestamp and reformat it; when parsing fails they
 * log the error and fall back to the current time. getStandardDate turns a timestamp into a
 * relative Chinese phrase such as minutes or days ago.
 */
package com.melbelio.patient.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.xutils.common.util.LogUtil;

public class DateUtils {

	private static SimpleDateFormat mdchiness = new SimpleDateFormat("M月d日");
	private static SimpleDateFormat mmddchiness = new SimpleDateFormat("M月d日");

	private static SimpleDateFormat yyyy_M_d = new SimpleDateFormat("yyyy-M-d");
	private static SimpleDateFormat yyyyMMddHHmmss = new SimpleDateFormat("yyyyMMddHHmmss");
	private static SimpleDateFormat HH = new SimpleDateFormat("HH");
	private static SimpleDateFormat HHmm = new SimpleDateFormat("HH:mm");
	private static SimpleDateFormat MM_dd_HH_mm = new SimpleDateFormat("MM-dd HH:mm");
	private static SimpleDateFormat yyyy_M_d_HH_mm = new SimpleDateFormat("yyyy-M-d HH:mm");
	private static SimpleDateFormat yyyy_MM_dd_HH_mm_ss = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public static String format2mdchiness(Object object) {
		return object == null ? "" : mdchiness.format(object);
	}
	public static String format2mmddchiness(Object object) {
		return object==null?"":mmddchiness.format(object);
	}
	public static String format2yyyy_M_d(Object object) {
		return object == null ? "" : yyyy_M_d.format(object);
	}
	/**
	 * An empty or null string is rejected with a NullPointerException before parsing; a malformed
	 * string surfaces the ParseException from parse.
	 */
	public static Date parse2yyyy_M_d(String time) throws Exception {
		if (TextUtils.isEmpty(time)) {
			throw new NullPointerException("DataUtils method parse2yyyy_M_d time is null");
		}
		return yyyy_M_d.parse(time);
	}
	public static String format2yyyyMMddHHmmss(Object object){
		return object == null ? "" : yyyyMMddHHmmss.format(object);
	}
	public static String format2HH(Object object){
		return object == null ? "" : HH.format(object);
	}
	public static String format2HHmm(Object object){
		return object == null ? "" : HHmm.format(object);
	}
	public static String format2MMss(Object object){
		return object == null ? "" : MMss.format(object);
	}
	public static String format2MM_dd_HH_mm(Object object){
		return object == null ? "" : MM_dd_HH_mm.format(object);
	}
	public static Date parse2yyyy_M_d_HH_mm(String time) throws Exception {
		if (TextUtils.isEmpty(time)) {
			throw new NullPointerException("DataUtils method parse2yyyy_M_d_HH_mm time is null");
		}
		return yyyy_M_d_HH_mm.parse(time);
	}
	/**
	 * This field is declared after format2MMss uses it, but static initializers run when the class
	 * loads, so it is set before any method call.
	 */
	private static SimpleDateFormat MMss = new SimpleDateFormat("mm:ss");
	
	/**计算两个时间之间的天数差*/
	public static int IntervalDays(Date start_time, Date end_time){
		long begin = start_time.getTime();
		long end = end_time.getTime();
		return (int) ((end - begin)/(1000*60*60*24));
	}
	/**计算两个时间之间的月数差*/
	public static int IntervalMonths(Date start_time, Date end_time){
		Calendar c_begin = Calendar.getInstance();
		c_begin.setTime(start_time);
		Calendar c_end = Calendar.getInstance();
		c_end.setTime(end_time);
		int year = c_end.get(Calendar.YEAR) - c_begin.get(Calendar.YEAR);
		int month = c_end.get(Calendar.MONTH) - c_begin.get(Calendar.MONTH);
		return 12 * year + month;
	}
	/**毫秒数转d-h-m-s*/
	public static String Millis2dHms(long time){
		StringBuilder sb = new StringBuilder();
		time = time/1000;
		long d = time / (24*60*60);
		long h = time % (24*60*60) / (60*60);
		long m = time % (60 * 60) / (60);
		long s = time % (60);
		if(d > 0){
			sb.append(d).append("天 ");
		}
		sb.append(h).append(":").append(m).append(":").append(s);
		return sb.toString();
	}
	/**
	 * Converts Calendar's weekday numbering, where Sunday comes first, to a Monday=1 through
	 * Sunday=7 scale; 0 is returned only for a value outside those seven.
	 */
	public static int day_of_week_(Calendar cal){
		switch (cal.get(Calendar.DAY_OF_WEEK)) {
		case Calendar.MONDAY: return 1;
		case Calendar.TUESDAY:return 2;
		case Calendar.WEDNESDAY:return 3;
		case Calendar.THURSDAY:return 4;
		case Calendar.FRIDAY:return 5;
		case Calendar.SATURDAY:return 6;
		case Calendar.SUNDAY:return 7;
		default:return 0;
		}
	}
	/**
	 * Expects "yyyy-MM-dd HH:mm:ss". If parsing fails, the calendar keeps the current time, so the
	 * elapsed time is about zero and the result is "刚刚".
	 */
	public static String getStandardDate(String time) {

		StringBuffer sb = new StringBuffer();

		Calendar c = Calendar.getInstance();
		try {
			c.setTime(yyyy_MM_dd_HH_mm_ss.parse(time));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		long t = c.getTimeInMillis();
		// Each unit is floored from the same elapsed value. Example: 90 minutes ago gives hour=1
		// and minute=90, so the hour branch produces "1小时", and the suffix below makes it "1小时前".
		long elapsed = System.currentTimeMillis()-t;
		long second = (long) Math.floor(elapsed/1000);//秒前
	    long minute=(long)Math.floor(elapsed/60/1000.0f);// 分钟前
		long hour=(long)Math.floor(elapsed/60/60/1000.0f);// 小时
		long day=(long)Math.floor(elapsed/24/60/60/1000.0f);// 天前

		// One or two days produce "N天"; more than two days produce the plain yyyy-MM-dd date
		// instead.
		if(day-1>=0){
			if(day>2){
				SimpleDateFormat yyyy_MM_dd = new SimpleDateFormat("yyyy-MM-dd");
				sb.append(yyyy_MM_dd.format(t));
			}else{
				sb.append(day+"天");
			}
		}else if(hour-1>=0){
			if(hour>=24){
				sb.append("1天");
			}else{
				sb.append(hour+"小时");
			}
		}else if(minute-1>=0){
			if(minute==60){
				sb.append("1小时");
			}else{
				sb.append(minute+"分钟");
			}
		}else if(second-1>=0){
			if(second==60){
				sb.append("1分钟");
			}else{
				sb.append("刚刚");
			}
		}else{
			sb.append("刚刚");
		}

		// The "前" suffix is added only to the relative forms, never to "刚刚" or to the absolute
		// date used beyond two days.
		if(!sb.toString().equals("刚刚") && day<=2){
			sb.append("前");
		}

		return sb.toString();
	}
	/**
	 * Reformats "yyyy-MM-dd HH:mm:ss" to its date part only, e.g. "2020-03-05 14:20:00" becomes
	 * "2020-03-05".
	 */
	public static String getString(String time) {
		SimpleDateFormat yyyy_MM_dd = new SimpleDateFormat("yyyy-MM-dd");
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(yyyy_MM_dd_HH_mm_ss.parse(time));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long t = c.getTimeInMillis();
		return yyyy_MM_dd.format(new Long(t));
	}

	/**
	 * Same input as getString, output as year, month and day in Chinese without zero padding, e.g.
	 * "2020年3月5日".
	 */
	public static String getString5(String time) {
		SimpleDateFormat yyyyMdChinese = new SimpleDateFormat("yyyy年M月d日");
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(yyyy_MM_dd_HH_mm_ss.parse(time));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long t = c.getTimeInMillis();
		return yyyyMdChinese.format(new Long(t));
	}

	public static String getString2(String time) {
		SimpleDateFormat yyyy_MM_dd_HH_mm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(yyyy_MM_dd_HH_mm_ss.parse(time));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long t = c.getTimeInMillis();
		return yyyy_MM_dd_HH_mm.format(new Long(t));
	}

	/**
	 * Parses the compact 14-digit form "yyyyMMddHHmmss" and returns "MM-dd HH:mm". Parse failures
	 * are also written to the xUtils log.
	 */
	public static String getString3(String time) {
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(yyyyMMddHHmmss.parse(time));
		} catch (ParseException e) {
			e.printStackTrace();
			LogUtil.i("e----------------"+e.toString());
		}
		long t = c.getTimeInMillis();
		return MM_dd_HH_mm.format(new Long(t));
	}

	/**
	 * The local yyyyMMddHHmmss formatter shadows the static one, so this method does not use the
	 * shared instance.
	 */
	public static String getString4(String time) {
		SimpleDateFormat yyyy_MM_dd = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat yyyyMMddHHmmss = new SimpleDateFormat("yyyyMMddHHmmss");
		Calendar c = Calendar.getInstance();
		try {
			c.setTime(yyyyMMddHHmmss.parse(time));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long t = c.getTimeInMillis();
		return yyyy_MM_dd.format(new Long(t));
	}

}
