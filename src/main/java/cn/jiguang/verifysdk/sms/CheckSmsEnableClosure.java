/*
 * AspectJ around-closure for SmsVerifier.checkSmsEnable: its state array must hold the verifier,
 * the context and the join point in that order, and run ignores its own argument, passes that
 * state to checkSmsEnableBody and boxes the boolean.
 */
package cn.jiguang.verifysdk.sms;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class CheckSmsEnableClosure extends AroundClosure {
    public CheckSmsEnableClosure(Object[] arguments) {
        super(arguments);
    }

    @Override
    public Object run(Object[] state) {
        Object[] closureState = this.state;
        boolean enabled = SmsVerifier.checkSmsEnableBody((SmsVerifier) closureState[0], (Context) closureState[1], (JoinPoint) closureState[2]);
        return Conversions.booleanObject(enabled);
    }
}
