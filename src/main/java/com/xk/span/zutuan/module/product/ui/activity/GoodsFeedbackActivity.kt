/*
 * Collects a problem type, a description and up to four picked pictures for one goods item, then
 * submits them in a single request. initView builds the type radio buttons and hands imagePaths to
 * the grid adapter, and later picks and deletions change that same list. commitFeedback validates
 * the input, copies the paths without the placeholder, compresses and Base64-encodes them in an Rx
 * chain, then posts the feedback. A progress subscriber closes the page on success and keeps it
 * open on failure.
 */
package com.xk.span.zutuan.module.product.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.databinding.ObservableArrayList
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.text.TextUtils
import android.util.Base64
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.xk.span.zutuan.R
import com.xk.span.zutuan.base.BaseXswActivity
import com.xk.span.zutuan.bean.request.GoodsFeedbackBean
import com.xk.span.zutuan.module.product.ui.adapter.GoodsFeedbackImageAdapter
import com.xk.span.zutuan.module.product.ui.listener.OnItemViewClickListener
import com.xk.span.zutuan.module.user.utils.MGUserUtils
import com.xk.span.zutuan.module.user.utils.PidDataUtils
import com.xk.span.zutuan.net.Api
import com.xk.span.zutuan.net.ProgressSubscriber
import com.xk.span.zutuan.utils.BitmapUtils
import com.xk.span.zutuan.utils.FileUtils
import com.xk.span.zutuan.utils.PhotoPickerUtils
import com.xk.span.zutuan.utils.StatusBarUtil
import com.xk.span.zutuan.utils.ToastUtils
import com.xk.span.zutuan.utils.rxjava.RxUtil

import io.reactivex.Observable

/**
 * 商品问题反馈
 * Reports a problem with one goods item: a problem type, a description and up to four pictures,
 * sent as compressed Base64 images.
 */
class GoodsFeedbackActivity : BaseXswActivity(), OnItemViewClickListener {

    private lateinit var rgType: RadioGroup
    private lateinit var etDesc: EditText
    private lateinit var tvCount: TextView
    // Picked file paths; the last entry is always the empty add-cell placeholder.
    private val imagePaths = ObservableArrayList<String>()
    /**
     * Read from the start intent in initData. It may be null and is sent as it is.
     */
    private var itemId: String? = null

    override fun initResId(): Int {
        return R.layout.goods_feedback_activity
    }

    override fun initView() {
        StatusBarUtil.setActivityLightWhite(this)
        // The !! turns a missing view into an immediate NullPointerException during initView
        // instead of a later failure.
        rgType = findViewById<RadioGroup>(R.id.rg_feedback_type)!!
        etDesc = findViewById<EditText>(R.id.et_feedback_desc)!!
        tvCount = findViewById<TextView>(R.id.tv_feedback_count)!!
        ERROR_TYPES.forEachIndexed { index, name ->
            val radioButton = RadioButton(this)
            // Generated ids keep the RadioGroup to a single choice and let commitFeedback find the
            // checked button again with findViewById.
            radioButton.id = View.generateViewId()
            radioButton.text = name
            // The server's error types start at 1.
            radioButton.tag = index + 1
            rgType.addView(radioButton)
        }
        // Seeding the placeholder is what keeps the size-minus-one arithmetic below valid. With no
        // pictures the list is just the placeholder, so size - 1 is 0.
        imagePaths.add("")
        val recyclerView = findViewById<RecyclerView>(R.id.rv_feedback_image)!!
        // With four columns, up to three pictures share a row with the add cell, and a fourth
        // picture pushes the add cell to a second row.
        recyclerView.layoutManager = GridLayoutManager(this, 4)
        recyclerView.adapter = GoodsFeedbackImageAdapter(this, imagePaths, this)
    }

    override fun initData() {
        itemId = intent.getStringExtra(EXTRA_ITEM_ID)
    }

    override fun initListener() {
        findViewById<View>(R.id.iv_feedback_back)?.setOnClickListener { finish() }
        findViewById<View>(R.id.tv_feedback_commit)?.setOnClickListener { commitFeedback() }
        etDesc.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // For example, 37 characters shows 37/200, and a null text shows 0/200.
                tvCount.text = "${s?.length ?: 0}/$MAX_DESC_LENGTH"
            }
        })
    }

    /**
     * The delete mark carries its image's position as tag; the add cell opens the picker.
     */
    override fun onItemViewClick(view: View) {
        when (view.id) {
            R.id.iv_delete_image -> {
                // A tag that isn't an Int ends the click without any effect.
                val position = view.tag as? Int ?: return
                // Keeps the placeholder from being deleted. With two pictures the size is 3, so
                // only positions 0 and 1 can be removed.
                if (position < imagePaths.size - 1) imagePaths.removeAt(position)
            }
            R.id.fl_add_feedback_image -> {
                // size - 1 is the picture count, so the fifth add is refused: four pictures give
                // size 5, and 5 - 1 >= 4.
                if (imagePaths.size - 1 >= MAX_IMAGE_COUNT) {
                    ToastUtils.showToast("最多上传${MAX_IMAGE_COUNT}张图片")
                    return
                }
                // startActivityForResult throws when no app handles ACTION_GET_CONTENT for images,
                // and the catch turns that into a toast.
                try {
                    val pick = Intent(Intent.ACTION_GET_CONTENT)
                    pick.type = "image/*"
                    startActivityForResult(pick, REQUEST_PICK_IMAGE)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtils.showToast("暂不支持选择图片")
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or another request code returns without any message.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != Activity.RESULT_OK) return
        val uri = data?.data
        if (uri == null) {
            ToastUtils.showToast("图片不存在!")
            return
        }
        val mimeType = PhotoPickerUtils.getMimeType(this, uri)
        // The MIME check matches substrings, so image/jpeg and image/png pass while types such as
        // GIF or WebP are refused.
        if (TextUtils.isEmpty(mimeType) || !(mimeType.contains("jpeg") || mimeType.contains("jpg") || mimeType.contains("png"))) {
            ToastUtils.showToast("仅支持 jpg/png 格式")
            return
        }
        // The returned path is what gets compressed at submit time. An empty one is treated like a
        // missing picture.
        val path = PhotoPickerUtils.copyUriToCacheFile(this, uri)
        if (TextUtils.isEmpty(path)) {
            ToastUtils.showToast("图片不存在!")
            return
        }
        // New pictures go in front of the add-cell placeholder.
        imagePaths.add(imagePaths.size - 1, path)
    }

    private fun commitFeedback() {
        // The type is checked before the description, so one tap shows at most one toast.
        val checkedId = rgType.checkedRadioButtonId
        if (checkedId == View.NO_ID) {
            ToastUtils.showToast("请选择问题类型")
            return
        }
        // The tag holds the 1-based server type set in initView. A button without an Int tag makes
        // the tap do nothing.
        val errorType = findViewById<View>(checkedId)?.tag as? Int ?: return
        // Trimmed, so a description of only spaces counts as empty.
        val desc = etDesc.text.toString().trim()
        if (desc.isEmpty()) {
            ToastUtils.showToast("请描述您遇到的问题")
            return
        }
        // A copy without the placeholder, taken on the calling thread, so the chain works on a
        // fixed list even if the grid changes meanwhile.
        val paths = ArrayList(imagePaths.subList(0, imagePaths.size - 1))
        // Pictures are compressed and encoded off the main thread; one that fails is left out.
        Observable.fromCallable {
            val images = ArrayList<String>()
            for (path in paths) {
                val compressed = BitmapUtils.compressBitmap(path)
                if (TextUtils.isEmpty(compressed)) continue
                val bytes = FileUtils.file2Bytes(compressed) ?: continue
                images.add(Base64.encodeToString(bytes, Base64.NO_WRAP))
            }
            // The list can be empty when no pictures were picked or every picture failed. Either
            // way the request then sends null instead of an empty list.
            images
        }.flatMap { images ->
            Api.getGoodsJsonApi().commitGoodsFeedback(GoodsFeedbackBean(errorType, itemId, desc,
                    MGUserUtils.getUserToken(), PidDataUtils.getTkid(), if (images.isEmpty()) null else images))
        }.compose(RxUtil.rxScheduler())
                .subscribe(object : ProgressSubscriber<Any>(this, true, "正在提交") {
                    override fun onSuccess(result: Any) {
                        dismissProgressDialog()
                        ToastUtils.showToast("反馈成功，感谢您的反馈")
                        finish()
                    }

                    // A failure dismisses the dialog but keeps the page open, so the chosen type,
                    // text and pictures stay for a retry.
                    override fun onException(e: Throwable?, code: Int) {
                        dismissProgressDialog()
                        ToastUtils.showToast("提交失败，请稍后重试")
                    }
                })
    }

    companion object {
        private const val EXTRA_ITEM_ID = "itemId"
        private const val REQUEST_PICK_IMAGE = 0x1102
        private const val MAX_IMAGE_COUNT = 4
        private const val MAX_DESC_LENGTH = 200
        /**
         * Array order sets the server type: index 0 is sent as 1 and the last entry as 5.
         */
        private val ERROR_TYPES = arrayOf("价格不符", "优惠券失效", "商品已下架", "佣金不符", "其他问题")

        /**
         * A null context does nothing. A non-Activity context gets FLAG_ACTIVITY_NEW_TASK, which
         * starting an activity from outside an Activity requires.
         */
        fun start(context: Context?, itemId: String?) {
            if (context == null) return
            val intent = Intent(context, GoodsFeedbackActivity::class.java)
            intent.putExtra(EXTRA_ITEM_ID, itemId)
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }
}
