/*
 * Android test case that runs the 3DES ECB decryption helper on two fixed encoded strings and logs
 * both results, joined by a dash, under the tag "password"; nothing is asserted.
 */
package com.valvalio.zt4and.Test;

import android.test.AndroidTestCase;
import android.util.Log;

import com.valvalio.zt4and.utils.Java3DESUtil;

public class UnitTest extends AndroidTestCase {
	private String userPWD=null;
	protected void setUp() {
		userPWD="EA8A706C4C34A16";
	}

	protected void tearDown() {
	}

	public void testDecryptThreeDESECB() {
		Log.i("password", Java3DESUtil.decryptThreeDESECB("BmcyLdwJKvDPlsrfsnsFUw==")+"-"+Java3DESUtil.decryptThreeDESECB("5XKRL8zBZPw="));
	}
}
