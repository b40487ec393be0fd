/*
 * Update-download states: idle, progress counts, a downloaded APK ready to install, cancelled, or
 * failed with its cause.
 */
package app.update

import java.io.File

sealed class DownloadState {
  object Idle : DownloadState()

  data class Downloading(val max: kotlin.Int, val progress: kotlin.Int) : DownloadState()

  class ReadyToInstall(val apk: File) : DownloadState()

  object Cancelled : DownloadState()

  data class Error(val e: Throwable) : DownloadState()
}
