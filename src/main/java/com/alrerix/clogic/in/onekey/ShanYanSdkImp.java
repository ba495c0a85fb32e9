/*
 * Connects IOneKey to an external one-key login SDK, reaching it only through reflection and
 * dynamic proxies. init fetches remote arguments, pulls out syAppId and starts the SDK; that
 * start's success callback sets initStatus and the loader's openShanYan flag, then prefetches
 * phone info. login falls back to IOneKeyLogin.showSdkLogin unless init succeeded and a SIM is
 * present; otherwise it configures the auth page's look, opens it and reports a token through
 * success or any failure through showSdkLogin. quit closes the SDK's auth activity, and each step
 * re-fetches the SDK manager singleton into the shared fields.
 */
package com.alrerix.clogic.in.onekey;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrerix.clogic.out.ICallback;
import com.alrerix.package_.util.ManifestMetaData;
import com.alrerix.package_.util.ResourceUtil;
import com.alrerix.package_.util.Logger;
import com.alrerix.package_.network.RequestManager;
import com.alrerix.package_.context.ExternalArgsRequest;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一键登录SDK
 */
public class ShanYanSdkImp implements IOneKey {

	public final String TAG = "ShanYanSdkImp";
	
	/**
	 * Cached SDK manager class; several methods load it only when null, while initShanYanSdk and
	 * login reload it every time.
	 */
	public Class<?> oneKeyLoginManagerClz;
	
	/**
	 * SDK manager singleton, refreshed through getInstance at the start of every SDK step, so all
	 * steps drive the same instance.
	 */
	public Object oneKeyLoginManagerObj;
	
	/**
	 * Becomes true only when the SDK's init listener reports code 1022 and false on any other
	 * code; login sends the caller to the fallback while it is false, including before init's
	 * asynchronous result arrives.
	 */
	public boolean initStatus = false;

	/**
	 * Single fallback path for every failure and for the "other login" link; a null callback is
	 * ignored, so login may be given no callback.
	 */
	private void callbackShowSdkLogin(IOneKeyLogin callback) {
		if (callback != null) {
			callback.showSdkLogin();
		} // if
	}

	/**
	 * Runs only from the init success callback and asks the SDK to prefetch phone info; a failure
	 * code clears openShanYan, but success only logs. Reflection errors are rethrown unchanged
	 * through rethrow.
	 */
	private void getPhoneInfo(final Activity activity) {
		// 开始请求授权
		try {
			if(oneKeyLoginManagerClz == null) {
				oneKeyLoginManagerClz = Class.forName("com.chuanglan.shanyan_sdk.OneKeyLoginManager");
			}
			oneKeyLoginManagerObj = oneKeyLoginManagerClz.getDeclaredMethod("getInstance").invoke(null);
			Class<?> getPhoneInfoListenerClz = Class.forName("com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener");
			// Proxy implementing the SDK listener interface; getPhoneInfoStatus is the only method
			// it acts on, and any other listener method gets null.
			Object getPhoneInfoListenerObj = Proxy.newProxyInstance(activity.getClassLoader(),
					new Class[] { getPhoneInfoListenerClz }, new InvocationHandler() {
						@Override
						public Object invoke(Object proxy, Method method, Object[] args) {
							String name = method.getName();
							if ("getPhoneInfoStatus".equals(name)) {
								// The SDK passes a boxed int code and a String message; the cast
								// unboxes args[0].
								int code = (int) args[0];
								String result = (String) args[1];
								if (1022 == code) {
									// 获取号码校验token成功
									Log.i(TAG, "getPhoneInfo invoke: code = 1022：成功");
								} else {
									SwSyOneKeyImpLoader.setOpenShanYan(false);
									// 获取号码校验token失败，请根据返回错误码提升用户体验，引导用户采取其他登录方案
									Log.i(TAG, "getPhoneInfo invoke: code = " + code + " , result = " + result);
									Logger.logDebug("getPhoneInfo invoke: code = " + code + " , result = " + result);
								}
								return null;
							}
							return null;
						}
					});
			Method getPhoneInfoMethod = oneKeyLoginManagerClz.getMethod("getPhoneInfo", getPhoneInfoListenerClz);
			getPhoneInfoMethod.invoke(oneKeyLoginManagerObj, getPhoneInfoListenerObj);
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
    }
	
	/**
	 * Always reloads the manager class, enables SDK debug mode and then calls init with the
	 * activity as Context; the result arrives asynchronously at the proxy below.
	 */
	private void initShanYanSdk(final Activity activity, String syAppId) {
		try {
			oneKeyLoginManagerClz = Class.forName("com.chuanglan.shanyan_sdk.OneKeyLoginManager");
			oneKeyLoginManagerObj = oneKeyLoginManagerClz.getDeclaredMethod("getInstance").invoke(null);
			Class<?> initListenerClz = Class.forName("com.chuanglan.shanyan_sdk.listener.InitListener");
			Object initListenerObj = Proxy.newProxyInstance(activity.getClassLoader(),
					new Class[] { initListenerClz }, new InvocationHandler() {
						@Override
						public Object invoke(Object proxy, Method method, Object[] args) {
							String name = method.getName();
							if ("getInitStatus".equals(name)) {
								int code = (int) args[0];
								String result = (String) args[1];
								if (1022 == code) {
									// Set before the prefetch, so login can proceed even while
									// phone info is still pending or fails later.
									initStatus = true;
									Log.i(TAG, "initShanYanSdk invoke: code = 1022:成功");
									// openShanYan is set before the phone-info fetch, so a failure it
									// reports (even at once) sets the flag back to false.
									SwSyOneKeyImpLoader.setOpenShanYan(true);
									getPhoneInfo(activity);
								} else {
									initStatus = false;
									Log.i(TAG, "initShanYanSdk invoke: code = " + code + " , result = " + result);
									Logger.logDebug("initShanYanSdk invoke: code = " + code + " , result = " + result);
								}
								return null;
							}
							return null;
						}
					});
			// setDebug is looked up and invoked before init, so debug output also covers
			// initialization.
			Method initMethod = oneKeyLoginManagerClz.getMethod("setDebug", boolean.class);
			initMethod.invoke(oneKeyLoginManagerObj, true);

			initMethod = oneKeyLoginManagerClz.getMethod("init", Context.class, String.class, initListenerClz);
			initMethod.invoke(oneKeyLoginManagerObj, activity, syAppId, initListenerObj);
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
    }
	
	/**
	 * Builds the auth page's UI config through the SDK's builder, calling each setter by its exact
	 * reflective signature; a missing or changed setter throws NoSuchMethodException, which
	 * rethrow passes to login, whose catch falls back to showSdkLogin.
	 */
	private void setAuthThemeConfig(final Activity activity, final IOneKeyLogin callback) {
		// 开始设置授权
		try {
			if(oneKeyLoginManagerClz == null) {
				oneKeyLoginManagerClz = Class.forName("com.chuanglan.shanyan_sdk.OneKeyLoginManager");
			}
			oneKeyLoginManagerObj = oneKeyLoginManagerClz.getDeclaredMethod("getInstance").invoke(null);
			// 授权页配置项的应用
			
			Class<?> uiConfigClz = Class.forName("com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig");
			Class<?> uiConfigBuilderClz = Class.forName("com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig$Builder");
			Object uiConfigBuilderObj = uiConfigBuilderClz.newInstance();
			//设置dialog模式，有些属性需要在dialog模式下才会生效
	        uiConfigBuilderClz.getMethod("setDialogTheme",boolean.class, int.class, int.class, int.class, int.class, boolean.class).invoke(uiConfigBuilderObj,true, getScreenWidth(activity, true) - 60, 350, 0, 0, false);
	        
	        Drawable dialogBgDrawable = activity.getResources().getDrawable(ResourceUtil.getDrawableId(activity, "sw_sy_login_dialog_bg"));
	        uiConfigBuilderClz.getMethod("setAuthBGImgPath", Drawable.class).invoke(uiConfigBuilderObj, dialogBgDrawable);
	        
	        //设置导航栏
	        uiConfigBuilderClz.getMethod("setNavText", String.class).invoke(uiConfigBuilderObj, "");
	        //设置导航栏返回按钮
	        Drawable returnIconDrawable = activity.getResources().getDrawable(ResourceUtil.getDrawableId(activity, "sw_png_close_grey"));
	        // The close icon is sized 15 by 15 and offset 25 from the right edge.
	        uiConfigBuilderClz.getMethod("setNavReturnImgPath", Drawable.class).invoke(uiConfigBuilderObj, returnIconDrawable);
	        uiConfigBuilderClz.getMethod("setNavReturnBtnOffsetRightX", int.class).invoke(uiConfigBuilderObj, 25);
	        uiConfigBuilderClz.getMethod("setNavReturnBtnWidth", int.class).invoke(uiConfigBuilderObj, 15);
	        uiConfigBuilderClz.getMethod("setNavReturnBtnHeight", int.class).invoke(uiConfigBuilderObj, 15);
	        
	        //添加顶部自定义view
	        Class<?> shanYanCustomInterfaceClz = Class.forName("com.chuanglan.shanyan_sdk.listener.ShanYanCustomInterface");
	        TextView titleView = new TextView(activity);
	        titleView.setText("蓝鲸乐园一键登录");
	        titleView.setTextColor(0xFF3A404C);
	        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
	        titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
	        
	        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
	                ViewGroup.LayoutParams.WRAP_CONTENT);
	        layoutParams.setMargins(0, 0, 0, 0);
	        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
	        titleView.setLayoutParams(layoutParams);
	        
	        
	        uiConfigBuilderClz.getMethod("addCustomView", View.class, boolean.class, boolean.class, shanYanCustomInterfaceClz).invoke(uiConfigBuilderObj, 
	        		titleView, true, false, null);
			
			// Click handler shared with the bottom "other login" link only; its onClick sends the
			// user to the fallback login through callbackShowSdkLogin.
			Object oneClickLoginListenerObj = Proxy.newProxyInstance(activity.getClassLoader(),
					new Class[] { shanYanCustomInterfaceClz }, new InvocationHandler() {

						@Override
						public Object invoke(Object proxy, Method method, Object[] args) {
							String name = method.getName();
							if ("onClick".equals(name)) {
								// 点击授权页其他方式，跳转到其他登录页面的逻辑处理
								callbackShowSdkLogin(callback);
								return null;
							}
							return null;
						}
					});
			
	        //添加底部自定义view
	        TextView tv_other_login = new TextView(activity);
	        tv_other_login.setText("其他方式登录");
	        tv_other_login.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
	        RelativeLayout.LayoutParams otherLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
	                ViewGroup.LayoutParams.WRAP_CONTENT);
	        // Top margin of 210 dp, converted to pixels: at density 3.0 this is 630 px, which puts
	        // the link below the login button at offset 130.
	        otherLayoutParams.setMargins(0, dp2px(activity, 210), 0, 0);
	        otherLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
	        tv_other_login.setLayoutParams(otherLayoutParams);
	        
	        uiConfigBuilderClz.getMethod("addCustomView", View.class, boolean.class, boolean.class, shanYanCustomInterfaceClz).invoke(uiConfigBuilderObj,
	        		tv_other_login, true, false, oneClickLoginListenerObj);
			
			//隐藏logo
	        uiConfigBuilderClz.getMethod("setLogoHidden", boolean.class).invoke(uiConfigBuilderObj, true);
	        //设置号码
	        uiConfigBuilderClz.getMethod("setNumFieldOffsetY", int.class).invoke(uiConfigBuilderObj, 50);
	        // Number field, slogan and login button use vertical offsets 50, 90 and 130 in that
	        // order.
	        uiConfigBuilderClz.getMethod("setNumberBold", boolean.class).invoke(uiConfigBuilderObj, true);
	        uiConfigBuilderClz.getMethod("setNumberSize", int.class).invoke(uiConfigBuilderObj, 25);
			
			//设置slogan
			uiConfigBuilderClz.getMethod("setSloganOffsetY", int.class).invoke(uiConfigBuilderObj, 90);
			uiConfigBuilderClz.getMethod("setSloganTextSize", int.class).invoke(uiConfigBuilderObj, 13);

			//设置登录按钮
			uiConfigBuilderClz.getMethod("setLogBtnOffsetY", int.class).invoke(uiConfigBuilderObj, 130);
			// Button width is the short side in dp minus 120, so a 360 dp screen gives 240; this
			// is narrower than the 300-wide dialog.
			uiConfigBuilderClz.getMethod("setLogBtnWidth", int.class).invoke(uiConfigBuilderObj, getScreenWidth(activity, true) - 120);
			uiConfigBuilderClz.getMethod("setLogBtnText", String.class).invoke(uiConfigBuilderObj, "本机号码一键登录");
			uiConfigBuilderClz.getMethod("setLogBtnTextSize", int.class).invoke(uiConfigBuilderObj, 18);
			Drawable logBtnDrawable = 
		    		activity.getResources().getDrawable(
		    				ResourceUtil.getDrawableId(activity, "sw_sy_login_auth_bt_cus_e"));
			uiConfigBuilderClz.getMethod("setLogBtnImgPath", Drawable.class).invoke(uiConfigBuilderObj, logBtnDrawable);
			
			//设置协议
			uiConfigBuilderClz.getMethod("setPrivacyState", boolean.class).invoke(uiConfigBuilderObj, false);
			Drawable checkedDrawable = activity.getResources().getDrawable(
					ResourceUtil.getDrawableId(activity, "sw_sy_login_check_cus"));
			uiConfigBuilderClz.getMethod("setCheckedImgPath", Drawable.class).invoke(uiConfigBuilderObj, checkedDrawable);
			Drawable unCheckedDrawable = activity.getResources().getDrawable(
					ResourceUtil.getDrawableId(activity, "sw_sy_login_uncheck_cus"));
			uiConfigBuilderClz.getMethod("setUncheckedImgPath", Drawable.class).invoke(uiConfigBuilderObj, unCheckedDrawable);
			uiConfigBuilderClz.getMethod("setCheckBoxWH", int.class, int.class).invoke(uiConfigBuilderObj, 20, 20);
			uiConfigBuilderClz.getMethod("setPrivacyOffsetX", int.class).invoke(uiConfigBuilderObj, 10);
			uiConfigBuilderClz.getMethod("setcheckBoxOffsetXY", int.class, int.class).invoke(uiConfigBuilderObj, 0, 5);
			uiConfigBuilderClz.getMethod("setPrivacyOffsetBottomY", int.class).invoke(uiConfigBuilderObj, 20);
			uiConfigBuilderClz.getMethod("setPrivacyOffsetGravityLeft", boolean.class).invoke(uiConfigBuilderObj, true);
			uiConfigBuilderClz.getMethod("setPrivacyTextSize", int.class).invoke(uiConfigBuilderObj, 12);
			uiConfigBuilderClz.getMethod("setOperatorPrivacyAtLast", boolean.class).invoke(uiConfigBuilderObj, true);
			uiConfigBuilderClz.getMethod("setPrivacySmhHidden", boolean.class).invoke(uiConfigBuilderObj, true);
			uiConfigBuilderClz.getMethod("setAppPrivacyColor", int.class, int.class).invoke(uiConfigBuilderObj, Color.parseColor("#919095"), Color.parseColor("#628ECD"));
			// Both agreement links read their targets from manifest meta-data keys
			// SW_UserAgreement and SW_PrivacyPolicy.
			uiConfigBuilderClz.getMethod("setAppPrivacyOne", String.class, String.class).invoke(uiConfigBuilderObj, "《用户协议》", ManifestMetaData.readMetaDataString(activity, "SW_UserAgreement"));
	        uiConfigBuilderClz.getMethod("setAppPrivacyTwo", String.class, String.class).invoke(uiConfigBuilderObj, "《隐私政策》", ManifestMetaData.readMetaDataString(activity, "SW_PrivacyPolicy"));
	        // Five text parts arranged around the two agreement links; the last two are empty.
	        uiConfigBuilderClz.getMethod("setPrivacyText", String.class, String.class, String.class, String.class, String.class).invoke(uiConfigBuilderObj, 
					"同意以下内容：一键登录APP","、","和","","");
			
			
			// The built config is passed as the first argument and null as the second; this must
			// run before openLoginAuth for the page to use it.
			Object uiConfigObj = uiConfigBuilderClz.getMethod("build").invoke(uiConfigBuilderObj);
			oneKeyLoginManagerClz.getMethod("setAuthThemeConfig", uiConfigClz, uiConfigClz).invoke(oneKeyLoginManagerObj, uiConfigObj, null);
			Log.i(TAG, "setAuthThemeConfig: setAuthThemeConfig.....");
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
    }

    /**
     * Adds 0.5 before truncating, which rounds to the nearest pixel: 210 dp at density 2.75 is
     * 577.5 + 0.5 = 578.0, so 578.
     */
    public int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Returns the display height in pixels, or that height divided by density and truncated when
     * dp is true: 2340 px at 3.0 gives 780.
     */
    public int getScreenHeight(Context context, boolean dp) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int realHeight = dm.heightPixels;
        if (!dp) {
            return realHeight;
        }
        float density = dm.density;
        return (int) (realHeight / density);// 屏幕高度(dp)
    }


    /**
     * Uses the smaller of width and height, so the result is the portrait width in either
     * orientation.
     */
    public int getScreenWidth(Context context, boolean dp) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display defaultDisplay = wm.getDefaultDisplay();
        Point point = new Point();
        defaultDisplay.getSize(point);
        int widthPixels = point.x;
        int heightPixels = point.y;
        int realWidth = widthPixels > heightPixels ? heightPixels : widthPixels;
        if (!dp) {
            return realWidth;
        }
        float density;
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        density = dm.density;
        // Division truncates: 1080 px at density 2.75 is 392.7, which becomes 392 dp.
        return (int) (realWidth / density);// 屏幕宽度(dp)
    }

	@Override
	public void init(final Activity activity) {
		if (activity == null) {
			return;
		} // if
		
		RequestManager.requestWithDialog(new ExternalArgsRequest(activity), new ICallback<String>() {

			@Override
			public void onNegative(Bundle arg0) {
			}

			@Override
			public void onPositive(String string) {
				try {
					// The response nests JSON as strings: its args field holds a JSON string,
					// whose params field holds another JSON string with syAppId, so each level is
					// parsed again, and an empty value at any level stops with a log.
					JSONObject jsonObject = new JSONObject(string);
					String args = jsonObject.optString("args");
					if (!TextUtils.isEmpty(args)) {
						JSONObject jsonObjectArgs = new JSONObject(args);
						String params = jsonObjectArgs.optString("params","");
						if(!TextUtils.isEmpty(params)) {
							JSONObject jsonObjectParams = new JSONObject(params);
							String syAppId = jsonObjectParams.optString("syAppId","");
							if(!TextUtils.isEmpty(syAppId)) {
								Log.i(TAG, "onPositive: syAppId  = " + syAppId);
								initShanYanSdk(activity, syAppId);
							}else {
								Log.i(TAG, "onPositive: syAppId 没有在params配置");
							}
						}else {
							Log.i(TAG, "onPositive: params 没有配置syAppId");
						}
					} // if
				} catch (JSONException e) {
					// Parse errors and exceptions rethrown from initShanYanSdk are printed and
					// swallowed, leaving the SDK uninitialised.
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, false);
	}

	@Override
	public void login(final Activity activity, final IOneKeyLogin callback) {
		if (activity == null) {
			return;
		} // if
		
		if(!initStatus) {
			Log.i(TAG, "login: 调用SDK原有登录");
			Logger.logDebug("login: 调用SDK原有登录");
			callbackShowSdkLogin(callback);
			return;
		}	//if
		
		boolean isSimMissing = false;
		TelephonyManager telMgr = (TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Only SIM_STATE_ABSENT counts as missing; states such as unknown or locked still attempt
		// one-key login.
		int simState = telMgr.getSimState();
		if (simState == TelephonyManager.SIM_STATE_ABSENT) {
			isSimMissing = true;
		}
		
		Log.i(TAG, "simState ......... " + simState);
		Logger.logDebug("isSimMissing ......... " + simState);

		if (isSimMissing) {
			Log.i(TAG, "isSimMissing .........");
			Logger.logDebug("isSimMissing .........");
			callbackShowSdkLogin(callback);
			return;
		} // if

		try {
			setAuthThemeConfig(activity, callback);
			//开始请求授权
			if(oneKeyLoginManagerClz == null) {
				Log.i(TAG, "login: oneKeyLoginManagerClz == null");
			}
			// The manager class is reloaded unconditionally, so the null check above only logs.
			oneKeyLoginManagerClz = Class.forName("com.chuanglan.shanyan_sdk.OneKeyLoginManager");
			oneKeyLoginManagerObj = oneKeyLoginManagerClz.getDeclaredMethod("getInstance").invoke(null);
			Class<?> openLoginAuthListenerClz = Class.forName("com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener");
			// Reports whether the auth page opened: 1000 only logs, while any other code sends the
			// user to the fallback.
			Object openLoginAuthListenerObj = Proxy.newProxyInstance(activity.getClassLoader(),
					new Class[] { openLoginAuthListenerClz }, new InvocationHandler() {
						@Override
						public Object invoke(Object proxy, Method method, Object[] args) {
							String name = method.getName();
							if ("getOpenLoginAuthStatus".equals(name)) {
								int code = (int) args[0];
								String result = (String) args[1];
								if (1000 == code) {
									Log.i(TAG, "openLoginAuthListener invoke: code = code为1000");
								} else {
									// 拉起授权页失败，转到其他登录方式
									callbackShowSdkLogin(callback);
									Log.i(TAG, "openLoginAuthListener invoke: code = " + code + " , result = " + result);
									Logger.logDebug("openLoginAuthListener invoke: code = " + code + " , result = " + result);
								}
								return null;
							}
							return null;
						}
					});
			Class<?> oneKeyLoginListenerClz = Class.forName("com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener");
			// Handles the final login result: success(token) fires only for code 1000 with a
			// non-empty JSON result whose token field is non-empty; an empty result, an empty
			// token or another code falls back.
			Object oneKeyLoginListenerObj = Proxy.newProxyInstance(activity.getClassLoader(),
					new Class[] { oneKeyLoginListenerClz }, new InvocationHandler() {
						@Override
						public Object invoke(Object proxy, Method method, Object[] args) {
							try {
								String name = method.getName();
								if ("getOneKeyLoginStatus".equals(name)) {
									int code = (int) args[0];
									String result = (String) args[1];
									Log.i(TAG, "oneKeyLoginListener call getOneKeyLoginStatus: " + "code = " + code);
									if (1000 == code) {
										if(!TextUtils.isEmpty(result)) {
											// Malformed JSON throws JSONException, which rethrow
											// passes unchanged out of the proxy; because that
											// checked exception is undeclared, the proxy wraps it
											// in UndeclaredThrowableException and neither callback
											// method is called.
											JSONObject jsonObject = new JSONObject(result);
											String token = jsonObject.optString("token");
											if(!TextUtils.isEmpty(token)) {
												if (callback != null) {
													callback.success(token);
												} // if
											}else {
												Log.i(TAG, "oneKeyLoginListener token is empty: code = " + code);
												Logger.logDebug("oneKeyLoginListener token is empty: code = " + code);
												callbackShowSdkLogin(callback);
											}
										}else {
											Log.i(TAG, "oneKeyLoginListener result is empty: code = " + code);
											Logger.logDebug("oneKeyLoginListener result is empty: code = " + code);
											callbackShowSdkLogin(callback);
										}
									} else {
										callbackShowSdkLogin(callback);
										Log.i(TAG, "oneKeyLoginListener invoke: code = " + code + " , result = " + result);
										Logger.logDebug("oneKeyLoginListener invoke: code = " + code + " , result = " + result);
									}
									return null;
								}
								return null;
							} catch (Throwable throwable) {
								throw rethrow(throwable);
							}
						}
					});

			Method openLoginAuthMethod = oneKeyLoginManagerClz.getMethod("openLoginAuth", boolean.class, openLoginAuthListenerClz, oneKeyLoginListenerClz);
			openLoginAuthMethod.invoke(oneKeyLoginManagerObj, true, openLoginAuthListenerObj, oneKeyLoginListenerObj);
        } catch (Exception e) {
			e.printStackTrace();
			callbackShowSdkLogin(callback);
		} // try
	}

	@Override
	public void quit(boolean onlyFoldLogin) {
		try {
			if(oneKeyLoginManagerClz == null) {
				oneKeyLoginManagerClz = Class.forName("com.chuanglan.shanyan_sdk.OneKeyLoginManager");
			}
			oneKeyLoginManagerObj = oneKeyLoginManagerClz.getDeclaredMethod("getInstance").invoke(null);
			oneKeyLoginManagerClz.getMethod("finishAuthActivity").invoke(oneKeyLoginManagerObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}

	// 不声明受检异常，原样抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
