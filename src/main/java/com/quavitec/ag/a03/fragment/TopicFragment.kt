/*
 * Loads the article list from queryArticles into a vertical RecyclerView and opens a tapped
 * article in its detail page. onCreateView builds the list around the adapter field, and
 * requestData fills that adapter with the server's rows. Each row shows either the list video
 * player or a plain picture, decided per article by whether videoUrl is empty. Both failure
 * callbacks of the request are empty, so a failed load leaves the list as it was.
 */
package com.quavitec.ag.a03.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import cn.jzvd.JZMediaSystem
import cn.jzvd.Jzvd
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quavitec.ag.a03.R
import com.quavitec.ag.a03.activity.TopicArticleDetailActivity
import com.quavitec.ag.a03.data.TopicArticle
import com.quavitec.ag.a03.data.request.BaseMsgRequest
import com.quavitec.ag.a03.data.response.TopicArticleResponse
import com.quavitec.ag.a03.mediaplayer.ListJzvdVideoPlayer
import com.quavitec.ag.a03.network.ApiClient
import com.quavitec.ag.a03.network.ApiErrorModel
import com.quavitec.ag.a03.network.ApiObserver
import com.quavitec.ag.a03.network.RxSchedulers
import com.trello.rxlifecycle2.android.FragmentEvent
import com.trello.rxlifecycle2.kotlin.bindUntilEvent

/**
 * Discover tab "话题": the articles (queryArticles). A video article plays in the list video player
 * (ListJzvdVideoPlayer, which DiscoverFragment pauses, resumes and asks on back); a tap opens the
 * article in TopicArticleDetailActivity with its header.
 */
class TopicFragment : LazyLoadFragment() {

    /**
     * The adapter belongs to the fragment, not to the view, so rows set by requestData are still
     * bound when onCreateView runs again.
     */
    private val adapter = object : BaseQuickAdapter<TopicArticle, BaseViewHolder>(R.layout.item_topic_article) {
        override fun convert(helper: BaseViewHolder, item: TopicArticle) {
            helper.setText(R.id.tv_title, item.title)
            helper.setText(R.id.tv_nickname, item.nickName)
            // A missing readNum is shown as zero, so null gives "0阅读".
            helper.setText(R.id.tv_readNum, (item.readNum ?: 0).toString() + "阅读")
            helper.setText(R.id.tv_publishDate, item.publishDate)
            // A null or empty videoUrl both count as a picture row, and setGone then leaves
            // exactly one of the player and the picture view visible.
            val video = !TextUtils.isEmpty(item.videoUrl)
            helper.setGone(R.id.videoplayer, video)
            helper.setGone(R.id.iv_pic, !video)
            val player = helper.getView<ListJzvdVideoPlayer>(R.id.videoplayer)
            // Only video rows call setUp; in picture rows the player is gone.
            if (video) player.setUp(item.videoUrl, item.title, Jzvd.SCREEN_WINDOW_LIST)
            // The same picUrl serves as the player's thumbnail in video rows and as the plain
            // image in picture rows.
            Glide.with(mContext).load(item.picUrl).into(if (video) player.thumbImageView else helper.getView<ImageView>(R.id.iv_pic))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val list = inflater.inflate(R.layout.fragment_topic, container, false) as RecyclerView
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        // The clicked row is read back from the adapter's current data by position and cast to
        // TopicArticle.
        adapter.setOnItemClickListener { a, _, position -> openArticle(a.getItem(position) as TopicArticle) }
        // The articles' videos are on the web; the start page sets a player for its asset video only.
        Jzvd.setMediaInterface(JZMediaSystem())
        return list
    }

    override fun requestData() {
        // The request is bound to DESTROY, so its callbacks stop once the fragment is destroyed.
        ApiClient.instance.service.queryArticles(BaseMsgRequest()).compose(RxSchedulers.compose())
                .bindUntilEvent(this, FragmentEvent.DESTROY)
                .subscribe(object : ApiObserver<TopicArticleResponse>(activity, false) {
                    override fun businessSuccess(data: TopicArticleResponse) {
                        // setNewData replaces every row at once; body data is passed on even if it
                        // is null.
                        adapter.setNewData(data.body?.data)
                    }

                    // Business and transport failures alike show nothing and keep the current
                    // rows.
                    override fun businessFail(data: TopicArticleResponse) {}

                    override fun failure(code: Int, apiErrorModel: ApiErrorModel) {}
                })
    }

    override fun repeat() {}

    /**
     * The first two extra keys are the values of BrowserActivity.PARAM_URL and
     * PARAM_SHOW_ACTION_BAR. The rest carry the header fields, and a null readNum is sent as 0, so
     * the extra is always an Int.
     */
    private fun openArticle(article: TopicArticle) {
        val intent = Intent(activity, TopicArticleDetailActivity::class.java)
        intent.putExtra("param_url", article.url)
        intent.putExtra("show_action_bar", true)
        intent.putExtra(TopicArticleDetailActivity.PARAM_ARTICLE_TITLE, article.title)
        intent.putExtra(TopicArticleDetailActivity.PARAM_ARTICLE_PIC_URL, article.picUrl)
        intent.putExtra(TopicArticleDetailActivity.PARAM_ARTICLE_NICKNAME, article.nickName)
        intent.putExtra(TopicArticleDetailActivity.PARAM_ARTICLE_READNUM, article.readNum ?: 0)
        intent.putExtra(TopicArticleDetailActivity.PARAM_ARTICLE_PUBLISHDATE, article.publishDate)
        goToPage(intent)
    }
}
