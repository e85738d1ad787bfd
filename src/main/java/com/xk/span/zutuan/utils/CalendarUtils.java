/*
 * Date arithmetic for a month-view calendar built on java.util.Calendar, with months 1-based both
 * in and out. DateInfoBean holds one grid cell. getDayOfMonthFormat builds the grid from
 * getDaysOfMonth, getLastMonth and getNextMonth, while the remaining methods read today's date
 * from the device clock.
 */
package com.xk.span.zutuan.utils;

import java.util.Calendar;

/**
 * 日历：月份切换、当月日期表（每周从周一开始）
 */
public class CalendarUtils {

    /**
     * 日历中的一天；month从1开始，currentMonth：-1上月、0本月、1下月
     */
    public static class DateInfoBean {
        private int year;
        private int monty;
        private int day;
        /**
         * -1, 0 or 1 marks a cell from the previous, shown or next month; compare, equals and
         * hashCode all ignore it.
         */
        private int currentMonth;

        public DateInfoBean(int year, int monty, int day) {
            this(year, monty, day, 0);
        }

        public DateInfoBean(int year, int monty, int day, int currentMonth) {
            this.year = year;
            this.monty = monty;
            this.day = day;
            this.currentMonth = currentMonth;
        }

        public int getYear() {
            return year;
        }

        public int getMonty() {
            return monty;
        }

        public int getDay() {
            return day;
        }

        public int getCurrentMonth() {
            return currentMonth;
        }

        /**
         * other晚于本日期返回正数，早于返回负数，相同或other为null返回0
         */
        public int compare(DateInfoBean other) {
            if (other == null) {
                return 0;
            }
            // Packs a date into one sortable int: year 1, month 2, day 3 gives 10203. Month and
            // day each fit in two digits, so numeric order matches date order.
            int thisValue = year * 10000 + monty * 100 + day;
            int otherValue = other.year * 10000 + other.monty * 100 + other.day;
            // The arguments are reversed so that a later other date gives a positive result.
            return Integer.compare(otherValue, thisValue);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof DateInfoBean)) {
                return false;
            }
            DateInfoBean that = (DateInfoBean) o;
            // Two beans for the same day are equal even when one is a filler cell from a
            // neighbouring month.
            return year == that.year && monty == that.monty && day == that.day;
        }

        @Override
        public int hashCode() {
            // Uses the same packing as compare, which keeps it consistent with equals.
            return year * 10000 + monty * 100 + day;
        }
    }

    /**
     * {年, 月}
     */
    public static int[] getCurrentMonth() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is 0-based, so 1 is added to return a 1-based month.
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1};
    }

    public static int getCurrentDayOfMonth() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 毫秒时间转为 {年, 月, 日}
     */
    public static int[] getCalendarInfo(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH)};
    }

    public static int[] getLastMonth(int year, int month) {
        // Wraps at the year boundary, so January steps back to December of the previous year.
        return month == 1 ? new int[]{year - 1, 12} : new int[]{year, month - 1};
    }

    public static int[] getNextMonth(int year, int month) {
        return month == 12 ? new int[]{year + 1, 1} : new int[]{year, month + 1};
    }

    public static int getDaysOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear() removes the current time fields so only year, month and day are set. month - 1
        // converts to Calendar's 0-based month. getActualMaximum then returns 28 to 31, so
        // February of a leap year gives 29.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static boolean isToday(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) == year && calendar.get(Calendar.MONTH) + 1 == month
                && calendar.get(Calendar.DAY_OF_MONTH) == day;
    }

    /**
     * 当月日期按周排成行，每行7天（周一到周日），首尾不足的用上月、下月的日期补齐
     */
    public static DateInfoBean[][] getDayOfMonthFormat(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // 周一为0 ... 周日为6
        int firstOffset = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        int days = getDaysOfMonth(year, month);
        // Rounds up to whole weeks. A 31-day month starting on a Wednesday (offset 2) needs (2 +
        // 31 + 6) / 7 = 5 rows.
        int rows = (firstOffset + days + 6) / 7;
        int[] last = getLastMonth(year, month);
        int[] next = getNextMonth(year, month);
        int lastDays = getDaysOfMonth(last[0], last[1]);
        DateInfoBean[][] result = new DateInfoBean[rows][7];
        for (int i = 0; i < rows * 7; i++) {
            // In that example, cell 0 gets day -1 and shows lastDays - 1 of the previous month,
            // and cell 1 shows lastDays. Cells 33 and 34 become days 1 and 2 of the next month.
            int day = i - firstOffset + 1;
            DateInfoBean bean;
            if (day < 1) {
                bean = new DateInfoBean(last[0], last[1], lastDays + day, -1);
            } else if (day > days) {
                bean = new DateInfoBean(next[0], next[1], day - days, 1);
            } else {
                bean = new DateInfoBean(year, month, day, 0);
            }
            result[i / 7][i % 7] = bean;
        }
        return result;
    }
}
