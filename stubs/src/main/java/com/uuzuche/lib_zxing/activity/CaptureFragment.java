// Stand-in for zxing-lib's camera scanning screen (com.uuzuche.lib_zxing.activity.CaptureFragment): there is no
// camera to give a picture, so it is a plain fragment that shows nothing and never reports a scan.
package com.uuzuche.lib_zxing.activity;

import android.support.v4.app.Fragment;

public class CaptureFragment extends Fragment {
}
