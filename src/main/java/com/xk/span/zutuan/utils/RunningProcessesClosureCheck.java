/*
 * Serves as the AspectJ AroundClosure for the isRunning advice: when the advice proceeds, run
 * forwards the two stored state entries to AndroidUtils.aroundGetRunningProcessesCheck and returns
 * whatever that method returns.
 */
package com.xk.span.zutuan.utils;

import android.app.ActivityManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure for isRunning. state holds the ActivityManager and then the JoinPoint, in that order.
 */
public class RunningProcessesClosureCheck extends AroundClosure {
    public RunningProcessesClosureCheck(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // Delegates to the real process-list call; args from proceed are ignored.
        return AndroidUtils.aroundGetRunningProcessesCheck((ActivityManager) state[0], (JoinPoint) state[1]);
    }
}
