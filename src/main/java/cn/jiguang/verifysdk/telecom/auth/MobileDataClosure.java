/*
 * Holds the arguments of CtTokenManager's mobile data check so the host's around advice can
 * proceed to it. run reads the manager, context, flag and join point by index and boxes the
 * boolean result.
 */
package cn.jiguang.verifysdk.telecom.auth;

import android.content.Context;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

/**
 * Around-advice closure that proceeds to CtTokenManager's mobile data check.
 */
public class MobileDataClosure extends AroundClosure {
    public MobileDataClosure(Object[] state) {
        super(state);
    }
    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        return Conversions.booleanObject(CtTokenManager.checkMobileDataEnabled((CtTokenManager) state[0],
                (Context) state[1], Conversions.booleanValue(state[2]), (JoinPoint) state[3]));
    }
}
