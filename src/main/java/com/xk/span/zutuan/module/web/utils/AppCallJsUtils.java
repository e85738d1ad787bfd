/*
 * Static helpers that push native events into a page by calling named JavaScript functions, either
 * through loadUrl("javascript:...") or through evaluateJavascript with results ignored. Arguments
 * are concatenated into single-quoted literals, a null WebView is skipped, and exceptions are
 * printed rather than rethrown. The clipboard path is the involved one.
 * setPasteboardContent(WebView, callback) posts jsCall. jsCall checks that the page defines
 * setPasteboardContent, reads the clipboard, falls back to the saved search text, and then hands
 * the text to both the callback and the page. The page receives it URL-encoded through urlCoder.
 */
package com.xk.span.zutuan.module.web.utils;

import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.xk.span.zutuan.utils.AppClipboardUtils;
import com.xk.span.zutuan.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 封装常用jsCall方法
 */

public class AppCallJsUtils {
    /**
     * 绑定支付宝成功回调
     */
    public static void onBindAlipaySuccess (WebView webView) {
        try {
            if (webView != null) {
                webView.loadUrl("javascript:onBindAlipaySuccess()");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 权限申请成功回调函数
     */
    public static void onPermissionApplySuccess (WebView webView, int permissionCode) {
        try {
            // The code is sent as a quoted string, for example 3 becomes
            // onPermissionApplySuccess('3').
            String js = "javascript:onPermissionApplySuccess('" + permissionCode + "')";
            if (webView != null) {
                webView.loadUrl(js);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调用js回调函数
     */
    public static void jsCallBackName (WebView webView, String methName, String videoId, int size, String meta) {
        try {
            // methName becomes the function name, videoId and meta are quoted, and size is not;
            // for example ("cb","v1",2,"m") builds javascript:cb('v1',2,'m'), posted to the web
            // view's thread.
            String js = "javascript:" + methName + "('" + videoId + "'," + size + ",'" + meta + "')";
            if (webView != null) {
                webView.post(() -> webView.loadUrl(js));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调用js获取剪贴板数据
     */
    public static void jsCall (WebView webView, AppClipboardUtils.ReadClipBoardCallback readClipBoardCallback) {
        try {
            // evaluateJavascript returns the typeof result JSON-encoded, such as "\"function\"".
            // Stripping the first and last characters leaves function. Any other result skips the
            // clipboard read entirely.
            webView.evaluateJavascript("javascript:typeof(eval(setPasteboardContent))", new ValueCallback<String>() {
                @Override
                public void onReceiveValue (String s) {
                    //取出来的是个带引号的字符串
                    if (StringUtils.isNotNull(s) && "function".equals(s.substring(1, s.length() - 1))) {
                        AppClipboardUtils.getClipboardFirstData(new AppClipboardUtils.ReadClipBoardCallback() {
                            @Override
                            public void onReadClipBoard (String copyText) {
                                String text = AppClipboardUtils.getSearchText();
                                // Empty clipboard text becomes null and is then replaced by
                                // AppClipboardUtils.getSearchText. The callback therefore gets
                                // clipboard text if present, otherwise the saved search text, and
                                // it gets it even when that is empty.
                                copyText = TextUtils.isEmpty(copyText) ? null : copyText;
                                copyText = TextUtils.isEmpty(copyText) ? text : copyText;
                                if (readClipBoardCallback != null) {
                                    readClipBoardCallback.onReadClipBoard(copyText);
                                }

                                // Only non-empty text is pushed to the page.
                                if (webView != null && StringUtils.isNotNull(copyText)) {
                                    String finalCopyText = copyText;
                                    // Once the page's function has run,
                                    // setPasteboardContent(webView, text) posts the same call
                                    // again and saves the text as search text only after that
                                    // second call completes.
                                    webView.evaluateJavascript("javascript:setPasteboardContent('" + urlCoder(copyText) + "')", new ValueCallback<String>() {
                                        @Override
                                        public void onReceiveValue (String s) {
                                            AppCallJsUtils.setPasteboardContent(webView, finalCopyText);
                                        }
                                    });
                                }
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * 调用js，通知成功分享
     */
    public static void onShareResult (WebView webView, boolean isSuccess) {
        try {
            // The boolean is concatenated into a string, so the page receives 'true' or 'false'.
            String js = "javascript:onShareResult('" + isSuccess + "')";
            if (webView != null) {
                webView.post(() -> webView.loadUrl(js));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 调用js，通知文件下载进度
     */
    public static void downloadFileProgress (WebView webView, String videoId, float progress) {
        if (webView != null) {
            try {
                // Float progress is formatted by Java and quoted, for example 0.5f becomes '0.5'.
                webView.evaluateJavascript("javascript:downloadFileProgress('" + videoId + "','" + progress + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue (String s) { }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 绘画图片上传成功回调
     */
    public static void onDrawPictureUploadSuccess (WebView webView, String url) {
        try {
            // The URL is inserted as-is, without urlCoder.
            String js = "javascript:onDrawPictureUploadSuccess('" + url + "')";
            if (webView != null) {
                webView.loadUrl(js);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通知js，app已经初始化完成
     */
    public static void webInitFinished (WebView webView) {
        try {
            if (webView != null) {
                // Signals the page that native setup is done; the page must define webInitFinished
                // for this to have any effect.
                webView.loadUrl("javascript:webInitFinished()");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 地址变更时
     */
    public static void updateAddress (WebView webView) {
        try {
            if (webView != null) {
                // Calls the page's updateAddress with no arguments, so the page must fetch the new
                // address itself.
                webView.loadUrl("javascript:updateAddress()");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encodes the text, posts to the web view's thread, and calls AppClipboardUtils.saveSearchText
     * only after the page's function has run, so the saved value is always the last one delivered.
     */
    public static void setPasteboardContent (WebView webView, String copyText) {
        if (webView != null) {
            try {
                webView.post(new Runnable() {
                    @Override
                    public void run () {
                        webView.evaluateJavascript("javascript:setPasteboardContent('" + urlCoder(copyText) + "')", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue (String value) {
                                AppClipboardUtils.saveSearchText(copyText);
                            }
                        });
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void setPasteboardContent (WebView webView, AppClipboardUtils.ReadClipBoardCallback readClipBoardCallback) {
        if (webView != null) {
            try {
                // Defers jsCall to the web view's thread, so the typeof check and clipboard read
                // do not run inside the caller's stack.
                webView.post(() -> {
                    jsCall(webView, readClipBoardCallback);
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static String urlCoder (String str) {
        String result = null;
        try {
            // URLEncoder turns spaces into +, which the regex then rewrites to %20 so decoding on
            // the page keeps spaces; for example "a b&c" becomes "a+b%26c" and then "a%20b%26c".
            // The result is null if encoding throws.
            result = URLEncoder.encode(str, "UTF-8");
            result = result.replaceAll("\\+", "%20");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void appStayedBackgroundTime (WebView webView) {
        if (webView != null) {
            try {
                // System.nanoTime is only meaningful as a difference between readings in the same
                // process, so the page can compare successive values rather than read a clock
                // time.
                webView.evaluateJavascript("javascript:appStayedBackgroundTime('" + System.nanoTime() + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue (String value) { }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void refresh (WebView webView) {
        if (webView != null) {
            try {
                // Asks the page to refresh its own content through its refresh function instead of
                // reloading the WebView.
                webView.evaluateJavascript("javascript:refresh()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue (String value) { }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 通知淘宝授权申请成功
     */
    public static void tbOauthSuccess (WebView webView) {
        if (webView != null) {
            try {
                // Notifies the page through onTaobaoOauthFinish; the evaluation result is ignored.
                webView.evaluateJavascript("javascript:onTaobaoOauthFinish()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue (String value) { }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 通知tb直播授权申请成功
     */
    public static void tbLiveOauthSuccess (WebView webView) {
        if (webView != null) {
            try {
                // Same pattern as tbOauthSuccess, but calls onTaobaoLiveOauthFinish.
                webView.evaluateJavascript("javascript:onTaobaoLiveOauthFinish()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue (String value) { }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void pddOauthSuccess (WebView webView) {
        if (webView != null) {
            try {
                // Calls onPddOauthFinish, following the same ignore-result pattern.
                webView.evaluateJavascript("javascript:onPddOauthFinish()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue (String value) { }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void jdOauthSuccess (WebView webView) {
        if (webView != null) {
            try {
                // Note that the function name is onJdAuthFinish rather than onXxxOauthFinish; the
                // page must define exactly this name.
                webView.evaluateJavascript("javascript:onJdAuthFinish()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue (String value) { }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void wphAuthSuccess (WebView webView) {
        if (webView != null) {
            try {
                // Calls onWphAuthFinish; as with the other helpers, a null web view is skipped and
                // exceptions are printed.
                webView.evaluateJavascript("javascript:onWphAuthFinish()", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue (String value) { }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
