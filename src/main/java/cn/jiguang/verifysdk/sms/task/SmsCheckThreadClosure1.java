/*
 * Around-closure for SmsCheckThread's network check: the state array must hold the thread, a
 * context and the join point in that order, and run passes them to checkNetworkBody and returns
 * the boxed availability, ignoring its own argument.
 */
package cn.jiguang.verifysdk.sms.task;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class SmsCheckThreadClosure1 extends AroundClosure {
    public SmsCheckThreadClosure1(Object[] arguments) {
        super(arguments);
    }

    @Override
    public Object run(Object[] state) {
        Object[] closureState = this.state;
        boolean networkAvailable = SmsActions.SmsCheckThread.checkNetworkBody((SmsActions.SmsCheckThread) closureState[0], (Context) closureState[1], (JoinPoint) closureState[2]);
        return Conversions.booleanObject(networkAvailable);
    }
}
