/*
 * Holds three income blocks (all income, today's other income and today's TB income) and a list of
 * profit icons. Both nested types expose CanJump through isCanJump, which is true only for 1.
 */
package com.xk.span.zutuan.bean.income;

import java.util.List;

public class MyIncomeInfo {

    public IncomeBean AllIncome;
    public IncomeBean TodayOtherIncome;
    public IncomeBean TodayTBIncome;

    public List<ProfitIconBean> MyProfitIcon;

    public static class IncomeBean {
        public String Title;
        public long Amount;
        public String Remark;
        public String RemarkTitle;
        public int JumpType;
        public String JumpUrl;
        public int CanJump;
        public String Message;

        /**
         * Only CanJump == 1 counts as jumpable; 0 and every other value return false.
         */
        public boolean isCanJump() {
            return CanJump == 1;
        }

    }


    /**
     * Unlike IncomeBean, JumpType here is a String, so callers must compare it as text, not as an
     * int.
     */
    public static class ProfitIconBean {
        public String Title;
        public String Icon;
        public String JumpUrl;
        public String JumpType;
        public String TipIcon;
        public String Message;
        public int CanJump;

        public boolean isCanJump() {
            return CanJump == 1;
        }
    }
}
