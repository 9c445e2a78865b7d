/*
 * Builds signed Flickr REST requests, reads a photoset's size and photo pages, and turns them into
 * ImageItem lists, using AES helpers to turn stored Base64 ciphertexts into the API key, secret,
 * auth token and photoset id. Each Flickr request draws one credential index at random, decodes
 * the three matching entries, and signs the call with an MD5 of the secret and its parameters.
 * getNumberPage fills the shared statics NUMBER_PAGE and SHOW and the AdsHelper flags;
 * getLinkOfPage then fetches one page of PER_PAGE photos. The class also keeps the current page
 * and image in SharedPreferences, refreshes stored detail links in a background task, and caches a
 * downloaded app list in FILE_MORE.
 */
package com.eldalia.animephotowallpapers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Base64;

import com.eldalia.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.AlgorithmParameterSpec;
import java.util.ArrayList;
import java.util.Scanner;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Only static state and static methods, so every field here is shared by all callers and threads,
 * including the CheckUpdateTask background thread.
 */
public class FlickrHelper {
	/**
	 * IV used by both AES_Encode and AES_Decode; a value encoded and later decoded only
	 * round-trips if this array holds the same bytes both times, and any code may reassign it
	 * because it is public and not final.
	 */
	public static byte[] ivBytes = new byte[16];
	/**
	 * Cache file for the app list, written and read by getMoreApp; the leading dot makes it a
	 * hidden file inside Utils.FOLDER_MAIN.
	 */
	public static final String FILE_MORE =  Utils.FOLDER_MAIN +"/"+".moreapp.json";
	/**
	 * Ciphertext of the photoset id, turned into plain text with Decode each time it is needed for
	 * a URL, a signature or the id match in getNumberPage.
	 */
	public final static String EN_PHOTOSETID = "rGlV2QA6E/qLYdfHX+zGvKCwrFSX/EI2zB3K13lLCec=";
	public final static String USERID = "";
	/** Flickr's REST endpoint; runs here point it at the stand-in on 127.0.0.1. */
	public static String ENDPOINT = "https://www.flickr.com/services/rest/";
	/**
	 * Source of the JSON array that getMoreApp downloads into FILE_MORE.
	 */
	public static String LINKMOREAPP = "http://moreapps.example/android/apps.json";
	/**
	 * Page count computed by getNumberPage; it stays 0 until that call succeeds and goes back to 0
	 * when it fails.
	 */
	public static int NUMBER_PAGE = 0;
	/**
	 * Overwritten by getLinkOfPage with the ciphertext of the last credential set it chose; the
	 * other request builders use locals of the same name instead.
	 */
	public static String EN_SECRET = "";
	public static String EN_KEY = "";
	public static String EN_AUTHTOKEN = "";
	/**
	 * Used both in the signature string and in the query of getLinkOfPage, and as the divisor in
	 * getNumberPage, so these stay consistent only while all three read this one constant.
	 */
	public static final int PER_PAGE = 32;
	/**
	 * Set by getNumberPage: false when the photoset description equals threelimit1, true
	 * otherwise.
	 */
	public static boolean SHOW = true;
	
	/**
	 * AR_KEY, AR_SECRET and AR_AUTHTOKEN are parallel arrays with twelve entries each; one index
	 * must pick the entry from all three, because a key signed with another set's secret or token
	 * gives a mismatched signature.
	 */
	public static final String AR_KEY[] = { 
		"v0Zons4QMczcc/ir3M/N3NJ66euMKhdLJu4R1o9QuwASjhog2U9bRnLlpnHdQ6Mj", //0
		"2oZ7V4i0o8FwmyxWSF9rTliFY7tE0lPZDnHCu8hl/gqilanhhSSjncJh4td7Mii0", //1
		"hBA2p8VSgVUWGuhK6UJWx6HYSuMADIF4X2sgnyI4l2NHtqNZ8PJ02O6jcL/LMdIi", //2
		"9+i8Q17ifUawHSRxtOg+BTEeoEfCLZB9FvBkdGDJ2l362s9Njo3GyHHIP120jEDv", //3	
		"QlfyeAb/Xl7HhIHFLqU29PrximZOdVlTOw2ohvXSRIwEDfWuRXHxYHj9S2CDuZZ0", //4
		"HiDQzx+3QISWcoMbTBon8xAG5MYaWVpOq368e1h6Gb7WIr/lxRi5BFjfrUBbDVKd", //5
		"HVBDMfuzSEUguDiUBe1ncvmj3qpVujQNzcUYcqSv4jYsPFX4R1noTINBj5U5ax82", //6
		"wb/7nQhLUDewJmQ/sYlLT8A7SCKLop/ytF0iTMSbQLAHg3QrY+mSz2/Y6w/6SquB", //7
		"AC4gEgSgXW1ygnfxrvGzJyKiYvf8onjbi2FA0QrHZ1Ed4C2mwxJfdy9KqR8b5qNg", //8
		"4ZbpG7fMgwohTtbCLoj7i9WSCVy/AI9x3WWNutD13ug4oXBSVeD+0cQ2B+oMNk+K", //9
		"sgHjNKqxntbt1EIeJCdKjzOSKXqtjGPfj9qOlxNiIJk42+X05ZKrDtLXJqNjt2jS", //10
		"KTzArb5A556qBa5WxJJx93ywPfY0j97iR16MGs/4upPI7z4KRItSKc9KVKF+udzR", //11
	}; 
	public static final String AR_SECRET[] = {
		"AtTu02ayfPAzDEjJAsm2KHLDRLlkNCyy93bRndFlpJY=",						   //0
		"HUBinDBmedTXibOxyQl91iQkY7HfZm4KvlVQkOitpUQ=", 					   //1
		"DMaoAADkqSJbztnwaljT7f8KZv8uvV+yEXj4dAMFLUM=",					   //2
		"w3v3GPBdj+iAV4xlTluE+oHDGPo7/7a36DZV0kdqiLI=", 					   //3
		"KrWc2cgITFOQw7GRd9y6A4tzbh0k5Q2/ZAFPe3cQHCs=", 					   //4
		"IweaoMC7nqFsQnIW/SnsdtvzRExGzVbj5EGLL9iia5c=", 					   //5
		"6dvMh9nqwiUngHdmGL3FutlI29Fl/YVlZKkzhfp7/RM=", 					   //6
		"bE4cjem6cK4n6DnGP6zMszi7bY7ReVqt7sahn5AXQvA=", 					   //7
		"kPx/3Yb6G5UffqVcorlhu/yGZErRQpFvGarYhgGoufU=", 					   //8
		"jWDgEfQr1gtFzazY339by6brsr13sxqI5t9bE2ijz2s=", 					   //9
		"zii0TYUEaVeDi7hUu/UWGOnAy/t1AutSoDstIoBbNqs=",					   //10
		"xIVRBrxY1ncHGeBafPv9mZpoS0yESxB7fObaIlx5ojM="					       //11
	};
	
	public static final String AR_AUTHTOKEN[] = {	
		"Qc7XQJlGsQ7ADKf8aK7iv+0/TwWlRxL+yun8JVCHts+6jPrHqbEz/jaE/nvdnmc+", //0
		"PS2/eYNq8F6ByqU5WFpSL1VNr6Gr1ZaE32+ZikAFnIN9qm4k6343a1Gi/MffmnFA", //1
		"vbCGAeD5nWusC8No0Lj+CYlIBXtxDMs3ykfYnis5aKOwdYeYQsAhnEc8j3IXsw60", //2
		"Glvc9vAz5RIbybOTqshOiJbHtDIvoyA17lgksbxVkWg+qETAmM8dZgYtNhzNlAaq", //3
		"xVhHoc6xEGOI3wXibakxnqcBGXLDpJf5FD9ejtFlf9zfttwnXjZ9C/4vCzwOn4GK", //4
		"NHM9kA0azWHYovuo5eDDupeT97AjmZAjR4CXzYbIzbnRnNwFYIunMuKbNeebJV6l", //5
		"mVff+BXDoGRce1JhbLwrac2eK+bOzMCCa7HWZvCFPnTH9wVUJtOxrZ1PtqBo1XyN", //6
		"fSLfb1mqFrr0HfBX13Io58WkINAtvPWhTk7ub65ABGJ/KXXG1TyI22wxtOLRAS6Z", //7
		"VyglDen503j9sMmsAFuhwvZmNCT/hje7UbS5ZCoVdICmO/qNZIPJa+ttBX8+eFhd", //8
		"rkWKLZ7jDjpqwSnS6OGX/M8SoXK3ujM3mMdj8N51qdsoCvcAa8gcdBofQ+YTo1GX", //9
		"MEG83ctqaYwmvV/Btrl5MqqL0e+G2E+2gAoWRS7XR7Ja4QVWcRzJl6x3Uaa7qziQ", //10
		"z2pVbDX78OrdVD486PHDB0b7WaXei2kI7SjTLL/zC9x5DpP2h615WQDLoxhRbjU8" //11
	};
	/**
	 * create link get data photo sets
	 */
	public static String getLinkPhotoSets(){
		// The same random index is used for all three arrays so the decoded key, secret and token
		// belong together.
		int indexApIkey = Utils.randInt(0, 11);
		
		String EN_SECRET = AR_SECRET[indexApIkey];
		String EN_KEY = AR_KEY[indexApIkey];
		String EN_AUTHTOKEN = AR_AUTHTOKEN[indexApIkey];
		
		String secret = FlickrHelper.Decode(EN_SECRET);
		String api_key = FlickrHelper.Decode(EN_KEY);
		String authtoken = FlickrHelper.Decode(EN_AUTHTOKEN);
		
		// Flickr checks api_sig as the MD5 of the secret followed by every parameter name and
		// value sorted by name (api_key, auth_token, format, method), so adding a query parameter
		// means adding it here in sorted position too.
		String md5Photosets = FlickrHelper.MD5(secret + "api_key" + api_key + "auth_token" + authtoken + "format" + "json" + "method" + "flickr.photosets.getList");
		String linkAPI = ENDPOINT + "?method=flickr.photosets.getList&format=json&api_key=" +
				api_key + "&auth_token=" + authtoken + "&api_sig=" + md5Photosets;
		return linkAPI;
	}
	
	/***
	 * get url of page
	 */
	public static ArrayList<ImageItem> getLinkOfPage(int page){
		// Unlike getLinkPhotoSets, this writes the static EN_ fields, so after the call they hold
		// the ciphertexts of the credential set this page used.
		int indexApIkey = Utils.randInt(0, 11);
		EN_SECRET = AR_SECRET[indexApIkey];
		EN_KEY = AR_KEY[indexApIkey];
		EN_AUTHTOKEN = AR_AUTHTOKEN[indexApIkey];
		
		ArrayList<ImageItem> listUrl = new ArrayList<ImageItem>();
		JSONArray ar = null;
		
		String secret = FlickrHelper.Decode(EN_SECRET);
		String api_key = FlickrHelper.Decode(EN_KEY);
		String authtoken = FlickrHelper.Decode(EN_AUTHTOKEN);
		String photosetID = FlickrHelper.Decode(EN_PHOTOSETID);
		
		// Names run in alphabetical order (api_key, auth_token, extras, format, method, page,
		// per_page, photoset_id) as the signature requires; the URL below may list them in any
		// order, but each value must equal the signed one.
		String md5getPhoto = FlickrHelper.MD5(secret+"api_key" + api_key + "auth_token" + authtoken + "extras" + "url_o" +"format" + "json" + "method" + "flickr.photosets.getPhotos" + "page" + page+ "per_page" + PER_PAGE + "photoset_id" + photosetID);
		String linkAPI = ENDPOINT + "?method=flickr.photosets.getPhotos" + "&per_page="+ PER_PAGE +"&page=" + page + "&extras=url_o" +"&format=" + "json" + "&api_key=" + 
				api_key +  "&photoset_id="+ photosetID +"&auth_token="+ authtoken +"&api_sig=" + md5getPhoto;
		try {
			DefaultHttpClient defaulthttpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(linkAPI);
			HttpResponse httpresponse = defaulthttpclient.execute(httpget);
			
			if (httpresponse.getEntity() != null){
				// With format=json the body arrives wrapped as jsonFlickrApi(...); the two
				// replacements remove the prefix and the final parenthesis plus trailing
				// whitespace, leaving plain JSON.
				String strbody = EntityUtils.toString(httpresponse.getEntity());
				strbody = strbody.replace("jsonFlickrApi(", "");
				strbody = strbody.replaceAll("\\)\\s*$", "");
				
				if (strbody == null)
					return listUrl;
				
				JSONObject obj = new JSONObject(strbody);
				String stat = obj.getString("stat");
				// A reply whose stat is not ok leaves ar null, so the method returns an empty list
				// rather than throwing.
				if (stat.equals("ok")){
					JSONObject photosetobj = obj.getJSONObject("photoset");
					ar = photosetobj.getJSONArray("photo");
				}
			}
			
			if (ar != null){
				for (int i = 0; i < ar.length(); i++) {
					JSONObject photoObj = ar.getJSONObject(i);
					// Photos without an original-size URL are skipped, so a page can hold fewer
					// than PER_PAGE items.
					if (!photoObj.has("url_o"))
						continue;
					String str_id = photoObj.getString("id"); 
					String str_urlo = photoObj.getString("url_o"); 	
					String str_secret = photoObj.getString("secret"); 
					String str_farm = photoObj.getString("farm"); 
					String str_server = photoObj.getString("server"); 
					String title = photoObj.getString("title"); 
					
					ImageItem item = new ImageItem();
					item.setUrl(str_urlo);
					item.setTitle(title);
					
					// The list thumbnail uses the small size suffix and the detail link the large
					// one, both built from farm, server, id and secret rather than from url_o.
					String linkthumb = getLinkThumb(str_farm, str_server, str_id, str_secret); /// small
					item.setUrlThumb(linkthumb);
					
					item.setUrlDetail(getLinkThumbDetail(str_farm, str_server, str_id, str_secret));
					
					// width_o and height_o are parsed as integers; a non-numeric value throws
					// NumberFormatException, which none of the catches below handle.
					int width = Integer.parseInt(photoObj.getString("width_o"));
					int height = Integer.parseInt(photoObj.getString("height_o"));
					item.setWidth(width);
					item.setHeight(height);
					
					listUrl.add(item);
										
				}
			}
			
		} catch (ClientProtocolException el) {
			el.printStackTrace();
		} catch (IOException el) {
			el.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return listUrl;
	}
	
	
	/***
	 * get number page
	 */
	public static int getNumberPage(){
		// Starts at 1 so that a successful reply with no matching photoset still gives one page.
		int totalpage = 1;
		int photosonflickr = 0;
		
		// Uses the flickr.photosets.getList link, which lists every photoset of the account; the
		// loop below keeps only the one whose id equals the decoded EN_PHOTOSETID.
		String linkPhotosets = getLinkPhotoSets();
		try {
			DefaultHttpClient defaulthttpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(linkPhotosets);
			HttpResponse httpresponse = defaulthttpclient.execute(httpget);
			if (httpresponse.getEntity() != null){
				String strbody = EntityUtils.toString(httpresponse.getEntity());
				strbody = strbody.replace("jsonFlickrApi(", "");
				strbody = strbody.replaceAll("\\)\\s*$", "");
				if (strbody == null)
					return photosonflickr;
				
				JSONObject obj = new JSONObject(strbody);
				String stat = obj.getString("stat");
				if (stat.equals("ok")){
					JSONObject photosetobj = obj.getJSONObject("photosets");
					JSONArray ar = photosetobj.getJSONArray("photoset");
					for (int i = 0; i < ar.length(); i++){
						JSONObject photoObj = ar.getJSONObject(i);
						String id = photoObj.getString("id");
						// Decode runs once per listed photoset here, since the comparison decodes
						// the ciphertext again on each pass.
						if (id.equals(FlickrHelper.Decode(EN_PHOTOSETID))){
							photosonflickr = photoObj.getInt("photos");
							
							JSONObject desOB = photoObj.getJSONObject("description");
							String description= desOB.getString("_content");
							
							// A description of exactly threelimit1 fixes the count at 3 pages
							// whatever the photo count, and clears SHOW.
							if (description.equals("threelimit1"))
							{
								totalpage = 3;
								SHOW = false;
							}
							else{
								SHOW = true;
								// Ceiling division: 70 photos gives 70 / 32 = 2, and 2 * 32 = 64 <
								// 70 raises it to 3; exactly 64 gives 2; 0 to 31 photos give 0,
								// which becomes 1.
								totalpage = photosonflickr / PER_PAGE;
								if (totalpage == 0)
									totalpage = 1;
								
								if (totalpage*PER_PAGE < photosonflickr)
									totalpage = totalpage + 1;
							}
							// Each marker found anywhere in the description sets its AdsHelper
							// flag to true; nothing here sets the flags back to false when a
							// marker is absent.
							if (description.lastIndexOf("adbof") >= 0)
								AdsHelper.ONLY_FAN = true;
							if (description.lastIndexOf("adboa") >= 0)
								AdsHelper.ONLY_ADMOB = true;
							
							if (description.lastIndexOf("adbprif") >= 0)
								AdsHelper.PRIORITY_FAN = true;
						}
					}
					// Stored only when stat is ok; the return value is the photo count, not the
					// page count.
					NUMBER_PAGE = totalpage;
					return photosonflickr;
				}
			}
					
		}catch (ClientProtocolException el) {
			// Network or parse failures reset NUMBER_PAGE to 0 and return 0, while a reply with a
			// stat other than ok leaves NUMBER_PAGE unchanged.
			NUMBER_PAGE = 0;
		} catch (IOException el) {
			NUMBER_PAGE = 0;
		} catch (JSONException e) {
			NUMBER_PAGE = 0;
		}
		return photosonflickr;
	}
	
	/***
	 * Downloads LINKMOREAPP into FILE_MORE and reads the apps from it; when the download fails,
	 * reads FILE_MORE from the last time.
	 */
	public static ArrayList<MoreApp> getMoreApp(Context context){
		ArrayList<MoreApp> listApp = new ArrayList<MoreApp>();
		try {
			DefaultHttpClient defaulthttpclient = new DefaultHttpClient();
			HttpResponse httpresponse = defaulthttpclient.execute(new HttpGet(LINKMOREAPP));
			// The cache is overwritten only on HTTP 200, so any other status or an IOException
			// keeps the previous FILE_MORE for the read below.
			if (httpresponse.getStatusLine().getStatusCode() == 200){
				String strbody = EntityUtils.toString(httpresponse.getEntity(), "UTF-8");
				// Creates the main folder first, because FileOutputStream fails when the parent
				// directory is missing.
				new File(Utils.FOLDER_MAIN).mkdirs();
				FileOutputStream out = new FileOutputStream(FILE_MORE);
				out.write(strbody.getBytes("UTF-8"));
				out.close();
			}
		} catch (IOException el) {
			el.printStackTrace();
		}
		try {
			Scanner scanner = new Scanner(new File(FILE_MORE), "UTF-8");
			// The \A delimiter makes next() return the whole file as one token, which is parsed as
			// a JSON array of app objects.
			JSONArray ar = new JSONArray(scanner.useDelimiter("\\A").next());
			scanner.close();
			PackageManager pm = context.getPackageManager();
			for (int i = 0; i < ar.length(); i++) {
				JSONObject appObj = ar.getJSONObject(i);
				// An app counts as installed unless getPackageInfo throws NameNotFoundException
				// for its package name.
				boolean installed = true;
				try {
					pm.getPackageInfo(appObj.getString("package"), 0);
				} catch (PackageManager.NameNotFoundException e) {
					installed = false;
				}
				// title, description and icon are required (getString throws when one is absent),
				// while moreapp is read with optBoolean and is false when missing.
				listApp.add(new MoreApp(appObj.getString("title"), appObj.getString("description"),
						appObj.getString("icon"), installed, appObj.optBoolean("moreapp")));
			}
		} catch (IOException el) {
			el.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return listApp;
	}
	
	/**
	 * Creates the link of the small thumbnail
	 * @param etFarm
	 * @param etServer
	 * @param etId
	 * @param etSecret
	 */
	private static String getLinkThumb(String etFarm, String etServer, String etId, String etSecret){
		// The _n suffix selects Flickr's small size for the same photo.
		return "https://farm"+etFarm+".staticflickr.com/"+ etServer+"/"+etId+"_"+ etSecret+"_n.jpg";
	}
	
	private static String getLinkThumbDetail(String etFarm, String etServer, String etId, String etSecret){
		// Same pattern as getLinkThumb with the _b suffix for the larger detail image.
		return "https://farm"+etFarm+".staticflickr.com/"+ etServer+"/"+etId+"_"+ etSecret+"_b.jpg";
	}
	
	/**
	 * Returns the lowercase hex MD5 of s, or an empty string if the MD5 algorithm is unavailable.
	 */
	public static final String MD5(String s) {
	    try {
	    	// Create MD5 Hash
	        MessageDigest digest = MessageDigest
	                .getInstance("MD5");
	        // getBytes() uses the platform default charset, so non-ASCII input hashes according to
	        // that charset.
	        digest.update(s.getBytes());
	        byte messageDigest[] = digest.digest();
	 
	        // Create Hex String
	        StringBuilder hexString = new StringBuilder();
	        for (byte aMessageDigest : messageDigest) {
	            // Masking with 0xFF turns a negative byte into 0 to 255 before formatting, and the
	            // loop pads to two digits: byte -1 gives ff and byte 5 gives 05, so each byte adds
	            // exactly two characters.
	            String h = Integer.toHexString(0xFF & aMessageDigest);
	            while (h.length() < 2)
	                h = "0" + h;
	            hexString.append(h);
	        }
	        return hexString.toString();
	        
	    } catch (NoSuchAlgorithmException e) {
	        e.printStackTrace();
	    }
	    return "";
	}

	/**
	 * Base64-decodes cipherData and decrypts it with AES in CBC mode and PKCS5 padding from the BC
	 * provider, returning the UTF-8 text.
	 */
	public static String AES_Decode(String cipherData, String keyData) 
		    throws NoSuchAlgorithmException, 
		    NoSuchPaddingException, 
		    InvalidKeyException, 
		    InvalidAlgorithmParameterException, 
		    IllegalBlockSizeException, 
		    BadPaddingException, 
		    NoSuchProviderException, 
		    UnsupportedEncodingException {

		    // Init:
		    byte[] cipherBytes = Base64.decode(cipherData, Base64.DEFAULT);

		    AlgorithmParameterSpec ivSpec = new IvParameterSpec(ivBytes);

		    // The key is the raw UTF-8 bytes of keyData, so keyData must encode to 16, 24 or 32
		    // bytes or init throws InvalidKeyException.
		    SecretKeySpec newKey = new SecretKeySpec(keyData.getBytes("UTF-8"), "AES");
		    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", "BC");
		    cipher.init(Cipher.DECRYPT_MODE, newKey, ivSpec);

		    return new String(cipher.doFinal(cipherBytes, 0, cipherBytes.length), "UTF-8");
		}

	/**
	 * Mirror of AES_Decode: UTF-8 encode, AES/CBC/PKCS5 encrypt with the same IV and key rule,
	 * then Base64.
	 */
	@SuppressLint("TrulyRandom")
	public static String AES_Encode(String plainText, String keyData) 
	        throws NoSuchAlgorithmException, 
	        NoSuchPaddingException, 
	        InvalidKeyException, 
	        InvalidAlgorithmParameterException, 
	        IllegalBlockSizeException, 
	        BadPaddingException, 
	        NoSuchProviderException, 
	        UnsupportedEncodingException {

	    byte[] textBytes = plainText.getBytes("UTF-8");
	    byte[] cipherText;

	    AlgorithmParameterSpec ivSpec = new IvParameterSpec(ivBytes);

	    SecretKeySpec newKey = new SecretKeySpec(keyData.getBytes("UTF-8"), "AES");
	    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", "BC");
	    cipher.init(Cipher.ENCRYPT_MODE, newKey, ivSpec);
	    cipherText = cipher.doFinal(textBytes);

	    // NO_WRAP keeps the output on one line; AES_Decode decodes with DEFAULT, which accepts it.
	    return Base64.encodeToString(cipherText, Base64.NO_WRAP);
	}
	
	/**
	 * Decrypts text with Utils.KEY and returns null when any of the listed crypto or encoding
	 * exceptions occurs, so callers get null rather than an exception.
	 */
	public static String Decode(String text){
		String result = null;
		try {
			result = AES_Decode(text, Utils.KEY);
		} catch (InvalidKeyException e1) {
			e1.printStackTrace();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		} catch (NoSuchPaddingException e1) {
			e1.printStackTrace();
		} catch (InvalidAlgorithmParameterException e1) {
			e1.printStackTrace();
		} catch (IllegalBlockSizeException e1) {
			e1.printStackTrace();
		} catch (BadPaddingException e1) {
			e1.printStackTrace();
		} catch (NoSuchProviderException e1) {
			e1.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Encrypts text with Utils.KEY and returns the Base64 ciphertext, or null when a listed
	 * exception occurs.
	 */
	public static String Encode(String text){
		String result = null;
		try {
			result = AES_Encode(text, Utils.KEY);
		} catch (InvalidKeyException e1) {
			e1.printStackTrace();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		} catch (NoSuchPaddingException e1) {
			e1.printStackTrace();
		} catch (InvalidAlgorithmParameterException e1) {
			e1.printStackTrace();
		} catch (IllegalBlockSizeException e1) {
			e1.printStackTrace();
		} catch (BadPaddingException e1) {
			e1.printStackTrace();
		} catch (NoSuchProviderException e1) {
			e1.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * setCurrentImage, setCurrentPage and the two getters share the private preferences file
	 * info_flickr; commit writes synchronously before returning.
	 */
	public static void setCurrentImage(Context context, int value){
		SharedPreferences sp = context.getSharedPreferences("info_flickr", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("image", value);
		editor.commit();
	}
	
	public static void setCurrentPage(Context context, int value){
		SharedPreferences sp = context.getSharedPreferences("info_flickr", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("page", value);
		editor.commit();
	}
	
	public static int getCurrentPage(Context context){
		SharedPreferences sp = context.getSharedPreferences("info_flickr", Context.MODE_PRIVATE);
		// Defaults to page 1 when no page has been saved.
		return sp.getInt("page", 1);
	}
	
	public static int getCurrentImage(Context context){
		SharedPreferences sp = context.getSharedPreferences("info_flickr", Context.MODE_PRIVATE);
		// Defaults to image index 0 when nothing has been saved.
		return sp.getInt("image", 0);
	}
	
	
	/*****
	 * Refresh link wallpagers
	 * @param listImageOld
	 */
	public static void check(ArrayList<ImageItem> listImageOld){
		// Runs the refresh on a background thread and returns at once; the list passed in is
		// changed in place by that thread.
		CheckUpdateTask task = new CheckUpdateTask(listImageOld);
		task.execute();
	}
	
	
	/**
	 * Re-reads farm, server and secret for up to 50 stored images and rewrites their detail links,
	 * then saves each one through EldaLia.dbHelper.
	 */
	public static class CheckUpdateTask extends AsyncTask<String, Void, Boolean>{
		private ArrayList<ImageItem> listImageOld;
		
		public CheckUpdateTask(ArrayList<ImageItem> list) {
			this.listImageOld = list;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected Boolean doInBackground(String... urls) {
			// Caps the work at the first 50 items, one signed request each.
			int countUp = 0;
			if (listImageOld.size() > 50)
				countUp = 50;
			else
				countUp = listImageOld.size();
			for (int i = 0; i < countUp; i++){
				String link = listImageOld.get(i).getUrl();
				int last = link.lastIndexOf("/");
				// Keeps the last path segment minus its final 17 characters; for a segment such as
				// 12345_abcdefghij_o.jpg this yields 12345, so it relies on a 17-character tail
				// after the id.
				String id = link.substring(last+1, link.length()-17);
				
				int indexApIkey = Utils.randInt(0, 11);
				String EN_SECRET = AR_SECRET[indexApIkey];
				String EN_KEY = AR_KEY[indexApIkey];
				String EN_AUTHTOKEN = AR_AUTHTOKEN[indexApIkey];
				
				String secret = FlickrHelper.Decode(EN_SECRET);
				String api_key = FlickrHelper.Decode(EN_KEY);
				String authtoken = FlickrHelper.Decode(EN_AUTHTOKEN);
				
				// No format parameter is signed or sent, so the reply comes back in Flickr's
				// default XML rather than JSON, which is why it is parsed with DocumentBuilder
				// below.
				String md5PhotoInfo = FlickrHelper.MD5(secret +"api_key" + api_key+"auth_token" + authtoken + "method" + "flickr.photos.getInfo" + "photo_id" + id);
				String linkphotoinfo = ENDPOINT + "?method=flickr.photos.getInfo&api_key=" +
						 api_key  + "&photo_id=" +
						id + "&auth_token="+ authtoken +"&api_sig=" + md5PhotoInfo;
				String str_secret = "";
				String str_server = "";
				String str_farm = "";
				DefaultHttpClient defaulthttpclient = new DefaultHttpClient();
				try {
					HttpGet httpget = new HttpGet(linkphotoinfo);
					HttpResponse httpresponse = defaulthttpclient.execute(httpget);
					if (httpresponse.getEntity() != null){
						String strbody = EntityUtils.toString(httpresponse.getEntity());
						DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
						// do not expand entity references from the response
						dbFactory.setExpandEntityReferences(false);
						DocumentBuilder dBuilder;
						dBuilder = dbFactory.newDocumentBuilder();
						InputSource is = new InputSource(new StringReader(strbody));
						Document doc = dBuilder.parse(is);
						NodeList nList = doc.getElementsByTagName("photo");
						for (int temp = 0; temp < nList.getLength(); temp++) {
							Node nNode = nList.item(temp);
							if (nNode.getNodeType() == Node.ELEMENT_NODE) {

								Element eElement = (Element) nNode;
								str_secret = eElement.getAttribute("secret");
								str_server = eElement.getAttribute("server");
								str_farm = eElement.getAttribute("farm");
								// Only the detail link is rewritten; url, thumbnail and size of
								// the item stay as they were.
								listImageOld.get(i).setUrlDetail(getLinkThumbDetail(str_farm, str_server, id, str_secret));
							}
						}
					}
			
					
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (SAXException e) {
					e.printStackTrace();
				} catch (ParserConfigurationException e) {
					e.printStackTrace();
				} finally {
					// Each iteration creates its own client, and finally shuts its connections
					// down whether the request succeeded or threw.
					defaulthttpclient.getConnectionManager().shutdown();
				}
			}
			
			// All of the first countUp items are saved, including those whose refresh failed and
			// still carry their old detail link.
			for (int i = 0; i < countUp; i++)
				EldaLia.dbHelper.insertLink(listImageOld.get(i));
			// Always true; the result has no effect because onPostExecute does nothing.
			return true;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
		}
		
	}
	
}
