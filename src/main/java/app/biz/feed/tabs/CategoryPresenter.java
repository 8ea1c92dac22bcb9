package app.biz.feed.tabs;

/** The channel whose category tabs are shown; api is the channel id the category call sends. */
public final class CategoryPresenter {
    public final String api;

    public CategoryPresenter(String chid) {
        this.api = chid;
    }
}
