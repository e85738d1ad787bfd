/*
 * Check-change listener bound to an outer n that restyles the toggled button and relays the
 * change. On each toggle it may change the enabled state of this$0.h, based on this$0.k and a
 * flag. It then fetches a checked or unchecked image by sending the d.a call through
 * ThirdSdkAspect around advice, falling back to a resource id if needed. Last, it reports event 6
 * or 7 through c.a and forwards the toggle to this$0.m.
 */
package cn.jiguang.verifysdk.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.CompoundButton;

import com.xk.span.zutuan.module.aop.aspect.ThirdSdkAspect;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class n$10 implements CompoundButton.OnCheckedChangeListener {
    /**
     * Static join point part for the checked-image call, set by ajc$preClinit in the static
     * initializer before any listener exists; ajc$tjp_1 is its twin for the unchecked image.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private static JoinPoint.StaticPart ajc$tjp_1 = null;

    /**
     * Outer n whose k, h, m and n_2 fields are read on each toggle; it is set once in the
     * constructor.
     */
    final n this$0;

    static {
        ajc$preClinit();
    }

    n$10(n outer) {
        this.this$0 = outer;
    }

    /**
     * Body that n$10$AjcClosure1 runs if the aspect lets the checked-image call proceed; the
     * listener and join point are unused, and only path reaches d.a.
     */
    static final Drawable a_aroundBody0(n$10 checkBoxListener,
                                        String path,
                                        JoinPoint joinPoint) throws Throwable {
        return cn.jiguang.verifysdk.i.d.a(path);
    }

    /**
     * Same body for the unchecked-image call, run by n$10$AjcClosure3.
     */
    static final Drawable a_aroundBody2(n$10 checkBoxListener,
                                        String path,
                                        JoinPoint joinPoint) throws Throwable {
        return cn.jiguang.verifysdk.i.d.a(path);
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("<Unknown>", n$10.class);
        // Both parts describe the same signature, d.a taking a String and returning a Drawable,
        // but each call site gets its own part.
        ajc$tjp_0 = factory.makeSJP("method-call",
                factory.makeMethodSig("9", "a",
                        "cn.jiguang.verifysdk.i.d",
                        "java.lang.String", "arg0", "",
                        "android.graphics.drawable.Drawable"), 0);
        ajc$tjp_1 = factory.makeSJP("method-call",
                factory.makeMethodSig("9", "a",
                        "cn.jiguang.verifysdk.i.d",
                        "java.lang.String", "arg0", "",
                        "android.graphics.drawable.Drawable"), 0);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        try {
            Context context = compoundButton.getContext();
            // Zero means no resource fallback is applied later; it stays zero whenever a Drawable
            // was set directly.
            int bgId = 0;
            int eventId;
            String stateDesc;

            if (checked) {
                // Enable the login button unless hint toasts are on or n_2 is set
                if (!this$0.k.isEnableHintToast() && !this$0.n_2) {
                    this$0.h.setEnabled(true);
                }
                try {
                    String checkedImgPath = this$0.k.getCheckedImgPath();
                    // The join point records this listener as the caller, no target because d.a is
                    // called statically, and the path as its only argument.
                    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, null, checkedImgPath);
                    ThirdSdkAspect aspect = ThirdSdkAspect.aspectOf();
                    Object[] args = {this, checkedImgPath, joinPoint};
                    // The aspect gets a closure over args and returns whatever it decides; a null
                    // here is treated like a failed load.
                    Drawable bg = (Drawable) aspect
                            .aroundJiGuangNetworkOperatorForPhone(
                                    new n$10$AjcClosure1(args)
                                            .linkClosureAndJoinPoint(4096));
                    // setBackground(Drawable) exists only from API 16, so older devices and null
                    // results use the int d.c returns for the same path; on API 28 with a non-null
                    // Drawable, setBackground runs and bgId stays 0.
                    if (bg == null || Build.VERSION.SDK_INT < 16) {
                        bgId = cn.jiguang.verifysdk.i.d.c(context, checkedImgPath);
                    } else {
                        compoundButton.setBackground(bg);
                    }
                } catch (Exception e) {
                    // Any Exception from the config, aspect or lookup falls back to a fixed image
                    // name; Errors skip this and reach the outer catch.
                    bgId = cn.jiguang.verifysdk.i.d.c(context, "umcsdk_check_image");
                }
                // Event 6 marks checked and 7 unchecked; both are reported whether or not the
                // image steps failed.
                eventId = 6;
                stateDesc = "checkbox checked.";
            } else {
                // Disable the login button unless hint toasts are on or a login click listener is set
                if (!this$0.k.isEnableHintToast() && this$0.k.getjVerifyLoginBtClickListener() == null) {
                    this$0.h.setEnabled(false);
                }
                try {
                    String uncheckedImgPath = this$0.k.getUncheckedImgPath();
                    JoinPoint joinPoint = Factory.makeJP(ajc$tjp_1, this, null, uncheckedImgPath);
                    ThirdSdkAspect aspect = ThirdSdkAspect.aspectOf();
                    Object[] args = {this, uncheckedImgPath, joinPoint};
                    Drawable bg = (Drawable) aspect
                            .aroundJiGuangNetworkOperatorForPhone(
                                    new n$10$AjcClosure3(args)
                                            .linkClosureAndJoinPoint(4096));
                    if (bg == null || Build.VERSION.SDK_INT < 16) {
                        bgId = cn.jiguang.verifysdk.i.d.c(context, uncheckedImgPath);
                    } else {
                        compoundButton.setBackground(bg);
                    }
                } catch (Exception e) {
                    bgId = cn.jiguang.verifysdk.i.d.c(context, "umcsdk_uncheck_image");
                }
                eventId = 7;
                stateDesc = "checkbox unchecked.";
            }

            c.a(eventId, stateDesc);

            // The resource fallback is applied only when one was chosen, so a Drawable set above
            // is not overwritten.
            if (bgId != 0) {
                compoundButton.setBackgroundResource(bgId);
            }
            // The listener in this$0.m is called last, after this listener's own background and
            // enabled-state changes.
            if (this$0.m != null) {
                this$0.m.onCheckedChanged(compoundButton, checked);
            }
        } catch (Throwable undeclared$) {
            // Rethrows anything unchanged, so checked throwables from the closures can pass
            // through onCheckedChanged, which declares none.
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the cast checks nothing and the
        // throwable propagates as is; this never returns normally.
        throw (T) thrown;
    }
}
