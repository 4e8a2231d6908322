/*
 * Shows a dialog that compares the current and latest versions, each cut at its first hyphen.
 * Pressing the positive button opens the configured download URL through a view intent.
 */
package com.evtevia.ow.core.config

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.evtevia.ow.BuildConfig

class UpdateDialogManager(private val context: Context) {

    fun showUpdateDialog(currentVersion: String, latestVersion: String) {
        val current = stripSuffix(currentVersion);
        val latest = stripSuffix(latestVersion);

        val message = buildString {
            append("새 버전이 있습니다. 다운로드 페이지로 이동할까요?\n")
            append("* 현재 앱 버전: $current\n")
            append("* 최신 버전: $latest\n\n")
        }

        // A null listener on the negative button just dismisses the dialog.
        AlertDialog.Builder(context)
            .setTitle("업데이트 필요")
            .setMessage(message)
            .setPositiveButton("이동") { _, _ ->
                openDownloadPage()
            }
            .setNegativeButton("취소", null)
            .show()
    }

    private fun openDownloadPage() {
        val updateUrl = BuildConfig.DOWNLOAD_PAGE_URL
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl))
        // Starting an activity from a non-Activity context requires this new-task flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    // "-" 이후 접미사 제거
    private fun stripSuffix(version: String): String {
        // "1.4.0-beta-2" becomes "1.4.0"; without a hyphen, the text is unchanged.
        return version.replace(Regex("-.*$"), "")
    }
}
