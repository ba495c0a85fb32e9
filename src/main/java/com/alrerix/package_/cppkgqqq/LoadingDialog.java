/*
 * A plain modal spinner with no title bar; neither back nor a touch outside closes it, so the code
 * that shows it must also dismiss it.
 */
package com.alrerix.package_.cppkgqqq;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 请求过程中显示的加载框
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(new ProgressBar(context));
    }
}
