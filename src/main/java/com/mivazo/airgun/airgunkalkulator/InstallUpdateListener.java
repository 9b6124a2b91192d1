package com.mivazo.airgun.airgunkalkulator;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.annotation.NonNull;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;

import res.CalcStrings;
import res.ViewIds;

/**
 * Result callback for the flexible update flow started from MainActivity. Once the user accepts,
 * it watches the download and offers a restart.
 */
class InstallUpdateListener implements ActivityResultCallback<ActivityResult> {
    final MainActivity mainActivity;
    // Registered once the user accepts; MainActivity unregisters it in onDestroy.
    InstallStateUpdatedListener installStateUpdatedListener;

    InstallUpdateListener(MainActivity ma) {
        mainActivity = ma;
    }

    // Restarts the app to install the downloaded update.
    private void onSnackbarRestartClick(View v) {
        // Installs the downloaded update, which restarts the app.
        mainActivity.appUpdateManager.completeUpdate();
    }

    private void onInstallStateChanged(@NonNull InstallState state) {
        // Only the DOWNLOADED state reacts; every other install state is ignored.
        if (state.installStatus() ==  InstallStatus.DOWNLOADED) {
            // After the update is downloaded, show a notification
            // and request user confirmation to restart the app.
            Snackbar snackbar =
                    Snackbar.make(
                            mainActivity.findViewById(ViewIds.rootLayout),
                            mainActivity.getString(CalcStrings.updateDownloaded),
                            Snackbar.LENGTH_INDEFINITE);
            // With LENGTH_INDEFINITE the snackbar stays until the user acts, so Restart remains
            // reachable.
            snackbar.setAction(mainActivity.getText(CalcStrings.updateRestart), v -> onSnackbarRestartClick(v));
            snackbar.setBackgroundTint(Color.BLACK);
            snackbar.setActionTextColor (Color.WHITE);
            snackbar.setTextColor (Color.WHITE);
            snackbar.show();
        }
    }

    @Override
    public void onActivityResult(ActivityResult result) {
        onUpdateResult(result);
    }

    public void onUpdateResult(ActivityResult result) {
        // Once the user accepts the update, wait for the download to finish.
        if (result.getResultCode() == Activity.RESULT_OK) {
            mainActivity.showToast(mainActivity.getString(CalcStrings.updateStarted));
            installStateUpdatedListener = state -> onInstallStateChanged(state);
            mainActivity.appUpdateManager.registerListener(installStateUpdatedListener);

        }
    }
}
