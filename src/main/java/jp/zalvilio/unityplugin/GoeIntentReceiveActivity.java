/*
 * Bounces a launch on to UnityPlayerActivity, first noting in app-private SharedPreferences (named
 * after the package) whether the launching URI's host is one of those in the
 * "custom_url_scheme_hosts" string array resource. onCreate records the host check, keeps a weak
 * self-reference in a static field, and then queues a message that the static Handler handles 10
 * ms later by starting UnityPlayerActivity and finishing this activity.
 */
package jp.zalvilio.unityplugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.unity3d.player.UnityPlayerActivity;

import java.lang.ref.WeakReference;

public class GoeIntentReceiveActivity extends Activity
{
	 // 自身のActivityの参照
    private static WeakReference<Activity> mThisActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		checkLaunchAppFromHost();
		// Set before the message is queued so the handler can find this instance. Because the
		// reference is weak, an already-collected activity is skipped rather than kept alive.
		mThisActivity = new WeakReference<Activity>(this);

		// 10ms後にUnityPlayerActivityへ移動する
		mMoveActivityHandler.sendEmptyMessageDelayed(0, 10);
	}
	
	// バックキー無効
    @Override
    public void onBackPressed() {
    }
	
	// アプリ経由でhostが指定されていた場合 SharedPreferenceに保存する
    private void checkLaunchAppFromHost()
    {
        try
        {
            Context context = getApplicationContext();
            Resources res = getResources();
            // If the array is absent, the id is 0 and getStringArray throws, which ends up in the
            // catch below.
            int resId = res.getIdentifier( "custom_url_scheme_hosts", "array", context.getPackageName() );
            String[] customSchemeHost = res.getStringArray( resId );
            if( customSchemeHost == null || customSchemeHost.length <= 0 ) return;
            
            SharedPreferences pref = context.getSharedPreferences( context.getPackageName(), Context.MODE_PRIVATE );
            SharedPreferences.Editor editor = pref.edit();

            // On a launch without a URI this is null, so getHost throws and the exception is
            // logged.
            Uri data = this.getIntent().getData();

            for( int i = 0; i < customSchemeHost.length; i++ )
            {
                if( data.getHost().equals( customSchemeHost[i] ) )
                {
                    // Only the first matching host gets the value 1.
                    editor.putInt( customSchemeHost[i], 1 );
                    editor.commit();
                    return;
                }
            }
        }
        catch( Exception ex )
        {
        	Log.e( "GoeIntentReceiveActivity", ex.getMessage() );
        }
    }
    
    // UnityPlayerActivityに戻す
    private static Handler mMoveActivityHandler = new Handler()
    {
        @Override
        public void handleMessage( Message msg )
        {

            if ( mThisActivity.get() != null )
            {
            	Intent i = new Intent(mThisActivity.get().getApplication(), UnityPlayerActivity.class);
            	mThisActivity.get().startActivity(i);
                mThisActivity.get().finish();
            }
        }
    };
}
