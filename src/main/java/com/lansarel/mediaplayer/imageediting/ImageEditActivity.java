/*
 * Hosts the image editor for the Uri in the launching intent. onCreate needs an orientation extra
 * and requests that orientation. If the current configuration does not match it yet, onCreate
 * returns before building any UI in this instance. Once the orientation matches, it attaches the
 * layout's QuadView to a preview and reads EXIF data from the Uri. It then gives one ImageBundle
 * to both ImageEditManager and TopActionBarManager, and only after both exist does it start
 * loading at preview size. The lifecycle methods forward resume, pause and focus to the display
 * manager when one is available. Back presses go through the edit manager first and ask for
 * confirmation before discarding changes.
 */
package com.lansarel.mediaplayer.imageediting;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.exifinterface.media.ExifInterface;

import com.welterex.androidsdk.core.AntialiasingTextView;
import com.welterex.androidsdk.core.QuadView;
import com.welterex.androidsdk.display.LeiaDisplayManager;
import com.welterex.androidsdk.display.LeiaSDK;
import com.lansarel.browser.BaseActivity;
import com.lansarel.mediaplayer.R;
import com.lansarel.mediaplayer.imageediting.save.TopActionBarManager;
import com.lansarel.util.StorageUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

import timber.log.Timber;

public class ImageEditActivity extends BaseActivity implements TopActionBarManager.Listener,
    ImageEditManager.GroupActionListener, ImageEditManager.SingleTapListener {

  public static final String ORIENTATION_EXTRA = "ORIENTATION";
  private MotionLayout mMotionLayoutRoot;
  private TopActionBarManager mTopActionBarManager;
  private ImageEditManager mImageEditManager;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    Intent intent = getIntent();
    // Missing extras throw at once. A missing orientation key yields -1, which the next check
    // turns into an IllegalStateException.
    int orientation =
        Objects.requireNonNull(intent.getExtras()).getInt(ORIENTATION_EXTRA, -1);
    if (orientation == -1) {
      throw new IllegalStateException();
    }
    setRequestedOrientation(orientation);

    int currentOrientation = getResources().getConfiguration().orientation;
    // The requested value uses ActivityInfo constants while the current one uses Configuration
    // constants, so each pair is compared explicitly.
    if (orientation == SCREEN_ORIENTATION_LANDSCAPE
        && currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
      // wait until orientation change
      return;
    }
    if (orientation == SCREEN_ORIENTATION_PORTRAIT
        && currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
      // wait until orientation change
      return;
    }

    setContentView(R.layout.edit_main_layout);

    mMotionLayoutRoot = findViewById(R.id.edit_activity_motion_root);

    ViewGroup contentLayout = findViewById(android.R.id.content);
    GLViewSynthImageViewer quadPreview =
        new GLViewSynthImageViewer();
    QuadView primaryQuadView = findViewById(R.id.depth_view_primary);
    quadPreview.setDepthView(primaryQuadView);

    Uri uri = Objects.requireNonNull(intent.getData());
    Timber.d("Open ImageEditActivity with uri : %s", uri);
    ExifInterface exifReader = null;
    // try-with-resources closes the stream once ExifInterface has parsed it. An IOException aborts
    // creation as an unchecked exception.
    try (InputStream inputStream = getContentResolver().openInputStream(uri)) {
      exifReader = new ExifInterface(inputStream);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }

    ImageBundle imageBundle = new ImageBundle(this, uri);
    mImageEditManager = ImageEditManager
        .create(this, imageBundle, contentLayout, quadPreview, this, this);
    mTopActionBarManager = TopActionBarManager
        .create(contentLayout, imageBundle, this, exifReader);
    // Loading starts last, after both managers have received the bundle.
    imageBundle.loadImages(ImageResolution.PREVIEW_WIDTH, ImageResolution.PREVIEW_HEIGHT);
  }

  @Override
  protected void onResume() {
    super.onResume();
    LeiaDisplayManager leiaDisplayManager = LeiaSDK.getDisplayManager(this);
    if (leiaDisplayManager != null) {
      leiaDisplayManager.onResume();
    }
  }

  @Override
  protected void onPostResume() {
    super.onPostResume();
    LeiaDisplayManager leiaDisplayManager = LeiaSDK.getDisplayManager(this);
    if (leiaDisplayManager != null){
      // Each resume asks for 3D backlight mode, if the display manager exists.
      leiaDisplayManager.requestBacklightMode(LeiaDisplayManager.BacklightMode.MODE_3D);
    }
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    LeiaDisplayManager leiaDisplayManager = LeiaSDK.getDisplayManager(this);
    if(leiaDisplayManager != null) {
      leiaDisplayManager.onWindowFocusedChanged(hasFocus);
    }
    // The immersive flags are applied again whenever the window regains focus.
    if (hasFocus) {
      hideSystemUI();
    }
  }

  private void hideSystemUI() {
    getWindow().getDecorView()
        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
  }

  @Override
  protected void onPause() {
    super.onPause();
    LeiaDisplayManager leiaDisplayManager = LeiaSDK.getDisplayManager(this);
    if (leiaDisplayManager != null) {
      leiaDisplayManager.onPause();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The null check is needed because onCreate may return before the manager is created.
    if (mImageEditManager != null) {
      mImageEditManager.onDestroy();
    }
  }

  @Override
  public void onBackButtonPressed(boolean imageSaved) {
    // The discard prompt appears only when the image is unsaved and the edit manager reports a
    // change.
    if (!imageSaved && mImageEditManager.imageHasBeenChanged()) {
      showDiscardDialog();
    } else {
      finish();
    }
  }

  @Override
  public ImageBundle getCurrentImageBundle() {
    return mImageEditManager.getCurrentImageBundle();
  }

  @Override
  public void onBackPressed() {
    // A true result means the edit manager handled the press, and the activity does nothing more.
    if (!mImageEditManager.onBackPressed()) {
      if (mImageEditManager.imageHasBeenChanged()) {
        showDiscardDialog();
      } else {
        finish();
      }
    }
  }

  @Override
  public void onGroupOpen() {
    // The top action bar stays hidden for as long as an edit group is open.
    mTopActionBarManager.setActionBarVisible(false);
  }

  @Override
  public void onGroupClose() {
    mTopActionBarManager.setActionBarVisible(true);
  }

  private void showDiscardDialog() {
    View dialogLayout = getLayoutInflater()
        .inflate(R.layout.fragment_custom_alert_dialog, null);
    AntialiasingTextView title = dialogLayout.findViewById(R.id.title_tv);
    title.setText(R.string.discard_changes);
    AntialiasingTextView message = dialogLayout.findViewById(R.id.content_tv);
    message.setText(R.string.you_have_unsaved_changes);
    Button cancelBtn = dialogLayout.findViewById(R.id.negative_btn);
    cancelBtn.setText(R.string.cancel);
    Button discardBtn = dialogLayout.findViewById(R.id.positive_btn);
    discardBtn.setText(R.string.discard);

    AlertDialog alertDialog = new AlertDialog.Builder(this)
        .setView(dialogLayout)
        .create();

    cancelBtn.setOnClickListener(v -> alertDialog.dismiss());
    discardBtn.setOnClickListener(v -> {
      alertDialog.dismiss();
      ImageEditActivity.this.finish();
    });
    // A transparent window background lets only the inflated layout's own styling show.
    alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    alertDialog.show();
  }

  @Override
  public void onSingleTap() {
    // Progress 0 means the layout is at its start state. Any other progress, including a
    // transition in mid-flight, goes back to the start.
    if (mMotionLayoutRoot.getProgress() == 0.0f) {
      mMotionLayoutRoot.transitionToEnd();
    } else {
      mMotionLayoutRoot.transitionToStart();
    }
  }

  @Override
  public void onLeiaLoginSessionTimedOut() {
    // Finishes only when the opened Uri is on the storage that StorageUtil checks for; otherwise
    // the editor stays open.
    if (StorageUtil.isOnLeiaLinkStorage(this, getIntent().getData())) {
      finish();
    }
  }
}
