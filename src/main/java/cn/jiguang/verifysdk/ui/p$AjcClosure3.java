/*
 * AspectJ around closure that unpacks a p, a String drawable name and a JoinPoint, then returns
 * p.a_aroundBody2's Drawable.
 */
package cn.jiguang.verifysdk.ui;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class p$AjcClosure3 extends AroundClosure {
    public p$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) throws Throwable {
        Object[] state = this.state;
        return p.a_aroundBody2((p) state[0],
                (String) state[1], (JoinPoint) state[2]);
    }
}
