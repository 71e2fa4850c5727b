/*
 * Shows an instruction web page inside the app, loading the URL passed in the "WEB_URI" argument.
 * The WebView is set up to run scripts and DOM storage, and to fit wide pages to the screen with
 * pinch zoom.
 */
package app.battery;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

public class BatteryInstructionFragment extends Fragment {

    public BatteryInstructionFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(idu.com.radio.radyoturk.R.layout.fragment_battery_instruction, container, false);

        // Setup web view
        WebView wvInstruction = rootView.findViewById(idu.com.radio.radyoturk.R.id.web_instruction);
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to an external browser.
        wvInstruction.setWebViewClient(new WebViewClient());
        wvInstruction.setWebChromeClient(new WebChromeClient());
        WebSettings webSettings = wvInstruction.getSettings();
        // JavaScript and DOM storage are enabled for instruction pages that need scripts or local
        // storage to render.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Together with the wide viewport, the page starts zoomed out to the screen width.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        // Pinch zoom works, but no on-screen zoom buttons are drawn.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        // Load the webpage
        Bundle args = getArguments();
        // Without the argument, nothing is loaded and the WebView stays blank.
        if(args != null && args.containsKey("WEB_URI")) {
            wvInstruction.loadUrl(args.getString("WEB_URI"));
        }

        return rootView;
    }
}
