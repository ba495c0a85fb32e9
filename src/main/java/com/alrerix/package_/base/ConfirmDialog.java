/*
 * Builds a modal confirm/cancel dialog from a layout found by resource name, fills in the message,
 * button labels and optional title, and reports taps to a ButtonListener. Constructors only store
 * settings and pick the layout through selectLayout. The views are looked up and wired in
 * onCreate, and onStart resizes the window when the big layout is in use. The cancel path always
 * dismisses, while the confirm path dismisses only when dismissOnClick is set.
 */
package com.alrerix.package_.base;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrerix.package_.util.ResourceUtil;

public class ConfirmDialog extends Dialog implements View.OnClickListener{

    /**
     * Set by selectLayout in every constructor and inflated in onCreate.
     */
    public int layoutResId;
    public TextView  confirmButton;
    /**
     * When true, onCreate hides the cancel button and the centre view, and centres the confirm
     * button.
     */
    public boolean singleButton;
    /**
     * When true, the message text is aligned to the start edge instead of the layout's own
     * gravity.
     */
    public boolean leftAlign = false;
    public final Context context;
    public String message;
    public final ButtonListener listener;
    public String confirmText,cancelText;
    /**
     * The four-argument constructor turns this off, so its listener must dismiss the dialog
     * itself.
     */
    public boolean dismissOnClick = true;
    public boolean useBigLayout = false;
    public String title;


    /**
     * isAmount becomes leftAlign, and this is the only constructor that sets a title.
     */
    public ConfirmDialog(boolean isAmount,Context context, String message, String confirmText, String cancelText, String title, ButtonListener listener, boolean... use) {
        super(context, Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP? android.R.style.Theme_Material_Dialog_NoActionBar: android.R.style.Theme_Dialog);
        this.context=context;
        this.message = message;
        this.listener = listener;
        this.leftAlign = isAmount;
        this.confirmText=confirmText;
        this.cancelText=cancelText;
        this.title=title;

        selectLayout(use);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Unlike the other constructors, this one leaves cancelability at the dialog's defaults.
     */
    public ConfirmDialog(Context context, String message, String confirmText, String cancelText, boolean dismissOnClick,final ButtonListener listener, boolean... use) {
        super(context, Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP? android.R.style.Theme_Material_Dialog_NoActionBar: android.R.style.Theme_Dialog);
        this.context=context;
        this.message=message;
        this.listener=listener;
        this.confirmText=confirmText;
        this.cancelText=cancelText;
        this.dismissOnClick = dismissOnClick;

        selectLayout(use);
    }

    public ConfirmDialog(Context context, String message, String confirmText, ButtonListener listener) {
        super(context, Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP? android.R.style.Theme_Material_Dialog_NoActionBar: android.R.style.Theme_Dialog);
        this.context=context;
        this.message=message;
        this.listener=listener;
        this.confirmText=confirmText;
        this.singleButton=true;
        this.dismissOnClick=false;

        selectLayout(null);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * The caller chooses singleButton; dismissOnClick stays true, so a confirm tap closes the
     * dialog.
     */
    public ConfirmDialog(Context context, String message, String confirmText,boolean singleButton, final ButtonListener listener,boolean cancelable) {

        super(context, Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP? android.R.style.Theme_Material_Dialog_NoActionBar: android.R.style.Theme_Dialog);
        this.context=context;
        this.message=message;
        this.listener=listener;
        this.confirmText=confirmText;
        this.singleButton=singleButton;

        selectLayout(null);

        if(!cancelable){
            setCancelable(false);
            setCanceledOnTouchOutside(false);
        }

    }


    /**
     * Single-button, left-aligned variant; it keeps dismissOnClick true, unlike the four-argument
     * constructor.
     */
    public ConfirmDialog(Context context, String message, String confirmText, final ButtonListener listener,boolean[] use) {
        super(context, Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP? android.R.style.Theme_Material_Dialog_NoActionBar: android.R.style.Theme_Dialog);
        this.context=context;
        this.message=message;
        this.listener=listener;
        this.confirmText=confirmText;
        this.singleButton=true;
        this.leftAlign = true;

        selectLayout(use);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }


    /**
     * Only an array of exactly one true value picks the big layout: {true} selects big, while
     * {true,false}, {false}, an empty array or null select the normal layout.
     */
    public final void selectLayout(boolean[] use){
        if(use!=null && use.length==1 && use[0]){
            this.useBigLayout = true;
            layoutResId = ResourceUtil.getLayoutId(context,"sw_dialog_custom_big");
        }else {
            layoutResId = ResourceUtil.getLayoutId(context,"sw_dialog_custom");
        }
    }

    @Override
    public void onClick(View view) {
        // Compared by identity; any other clicked view is treated as the cancel button.
        if(view==confirmButton){
            // The dialog is dismissed before the listener runs, so the listener sees it already
            // closing.
            if(dismissOnClick){
                dismiss();
            }
            if(listener!=null){
                listener.onConfirm(view);
            }
        }else {
            dismiss();
            if(listener!=null){
                listener.onCancel(view);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The window background is made transparent before the content is set, so the layout's own
        // shape is what shows.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        setContentView(layoutResId);

        // Both layouts must define these ids; the lookups are not null-checked.
        confirmButton = findViewById(ResourceUtil.getIdIdentifier(context,"sw_id_dialog_custom_ensure"));
        // An empty label keeps the text defined in the layout.
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }
        TextView contentView = findViewById(ResourceUtil.getIdIdentifier(context,"sw_id_dialog_custom_content"));
        if(leftAlign){
            contentView.setGravity(Gravity.START);
        }
        confirmButton.setOnClickListener(this);
        TextView cancelButton = findViewById(ResourceUtil.getIdIdentifier(context,"sw_id_dialog_custom_cancel"));
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }
        cancelButton.setOnClickListener(this);
        // A null or empty message shows a fixed fallback text instead of an empty box.
        if (TextUtils.isEmpty(message)) {
            contentView.setText("无具体信息提示");
        } else {
            contentView.setText(message);
        }

        if(singleButton){
            cancelButton.setVisibility(View.GONE);
            findViewById(ResourceUtil.getIdIdentifier(context,"sw_id_dialog_view_center")).setVisibility(View.GONE);
            // The cast requires the confirm button's parent to be a RelativeLayout. addRule with 0
            // removes the right alignment so that centring can take effect.
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams)confirmButton.getLayoutParams();
            p.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
            p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,0);
            confirmButton.setLayoutParams(p);
        }


        if(!TextUtils.isEmpty(title)){
            int id = ResourceUtil.getIdIdentifier(context,"sw_id_dialog_custom_title");
            // The title view is shown only when the id lookup does not return -1.
            if(id != -1){
                findViewById(id).setVisibility(View.VISIBLE);
                ((TextView)findViewById(id)).setText(title);
            }
        }
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);

    }

    @Override
    public void onStart() {
        super.onStart();
        // Only the big layout is resized. Taking max and min of the system display size makes the
        // result independent of which side is reported as width: on a 1080x2400 screen, portrait
        // gives 918x1320 and landscape gives 1080x918.
        if(useBigLayout){
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            int orientation = getContext().getResources().getConfiguration().orientation;
            int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
            int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
            int horizontal = Math.max(screenHeight,screenWidth);
            int vertical = Math.min(screenHeight,screenWidth);

            int width,height;
            if(orientation == Configuration.ORIENTATION_PORTRAIT){
                width = (int)(vertical*0.85f);
                height = (int)(horizontal*0.55f);
            }else {
                width = (int)(horizontal*0.45f);
                height = (int)(vertical*0.85f);
            }
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = width;
            params.height = height;
            getWindow().setAttributes(params);


        }
    }

    /**
     * onConfirm must be implemented; onCancel does nothing unless it is overridden.
     */
    public abstract static class ButtonListener{

        public abstract void onConfirm(View v);
        public void onCancel(View v){

        }
    }
}
