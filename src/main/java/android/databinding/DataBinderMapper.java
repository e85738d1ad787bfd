/*
 * Maps three data-binding layouts to their binding classes and back. getDataBinder checks the
 * inflated root's tag and builds the matching Impl, getLayoutId turns a root tag into a layout id,
 * and convertBrIdToString turns a BR id into its variable name. Layout ids, tag strings and the
 * sKeys order must stay in step with R, the layouts and BR.
 */
package android.databinding;

import android.view.View;

import com.xk.span.zutuan.BR;
import com.xk.span.zutuan.R;
import com.xk.span.zutuan.databinding.ItemFeedbackAddImageBindingImpl;
import com.xk.span.zutuan.databinding.ItemFeedbackImageBindingImpl;
import com.xk.span.zutuan.databinding.ItemLiveFeedbackAddImageBindingImpl;

/**
 * Written by hand in the form the data-binding compiler generates per app: maps each data-binding
 * layout (root tag "layout/<name>_0") to its binding class, for DataBindingUtil.
 */
public class DataBinderMapper {
    public static final int TARGET_MIN_SDK = 19;

    public DataBinderMapper() {
    }

    /**
     * Returns null for any layout id not listed here, so ordinary layouts get no binding.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        final Object tag = view.getTag();
        if (layoutId == R.layout.item_feedback_add_image) {
            checkTag(tag, "item_feedback_add_image");
            return new ItemFeedbackAddImageBindingImpl(bindingComponent, view);
        } else if (layoutId == R.layout.item_feedback_image) {
            checkTag(tag, "item_feedback_image");
            return new ItemFeedbackImageBindingImpl(bindingComponent, view);
        } else if (layoutId == R.layout.item_live_feedback_add_image) {
            checkTag(tag, "item_live_feedback_add_image");
            return new ItemLiveFeedbackAddImageBindingImpl(bindingComponent, view);
        }
        return null;
    }

    /**
     * The expected tag is "layout/" + name + "_0". For "item_feedback_image" that is
     * "layout/item_feedback_image_0", and any other value, such as one ending in "_1", throws
     * IllegalArgumentException. A missing tag throws before the comparison is made.
     */
    private static void checkTag(Object tag, String layoutName) {
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        if (!("layout/" + layoutName + "_0").equals(tag)) {
            throw new IllegalArgumentException("The tag for " + layoutName + " is invalid. Received: " + tag);
        }
    }

    /**
     * No layout here has a merge root, so there is never more than one root view.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    /**
     * Yields 0 for a null or unknown tag, a value no layout resource id uses.
     */
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/item_feedback_add_image_0":
                return R.layout.item_feedback_add_image;
            case "layout/item_feedback_image_0":
                return R.layout.item_feedback_image;
            case "layout/item_live_feedback_add_image_0":
                return R.layout.item_live_feedback_add_image;
            default:
                return 0;
        }
    }

    /**
     * Indexes sKeys by BR id: 1 gives "clickImpl" and 2 gives "addTextPromptStr", while -1, or 3
     * and above, give null.
     */
    public String convertBrIdToString(int id) {
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }

    private static class InnerBrLookup {
        /**
         * Index i must hold the name of the BR field whose value is i.
         */
        static String[] sKeys = new String[]{"_all", "clickImpl", "addTextPromptStr"};
    }
}
