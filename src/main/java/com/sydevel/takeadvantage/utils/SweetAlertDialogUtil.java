/*
 * Builds preconfigured SweetAlertDialog instances of several types and returns them unshown. Most
 * factories create the inner subclass, whose constructor wires the cancel, confirm and close-image
 * listeners. With no callback, each listener just dismisses the dialog. With a callback, it stores
 * the dialog in moDlg and calls onClick with CLICK_CANCEL, CLICK_OK or CLOSE_IMG, so the callback
 * can tell which button fired and can dismiss through the stored dialog.
 */
package com.sydevel.takeadvantage.utils;

import android.content.Context;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * 为原有AlertDialog加点特效
 */
public class SweetAlertDialogUtil {
	// MODEL_XXX 描述窗口构成
	public static final int MODEL_DEFAULT = 0x0;
	/**
	 * 0x1 and 0x10 (16) are separate bits, so each can be tested with &.
	 */
	public static final int MODEL_OK = 0x1;
	public static final int MODEL_CANCEL = 0x10;
	/**
	 * The OR gives 0x11, which is 17.
	 */
	public static final int MODEL_ALL = MODEL_OK | MODEL_CANCEL;


	// CLICK_XXX 描述哪种事件触发
	public static final int CLICK_OK = 1;
	/**
	 * Each event code is distinct, so onClick can switch on it.
	 */
	public static final int CLICK_CANCEL = 2;
	public static final int CLOSE_IMG = 3;
	// 对同特定窗口类型（AlertDialog，时间设定，选择房间样式等）想进行多个有差异操作的需求
	// ，要能判断不同点击事件所属的窗口，本类通过onClick回调点击事件的同时将本身通过成员变量moDlg传回比较方便
    public abstract static class SweetAlertDlgOnClick {
    	/**
    	 * Each listener sets this just before calling onClick, so it points at the dialog whose
    	 * button was pressed; it stays null until a click or until a caller sets it.
    	 */
    	public SweetAlertDialog moDlg = null;
    	public abstract void onClick(int aiClick);
		/**
		 * Closes the dialog recorded in moDlg; it does nothing when no click has set it yet.
		 */
		public void dimiss() {
			if (moDlg != null) {		
				moDlg.dismiss();
			}
		}
		public SweetAlertDialog GetDlg() {
			return moDlg;
		}
    }
    /**
     * SweetAlertDialog subclass that routes its three button clicks to one SweetAlertDlgOnClick,
     * or dismisses itself when none was given.
     */
    static class SweetAlertDialogExt extends SweetAlertDialog {
    	private int miClickModel = MODEL_DEFAULT;
    	private SweetAlertDlgOnClick moListener = null;
    	/**
    	 * Field initializers run before the constructor body, so this listener and the two
    	 * declared after the constructor already exist when the constructor registers them.
    	 */
    	private SweetAlertDialog.OnSweetClickListener moCancelListener =  new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sDialog) {
				// Without a callback, any button simply closes the dialog.
				if (moListener == null) {
					dismiss(); // 若未设置过 响应机制，点击任意键都关闭对话框
				} else {
					// Recording the dialog first means the callback's dimiss() and GetDlg() act on
					// this dialog.
					moListener.moDlg = SweetAlertDialogExt.this;
					moListener.onClick(CLICK_CANCEL);
				}
			}
        };
        /**
         * aiType goes straight to SweetAlertDialog; the listener and click model are stored before
         * the three button listeners are registered.
         */
        SweetAlertDialogExt(Context aContext, int aiType, int aiClickModel, SweetAlertDlgOnClick aoListener) {
			super(aContext, aiType);
			
			moListener = aoListener;
			miClickModel = aiClickModel;
			/*
			 * OnSweetClickListener来控件对话框上面的按钮的点击事件
			 */
			super.setCancelClickListener(moCancelListener);
            super.setConfirmClickListener(moConfirmListener);
            super.setCloseImgClickListener(moCloseImgListener);
		}
        /**
         * Same flow as the cancel listener, but it reports CLICK_OK.
         */
        private OnSweetClickListener moConfirmListener =  new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sDialog) {
				if (moListener == null) {
					dismiss();
				} else {
					moListener.moDlg = SweetAlertDialogExt.this;
					moListener.onClick(CLICK_OK);
				}
			}
        };
        /**
         * Same flow as the cancel listener, but it reports the close image with CLOSE_IMG.
         */
        private OnSweetClickListener moCloseImgListener =  new SweetAlertDialog.OnSweetClickListener() {
        	@Override
        	public void onClick(SweetAlertDialog sDialog) {
        		if (moListener == null) {
        			dismiss();
        		} else {
        			moListener.moDlg = SweetAlertDialogExt.this;
        			moListener.onClick(CLOSE_IMG);
        		}
        	}
        };
    }
    /**
     * 提示Dialog
     * @param aContext
     * @param aTitle 标题
     * @param aText 内容
     * @return
     */
    public static SweetAlertDialog sweetError(Context aContext, String aTitle, String aText, SweetAlertDlgOnClick aoListener, int iModel){
    	// Returns null instead of a dialog when there is no context, so callers must check the
    	// result before showing it.
    	if (aContext == null) 
    		return null;
    	SweetAlertDialogExt sweetAlertDialog = new SweetAlertDialogExt(aContext, 1, iModel, aoListener);
		sweetAlertDialog.showTitleTextView(true);
        sweetAlertDialog.setTitleText(aTitle);
        sweetAlertDialog.setContentText(aText);
        sweetAlertDialog.setCanceledOnTouchOutside(true);
        // Only the confirm label is set here.
        sweetAlertDialog.setConfirmText("好");

		return sweetAlertDialog;
    }
    
    /**
     * 成功提示Dialog
     * @param aContext
     * @param aTitle 标题
     * @param aText 内容
     */
	public static SweetAlertDialog sweetSuccess(Context aContext, String aTitle, String aText, final SweetAlertDlgOnClick aoListener, int iModel, int aiTimeOut) {
		// Type 2 dialog with title, content and a confirm label; touching outside it or pressing
		// back cancels it.
		SweetAlertDialogExt sweetAlertDialog = new SweetAlertDialogExt(aContext, 2, iModel, aoListener);
		sweetAlertDialog.setTitleText(aTitle);
		sweetAlertDialog.setContentText(aText);
		sweetAlertDialog.setCanceledOnTouchOutside(true);
		sweetAlertDialog.setCancelable(true);
		sweetAlertDialog.setConfirmText("好");
		return sweetAlertDialog;
    }
	/**
	 * 加载Dialog
	 * @param aContext
	 * @param aTitle 标题
	 * @param aText 内容
	 */
	public static SweetAlertDialog sweetLoading(Context aContext, String aTitle, String aText, int aiTimeOut) {
		// Builds a plain SweetAlertDialog rather than the subclass, so none of the listeners above
		// are attached and aText is shown as content.
		SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(aContext, 2);
		sweetAlertDialog.setTitleText(aTitle);
		sweetAlertDialog.setCanceledOnTouchOutside(true);
		sweetAlertDialog.setContentText(aText);
        sweetAlertDialog.setCancelable(true);
        sweetAlertDialog.setConfirmText("好");
        
        return sweetAlertDialog;
	}

    
    /**
     * 警告Dialog
     * @param aContext
     * @param aText 内容
     * @return
     */
    public static SweetAlertDialog sweetChoose(Context aContext, String aText, SweetAlertDlgOnClick aoListener, int iModel){
    	// Type 4 dialog that sets only the content text; no title or button labels are set.
    	SweetAlertDialogExt sweetAlertDialog = new SweetAlertDialogExt(aContext, 4, iModel, aoListener);
        sweetAlertDialog.setContentText(aText);
        sweetAlertDialog.setCanceledOnTouchOutside(true);
        sweetAlertDialog.setCancelable(true);
        return sweetAlertDialog;
    }
    /**
     * 编辑Dialog
     * @param aContext
     * @param aText 内容
     * @return
     */
    public static SweetAlertDialog sweetEdit(Context aContext, String aText, SweetAlertDlgOnClick aoListener, int iModel){
    	// Same type 4 as sweetChoose, but it also shows the edit field and title view and labels
    	// the confirm button.
    	SweetAlertDialogExt sweetAlertDialog = new SweetAlertDialogExt(aContext, 4, iModel, aoListener);
       
    	sweetAlertDialog.setContentText(aText);
        sweetAlertDialog.setCanceledOnTouchOutside(true);
        sweetAlertDialog.setCancelable(true);
        sweetAlertDialog.setConfirmText("好");
        sweetAlertDialog.showEditText(true);
        sweetAlertDialog.showTitleTextView(true);
        return sweetAlertDialog;
    }
    /**
     * 编辑Dialog
     * @param aContext
     * @param aText 内容
     * @return
     */
    public static SweetAlertDialog sweetLargeEdit(Context aContext, String aText, SweetAlertDlgOnClick aoListener, int iModel){
    	// Type 6 dialog with the title view shown; no content text is applied here.
    	SweetAlertDialogExt sweetAlertDialog = new SweetAlertDialogExt(aContext, 6, iModel, aoListener);
    	sweetAlertDialog.setCanceledOnTouchOutside(true);
    	sweetAlertDialog.setCancelable(true);
    	sweetAlertDialog.showTitleTextView(true);
    	return sweetAlertDialog;
    }
    /**
     * CheckBox + EditText Dialog
     */
    public static SweetAlertDialog sweetCheckBoxEditText(Context aContext, String aText, SweetAlertDlgOnClick aoListener, int iModel){
    	// Type 8 dialog with content text, a confirm label and the edit field shown.
    	SweetAlertDialogExt sweetAlertDialog = new SweetAlertDialogExt(aContext, 8, iModel, aoListener);
    	
    	sweetAlertDialog.setContentText(aText);
    	sweetAlertDialog.setCanceledOnTouchOutside(true);
    	sweetAlertDialog.setCancelable(true);
    	sweetAlertDialog.setConfirmText("好");
    	sweetAlertDialog.showEditText(true);
    	return sweetAlertDialog;
    }
    
    /**
     * 分享dialog
     * @return
     */
    public static SweetAlertDialog sweetShare(Context aContext, SweetAlertDlgOnClick aoListener, int iModel){
    	// Type 9 dialog with no text set; button events still reach aoListener through the
    	// subclass.
    	SweetAlertDialogExt sweetAlertDialog = new SweetAlertDialogExt(aContext, 9, iModel, aoListener);
    	sweetAlertDialog.setCanceledOnTouchOutside(true);
    	sweetAlertDialog.setCancelable(true);
    	return sweetAlertDialog;
    }

	/**
	 * 房间类型
	 * @return
	 */
	public static SweetAlertDialog sweetRoomStyle(Context aContext,String astrTitle, String astrSel1, String  astrSel2, String  astrSel3, SweetAlertDlgOnClick aoListener, int iModel){
		// Type 10 dialog; the three radio labels are set before ShowChooseRoomStyle(true) displays
		// the choice.
		SweetAlertDialogExt sweetAlertDialog = new SweetAlertDialogExt(aContext, 10, iModel, aoListener);
		sweetAlertDialog.setContentText(astrTitle);
		sweetAlertDialog.SetRadio1String(astrSel1);
		sweetAlertDialog.SetRadio2String(astrSel2);
		sweetAlertDialog.SetRadio3String(astrSel3);
		sweetAlertDialog.setCanceledOnTouchOutside(true);
		sweetAlertDialog.setCancelable(true);
		sweetAlertDialog.ShowChooseRoomStyle(true);
		return sweetAlertDialog;
	}
	
	
	/**
	 * 充值Dialog
	 * @param aContext
	 * @param aTitle 标题
	 * @param aText 内容
	 * @return
	 */
	public static SweetAlertDialog sweetErrorRecharge(Context aContext, String aTitle, String aText, SweetAlertDlgOnClick aoListener, int iModel){
		// Same null-context guard as sweetError, so a null result must be handled.
		if (aContext == null) 
			return null;
		SweetAlertDialogExt sweetAlertDialog = new SweetAlertDialogExt(aContext, 1, iModel, aoListener);
		sweetAlertDialog.setTitleText(aTitle);
		sweetAlertDialog.setContentText(aText);
		sweetAlertDialog.setCanceledOnTouchOutside(true);
		// Both buttons are labelled, so with a callback, confirm reports CLICK_OK and cancel
		// reports CLICK_CANCEL.
		sweetAlertDialog.setConfirmText("充值");
		sweetAlertDialog.setCancelText("取消");
		
		return sweetAlertDialog;
	}
    
}
