/*
 * Date helpers that turn an hour into a Chinese time-of-day label and a yyyy/MM/dd date into a
 * Chinese weekday name.
 */
package app.auto.runner.base.type;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    /**
     * A Date yields its 24-hour hour. A String must be exactly two characters, otherwise it is
     * returned unchanged, and a leading zero is dropped, so "09" becomes 9 and gets the morning
     * label. Hours 0–6, 7–12, 13, 14–18 and 19–24 map to the five labels in order, and other
     * numbers give "". Any other argument type, null included, leaves the hour as "", so parseInt
     * throws.
     */
    public static String getAMPM(Object curDate) {//获取时间段

        String AMPM = "";
        String HH = "";
        if (curDate instanceof Date) {
            SimpleDateFormat df;
            df = new SimpleDateFormat("HH");
            HH = df.format(curDate);// required date format
        } else if (curDate instanceof String) {
            if (curDate.toString().length() != 2)
                return (String) curDate;
            HH = (String) curDate;
            if (HH.startsWith("0"))
                HH = HH.substring(1);
        }

        int _HH = Integer.parseInt(HH);
        if (_HH >= 0 && _HH <= 6) {
            AMPM = "凌晨";
        }

        if (_HH > 6 && _HH <= 12) {
            AMPM = "上午";
        }

        if (_HH > 12 && _HH <= 13) {
            AMPM = "中午";
        }
        if (_HH > 13 && _HH <= 18) {
            AMPM = "下午";
        }
        if (_HH > 18 && _HH <= 24) {
            AMPM = "晚上";
        }
        return AMPM;
    }

    public static String dateToWeek(String datetime) throws ParseException {
        SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd");
        String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar cal = Calendar.getInstance(); // 获得一个日历
        Date datet = null;
        datet = f.parse(datetime);
        cal.setTime(datet);
        // DAY_OF_WEEK runs from 1 for Sunday to 7, so subtracting 1 indexes weekDays, which starts
        // at Sunday.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1; // 指示一个星期中的某天。
        if (w < 0)
            w = 0;
        System.out.println(weekDays[w]);
        return weekDays[w];
    }

}
