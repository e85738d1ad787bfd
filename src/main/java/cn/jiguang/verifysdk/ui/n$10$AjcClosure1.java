/*
 * AspectJ around closure that unpacks its saved state into an n$10, a String path and a JoinPoint,
 * then returns n$10.a_aroundBody0's result.
 */
package cn.jiguang.verifysdk.ui;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class n$10$AjcClosure1 extends AroundClosure {
    public n$10$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) throws Throwable {
        Object[] state = this.state;
        return n$10.a_aroundBody0((n$10) state[0],
                (String) state[1], (JoinPoint) state[2]);
    }
}
