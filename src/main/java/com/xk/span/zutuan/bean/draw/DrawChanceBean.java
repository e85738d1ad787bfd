/*
 * Public int fields for a draw chance, a minimum score and a draw score.
 */
package com.xk.span.zutuan.bean.draw;

/*
 * 获取抽奖机会
 * */
public class DrawChanceBean {
    public int DrawChance;
    public int DrawMinScore;
    public int DrawScore;
}
