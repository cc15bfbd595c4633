/*
 * Formats and parses dates, and describes elapsed or remaining time, using Calendar and
 * SimpleDateFormat in the default time zone. getDateHMS is the one method that formats in GMT. The
 * relative descriptions work on whole-second differences bucketed by fixed constants, where a
 * month is 30 days and a year is 360 days. Methods that use SimpleDateFormat create a new one on
 * every call. Handling of unparseable input differs by method: it may return null, "" or 0, or
 * throw.
 */
package com.selvivik.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils
{

    /** 一小时的long值*/
    private static final long ONE_HOUR = 60 * 60;

    /** 一分钟的long值*/
    private static final long ONE_MINUTE = 60;

    /** 一天的long值*/
    private static final long ONE_DAY = 60 * 60 * 24;

    /** 一月的long值*/
    private static final long ONE_MONTH = 60 * 60 * 24 * 30;

    /** 一年的long值*/
    private static final long ONE_YEAR = 60 * 60 * 24 * 30 * 12;

    /**
     * The getters below take the current time on each call rather than reading this calendar,
     * and getDateHM uses its own local calendar.
     */
    private static Calendar calendar = Calendar.getInstance();

    /**
     * 获取日期
     * @return
     */
    public static String getDate() {
        // Parts are joined without zero padding, so a month of 3 stays "3" and not "03".
        return getYear() + "-" + getMonth() + "-" + getDay();
    }

    public static String getDate(String pattern) {
        // Formats the current time with a caller-supplied pattern in the default locale.
        return new SimpleDateFormat(pattern).format(Calendar.getInstance().getTime());
    }

    /**
     * Prints the stack trace and returns null when the text does not match yyyy-MM-dd.
     */
    public static Date getDate2(String sDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(sDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;

    }

    /**
     * 将短时间格式字符串转换为时间 yyyy-MM-dd
     *
     * @param strDate 日期字符串
     * @return 时间
     */
    public static Date strToDate(String strDate) {
        // Any exception, not only a parse failure, yields null.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date;

        try {
            date = formatter.parse(strDate);
            return date;

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 精确到分的日期格式
     * @return
     */
    public static String getDateAndMinute() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(Calendar.getInstance().getTime());
    }

    /**
     * 日期
     */
    public static String stringToDate(String lsStrDate) {
        // Rewrites yyyy-MM-dd text in the year/month/day pattern below. Returns null if the input
        // cannot be parsed.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sdf.parse(lsStrDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        sdf = new SimpleDateFormat("yyyy年MM月dd日");
        return sdf.format(date);
    }

    /**
     * 获取完整日期
     */
    public static String getFullDate() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime());
    }

    /**
     * 返回给定时间到今天的时间差
     *
     * @param when Date 给定时间
     * @return String
     */
    public static String fromToday(Date when) {
        // This calendar holds the given time, not the current one. The hour and minute printed
        // below are therefore those of when.
        Calendar now = Calendar.getInstance();
        now.setTime(when);
        /** 给定日期距离1970年1月1日 0：0：0：0的秒数*/
        long whenTimestamp = when.getTime() / 1000;
        /** 当前日期距离1970年1月1日 0：0：0：0的秒数*/
        long nowTimestamp = System.currentTimeMillis() / 1000;
        long timeDiffer = nowTimestamp - whenTimestamp;
        // A future time gives a negative difference and lands in this branch. 90 minutes ago is
        // 5400 s, which passes this test and gives 1 hour 30 minutes in the next branch.
        if (timeDiffer <= ONE_HOUR) {
            return (timeDiffer / ONE_MINUTE) + "分钟前";
        } else if (timeDiffer <= ONE_DAY) {
            return (timeDiffer / ONE_HOUR) + "小时" + (timeDiffer % ONE_HOUR / ONE_MINUTE) + "分钟前";
        } else if (timeDiffer <= ONE_DAY * 2) {
            return "昨天" + now.get(Calendar.HOUR_OF_DAY) + "点" + now.get(Calendar.MINUTE) + "分";
        } else if (timeDiffer <= ONE_DAY * 3) {
            return "前天" + now.get(Calendar.HOUR_OF_DAY) + "点" + now.get(Calendar.MINUTE) + "分";
        } else if (timeDiffer <= ONE_MONTH) {
            return (timeDiffer / ONE_DAY) + "天前" + now.get(Calendar.HOUR_OF_DAY) + "点" + now.get(Calendar.MINUTE)
                    + "分";
        } else if (timeDiffer <= ONE_YEAR) {
            return (timeDiffer / ONE_MONTH) + "个月" + (timeDiffer % ONE_MONTH / ONE_DAY) + "天前"
                    + now.get(Calendar.HOUR_OF_DAY) + "点" + now.get(Calendar.MINUTE) + "分";
        } else {
            // Calendar.MONTH is zero-based, hence the +1.
            return (timeDiffer / ONE_YEAR) + "年前" + (now.get(Calendar.MONTH) + 1) + "月" + now.get(Calendar.DATE)
                    + "日";

        }
    }

    /*
     * @param when long 给定时间（秒）
     * @return String
     */
    public static String fromToday(long when) {

        /** 当前日期距离1970年1月1日 0：0：0：0的秒数*/
        long nowTimestamp = System.currentTimeMillis() / 1000;
        // when is in seconds. 100000 s ago is more than one day but not more than two, so it gives
        // the yesterday label.
        long timeDiffer = nowTimestamp - when;
        if (timeDiffer <= ONE_HOUR) {
            return (timeDiffer / ONE_MINUTE) + "分钟前";
        } else if (timeDiffer <= ONE_DAY) {
            return (timeDiffer / ONE_HOUR) + "小时前";
        } else if (timeDiffer <= ONE_DAY * 2) {
            return "昨天";
        } else if (timeDiffer <= ONE_DAY * 3) {
            return "前天";
        } else if (timeDiffer <= ONE_MONTH) {
            return (timeDiffer / ONE_DAY) + "天前";
        } else if (timeDiffer <= ONE_YEAR) {
            return (timeDiffer / ONE_MONTH) + "个月前";
        } else {
            return (timeDiffer / ONE_YEAR) + "年前";
        }
    }

    /**
     * 返回当前时间到给定时间的剩余时间
     *
     * @param when Date 给定时间
     * @return String
     */
    public static String fromDeadline(Date when) {
        /** 给定日期距离1970年1月1日 0：0：0：0的秒数*/
        long whenTimestamp = when.getTime() / 1000;
        /** 当前日期距离1970年1月1日 0：0：0：0的秒数*/
        long nowTimestamp = System.currentTimeMillis() / 1000;
        // A deadline already passed gives a negative difference and falls into the minutes branch.
        // 26 h 5 min left is 93900 s, which gives 1 day, 2 hours and 5 minutes.
        long timeDiffer = whenTimestamp - nowTimestamp;
        if (timeDiffer <= ONE_HOUR) {
            return "只剩下" + (timeDiffer / ONE_MINUTE) + "分钟";
        } else if (timeDiffer <= ONE_DAY) {
            return "只剩下" + (timeDiffer / ONE_HOUR) + "小时" + (timeDiffer % ONE_HOUR / ONE_MINUTE)
                    + "分钟";
        } else {
            return "只剩下" + timeDiffer / ONE_DAY + "天" + timeDiffer % ONE_DAY / ONE_HOUR + "小时"
                    + timeDiffer % ONE_DAY % ONE_HOUR / ONE_MINUTE + "分钟";
        }
    }

    /**
     * 返回给定时间到今天的时间差
     *
     * @param when Date 给定时间
     * @return String
     */
    public static String toToday(Date when) {
        /** 给定日期距离1970年1月1日 0：0：0：0的秒数*/
        long whenTimestamp = when.getTime() / 1000;
        /** 当前日期距离1970年1月1日 0：0：0：0的秒数*/
        long nowTimestamp = System.currentTimeMillis() / 1000;
        // Unlike fromToday, the day branches print time elapsed beyond whole days, not a clock
        // time. 30 h 15 min is 108900 s; subtracting one day leaves 22500 s, printed as 6 and 15.
        long timeDiffer = nowTimestamp - whenTimestamp;
        if (timeDiffer <= ONE_HOUR) {
            return (timeDiffer / ONE_MINUTE) + "分钟";
        } else if (timeDiffer <= ONE_DAY) {
            return (timeDiffer / ONE_HOUR) + "小时" + (timeDiffer % ONE_HOUR / ONE_MINUTE) + "分钟";
        } else if (timeDiffer <= ONE_DAY * 2) {
            timeDiffer = timeDiffer - ONE_DAY;
            return "昨天" + timeDiffer / ONE_HOUR + "点" + timeDiffer % ONE_HOUR / ONE_MINUTE + "分";
        } else if (timeDiffer <= ONE_DAY * 3) {
            timeDiffer = timeDiffer - ONE_DAY * 2;
            return "前天" + timeDiffer / ONE_HOUR + "点" + timeDiffer % ONE_HOUR / ONE_MINUTE + "分";
        } else if (timeDiffer <= ONE_MONTH) {
            return (timeDiffer / ONE_DAY) + "天前" + (timeDiffer % ONE_DAY / ONE_HOUR) + "点"
                    + timeDiffer % ONE_DAY % ONE_HOUR / ONE_MINUTE + "分";
        } else if (timeDiffer <= ONE_YEAR) {
            return (timeDiffer / ONE_MONTH) + "个月" + (timeDiffer % ONE_MONTH / ONE_DAY) + "天"
                    + timeDiffer % ONE_MONTH % ONE_DAY / ONE_HOUR + "点" + timeDiffer % ONE_MONTH % ONE_DAY
                    % ONE_HOUR / ONE_MINUTE + "分前";
        } else {
            // Leftover months and days are taken from the remainder after whole 360-day years.
            return (timeDiffer / ONE_YEAR) + "年前" + (timeDiffer % ONE_YEAR / ONE_MONTH) + "月"
                    + (timeDiffer % ONE_YEAR % ONE_MONTH / ONE_DAY) + "天";
        }
    }

    /**
     * Each of these getters reads a fresh Calendar, so two of them called across a rollover can
     * disagree.
     */
    public static String getYear() {
        return Calendar.getInstance().get(Calendar.YEAR) + "";
    }

    public static String getMonth() {
        // Calendar.MONTH is zero-based, hence the +1.
        return (Calendar.getInstance().get(Calendar.MONTH) + 1) + "";
    }

    public static String getDay() {
        return Calendar.getInstance().get(Calendar.DATE) + "";
    }

    public static String get24Hour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + "";
    }

    public static String getMinute() {
        return Calendar.getInstance().get(Calendar.MINUTE) + "";
    }

    public static String getSecond() {
        return Calendar.getInstance().get(Calendar.SECOND) + "";
    }

    /**
     * @param args
     * @throws ParseException
     */
    public static void main(String[] args) throws ParseException {
        // Parses two fixed timestamps, then prints fromDeadline, fromToday, getFullDate and
        // getDate.
        Date when = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String timestamp = "2012-12-30 12:45:59";
        Date when1 = sdf.parse(timestamp);
        when = when1;
        System.out.println(TimeUtils.fromDeadline(when));
        timestamp = "2012-12-12 0:0:59";
        when1 = sdf.parse(timestamp);
        when = when1;
        System.out.println(TimeUtils.fromToday(when));
        System.out.println(TimeUtils.getFullDate());
        System.out.println(TimeUtils.getDate());
    }

    /**
     * 时间戳转换成日期格式字符串
     * @param seconds 精确到秒的时间戳
     * @return
     */
    public static String getDateThis(long seconds) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The input is in seconds, so it is scaled to milliseconds for Date.
        return sdf.format(new Date(seconds * 1000));
    }

    /**
     * 获取精确到分的日期格式
     * @param milliseconds 精确到毫秒的时间戳
     * @return
     */
    public static String getDateThisSec(long milliseconds) {
        SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return sdf.format(new Date(milliseconds));
    }

    /**
     * 获取自定义日期格式
     * @param milliseconds 精确到毫秒的时间戳
     * @return
     */
    public static String getDateThisMDHm(long milliseconds) {
        SimpleDateFormat sdf= new SimpleDateFormat("MM-dd HH:mm");
        return sdf.format(new Date(milliseconds));
    }

    public static String getDateThisHm(long milliseconds) {
        SimpleDateFormat sdf= new SimpleDateFormat("HH:mm");
        return sdf.format(new Date(milliseconds));
    }

    public static String getDateHMS(long milliseconds) {
        SimpleDateFormat sdf= new SimpleDateFormat("HH:mm:ss");
        // Formatting in GMT treats the milliseconds as a duration with no zone offset. 3723000
        // gives 01:02:03; values of 24 hours or more wrap past 00.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return sdf.format(new Date(milliseconds));
    }

    /**
     * 3723000 ms is 3723 s, which splits into 62 minutes, that is 1 hour and 2 minutes, plus 3
     * seconds. Each field below 10 is padded with one zero, so the result is 01:02:03.
     */
    public static String getDateHMSLong(long milliseconds) {
        long timeSec = milliseconds/1000;
        long minute = timeSec / 60;
        long hour = minute / 60 % 60;
        String hourString = hour < 10 ? "0"+hour : hour+"";
        minute = minute % 60;
        String minuteString = minute < 10 ? "0"+minute : minute+"";
        timeSec = timeSec % 60;
        String secondString = timeSec < 10 ? "0"+timeSec : timeSec+"";
        String date = "" + hourString + ":" + minuteString + ":" + secondString;
        return date;
    }
    /**
     * Same split as above, but each field is followed by the caller's suffix. With h, m and s,
     * 3723000 gives 01h02m03s.
     */
    public static String getDateHMSLong(long milliseconds,String hourStr,String minStr,String sencStr) {
        long timeSec = milliseconds/1000;
        long minute = timeSec / 60;
        long hour = minute / 60 % 60;
        String hourString = hour < 10 ? "0"+hour : hour+"";
        minute = minute % 60;
        String minuteString = minute < 10 ? "0"+minute : minute+"";
        timeSec = timeSec % 60;
        String secondString = timeSec < 10 ? "0"+timeSec : timeSec+"";
        String date = "" + hourString + hourStr + minuteString + minStr + secondString + sencStr;
        return date;
    }


    /**
     * 今天、明天、后天加上时分
     */
    public static String getDateHM(long long_When) {
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        Date when = new Date(long_When);
        Calendar calendar = Calendar.getInstance();
        // The year and day of year are compared; any other day gets an empty prefix.
        calendar.setTime(when);
        // The key is year * 1000 + day of year. Day of year never exceeds 366, so each calendar
        // day gets a distinct key.
        int whenDay = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
        Date now = new Date(System.currentTimeMillis());
        calendar.setTime(now);
        int nowDay = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
        // Tomorrow and the day after are found by adding 24 and 48 hours to the current instant.
        Date now1 = new Date(System.currentTimeMillis()+(24*60*60*1000));
        calendar.setTime(now1);
        int now1Day = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
        Date now2 = new Date(System.currentTimeMillis()+(48*60*60*1000));
        calendar.setTime(now2);
        int now2Day = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);

        String str = "";
        if(whenDay == nowDay){
            str = "今天";
        }else if(whenDay == now1Day){
            str = "明天";
        }else if(whenDay == now2Day){
            str = "后天";
        }
        // When no prefix matched, the result starts with a single space before the time.
        return  str +" "+formatter.format(when);
    }

    /**
     * 日期转时间戳
     */
    public static String date2TimeStamp(String date_str, String format) {
        // Returns epoch milliseconds as text, or "" when parsing fails.
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            return String.valueOf(sdf.parse(date_str).getTime() );
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 某一天之后若干天的日期，格式 yyyy-MM-dd
     * @param datetime
     * @param n
     * @return string
     */
    public static String nDaysAfterOneDateString(String datetime,int n) {
        SimpleDateFormat simpleDate=new SimpleDateFormat("yyyy-MM-dd");
        Date date=null;
        try {
            date=simpleDate.parse(datetime);
        } catch (Exception e) {
        }
        // The days are added in the local calendar. Bad input leaves date null and
        // throws a NullPointerException.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar.add rolls over months and years, so adding 3 days to the 30th of a 31-day month
        // gives the 2nd of the next month.
        cal.add(Calendar.DATE, n);
        date = cal.getTime();
        return simpleDate.format(date);
    }



    /**
     * 两个日期之间的天数
     */
    public static int daysBetween( Date date1,Date date2) throws ParseException
    {
        SimpleDateFormat myFormat=new SimpleDateFormat("yyyy-MM-dd");
        // Formatting and reparsing drops the time of day, so only calendar days in the local zone
        // count.
        date1 = myFormat.parse(myFormat.format(date1));
        date2 = myFormat.parse(myFormat.format(date2));
        Calendar cal = Calendar.getInstance();
        cal.setTime(date1);
        long time1 = cal.getTimeInMillis();
        cal.setTime(date2);
        long time2 = cal.getTimeInMillis();
        // The division is rounded, so a DST day of 23 or 25 hours still counts as one day.
        long between_days=Math.round((time2-time1)/(1000d*3600*24));

        // The result is signed: it is negative when date2 is earlier than date1.
        return Integer.parseInt(String.valueOf(between_days));
    }

    /**
     * 获取两个日期之间相差的天数
     * @param smdate
     * @param bdate
     * @return
     */
    public static int daysBetween(String smdate,String bdate)  {
        // Returns the absolute number of days. It returns 0 for the same day and also when either
        // string cannot be parsed.
        SimpleDateFormat myFormat=new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        try
        {
            Date date1 = myFormat.parse(smdate);
            Date date2 = myFormat.parse(bdate);
            cal.setTime(date1);
            long time1 = cal.getTimeInMillis();
            cal.setTime(date2);
            long time2 = cal.getTimeInMillis();
            long between_days=Math.round((time2-time1)/(1000d*3600*24));
            return Math.abs(Integer.parseInt(String.valueOf(between_days)));
        }catch(ParseException e){
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Adds num hours, which may be negative. If the input cannot be parsed, the calendar keeps the
     * current time and the result is now plus num hours.
     */
    public static String headDate(String date,int num){

        Calendar calendar = Calendar.getInstance();

        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.add( Calendar.HOUR_OF_DAY, num );

    String  formatdate = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(calendar.getTime());
        return formatdate;
    }

    /**
     * Returns epoch milliseconds. Unparseable input leaves date null, so getTime throws a
     * NullPointerException.
     */
    public static long dateToStamp(String s)  {

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            date = format.parse(s);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

}
