/*
 * Shows an article on top of the BrowserActivity web page. onCreate fills the header views from
 * intent extras, whose keys are the companion constants, and loads the picture with Glide.
 * initData swaps in a chrome client that keeps the toolbar title empty.
 */
package com.quavitec.ag.a03.activity

import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebView

import com.bumptech.glide.Glide
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.hybride.BrowserActivity
import com.quavitec.ag.a03.hybride.MyWebView
import kotlinx.android.synthetic.main.activity_article_detail.*

class TopicArticleDetailActivity : BrowserActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_article_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing string extra yields null; a missing read count defaults to 0.
        val articleTitle = intent.getStringExtra(PARAM_ARTICLE_TITLE)
        val articlePicUrl = intent.getStringExtra(PARAM_ARTICLE_PIC_URL)
        val articleNickName = intent.getStringExtra(PARAM_ARTICLE_NICKNAME)
        val articleReadNum = intent.getIntExtra(PARAM_ARTICLE_READNUM, 0)
        val articlePublishDate = intent.getStringExtra(PARAM_ARTICLE_PUBLISHDATE)

        Glide.with(this).load(articlePicUrl).into(iv_pic);

        tv_nickname.text = articleNickName
        // For example, a read count of 25 is shown as "25阅读".
        tv_readNum.text = articleReadNum.toString() + "阅读"
        tv_publishDate.text = articlePublishDate
        tv_title.text = articleTitle

        // The article title is shown in tv_title, so the toolbar title is cleared.
        setTile("")
    }


    override fun initData() {
        super.initData()

        // Assigned after super.initData(), so it replaces any chrome client set there.
        findViewById<MyWebView>(R.id.webView).webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // Each time a page reports its title, the toolbar is reset to empty, so web page
                // titles never appear there.
                setTile("")
            }

        }
    }

    // Extra keys that callers must use when they start this activity.
    companion object {
        const val PARAM_ARTICLE_TITLE = "param_article_title"
        const val PARAM_ARTICLE_PIC_URL = "param_article_pic_url"
        const val PARAM_ARTICLE_NICKNAME = "param_article_nickname"
        const val PARAM_ARTICLE_READNUM = "param_article_readnum"
        const val PARAM_ARTICLE_PUBLISHDATE = "param_article_publishdate"
    }
}
