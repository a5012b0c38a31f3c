/*
 * Fragment counterpart of BaseMvpActivity. onCreateView inflates layoutId and replaces any earlier
 * presenter with a fresh one attached to this fragment. onActivityCreated then runs initListener
 * before initData, and onDestroy destroys the presenter. getContext and getRxActivity run
 * checkActivityAttached before using the host activity.
 */
package com.quavitec.ag.a03.activity.mvp

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.quavitec.ag.app.activity.mvp.callback.BaseView
import com.quavitec.ag.a03.activity.mvp.presenter.ApiPresenter
import com.quavitec.ag.a03.activity.mvp.presenter2.BasePresenter
import com.quavitec.ag.a03.fragment.LazyLoadFragment
import com.quavitec.ag.a03.network.LoadingHelper
import com.quavitec.ag.a03.util.ToastUtils2

abstract class BaseMvpFragment<V : BaseView, P : ApiPresenter> : LazyLoadFragment(), BaseView {


    override fun getContext(): Context {
        checkActivityAttached()
        return activity!!
    }


    override fun getRxActivity(): RxAppCompatActivity {
        checkActivityAttached()
        // The cast requires the host to be an RxAppCompatActivity.
        return activity as RxAppCompatActivity
    }


    protected var rootView: View? = null
        private set

    abstract val layoutId: Int

    abstract fun createPresenter(): BasePresenter<V, P>?

    private var presenter: BasePresenter<V, P>? = null

    /** Reads the page's data; runs once the view and the host activity exist. */
    open fun initData() {}

    /** Binds the page's listeners; runs before initData. */
    open fun initListener() {}


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(layoutId, container, false)
        // onCreateView can run again when the view is re-created, so the old presenter is
        // destroyed first and only one stays attached.
        presenter?.destroy()
        val presenter = createPresenter()
        this.presenter = presenter
        if (presenter != null) {
            presenter.attachView(this as V)
        }
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initListener()
        initData()
    }


    override fun showToast(mes: String) {
        ToastUtils2.show(mes)
    }


    override fun showLoading() {
        // The non-null assertion throws if the fragment is detached.
        LoadingHelper.GameLauncher.show(activity!!)
    }

    override fun hideLoading() {
        LoadingHelper.GameLauncher.dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.destroy()
        presenter = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
