/*
 * Concrete binding that wires the frame's clicks to the current click listener. The constructor
 * maps the layout's two views, clears their tags, creates one generated click callback with source
 * id 1 and marks the binding dirty. Pending work lives in mDirtyFlags: bit 0x1 is set by
 * setClickImpl and 0x4 by invalidateAll. executeBindings takes and clears these bits under the
 * object lock and attaches the callback only when 0x4 is set. A click then passes through the
 * callback to _internalCallbackOnClick, which reads mClickImpl at that moment, so a newly set
 * listener takes effect without reattaching anything.
 */
package com.xk.span.zutuan.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.xk.span.zutuan.module.product.ui.listener.OnItemViewClickListener;

public class ItemLiveFeedbackAddImageBindingImpl extends ItemLiveFeedbackAddImageBinding implements com.xk.span.zutuan.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * A single shared View listener that forwards every click to _internalCallbackOnClick with
     * source id 1.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback2;

    public ItemLiveFeedbackAddImageBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings with count 2 gathers the views into an array, the root FrameLayout at index
        // 0 and the RatioFrameLayout at index 1; no included layouts or id-only views are mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ItemLiveFeedbackAddImageBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means there are no observable fields to watch, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (com.xk.span.zutuan.common.ui.widget.RatioFrameLayout) bindings[1]
            );
        this.flAddFeedbackImage.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.xk.span.zutuan.generated.callback.OnClickListener(this, 1);
        // Sets the dirty bit that makes the first executeBindings attach the click callback.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR, so afterwards exactly 0x4 is pending, the bit
                // that executeBindings tests.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit, including 0x1 alone, counts as pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 maps to clickImpl and id 2 to addTextPromptStr; any other id returns false so
        // callers know the variable does not belong to this binding.
        if (1 == variableId) {
            setClickImpl((OnItemViewClickListener) variable);
        }
        else if (2 == variableId) {
            setAddTextPromptStr((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setClickImpl(@Nullable OnItemViewClickListener ClickImpl) {
        this.mClickImpl = ClickImpl;
        synchronized(this) {
            // Bit 0x1 is never tested in executeBindings, so the listener reaches clicks through
            // the field read in _internalCallbackOnClick, not through a rebind.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setAddTextPromptStr(@Nullable String AddTextPromptStr) {
        this.mAddTextPromptStr = AddTextPromptStr;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshotting and clearing under the lock the setters use means bits set during
            // binding survive and trigger a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.xk.span.zutuan.module.product.ui.listener.OnItemViewClickListener clickImpl = mClickImpl;

        // Worked example: after invalidateAll the flags are 0x4, so the callback is attached;
        // after only setClickImpl they are 0x1, and 0x1 & 0x4 is 0, so nothing is reattached.
        if ((dirtyFlags & 0x4L) != 0) {

            this.flAddFeedbackImage.setOnClickListener(mCallback2);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        // clickImpl != null
        boolean clickImplJavaLangObjectNull = false;
        // clickImpl
        com.xk.span.zutuan.module.product.ui.listener.OnItemViewClickListener clickImpl = mClickImpl;



        // The field is copied into a local first, so the null check and the call use the same
        // reference even if mClickImpl is replaced meanwhile.
        clickImplJavaLangObjectNull = (clickImpl) != (null);
        if (clickImplJavaLangObjectNull) {




            clickImpl.onItemViewClick(callbackArg_0);
        }
    }
}
