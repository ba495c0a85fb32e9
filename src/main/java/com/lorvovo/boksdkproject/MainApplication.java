package com.lorvovo.boksdkproject;

import com.alrerix.clogic.out.SWApplication;

/**
 * 继承自SWApplication
 */
public class MainApplication extends SWApplication {

}
