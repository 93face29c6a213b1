/*
 * Hosts a WebView with JavaScript enabled that shows either a remote URL or an inline HTML string,
 * chosen by which factory method created the fragment. onCreateView binds the views through
 * ButterKnife, loads whichever content key is present with the URL taking precedence, and logs a
 * screen view when a screen name was given. The inner web client shows the progress bar while each
 * page loads and hands every link navigation to an external ACTION_VIEW intent instead of loading
 * it in place. forcePause calls WebView.onPause through reflection.
 */
package org.allatra.legislativecoverage.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import java.lang.reflect.InvocationTargetException;

import org.allatra.legislativecoverage.KETApplication;
import org.allatra.legislativecoverage.R;

public class WebFragment extends Fragment {
	
	private static final String KEY_URL = "url";
	private static final String KEY_HTML = "html";
	private static final String KEY_SCREEN_NAME = "screen_name";
	
	// bound by WebFragment$$ViewBinder
	WebView webView;
	ProgressBar progress;
	
	/**
	 * Creates a new instance of WebFragment, which will load using a URL request.
	 */
	public static WebFragment newInstanceWithURL(String url, String screenName) {
		WebFragment frag = new WebFragment();
		Bundle args = new Bundle();
		args.putString(KEY_URL, url);
		args.putString(KEY_SCREEN_NAME, screenName);
		frag.setArguments(args);
		return frag;
	}
	
	/**
	 * Creates a new instance of the WebFragment, which will load with HTML inject into the content.
	 */
	public static WebFragment newInstanceWithHTML(String html, String screenName) {
		WebFragment frag = new WebFragment();
		Bundle args = new Bundle();
		args.putString(KEY_HTML, html);
		args.putString(KEY_SCREEN_NAME, screenName);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_web, container, false);
		// Binding must happen before webView is used below, since it is what assigns the webView
		// and progress fields.
		ButterKnife.bind(this, v);
		Bundle args = getArguments();
		
		// load the URL or the HTML we were passed
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new KETWebViewClient());
		// Only one branch runs: if both keys were present the URL wins, and with neither the
		// WebView stays blank.
		if (args.containsKey(KEY_URL)) {
			webView.loadUrl(args.getString(KEY_URL));
		} else if (args.containsKey(KEY_HTML)) {
			// Base64 stops characters such as '#' and '%' in the HTML from being read as URL
			// syntax by loadData; getBytes() uses the platform default charset.
			String encodedHtml = Base64.encodeToString(args.getString(KEY_HTML).getBytes(), Base64.NO_PADDING);
			webView.loadData(encodedHtml, "text/html", "base64");
		}
		
		// log screen view event
		if (args.containsKey(KEY_SCREEN_NAME)) {
			KETApplication.logScreenView(getActivity(), args.getString(KEY_SCREEN_NAME));
		}
		
		return v;
	}
	
	// Pauses the WebView through reflection so that its playback stops.
	public void forcePause() {
		// The four checked reflection failures are only printed, so a failed pause leaves playback
		// running and the caller is not told.
		try {
			Class.forName("android.webkit.WebView")
			.getMethod("onPause", (Class[]) null)
			.invoke(webView, (Object[]) null);
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows the progress bar from page start to page finish and sends link navigations out of the
	 * app.
	 */
	private class KETWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			progress.setVisibility(View.VISIBLE);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			progress.setVisibility(View.GONE);
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Every link the page follows goes to the system as an ACTION_VIEW intent; if no app
			// handles it, or the fragment is no longer attached, the exception is swallowed and
			// the tap does nothing.
			try {
				Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				startActivity(webIntent);
			} catch (Exception ex) {
			}
			// Returning true stops the WebView from loading the URL itself, so navigation never
			// happens inside this view.
			return true;
		}
	}
	
}
