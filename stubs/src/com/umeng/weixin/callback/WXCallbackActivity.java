// Stand-in for the Umeng WeChat callback (com.umeng.weixin.callback): a plain Activity.
package com.umeng.weixin.callback;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
