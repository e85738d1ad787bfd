/*
 * AspectJ around closure that unpacks a p, a WebView and a JoinPoint and runs p.a_aroundBody0; it
 * returns null because that body is void.
 */
package cn.jiguang.verifysdk.ui;

import android.webkit.WebView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class p$AjcClosure1 extends AroundClosure {
    public p$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        p.a_aroundBody0((p) state[0],
                (WebView) state[1], (JoinPoint) state[2]);
        return null;
    }
}
