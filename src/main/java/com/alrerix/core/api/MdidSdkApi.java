/*
 * Contract for an SDK object obtained by reflection, with two context-taking entry points.
 */
package com.alrerix.core.api;

import android.content.Context;

public interface MdidSdkApi {

  int InitSdk(Context context);

  void InitEntry(Context context);


}
