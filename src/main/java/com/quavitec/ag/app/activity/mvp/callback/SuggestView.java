package com.quavitec.ag.app.activity.mvp.callback;

import com.quavitec.ag.a03.data.response.SuggestionResponse;

/** The feedback form as its presenter sees it. */
public interface SuggestView extends BaseView {
    void showSuggestionResult(SuggestionResponse data);

    void showSuggestionError(SuggestionResponse data);
}
