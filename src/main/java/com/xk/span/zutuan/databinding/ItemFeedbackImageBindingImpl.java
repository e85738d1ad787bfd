/*
 * Concrete binding for the picked-image cell; it keeps a dirty mask and applies changes in
 * executeBindings. Only the delete button is bound: one click callback is attached on full
 * invalidation and passes each tap to whatever handler is current at that moment. Setting the
 * handler marks its bit and requests a rebind, but no view depends on that bit, so that pass
 * changes nothing.
 */
package com.xk.span.zutuan.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.xk.span.zutuan.BR;
import com.xk.span.zutuan.module.product.ui.listener.OnItemViewClickListener;

/**
 * Implementation in the generated form: bindings[0] is the root, bindings[1] the delete button
 * (tag binding_1, click forwarded to clickImpl at click time), bindings[2] the image, found by id.
 */
public class ItemFeedbackImageBindingImpl extends ItemFeedbackImageBinding implements com.xk.span.zutuan.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The image has an android id rather than a binding tag, so this table maps
        // R.id.iv_feedback to slot 2 for mapBindings to find it.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.xk.span.zutuan.R.id.iv_feedback, 2);
    }
    // dirty flag: 0x1 clickImpl, 0x2 invalidate all
    private long mDirtyFlags = 0xffffffffffffffffL;
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @Nullable
    private final android.view.View.OnClickListener mCallback1;

    public ItemFeedbackImageBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: root, delete button and image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ItemFeedbackImageBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            );
        // Binding tags are cleared only on views that carried them; the image, found by id, is
        // left as it is.
        this.ivDeleteImage.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.xk.span.zutuan.generated.callback.OnClickListener(this, 1);
        // Schedules the first pass, which attaches the delete click listener.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only clickImpl is accepted here; any other id, including addTextPromptStr, returns
        // false.
        if (BR.clickImpl == variableId) {
            setClickImpl((OnItemViewClickListener) variable);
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
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.clickImpl);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the mask under the lock keeps a concurrent setClickImpl from being
        // lost, because its bit lands in the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // If only 0x1 is set (a new handler), nothing runs, because the callback looks up
        // mClickImpl on every tap.
        if ((dirtyFlags & 0x2L) != 0) {
            this.ivDeleteImage.setOnClickListener(mCallback1);
        }
    }

    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // mClickImpl is read once into a local; a null handler makes the click a no-op.
        com.xk.span.zutuan.module.product.ui.listener.OnItemViewClickListener clickImpl = mClickImpl;
        if (clickImpl != null) {
            clickImpl.onItemViewClick(callbackArg_0);
        }
    }
}
