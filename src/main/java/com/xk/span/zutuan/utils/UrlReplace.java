/*
 * Fills URL templates and builds shareable file URIs. The two-argument urlReplace swaps "{name}"
 * placeholders for the current user's pid, tokens, nick, stored login codes and a few other
 * values, and URL-encodes most of them as UTF-8. The three-argument form replaces one substring
 * and falls back to a fixed host when the arguments are flagged as missing. getFileProvider turns
 * a path into a Uri, and the two list methods map each path through FileUtils.
 */
package com.xk.span.zutuan.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.xk.span.zutuan.module.user.utils.BcUtils;
import com.xk.span.zutuan.module.user.utils.MGUserUtils;
import com.xk.span.zutuan.module.user.utils.PidDataUtils;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class UrlReplace {
	
	/**
	 * @Description 替换
	 */
	public static String urlReplace(String url, String replaceStr, String replacer) {
		try {
			// With no occurrence the url comes back unchanged, even when replacer is missing.
			if (!url.contains(replaceStr)) {
				return url;
			}
			// When StringUtils.isNull flags the arguments, the fixed fallback host is inserted in
			// place of replacer.
			if(StringUtils.isNull(replaceStr, replacer)) {
				url = url.replace(replaceStr, "htmlcdn.example");
				return url;
			}
			url = url.replace(replaceStr, replacer);
		} catch (Exception exception) {
			com.xk.span.zutuan.utils.BuglyUtils.postCatchedException(exception,true);
			url = url.replace(replaceStr, "htmlcdn.example");
			return url;
		}
		return url;
	}
	
	/**
	 * @Description 替换
	 */
	public static String urlReplace(Context mContext, String url) {

		// Null or empty input yields an empty string rather than null.
		if(url == null || url.isEmpty()) {
			return "";
		}
		
		String nick = BcUtils.getTBNick();

				
		try {
			// Any failure in this block, such as encoding a null value, is caught below and
			// returns "", so one missing value blanks the whole URL.
			String pid = URLEncoder.encode(PidDataUtils.getPid(), "UTF-8");
			String tkid = URLEncoder.encode("" + PidDataUtils.getTkid(), "UTF-8");
			String token = URLEncoder.encode(PidDataUtils.getToken(), "UTF-8");
			nick = URLEncoder.encode(nick, "UTF-8");

			final SpHelper sp= SpHelper.create("loginMG");
			String userToken = sp.getString("userToken", "");
			userToken = URLEncoder.encode(userToken, "UTF-8");
			String inviteCode = sp.getString("inviteCode", "");
			inviteCode = URLEncoder.encode(inviteCode, "UTF-8");
			String customCode = sp.getString("customCode", "");
			customCode = URLEncoder.encode(customCode, "UTF-8");
			// A missing key gives 0, so the placeholder becomes "0".
			String useCodeType = "" + sp.getInt("userCodeType", 0);
			useCodeType = URLEncoder.encode(useCodeType, "UTF-8");

			String domain = PidDataUtils.getH5Domain();
			
			
			String customSymbol = AppConfigUtils.getString("user_tkl");

			// Each placeholder is replaced wherever it occurs; for example "a?pid={pid}&t={tag}"
			// with pid "m_1" becomes "a?pid=m_1&t=android". relationId, relationPid, the symbol,
			// imei and domain are inserted without encoding.
			return url.replace("{pid}", pid)
					.replace("{tkid}", tkid)
					.replace("{token}", token)
					.replace("{nick}", nick)
					.replace("{tag}", "android")
					.replace("{imei}",DeviceUtils.deviceId)
					.replace("{userToken}",userToken)
					.replace("{invitecode}",inviteCode)
					.replace("{customCode}",customCode)
					.replace("{relationId}", MGUserUtils.getRelationId())
					.replace("{relationPid}", MGUserUtils.getRelationPid())
					.replace("{useTKLSymbol}",TextUtils.isEmpty(customSymbol) ? "" : customSymbol)
					.replace("{useCodeType}", useCodeType)
					.replace("{domain}", domain);
		} catch (Exception e) {
			Logger.i("wym",e.getMessage() + e.toString());
			return "";
		}





	}




	public static Uri getFileProvider(Context context, String path){
		if(TextUtils.isEmpty(path)){
			return null;
		}
		Uri imageUri ;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
			imageUri = FileProvider.getUriForFile(context,
					"com.xk.span.zutuan.fileprovider",new File(path));
		}else {
			imageUri = Uri.fromFile(new File(path));
		}
		return imageUri;
	}

	public static ArrayList<Uri> getContentProviderList(Context context, List<String> piclist){
		// Null or empty input returns null, not an empty list; paths that FileUtils cannot map are
		// skipped, so the result may be shorter than the input.
		if(piclist == null || piclist.isEmpty()){
			return null;
		}
		ArrayList<Uri> imageUris = new ArrayList<>();
		for(int i = 0; i <piclist.size(); i++){
			Uri uri = FileUtils.getContentUri(context,"image/*",new File(piclist.get(i)));
			if(uri != null){
				imageUris.add(uri);
			}
		}

		return imageUris;

	}


		/**
		 * Same contract as getContentProviderList, but each path goes through
		 * FileUtils.getFileURI.
		 */
		public static ArrayList<Uri> getFileProviderList(Context context, List<String> piclist){
			if(piclist == null || piclist.isEmpty()){
				return null;
			}
			ArrayList<Uri> imageUris = new ArrayList<>();
			for(int i = 0; i <piclist.size(); i++){
				Uri uri = FileUtils.getFileURI(context,new File(piclist.get(i)));
				if(uri != null){
					imageUris.add(uri);
				}
			}

			return imageUris;
		}



}
