/*
 * Lets the advice proceed: run unpacks the resolver, name and join point stored at construction
 * and passes them to DeviceIdUtil.readSecureString.
 */
package com.xk.span.zutuan.utils;

import android.content.ContentResolver;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GetStringClosure extends AroundClosure{

	public GetStringClosure(Object[] args){
		super(args);
	}

	@Override
	public Object run(Object[] args){
		// Reads the stored state rather than args, so its order must match the array built in
		// getString.
		Object[] state = this.state;
		return DeviceIdUtil.readSecureString((ContentResolver) state[0], (String) state[1], (JoinPoint) state[2]);
	}

}
