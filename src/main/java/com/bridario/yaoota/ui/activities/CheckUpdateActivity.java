/*
 * Update prompt screen without a drawer. initViews fills the title and body from the
 * AndroidVersionUpdater passed as the "update available" extra and, for a mandatory update,
 * relabels the later button; its binding wires the two buttons to dontUpdateNow and updateNow.
 */
package com.bridario.yaoota.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.bridario.yaoota.R;
import com.bridario.yaoota.types.ToolbarType;
import com.bridario.yaoota.networking.models.AndroidVersionUpdater;
import com.rey.material.widget.Button;

public class CheckUpdateActivity extends BaseActivity {
  TextView updateTitle;
  TextView updateBody;
  Button updateLater;
  private AndroidVersionUpdater updateInfo;
  private Intent intent;

  @Override protected int getLayoutId() {
    return R.layout.activity_check_updates;
  }

  @Override protected void initViews(Bundle savedInstanceState) {
    intent = getIntent();
    updateInfo = intent.getParcelableExtra("update available");
    if (updateInfo != null) {
      updateBody.setText(updateInfo.getDialogMessage());
      updateTitle.setText(updateInfo.getDialogTitle());
      if (updateInfo.isMustUpdate()) {
        updateLater.setText(R.string.update_cancel);
      }
    }
  }

  /**
   * Does nothing without update info. A mandatory update just finishes; otherwise the main
   * categories screen is opened before finishing. currentActivity is this screen once it has
   * resumed.
   */
  void dontUpdateNow() {
    if (updateInfo != null) {
      if (updateInfo.isMustUpdate()) {
        currentActivity.finish();
      } else {
        Intent i = new Intent(currentActivity, MainCategoriesActivity.class);
        currentActivity.startActivity(i);
        currentActivity.finish();
      }
    }
  }

  /**
   * Opens the app's store page through the market scheme and falls back to the web store page when
   * no activity handles that scheme.
   */
  void updateNow() {
    String packageName = currentActivity.getPackageName();
    try {
      currentActivity.startActivity(
          new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
    } catch (ActivityNotFoundException anfe) {
      currentActivity.startActivity(new Intent(Intent.ACTION_VIEW,
          Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
    }
  }

  @Override protected void onConnected() {

  }

  @Override protected boolean hasNavigationDrawer() {
    return false;
  }

  @Override protected ToolbarType getToolbarType() {
    return null;
  }
}
