/*
 * Integer resource identifiers for the download status texts, such as completed, failed, paused,
 * paused for network or Wi-Fi, and removing, plus the notification channel name.
 */
package androidx.media3.exoplayer;

public final class R$string {
    public static int exo_download_completed = 2131951697;
    public static int exo_download_description = 2131951698;
    public static int exo_download_downloading = 2131951699;
    public static int exo_download_failed = 2131951700;
    public static int exo_download_notification_channel_name = 2131951701;
    public static int exo_download_paused = 2131951702;
    public static int exo_download_paused_for_network = 2131951703;
    public static int exo_download_paused_for_wifi = 2131951704;
    public static int exo_download_removing = 2131951705;

    /**
     * Private so the holder cannot be instantiated.
     */
    private R$string() {
    }
}
