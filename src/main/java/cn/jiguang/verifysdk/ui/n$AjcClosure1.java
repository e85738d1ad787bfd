/*
 * AspectJ around closure that unpacks a String and a JoinPoint from its state and returns the
 * result of the static n.a_aroundBody0.
 */
package cn.jiguang.verifysdk.ui;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class n$AjcClosure1 extends AroundClosure {
    public n$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) throws Throwable {
        Object[] state = this.state;
        return n.a_aroundBody0((String) state[0], (JoinPoint) state[1]);
    }
}
