/*
 * Adds nothing, so all behaviour comes from the Umeng social SDK's WXCallbackActivity.
 */
package com.melvitix.www.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
