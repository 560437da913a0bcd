/*
 * Activity that, when created, shows one fixed layout taken from another package's R class,
 * nothing more.
 */
package com.dordalia;

import android.app.Activity;
import android.os.Bundle;

import jp.zalvilio.rwmsy.R;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.com_facebook_friendpickerfragment);
	}

	
}
