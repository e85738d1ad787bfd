/*
 * AspectJ AroundClosure handed to the isRunningMG advice; run reads the ActivityManager and
 * JoinPoint kept in state, passes them to AndroidUtils.aroundGetRunningProcessesMG and returns
 * that result, leaving its own args unused.
 */
package com.xk.span.zutuan.utils;

import android.app.ActivityManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Closure for isRunningMG. state[0] is the ActivityManager and state[1] the JoinPoint.
 */
public class RunningProcessesClosureMG extends AroundClosure {
    public RunningProcessesClosureMG(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // Runs the real getRunningAppProcesses when the aspect proceeds.
        return AndroidUtils.aroundGetRunningProcessesMG((ActivityManager) state[0], (JoinPoint) state[1]);
    }
}
