/*
 * AroundClosure used by the isPidOfProcessName advice; on proceed, run casts the two state entries
 * and returns AndroidUtils.aroundGetRunningProcessesPid's result for them, so index order in state
 * must match those casts.
 */
package com.xk.span.zutuan.utils;

import android.app.ActivityManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure for isPidOfProcessName. state[0] is the ActivityManager and state[1] the JoinPoint.
 */
public class RunningProcessesClosurePid extends AroundClosure {
    public RunningProcessesClosurePid(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // Reached only if the aspect proceeds; args are ignored in favour of the stored state.
        return AndroidUtils.aroundGetRunningProcessesPid((ActivityManager) state[0], (JoinPoint) state[1]);
    }
}
