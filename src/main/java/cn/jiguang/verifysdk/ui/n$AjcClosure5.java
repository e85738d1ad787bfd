/*
 * AspectJ around closure that unpacks an n, a String and a JoinPoint from its state and returns
 * n.a_aroundBody4's result.
 */
package cn.jiguang.verifysdk.ui;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class n$AjcClosure5 extends AroundClosure {
    public n$AjcClosure5(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) throws Throwable {
        Object[] state = this.state;
        return n.a_aroundBody4((n) state[0],
                (String) state[1], (JoinPoint) state[2]);
    }
}
