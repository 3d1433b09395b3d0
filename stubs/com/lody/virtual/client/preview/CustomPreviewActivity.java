/*
 * Stand-in for the VirtualApp engine's CustomPreviewActivity (not served); the app only names
 * its class.
 */
package com.lody.virtual.client.preview;

import android.app.Activity;

public class CustomPreviewActivity extends Activity {
}
