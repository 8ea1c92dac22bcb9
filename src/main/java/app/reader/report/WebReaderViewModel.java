package app.reader.report;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.ViewModel;

import com.garrovan.business.reader.webview.WebReaderSource;

/**
 * State of a web page screen: its title, load progress (of max), whether the progress bar shows,
 * the menu and the floating bubble, the scroll offset, and the counter handed to the web view.
 * The two reader fragments name some fields differently; those names share one field.
 */
public final class WebReaderViewModel extends ViewModel {
    public final ObservableField<String> titleField = new ObservableField<>();
    public final ObservableInt progress = new ObservableInt();
    public final ObservableInt max = new ObservableInt(100);
    public final ObservableBoolean loading = new ObservableBoolean(true);
    public final ObservableBoolean showProgress = loading;
    public final ObservableBoolean showProgressBar = loading;
    public final ObservableBoolean menuVisible = new ObservableBoolean();
    public final ObservableInt counter = new ObservableInt();
    public final ObservableInt scrollOffset = new ObservableInt();
    public final ObservableInt scrollY = scrollOffset;
    private final ObservableField<WebReaderSource.FloatBubble> floatBubble = new ObservableField<>();

    public ObservableField<WebReaderSource.FloatBubble> getFloatBubble() {
        return floatBubble;
    }
}
