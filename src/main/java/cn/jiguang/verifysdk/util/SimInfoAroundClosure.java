/*
 * AspectJ closure that, when the advice proceeds, unboxes its stored context, phone id and join
 * point. It then calls SimInfoFetcher.aroundGetSubId and boxes the int result.
 */
package cn.jiguang.verifysdk.util;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SimInfoAroundClosure extends AroundClosure {
    public SimInfoAroundClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] state) {
        return Conversions.intObject(SimInfoFetcher.aroundGetSubId((Context) this.state[0], Conversions.intValue(this.state[1]), (JoinPoint) this.state[2]));
    }
}
