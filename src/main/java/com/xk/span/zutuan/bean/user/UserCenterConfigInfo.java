/*
 * User center settings: login status, a course block with its course list, a floating button and
 * the service icons. CourseInfo, FloatIcon and ServiceShowItem each carry a picture, name, URL,
 * message and jump type. Each of them also exposes isCanJump, which returns true only when CanJump
 * is 1.
 */
package com.xk.span.zutuan.bean.user;

import java.util.List;

public class UserCenterConfigInfo {
    public int LoginStatus;
    /*赚钱教程*/
    public BusinessCourse BusinessCourse;
    public FloatIcon FloatIcon; // 悬浮按钮
    public List<ServiceShowItem> MyServiceIcons;

    public static class BusinessCourse {
        public String JumpType;  /*商学院*/
        public String Url;
        public List<CourseInfo> CourseInfo; /*描述*/
    }

    public static class CourseInfo {
        public String Name;
        public String Pic;
        public String Url;
        public String JumpType; // 跳转类型 WebPage/WebPage(not share)/WebPage(custom_share)/Live
        public String Message; // 描述
        public int CanJump;

        /**
         * Any other CanJump value returns false, including the int default of 0.
         */
        public boolean isCanJump(){
            return CanJump == 1;
        }
    }

    public static class FloatIcon {
        public String Pic;
        public String Name;
        public String Url;
        public String Message;
        public int CanJump;
        public String JumpType;

        public boolean isCanJump(){
            return CanJump == 1;
        }
    }

    public static class ServiceShowItem {
        public String Pic;
        public String Name;
        public String Url;
        public String Message;
        public int CanJump;
        public String JumpType;

        public boolean isCanJump(){
            return CanJump == 1;
        }
    }

}
