/*
 * Hosts one game view that is kept on the application object and reused by each instance of this
 * screen. initData sets up the status bar helper and then loads the game view. Loading takes the
 * cached view, or builds and caches one on first use, removes it from the container that last held
 * it and adds it to this screen's frame. Configuration, pause and resume events are passed on to
 * it. onDestroy releases the view only if this screen still owns the shared container.
 */
package com.quavitec.ag.a03.activity


import com.quavitec.ag.a03.util.LogUtils
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.gyf.barlibrary.BarHide
import com.gyf.barlibrary.ImmersionBar
import com.quavitec.ag.a03.MyApplication
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.util.AmountFormatter
import com.quavitec.ag.a03.util.StatusBarHelper
import com.quavitec.ag.a03.view.GameView
import java.lang.ref.WeakReference

class AGActivity : BaseToolBarActivity() {

    private var gameView: GameView? = null
    private var statusBar: ImmersionBar? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_ag
    }

    override fun initListener() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarHelper.applyTheme(findViewById(android.R.id.content))
        StatusBarHelper.setStatusBar(this)
        setTile("AG旗舰厅")
        isShowBack(true)
    }

    public override fun initData() {
        statusBar = ImmersionBar.with(this)
        loadGameView()
    }

    fun loadGameView() {
        // Clearing the frame first keeps at most one game view in it when loadGameView runs again.
        findViewById<FrameLayout>(R.id.fl_container).removeAllViews()
        // The game view is shared through the application and moved into this activity's container
        gameView = MyApplication.getInstance()?.gameView
        gameView?.attachActivity(WeakReference(this))
        if (gameView == null) {
            gameView = GameView(this)
            gameView?.initView()
            MyApplication.getInstance()?.gameView = gameView
        }
        // An Android view can have only one parent, so the shared view is taken out of its
        // previous container before addView below.
        val view = gameView!!.view
        if (MyApplication.getInstance()?.container != null)
            MyApplication.getInstance()?.container?.removeView(view)
        findViewById<FrameLayout>(R.id.fl_container).addView(view)
        gameView?.webView?.onResume()
        // Recording this frame tells a later screen, or onDestroy here, where the view currently
        // sits.
        MyApplication.getInstance()?.container = findViewById<FrameLayout>(R.id.fl_container)
        LogUtils.log("进AGQJ<")
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        gameView?.onConfigChanged()
    }

    override fun onPause() {
        super.onPause()
        gameView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        gameView?.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        statusBar?.destroy()
        // Detach the shared game view from this container and forget the container so the
        // application does not keep this activity alive.
        val container = findViewById<FrameLayout>(R.id.fl_container)
        // If a newer instance has already taken over the container, this check fails and that
        // instance keeps both the view and the container.
        if (MyApplication.getInstance()?.container == container) {
            gameView?.view?.let { container.removeView(it) }
            MyApplication.getInstance()?.container = null
        }
    }

    fun hideToolBar() {
        findViewById<View>(R.id.tool_bar).visibility = View.GONE
        // statusBar is null until initData runs, so calling this earlier changes only the toolbar.
        statusBar?.hideBar(BarHide.FLAG_HIDE_BAR)
    }

    fun showToolBar() {
        findViewById<View>(R.id.tool_bar).visibility = View.VISIBLE
        statusBar?.hideBar(BarHide.FLAG_SHOW_BAR)
    }

    companion object {
    }
}
