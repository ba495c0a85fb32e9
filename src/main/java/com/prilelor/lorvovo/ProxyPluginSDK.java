/*
 * Connects a host game framework (JyslSDK and PrileLorConfig) to the SWOutSdk channel SDK. It
 * initializes the channel SDK, runs the channel login and then checks its uid, time and vsign with
 * the framework's auth endpoint. It also places payments, reports role data and forwards Activity
 * lifecycle events. Shared state moves in order: mActivity is taken from JyslSDK, platformUid
 * comes from the channel login, and mUid and mAccount come from the server check. Outcomes reach
 * the game as numeric codes on JyslSDK's result callback, and "h5" games are sent back to login
 * after logout or a failed login.
 */
package com.prilelor.lorvovo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.dcproxy.framework.DcInit;
import com.dcproxy.framework.PrileLorConfig;
import com.dcproxy.framework.bean.DcPayParam;
import com.dcproxy.framework.bean.DcRoleParam;
import com.dcproxy.framework.funHttp.httputil.BaseJsonResponse;
import com.dcproxy.framework.funHttp.httputil.DcHttp;
import com.dcproxy.framework.funHttp.httputil.HttpContract;
import com.dcproxy.framework.httpcontroller.PartnerController;
import com.dcproxy.framework.plugin.DcPublicPlugin;
import com.dcproxy.framework.util.DcLogUtil;
import com.dcproxy.framework.util.DcToast;
import com.dcproxy.framework.util.MessageService;
import com.dcproxy.framework.util.PlatformConfig;
import com.dcproxy.framework.util.StringUtil;
import com.dcproxy.openapi.JyslSDK;
import com.prilelor.lorvovo.plugin.ProxyPayPlugin;
import com.alrerix.cbase.SWOutSdk;
import com.alrerix.sdk.callback.SWCallback;
import com.alrerix.sdk.entity.SWError;
import com.alrerix.sdk.entity.SWInitEntity;
import com.alrerix.sdk.entity.SWPayEntity;
import com.alrerix.sdk.entity.SWRoleEntity;
import com.alrerix.sdk.entity.response.ResponseLoginData;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProxyPluginSDK {
	private String TAG = "7477-9130";
	
	/**
	 * Lazily created single instance; every field below is kept between calls through it.
	 */
	private static ProxyPluginSDK instance = null;
	/**
	 * Activity passed to every SWOutSdk call. It is set by initChannelSDK, InitSDK and onCreate,
	 * and while it is null, login restarts init and logout and most lifecycle forwards do nothing.
	 */
	private Activity mActivity;

	private String Da_appId = "";
	private String Da_appKey = "";
	/**
	 * Uid from the channel login. SdkPay sends it as the pay uid and submitUserInfo as the user
	 * id, so both need a finished channel login.
	 */
	private String platformUid;
	/**
	 * mUid and mAccount are both filled from the same user_id field after server verification.
	 */
	private String mUid;
	private String mAccount;
	
	private ProxyPluginSDK() {
	}
	
	public static ProxyPluginSDK getInstance() {
		if (instance == null) {
			instance = new ProxyPluginSDK();
		}
		return instance;
	}

	public void initChannelSDK() {
		// The flag is set true only in the init success callback, so a failed init can be retried
		// but a successful one cannot be repeated.
		if (PrileLorConfig.getInstance().isInit()) {
			DcLogUtil.e("请勿重复操作，SDK已初始化成功！！！");
			return;
		}
		mActivity = JyslSDK.getInstance().getActivity();
		SWInitEntity initEntity = new SWInitEntity();
		initEntity.setDebug(PrileLorConfig.JYSL_DEBUG);
		// Success reports code 1 and failure code 2, each with the same game, partner, channel and
		// package fields.
		SWOutSdk.getInstance().init(mActivity, initEntity,
				new SWCallback<Void>() {
					@Override
					public void onSuccess(Void t) {
						PrileLorConfig.getInstance().setIsInit(true);
						JSONObject initSuccessJS = new JSONObject();
						try {
							initSuccessJS.put("game_id",
									PrileLorConfig.JYSL_GAMEID);
							initSuccessJS.put("partner_id",
									PrileLorConfig.JYSL_PARTNERID);
							initSuccessJS.put("channel_id",
									PrileLorConfig.JYSL_CHANNEL_ID);
							initSuccessJS.put("game_pkg", PlatformConfig
									.getInstance().getData("JYSL_GAME_PKG", ""));
							JyslSDK.getInstance().getResultCallback()
									.onResult(1, initSuccessJS);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(SWError error) {
						DcLogUtil.d(TAG, "init fail. eror: " + error);
						// Clearing the flag keeps the guard above from blocking the next
						// initChannelSDK attempt.
						PrileLorConfig.getInstance().setIsInit(false);

						JSONObject initFailJS = new JSONObject();
						try {
							initFailJS.put("game_id", PrileLorConfig.JYSL_GAMEID);
							initFailJS.put("partner_id",
									PrileLorConfig.JYSL_PARTNERID);
							initFailJS.put("channel_id",
									PrileLorConfig.JYSL_CHANNEL_ID);
							initFailJS.put("game_pkg", PlatformConfig.getInstance().getData("JYSL_GAME_PKG", ""));
							JyslSDK.getInstance().getResultCallback()
							.onResult(2, initFailJS);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		
		// Covers logouts started from the channel side: it reports code 7, clears the login flag
		// and relogs "h5" games, as logout() does on success.
		SWOutSdk.getInstance().setLogoutListener(mActivity, new SWCallback<Void>() {
			@Override
			public void onSuccess(Void t) {
				DcLogUtil.e(TAG, "logout start");
				JyslSDK.getInstance().getResultCallback().onResult(7, null);
				
				// Game_Type defaults to "h5" when unset, so only an explicit other value turns off
				// the automatic relogin.
				String mReloginType = PlatformConfig.getInstance().getData("Game_Type", "h5");
				PrileLorConfig.getInstance().setIsLogin(false);
				if(mReloginType.equals("h5"))
					login();
			}
			
			@Override
			public void onFail(SWError error) {
			}
		});
	}
	
	/**
	 * Takes the activity and leaves the rest of startup to DcInit.beginInit.
	 */
	public void InitSDK() {
		DcLogUtil.e("InitSDK start.");
		mActivity = JyslSDK.getInstance().getActivity();
		DcInit.getInstance().beginInit();
	}
	

	public void login() {
		DcLogUtil.d(TAG, "login up");
		
		// Without an activity this call only starts framework init and does not log in; login has
		// to be called again afterwards.
		if(mActivity==null) {
			DcLogUtil.e("登录失败，尚未初始化初始化");
			InitSDK();
			return;
		}

		SWOutSdk.getInstance().login(mActivity,
				new SWCallback<ResponseLoginData>() {
					@Override
					public void onSuccess(ResponseLoginData t) {

						String uid = t.getUid();
						// Stored before the server check, so it is already set even if
						// verification later fails.
						platformUid = uid;
						String time = t.getTime();
						String vsign = t.getVsign();
						Log.d(TAG, "lorvovo login onSuccess.");
						
						// TreeMap orders the params by key, here mTime, mUid, mVsign, since 'T' <
						// 'U' < 'V'.
						SortedMap<String, String> map = new TreeMap<String, String>();
						map.put("mUid", uid);
						map.put("mTime", time);
						map.put("mVsign", vsign);
						loginVerifyToken(map);
					}

					@Override
					public void onFail(SWError error) {
						DcLogUtil.e(TAG, "lorvovo login onFail. error: " + error);
						// As after a refused token check, "h5" games get the login again.
						String mReloginType = PlatformConfig.getInstance().getData("Game_Type", "h5");
						if(mReloginType.equals("h5"))
							login();
					}
		});

	}
	
	private void loginVerifyToken(SortedMap<String, String> map) {
		// Posts the channel login fields to the framework's auth endpoint; success stores the
		// framework user, and failure may restart login.
		DcHttp.url(HttpContract.SDK_AUTHLOGIN).param(map).post(new BaseJsonResponse() {
			
			@Override
			public void onSuccess(final JSONObject jsonObject) {
				DcLogUtil.d( "loginVerifyToken", "onSuccess data: " + jsonObject);
				// 用户信息
				JyslSDK.getInstance().getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							DcPublicPlugin.getInstance().loginSuccessData(jsonObject);
							// getString throws JSONException if user_id or token is missing.
							// loginSuccessData has already run by then, but the login flag is not
							// set and the fields after the failure are left unchanged. username
							// uses optString, so a missing value becomes "".
							PrileLorConfig.sUid = jsonObject.getString("user_id");
							PrileLorConfig.sAccount = jsonObject.getString("user_id");
							PrileLorConfig.sNewUid = jsonObject.getString("user_id");
							PrileLorConfig.sToken = jsonObject.getString("token");
							PrileLorConfig.sUserName = jsonObject.optString("username");
							
							mUid = PrileLorConfig.sUid;
							mAccount = PrileLorConfig.sAccount;
							// The login flag is set only after every field above has been stored.
							PrileLorConfig.getInstance().setIsLogin(true);
							MessageService.getConnet(JyslSDK.getInstance().getActivity());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
			
			@Override
			public void onSuccess(JSONArray jsonArray) {
				
			}
			
			@Override
			public void onMessage(String msg) {
				
				DcToast.showMessage(JyslSDK.getInstance().getActivity(), msg);
			}
			
			@Override
			public void onFail(JSONObject jsonObject) {
				
				DcLogUtil.e( "loginVerifyToken", "onFaile msg: " + (jsonObject != null && jsonObject.has("msg") ? jsonObject.optString("msg") : ""));
				
				// For "h5" games a rejected check goes straight back to channel login; other game
				// types stay logged out.
				String mReloginType = PlatformConfig.getInstance().getData("Game_Type", "h5");
				if(mReloginType.equals("h5"))
					login();
			}
			
			@Override
			public void onComplete() {
			
			}
		});
	}

	public void logout() {
		DcLogUtil.e(TAG, "logout start");
		
		// With no activity nothing is sent and no result code is reported.
		if(mActivity==null)
		return;
		
		SWOutSdk.getInstance().logOut(mActivity,
				new SWCallback<Void>() {
					@Override
					public void onSuccess(Void t) {
						DcLogUtil.e(TAG, "logout start");
						// Success reports code 7, clears the login flag and relogs "h5" games.
						JyslSDK.getInstance().getResultCallback().onResult(7, null);
						
						String mReloginType = PlatformConfig.getInstance().getData("Game_Type", "h5");
						PrileLorConfig.getInstance().setIsLogin(false);
						if(mReloginType.equals("h5"))
							login();
					}

					@Override
					public void onFail(SWError error) {
						// Failure also clears the login flag and reports code 8 with the last
						// verified uid and account. JSONObject.put with a null value removes the
						// key, so these keys are absent if verification never completed.
						PrileLorConfig.getInstance().setIsLogin(false);
						JSONObject logoutSuccessJS = new JSONObject();
						try {
							logoutSuccessJS.put("uid", mUid);
							logoutSuccessJS.put("account", mAccount);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						JyslSDK.getInstance().getResultCallback().onResult(8, logoutSuccessJS);
					}
		});
		
			
		
	}
	
	public void localpay(final DcPayParam param) {
		
		// Requests a server order for mUid; the response decides whether the channel payment runs.
		ProxyPayPlugin.payOrderId(JyslSDK.getInstance().getActivity(), String.valueOf(mUid), param, new PartnerController.SuccessCallback() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				// The server order id goes into param, and SdkPay sends it as both the extra data
				// and the game order number.
				param.setOrderID(jsonObject.optString("orderId"));
				
				// payType defaults to 1 when missing. Types 2 and 3 stop here, and any other
				// value, e.g. 1 or 5, goes to SdkPay.
				final int payType = jsonObject.optInt("payType", 1);
				
				DcLogUtil.d(TAG, "payType = " + payType);
				switch (payType) {
				case 2:
				case 3:
					break;

				default:
					SdkPay(param);
					break;
				}
				
			}
			
			@Override
			public void onFaile(String msg) {
			}
		});
	}
	
	public void SdkPay(final DcPayParam param) {
		
		try{
		SWPayEntity payEntity = new SWPayEntity();
		// 商品ID
		payEntity.setProductId(param.getProductId());
		// 商品名字
		payEntity.setProductName(param.getProductName());
		// 商品描述
		payEntity.setProductDesc(param.getProductDesc());
		// 从登录回调获得的uid
		payEntity.setUid(platformUid);
		// 角色id
		payEntity.setRoleId(param.getRoleId());
		// 角色名
		payEntity.setRoleName(param.getRoleName());
		
		// An empty or null VIP becomes "0", e.g. null gives "0" and "3" stays "3".
		String vip_level = "0";
		if(param.getVip()!=null&&!param.getVip().equals("")) {
			vip_level = param.getVip();
		}
		payEntity.setVipLevel(vip_level);
		payEntity.setExtraData(param.getOrderID());
		payEntity.setServerId(param.getServerId());
		payEntity.setServerName(param.getServerName());
		payEntity.setRoleLevel(String.valueOf(param.getRoleLevel()));
		payEntity.setBalance("0");
		payEntity.setCurrency("0");
		payEntity.setGamecno(param.getOrderID());
		payEntity.setChannel("1");
		
		SWOutSdk.getInstance().pay(mActivity, payEntity, new SWCallback<Void>() {

			@Override
			public void onSuccess(Void t) {
				// Payment success reports code 9 and failure code 11, each with a short msg
				// object.
				JyslSDK.getInstance().getResultCallback().onResult(9, StringUtil.toJSON("{msg:'支付成功'}"));
			}

			@Override
			public void onFail(SWError error) {
				JyslSDK.getInstance().getResultCallback().onResult(11, StringUtil.toJSON("{msg:'支付失败'}"));
			}
		});
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes a fresh activity and forwards onCreate only when one is available.
	 */
	public void onCreate(Bundle savedInstanceState) {
		mActivity = JyslSDK.getInstance().getActivity();
		if(mActivity!=null)
			SWOutSdk.getInstance().onCreate(mActivity);
	}
	
	/**
	 * 提交登录后携带的参数
	 * @type 1 创建角色;2 角色升级; 3登录游戏 
	 */
	private void submitUserInfo(DcRoleParam dcRoleParam, int type) {
		// VIP level, currency and balance are always sent as "0"; only the role fields and power
		// come from the caller.
		SWRoleEntity roleEntity = new SWRoleEntity();
		roleEntity.setRoleId(dcRoleParam.getRoleId());
		roleEntity.setRoleName(dcRoleParam.getRoleName());
		roleEntity.setServerId(dcRoleParam.getServerId());
		roleEntity.setServerName(dcRoleParam.getServerName());
		roleEntity.setRoleLevel(String.valueOf(dcRoleParam.getRoleLevel()));
		roleEntity.setVipLevel("0");
		roleEntity.setUserId(platformUid);
		
		String rolePower = "0";
		// Power defaults the same way as VIP in SdkPay: null or "" becomes "0".
		if(dcRoleParam.getRolePower()!=null&&!dcRoleParam.getRolePower().equals("")) {
			rolePower = dcRoleParam.getRolePower();
		}
		roleEntity.setPower(rolePower);
		roleEntity.setCurrency("0");
		roleEntity.setBalance("0");
		roleEntity.setRoleCreateTime(dcRoleParam.getRoleCreateTime());
		
		// Any type other than 1, 2 or 3 builds the entity but sends nothing.
		switch (type) {
			case 1:
				SWOutSdk.getInstance().sendRoleCreateData(mActivity, roleEntity);
				break;
			case 2:
				SWOutSdk.getInstance().sendRoleLevelUpdateData(mActivity, roleEntity);
				break;
			case 3:
				SWOutSdk.getInstance().sendRoleLoginData(mActivity, roleEntity);
				break;
			default:
				break;
		}
	}
	
	/**
	 * This and the lifecycle forwards below do nothing until mActivity has been set.
	 */
	public void onResume() {
		if (mActivity != null)
			SWOutSdk.getInstance().onResume(mActivity);
	}

	public void onPause() {
		if (mActivity != null)
			SWOutSdk.getInstance().onPause(mActivity);
	}

	public void onDestroy() {

	}

	public void onStart() {
		if (mActivity != null) {
			SWOutSdk.getInstance().onStart(mActivity);
		}
	}
	
	public void onNewIntent(Intent newIntent) {
		if (mActivity != null) {
			SWOutSdk.getInstance().handleIntent(newIntent, mActivity);
		}
	}

	public void onStop() {
		if (mActivity != null) {
			SWOutSdk.getInstance().onStop(mActivity);
		}

	}

	public void onRestart() {
		if (mActivity != null) {
			SWOutSdk.getInstance().onRestart(mActivity);
		}

	}
	
	public void applicationOnCreate(final Context paramContext)
	{
		
	}

	/**
	 * These three read role data from static fields on PrileLorConfig, which must be filled before
	 * the call.
	 */
	public void enterGame() {
		submitUserInfo(PrileLorConfig.onEnterRoleInfo, 3);
	}

	public void createRole() {
		submitUserInfo(PrileLorConfig.onCreateRoleInfo, 1);
	}
	
	public void roleUpLevel() {
		submitUserInfo(PrileLorConfig.onLevelUpRoleInfo, 2);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		 if (mActivity != null) {
			 SWOutSdk.getInstance().onActivityResult(requestCode, resultCode, data, mActivity);
		 }
	}

	public void onConfigurationChanged(Configuration newconfig) {
	}
	
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        DcLogUtil.d(TAG, "onRequestPermissionsResult");
		SWOutSdk.getInstance().onRequestPermissionsResult(mActivity ,requestCode, permissions, grantResults);
	}
	/**
	 * Returns false only without an activity, leaving back handling to the caller. Otherwise it
	 * reports the event as handled and shows the exit dialog only when the channel SDK has one.
	 */
	public boolean onBackPressed() {
		if (mActivity == null) {
			return false;
		}
		if(SWOutSdk.getInstance().hasExitGameDialog(mActivity)){
			SWOutSdk.getInstance().showExitGameDialog(mActivity);
		}
		return true;
	}
}
