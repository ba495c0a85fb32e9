/*
 * Minimal Activity whose onCreate only calls the superclass and makes no SDK calls.
 */
package com.lorvovo.boksdkproject;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
