/*
 * Starts a music player app for a subclass that decides, through getDialogType, whether a chooser
 * dialog is shown. openPlayer launches the package named by RecommendConfig and falls back to
 * showOpenPlayerDialog when there is no launch intent for it. Dialog type 1 shows a custom dialog
 * built around pakName; any other type goes straight to launchMusicPlayer's generic music-player
 * intent. In the dialog, the main button opens pakName when it is installed and otherwise goes to
 * its store page, while the other button starts any music player, and both buttons dismiss the
 * dialog. setPakName should be called before the dialog is shown, since the installed check and
 * the store link both read it.
 */
package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import net.fenvaro.eq.bassbooster.R

/**
 * source is embedded in the store referrer and themeId styles the dialog builder; with a null
 * context the launch and dialog methods do nothing past their checks.
 */
abstract class MusicPlayerLauncher(
    protected val context: Context?,
    protected val source: Int = 0,
    protected val themeId: Int = 0
) {
    /**
     * Package offered by the dialog; it is read when the dialog is built and again when its
     * buttons are clicked.
     */
    private var pakName: String = ""
    private var showRecommend = false

    open fun launchMusicPlayer() {
        if (context != null) {
            try {
                val intent = Intent(
                    MediaStore.INTENT_ACTION_MUSIC_PLAYER
                )
                // NEW_TASK allows starting from a context that is not an Activity; if no app
                // handles the action, the exception is caught and a toast is shown.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } catch (e: Exception) {
                Toast.makeText(
                    context,
                    R.string.equalizer_recommend_tip_no_player,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * 打开播放器
     */
    open fun openPlayer() {
        val packageName = RecommendConfig.getInstance().getPlayerPackage()
        val pm = context?.packageManager
        // A null intent, whether from no launch activity for the package or from a null context,
        // leads to the dialog.
        val intent = pm?.getLaunchIntentForPackage(packageName)
        if (intent != null) {
            try {
                if (context != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            showOpenPlayerDialog()
        }
    }

    /**
     * 播放器弹窗
     */
    open fun showOpenPlayerDialog() {
        if (context == null) return
        // Type 1 is the only value that shows the custom dialog.
        if (getDialogType() == 1) {
            // The installed state is captured once here; the button label, the icon and the click
            // action all use this snapshot.
            val isOpen = isPackageInstalled(pakName)
            val builder = AlertDialog.Builder(context, themeId)
            val rootView =
                LayoutInflater.from(context).inflate(R.layout.dialog_open_player, null)
            val vgOther = rootView.findViewById<ConstraintLayout>(R.id.other_layout)
            val otherTv = rootView.findViewById<TextView>(R.id.other)
            val otherImg = rootView.findViewById<ImageView>(R.id.other_img)
            val vgMusicPlayer = rootView.findViewById<ConstraintLayout>(R.id.musicPlayer_layout)
            val musicPlayerTv = rootView.findViewById<TextView>(R.id.musicPlayer)
            val adImg = rootView.findViewById<ImageView>(R.id.ic_ad)
            val musicPlayImg = rootView.findViewById<ImageView>(R.id.musicPlayer_img)
            if (showRecommend) {
                rootView.findViewById<TextView>(R.id.msg)
                    .setText(R.string.equalizer_recommend_msg)
            }
            // When installed, the button reads OK with the open icon and the ad badge is hidden;
            // otherwise it reads Download and the badge is shown.
            if (isOpen) {
                val ok = context?.resources?.getString(android.R.string.ok) ?: "OK"
                musicPlayerTv.text = ok
                adImg.visibility = View.GONE
                musicPlayImg.setImageResource(R.drawable.ic_open)
            } else {
                val download = context?.resources?.getString(R.string.fenvaro_download)
                    ?: "Download"
                musicPlayerTv.text = download
                adImg.visibility = View.VISIBLE
                musicPlayImg.setImageResource(R.drawable.ic_download)
            }
            try {
                builder.setView(rootView)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            val dialog = builder.create()
            val window = dialog.window
            // A ColorDrawable with no colour is transparent, so only the inflated layout's own
            // background shows.
            window?.setBackgroundDrawable(ColorDrawable())
            // The dialog is shown only from a live Activity; other contexts build it but never
            // display it.
            if (context is Activity) {
                val activity = context
                if (!activity.isFinishing && !activity.isDestroyed) dialog.show()
            }
            vgOther.setOnClickListener { v: View? -> onOtherClick(dialog, v) }
            // The touch handler only swaps the text colour and icon; returning false lets the
            // click still reach onOtherClick.
            vgOther.setOnTouchListener { v: View?, event: MotionEvent? ->
                onOtherTouch(
                    otherTv,
                    otherImg,
                    v,
                    event!!
                )
            }
            vgMusicPlayer.setOnClickListener { v: View? ->
                onMusicPlayerClick(
                    isOpen,
                    dialog,
                    v
                )
            }
        } else {
            launchMusicPlayer()
        }
    }


    private fun onOtherClick(dialog: AlertDialog?, v: View?) {
        if (context != null) {
            try {
                val intent = Intent(
                    MediaStore.INTENT_ACTION_MUSIC_PLAYER
                )
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } catch (e: Exception) {
                Toast.makeText(
                    context,
                    R.string.equalizer_recommend_tip_no_player,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        dialog?.dismiss()
    }

    private fun onOtherTouch(otherTv: TextView, otherImg: ImageView, v: View?, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                otherTv.setTextColor(Color.WHITE)
                otherImg.setImageResource(R.drawable.ic_other_on)
            }

            MotionEvent.ACTION_UP -> {
                otherTv.setTextColor(Color.parseColor("#4d4d4d"))
                otherImg.setImageResource(R.drawable.ic_other)
            }
        }
        return false
    }

    /**
     * The intent is null when pakName has no launch activity, and then the dialog just closes.
     */
    private fun onMusicPlayerClick(isOpen: Boolean, dialog: AlertDialog?, v: View?) {
        if (isOpen) {
            try {
                if (context != null) {
                    val pm = context.packageManager
                    val intent = pm?.getLaunchIntentForPackage(pakName)
                    if (intent != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        context.startActivity(intent)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // When the package is not installed, open its store page, or show a toast when the
            // store app itself is missing.
            if (isMarketInstalled()) {
                openMarket(pakName)
            } else if (context != null) {
                Toast.makeText(
                    context,
                    context.getString(R.string.equalizer_recommend_tip_install_google_market),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        dialog?.dismiss()
    }

    /**
     * 打开google play
     */
    fun openMarket(packageName: String?) {
        val uri: Uri
        try {
            // Source 3 gives a referrer that decodes to utm_source=eq3&utm_medium=eq3; encoding =
            // and & keeps the whole utm string inside the one referrer parameter.
            uri = Uri.parse(
                "market://details?id=$packageName&referrer=utm_source%3Deq$source%26utm_medium%3Deq$source"
            )
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        try {
            val pm = context?.packageManager
            // Uses the store app's launch intent with its action changed to VIEW; if the store app
            // has no launch intent nothing starts, and the plain VIEW fallback below runs only
            // when this block throws.
            val intent0 = pm?.getLaunchIntentForPackage("com.android.vending")
            val intent = intent0?.setAction(Intent.ACTION_VIEW)
            if (intent != null) {
                intent.data = uri
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context?.startActivity(intent)
            }
        } catch (e: Exception) {
            try {
                val intent = Intent(Intent.ACTION_VIEW, uri)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context?.startActivity(intent)
            } catch (e1: Exception) {
                try {
                    e1.printStackTrace()
                } catch (e2: Exception) {
                    e2.printStackTrace()
                }
            }
        }
    }

    /**
     * google play是否已装
     */
    fun isMarketInstalled(): Boolean {
        return isPackageInstalled("com.android.vending")
    }

    /**
     * 判断包是否已安装
     */
    fun isPackageInstalled(packname: String?): Boolean {
        val pm = context?.packageManager
        // An empty name or a null context returns false without a lookup; a missing package makes
        // getPackageInfo throw NameNotFoundException, which also ends as false.
        if (pm == null || TextUtils.isEmpty(packname)) return false
        try {
            return pm.getPackageInfo(packname!!, 0) != null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    open fun setPakName(pakName: String) {
        this.pakName = pakName
    }

    /**
     * Return 1 to get the custom dialog; any other value launches the generic player directly.
     */
    abstract fun getDialogType(): Int

}
