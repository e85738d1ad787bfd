package com.xk.span.zutuan.bean;

public class TaskParam {
    public static class TaskRequest{
        /*
            任务id
         */
        public int TaskId;
        /*
            0 金币且能提现 1:金币不能提现 2:金币打款屯赚或商学院 3:余额充入收益余额 4金币集市 5消费金
         */
        public int SetType;
        /*
            0 一次性的 1:每天呢一次 2:循环的
         */
        public int TaskType;
    }

    public static class TaskBean {

        public int Status;
        public String Msg;
        public int SetType;
        public int Coins;


    }
}
