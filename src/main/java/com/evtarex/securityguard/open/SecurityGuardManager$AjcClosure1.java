/*
 * An AspectJ around-closure that lets ThirdSdkAspect's advice proceed to the original
 * getRunningAppProcesses call made in SecurityGuardManager.init.
 */
package com.evtarex.securityguard.open;

import android.app.ActivityManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SecurityGuardManager$AjcClosure1 extends AroundClosure { 
	public SecurityGuardManager$AjcClosure1(Object[] args) { 
		super(args); 
	} 

	@Override
	public Object run(Object[] args) { 
		// The state array holds, in order, the manager, the ActivityManager and the join point,
		// exactly as init packs them.
		Object[] state = (Object[]) getState(); 
		SecurityGuardManager ajc$this = (SecurityGuardManager) state[0]; 
		Object ajc$result = SecurityGuardManager.getRunningAppProcesses_aroundBody0(ajc$this, (ActivityManager) state[1], (JoinPoint) state[2]); 
		return ajc$result; 
	} 
}
