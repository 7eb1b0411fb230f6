package kr.co.torteren.basemodule

/**
 * The app's art, alert colour and API key, set by the launcher before BaseMainActivity starts.
 */
class ResourceManager {

    companion object {
        @JvmField var intro = 0
        @JvmField var main_btnplay = 0
        @JvmField var main_hotlive = 0
        @JvmField var main_live = 0
        @JvmField var main_logo = 0
        @JvmField var profile_btn = 0
        @JvmField var alert_color: String? = null
        @JvmField var appKey: String? = null

        fun getIntro(): Int = intro
    }
}
