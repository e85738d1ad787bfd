/* Stand-in for the MobTech ShareSDK, which can't be had here: a message from WeChat (none can
 * arrive without the SDK). */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
}
