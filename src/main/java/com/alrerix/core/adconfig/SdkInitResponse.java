/*
 * Gson model of the ad SDK setup reply: the app key, app id and type as plain strings, plus list,
 * an item array kept as JSON text and decoded by parseList.
 */
package com.alrerix.core.adconfig;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.alrerix.package_.model.BaseResponse;
import com.alrerix.package_.network.RequestManager;

import java.util.List;

public class SdkInitResponse extends BaseResponse {

  @SerializedName("app_key")
  public String appKey;

  @SerializedName("app_id")
  public String appId;

  @SerializedName("type")
  public String type;

  /**
   * JSON 字符串形式的 AdConfigItem 数组
   */
  @SerializedName("list")
  public String list;

  public List<AdConfigItem> parseList(){
    // A null or empty list yields null rather than an empty list, so callers must check for null.
    if (TextUtils.isEmpty(list)) {
      return null;
    }
    return RequestManager.gson.fromJson(list, new TypeToken<List<AdConfigItem>>() {
    }.getType());
  }

  public String getAppKey() {
    return appKey;
  }

  public String getAppId() {
    return appId;
  }

  public String getType() {
    return type;
  }
}
