package com.sydevel.diamond.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

/**
 * @explain 用来获取微信分享结果的回调
 */

public class WXEntryActivity extends WXCallbackActivity {


}
