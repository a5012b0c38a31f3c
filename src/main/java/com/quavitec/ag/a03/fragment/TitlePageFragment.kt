package com.quavitec.ag.a03.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quavitec.ag.a03.R
import com.trello.rxlifecycle2.components.support.RxFragment

/**
 * A sub-page of the game or discover tab that shows only its title: LiveGame, Sports, Others,
 * Topic, Strength and HelpCenter, whose content nothing in the app describes.
 */
abstract class TitlePageFragment(private val titleRes: Int) : RxFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.shell_fragment_page, container, false)
        view.findViewById<TextView>(R.id.tv_page_title).setText(titleRes)
        return view
    }
}

/** Game tab "真人娱乐". */
class LiveGameFragment : TitlePageFragment(R.string.shell_page_live)

/** Game tab "体育竞猜". */
class SportsFragment : TitlePageFragment(R.string.shell_page_sports)

/** Game tab "其他APP". */
class OthersFragment : TitlePageFragment(R.string.shell_page_others)

/** Discover tab "话题". */
class TopicFragment : TitlePageFragment(R.string.shell_page_topic)

/** Discover tab "实力". */
class StrengthFragment : TitlePageFragment(R.string.shell_page_strength)

/** Discover tab "帮助中心". */
class HelpCenterFragment : TitlePageFragment(R.string.shell_page_help)
