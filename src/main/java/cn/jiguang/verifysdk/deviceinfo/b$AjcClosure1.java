/*
 * Holds the five arguments of the version lookup in b; when ThirdSdkAspect's advice proceeds, run
 * unpacks them from state, ignores its own args, and calls b.a_aroundBody0.
 */
package cn.jiguang.verifysdk.deviceinfo;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class b$AjcClosure1 extends AroundClosure {
    public b$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        return b.a_aroundBody0((b) state[0], (Context) state[1], (String) state[2], Conversions.intValue(state[3]), (JoinPoint) state[4]);
    }
}
