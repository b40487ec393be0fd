package audioview;

import com.melnerio.core.audio.bean.UserVoiceInfo;

import java.util.List;

import mvp.BaseView;

/**
 * The "my voices" screen as its presenter drives it: loading, the status page and the list.
 */
public interface MyVoiceView extends BaseView {

    void showLoading();

    void hideLoading();

    void hideStatus();

    void showNoData();

    void initTitleBar(String title);

    void onVoiceListLoaded(List<UserVoiceInfo> voiceList);
}
