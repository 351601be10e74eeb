/*
 * Hosts the web app in a WebView and picks the start page from an optional notification extra. The
 * WebView stays hidden behind a timed splash until both the splash and the first main-frame load
 * have finished, and a retry screen replaces it if that load fails. The page calls back through
 * the WebAppBridge JavaScript interface, which stores culture and credentials and, on login,
 * triggers the token upload through the view model. The flags pageLoaded, loadFailed and
 * splashDone are set by WebView callbacks and timers, and updateVisibility reads them together.
 */
package com.renvefen.user;

import android.annotation.TargetApi;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.ViewModelProviders;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.renvefen.user.databinding.WebViewBindingBase;
import com.renvefen.user.repository.model.Notif;
import com.renvefen.user.repository.remote.ApiResponse;
import com.renvefen.user.repository.remote.NetworkResponse;
import com.renvefen.user.repository.remote.Status;
import com.renvefen.user.repository.remote.response.ResponseNull;
import com.renvefen.user.services.ServiceFirebaseMessaging;

public class MainActivity extends AppCompatActivity {

    private WebViewBindingBase binding;

    /**
     * Callback for the open file chooser; onActivityResult answers it for request code 100 and
     * then clears it.
     */
    public ValueCallback<Uri[]> filePathCallback;

    private android.webkit.ValueCallback<android.net.Uri> legacyFileCallback;

    BaseViewModel viewModel;

    private Handler handler;

    /**
     * All three are set on the main thread by WebView callbacks, the splash timer and the retry
     * handler, and updateVisibility combines them.
     */
    private boolean pageLoaded, splashDone, loadFailed;

    // The page in the main frame; the bridge answers only the web app's own host.
    private volatile String pageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        getSupportActionBar().hide();
        viewModel = ViewModelProviders.of(this).get(BaseViewModel.class);
        viewModel.refreshPrefs();
        binding.webView.setWebViewClient(new WebViewClient());

        configureWebView();

        // A notification extra chooses between one order and the order list; without the extra,
        // the home page opens.
        if (getIntent().hasExtra("notification")) {
            Notif notif = getIntent().getParcelableExtra("notification");
            // For each known type, a count of exactly 1 keeps the order ID; any other count sets
            // it to 0 so the list opens, and that type's count is reset either way. For example,
            // type 3 with dispatchedCount 2 opens the list and sets the count to 0, and an unknown
            // type always opens the list.
            int orderId = notif.extractOrderId();
            switch (notif.type) {
                case 1:
                    if (ServiceFirebaseMessaging.approvedCount != 1)
                        orderId = 0;
                    ServiceFirebaseMessaging.approvedCount = 0;
                    break;
                case 2:
                    if (ServiceFirebaseMessaging.customizedCount != 1)
                        orderId = 0;
                    ServiceFirebaseMessaging.customizedCount = 0;
                    break;
                case 3:
                    if (ServiceFirebaseMessaging.dispatchedCount != 1)
                        orderId = 0;
                    ServiceFirebaseMessaging.dispatchedCount = 0;
                    break;
                case 4:
                    if (ServiceFirebaseMessaging.deliveredCount != 1)
                        orderId = 0;
                    ServiceFirebaseMessaging.deliveredCount = 0;
                    break;
                case 5:
                    if (ServiceFirebaseMessaging.cancelledCount != 1)
                        orderId = 0;
                    ServiceFirebaseMessaging.cancelledCount = 0;
                    break;
                case 6:
                    if (ServiceFirebaseMessaging.deletedCount != 1)
                        orderId = 0;
                    ServiceFirebaseMessaging.deletedCount = 0;
                    break;
                default:
                    orderId = 0;
                    break;
            }
            // Only a positive ID opens a single order, so an ID of 0 or below from extractOrderId
            // also falls back to the list.
            if (orderId > 0) {
                String url = "http://webapp.example/#/orders/" + orderId;
                binding.webView.loadUrl(url);
            } else
                binding.webView.loadUrl("http://webapp.example/#/orders");
        } else
            binding.webView.loadUrl("http://webapp.example/#/");

        // The splash runs while the page loads; the WebView stays hidden until updateVisibility
        // sees both splashDone and a load result.
        startSplash();

        refreshFcmToken();

    }

    private void configureWebView() {
        WebSettings settings = binding.webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        String defaultUserAgent = settings.getUserAgentString();
        settings.setUserAgentString(defaultUserAgent + "; AndroidTrader");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        System.out.println("UserAgent: " + settings.getUserAgentString());

        binding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A load that already reported an error stays unloaded even though onPageFinished
                // still arrives, so the retry screen is kept.
                if (loadFailed)
                    pageLoaded = false;
                else
                    pageLoaded = true;
                updateVisibility();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Updated at each load start, so the bridge's host check follows navigation to
                // other hosts.
                pageUrl = url;
            }

            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Subresource failures such as a missing image are ignored; only a main-frame
                // failure switches to the retry screen.
                if (!request.isForMainFrame()) return;
                loadFailed = true;
                updateVisibility();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                loadFailed = true;
                updateVisibility();
            }
        });
        binding.webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // An earlier chooser that is still waiting gets null first, so its callback is
                // answered before it is replaced.
                if (MainActivity.this.filePathCallback != null) {
                    MainActivity.this.filePathCallback.onReceiveValue(null);
                    MainActivity.this.filePathCallback = null;
                }
                MainActivity.this.filePathCallback = filePathCallback;
                Intent intent = fileChooserParams.createIntent();
                try {
                    startActivityForResult(intent, 100);
                } catch (ActivityNotFoundException e) {
                    MainActivity.this.filePathCallback = null;
                    Toast.makeText(MainActivity.this, "Cannot Open File Chooser", Toast.LENGTH_LONG).show();
                    return false;
                }
                return true;
            }
        });
        // Page scripts reach the bridge as window.WebViewApp, and each bridge method checks the
        // page host itself.
        binding.webView.addJavascriptInterface(new WebAppBridge(this), "WebViewApp");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= 21) {
            if (requestCode == 100) {
                if (filePathCallback == null) return;
                filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                filePathCallback = null;
            }
        } else {
            if (requestCode == 1) {
                if (legacyFileCallback == null) return;
                if (data != null && resultCode == RESULT_OK)
                    uri = data.getData();
                legacyFileCallback.onReceiveValue(uri);
                legacyFileCallback = null;
            } else
                Toast.makeText(this, "Failed to Upload Image", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Index 0 is the first page, so back leaves the activity only when there is no history
        // left.
        int index = binding.webView.copyBackForwardList().getCurrentIndex();
        if (index > 0) {
            binding.webView.goBack();
        } else
            super.onBackPressed();
    }

    /**
     * The logo fades in over 1800 ms, the progress bar appears at 1900 ms, and the splash ends at
     * 2000 ms, after which the WebView or the retry screen may show.
     */
    private void startSplash() {
        startFadeIn();
        getHandler().postDelayed(this::onSplashFinished, 2000);
    }

    private void onSplashFinished() {
        splashDone = true;
        updateVisibility();
    }

    private void startFadeIn() {
        binding.logoImage.setAlpha(0f);
        binding.logoImage.animate()
                .alpha(1f)
                .setDuration(1800)
                .start();

        getHandler().postDelayed(this::onFadeFinished, 1900);
    }

    private void onFadeFinished() {
        binding.progressBar.show();
    }

    /**
     * Does nothing before the splash ends or while the load is still pending. For example, a page
     * that finished at 800 ms waits for onSplashFinished at 2000 ms, while a failure after the
     * splash shows the retry screen at once.
     */
    private void updateVisibility() {
        if (splashDone) {
            if (pageLoaded) {
                binding.rootLayout.setVisibility(View.GONE);
                binding.webView.setVisibility(View.VISIBLE);
            } else if (loadFailed) {
                binding.rootLayout.setVisibility(View.VISIBLE);
                binding.webView.setVisibility(View.GONE);
                showOfflineRetry();
            }
        }
    }

    private void showOfflineRetry() {
        binding.connectionErrorBinding.rootLayout.setVisibility(View.VISIBLE);
        // Attaches the retry listener only on the first failure.
        if (!binding.connectionErrorBinding.connectionErrorText.hasOnClickListeners())
            binding.connectionErrorBinding.connectionErrorText.setOnClickListener(this::onRetryClicked);
    }

    private void onRetryClicked(View view) {
        binding.connectionErrorBinding.rootLayout.setVisibility(View.GONE);
        // Both flags are reset so updateVisibility waits for the new load instead of reusing the
        // old outcome; the retry always loads the site root, not the page first requested.
        pageLoaded = false;
        loadFailed = false;
        binding.webView.loadUrl("http://webapp.example/");
    }

    /**
     * Created on first use; new Handler() binds to the calling thread's looper, which is the main
     * thread here because onCreate makes the first call.
     */
    protected Handler getHandler() {
        if (handler == null)
            handler = new Handler();
        return handler;
    }

    protected void refreshFcmToken() {
        // Null means there is nothing to send, so nothing is observed; otherwise results arrive
        // while the activity is at least started.
        MediatorLiveData<NetworkResponse<ResponseNull>> liveData = viewModel.updateFcmTokenIfNeeded();
        if (liveData != null)
            liveData.observe(this, this::onTokenResponse);
    }

    private void onTokenResponse(NetworkResponse<ResponseNull> response) {
        // Only a network success whose API code is COMMON_SUCCESSFUL clears the update flag; any
        // other result leaves it set for a later attempt.
        if (response.getStatus() == Status.SUCCESS &&
                response.getApiResponse().status.code == ApiResponse.COMMON_SUCCESSFUL)
            viewModel.repository.setFcmTokenUpdateStatus(false);
    }

    /**
     * Exposed to page scripts; every method first requires the current page to be on the web app's
     * host and silently returns otherwise.
     */
    public class WebAppBridge {
        Context context;

        WebAppBridge(Context context) {
            this.context = context;
        }

        /**
         * False when no page has started yet or when the URL has no host; hosts must match
         * exactly, so a subdomain is refused.
         */
        private boolean fromWebApp() {
            return pageUrl != null && "webapp.example".equals(Uri.parse(pageUrl).getHost());
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void setCulture(String culture) {
            if (!fromWebApp()) return;
            viewModel.repository.saveCulture(culture);
            System.out.println("Culture has been set");
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void inviteFriends(String text) {
            if (!fromWebApp()) return;
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
            context.startActivity(Intent.createChooser(sharingIntent, context.getString(R.string.send_by)));
        }
        @SuppressWarnings("unused")
        @JavascriptInterface
        public void loggedIn(String token,String session){
            if (!fromWebApp()) return;
            viewModel.repository.saveCredentials(token,session);
            // Marks both token steps as pending, then asks for the refresh that reads these flags.
            viewModel.repository.setFcmTokenDeleteStatus(true);
            viewModel.repository.setFcmTokenUpdateStatus(true);
            // The bridge is called on the WebView's own thread; LiveData wants the main one.
            runOnUiThread(MainActivity.this::refreshFcmToken);
            System.out.println("User logged in!");
        }
        @SuppressWarnings("unused")
        @JavascriptInterface
        public void loggedOut(){
            if (!fromWebApp()) return;
            viewModel.repository.clearPrefs();
            // Only marks the delete as pending; nothing here runs it.
            viewModel.repository.setFcmTokenDeleteStatus(true);
            System.out.println("User logged out!");
        }
    }
}
