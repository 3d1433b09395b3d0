/*
 * Stand-in for the VirtualApp engine's WindowPreviewActivity (not served): the engine's preview
 * window for a starting guest; the app only names its class.
 */
package com.lody.virtual.client.stub;

import android.app.Activity;

public class WindowPreviewActivity extends Activity {
}
