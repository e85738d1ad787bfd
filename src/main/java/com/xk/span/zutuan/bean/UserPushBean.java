package com.xk.span.zutuan.bean;

import java.io.Serializable;

/**
 * Push popup data: image and icon urls, show and jump settings, course text, and StopTime with
 * ServerTime as longs; it and CourseInfo are Serializable.
 */
public class UserPushBean implements Serializable {

    public int Id;
    public String PicUrl;
    public String FloatIcon;
    public int ShowType;
    public int JumpType;
    public String JumpUrl;
    public CourseInfo CourseInfo;
    public long StopTime;
    public long ServerTime;

    public static class CourseInfo implements Serializable {

        public String Host;
        public String PopTitle;
        public String SubTitle;
        public String Title;
    }

}
