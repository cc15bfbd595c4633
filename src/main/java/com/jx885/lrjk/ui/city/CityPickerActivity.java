/*
 * Lets the user pick a city from a list fetched from the server, then shows how many questions
 * that city's subject-one and subject-four banks hold before closing. loadCities fills the adapter
 * and wires the row click, which saves the city to MMKV and starts loadQuestionCounts. That method
 * chains two bank queries, and its second success calls showQuestionCountTip, whose confirm button
 * ends the activity. Searching is a prefix filter over the fetched list, run from the search
 * button or the keyboard action, and clearing the box restores the full list. The side letter bar
 * scrolls the list through the adapter's letter positions.
 */
package com.jx885.lrjk.ui.city;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.track.CrashSceneTag;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.library.view.BaseActivity;
import com.jx885.library.view.ViewActionbar;
import com.jx885.lrjk.R;
import com.jx885.lrjk.cg.model.dto.BanksDto;
import com.jx885.lrjk.cg.model.dto.CityDto;
import com.jx885.lrjk.ui.city.widget.SideLetterBar;
import com.jx885.lrjk.ui.dialog.CityPickDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.common.JsonUtils;
import app.common.ToastUtils2;

import s7.BrowserHelper;

import com.jx885.lrjk.ui.city.adapter.CityListAdapter;

import app.storage.MmkvProvider;

import callback.CallbackHelper;
import callback.ApiCallback;

import app.api.ApiClient;

public class CityPickerActivity extends BaseActivity
        implements View.OnClickListener {


    private ListView cityListView;
    private CityListAdapter cityAdapter;

    private EditText searchEdit;
    private TextView searchButton;

    private SideLetterBar letterBar;

    /**
     * cities holds the full server list and is replaced wholesale on each successful load;
     * searchResults is reused for every search and handed to the adapter.
     */
    List<CityDto> cities = new ArrayList<>();
    List<CityDto> searchResults = new ArrayList<>();
    private final String tag = "CityPickerActivityTAG";

    private CityPickDialog tipDialog;
    /**
     * Only used as the dialog's city heading; it is overwritten with the clicked city's name
     * before the counts are fetched.
     */
    private String selectedCity = "全国";

    /**
     * Counts filled from the two bank queries: entry 0 of each response is read as the national
     * bank, entry 1 as the local one.
     */
    private int localSubject1Count = 0, localSubject4Count = 0;
    private int nationalSubject1Count = 0, nationalSubject4Count = 0;

    /**
     * The subject-four query starts only from the subject-one success, so showQuestionCountTip
     * always runs with both results in. The loading indicator shown here is dismissed in the
     * nested success or in either onError(String) branch.
     */
    private void loadQuestionCounts(String cityNo) {
        BrowserHelper.showLoading(this);

        ApiClient.getInstance().queryBankList(cityNo, 1, new ApiCallback() {
            @Override
            public void onStart() {
                CallbackHelper.handleStart(this);
            }

            @Override
            public void onError(int errCode, String info) {
                CallbackHelper.handleError(this, errCode, info);
            }

            @Override
            public void onSuccess(String result) {
                List<BanksDto> list = JsonUtils.fromJsonList(result, BanksDto.class);
                // A response with a single entry only updates the national count; the local count
                // keeps whatever value it already had.
                if (list != null && list.size() > 0) {
                    nationalSubject1Count = list.get(0).getQuestionCount();
                    if (list.size() > 1) {
                        localSubject1Count = list.get(1).getQuestionCount();
                    }
                }

                ApiClient.getInstance().queryBankList(cityNo, 4, new ApiCallback() {
                    @Override
                    public void onStart() {
                        CallbackHelper.handleStart(this);
                    }

                    @Override
                    public void onError(int errCode, String info) {
                        CallbackHelper.handleError(this, errCode, info);
                    }

                    @Override
                    public void onSuccess(String result) {
                        BrowserHelper.dismissLoading(CityPickerActivity.this);

                        List<BanksDto> list = JsonUtils.fromJsonList(result, BanksDto.class);
                        if (list != null && list.size() > 0) {
                            nationalSubject4Count = list.get(0).getQuestionCount();
                            if (list.size() > 1) {
                                localSubject4Count = list.get(1).getQuestionCount();
                            }
                            showQuestionCountTip();
                        } else {
                            // With no subject-four banks there is nothing to report, so the
                            // activity closes without a dialog.
                            finish();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        BrowserHelper.dismissLoading(CityPickerActivity.this);
                        finish();
                    }
                });
            }

            @Override
            public void onError(String error) {
                BrowserHelper.dismissLoading(CityPickerActivity.this);
                finish();
            }
        });
    }

    /**
     * Fires the search for the IME "next" action or a hardware Enter key-down; event is null for
     * plain IME actions, hence the null check. Returning false leaves the editor's default action
     * handling in place.
     */
    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_NEXT
                || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode()
                && event.getAction() == KeyEvent.ACTION_DOWN)) {
            filterCities();
        }
        return false;
    }


    private void scrollToLetter(String letter) {
        // The adapter maps a letter to a list position; setSelection jumps straight there rather
        // than scrolling smoothly.
        int position = cityAdapter.getLetterPosition(letter);
        cityListView.setSelection(position); // 滚动到指定字母的位置

        // 强制刷新 ListView
        cityListView.postInvalidate();
    }


    private void onTipConfirmed(CityPickDialog dialog) {
        // Closing the dialog ends the picker; the city was already saved when its row was clicked.
        tipDialog.dismiss();
        finish();
    }

    private void filterCities() {

        // Cleared first so results from the previous search never carry over, even when the input
        // turns out empty.
        searchResults.clear();

        String input = searchEdit.getText().toString().trim();
        // Empty input leaves the adapter as it is; the text watcher in initView takes care of
        // restoring the full list.
        if (TextUtils.isEmpty(input)) return;

        for (CityDto dto : cities) {
            String cityName = dto.getCityName();
            // Case-sensitive prefix match: with input "Sh", "Shanghai" and "Shenzhen" match but
            // "Yishan" does not.
            if (cityName.startsWith(input)) {
                searchResults.add(dto); // 将匹配的城市加入筛选结果列表
            }
        }

        cityAdapter.setData(searchResults);
    }

    /**
     * Picks one of four title and text layouts depending on which local counts are positive.
     * Example: national 1000 and 1200 with local 0 and 50 takes the second branch, giving a plain
     * subject-one line of 1000 and a subject-four line of 1250 including 50 local questions.
     */
    private void showQuestionCountTip() {

        String title = "全国通用题库+地方题";
        String content = "科一：%d题(含%d道地方题)\n科四：%d题(含%d道地方题)";

        // Both local counts at zero or below means only the national bank applies, so the
        // national-only title and two-value template are used.
        if (localSubject1Count + localSubject4Count <= 0) {
            title = "全国通用题库";
            content = "科一：%d题\n科四：%d题";
            content = String.format(Locale.CHINA, content, nationalSubject1Count,
                    nationalSubject4Count);
        } else {

            if (localSubject1Count <= 0) {
                content = "科一：%d题\n科四：%d题(含%d道地方题)";
                int subject4Total = nationalSubject4Count + localSubject4Count;
                content = String.format(Locale.CHINA,
                        content,
                        nationalSubject1Count,
                        subject4Total,
                        localSubject4Count);

            } else if (localSubject4Count <= 0) {
                content = "科一：%d题(含%d道地方题)\n科四：%d题";

                int subject1Total = nationalSubject1Count + localSubject1Count;
                content = String.format(Locale.CHINA, content,
                        subject1Total,
                        localSubject1Count,
                        nationalSubject4Count);

            } else {
                // Both local counts positive: the default title and four-value template set above
                // are kept, with each total being national plus local.
                int subject1Total = nationalSubject1Count + localSubject1Count;
                int subject4Total = nationalSubject4Count + localSubject4Count;

                content = String.format(Locale.CHINA, content, subject1Total, localSubject1Count,
                        subject4Total, localSubject4Count);
            }
        }

        // The requests return asynchronously, so no dialog is built once the activity is already
        // finishing.
        if (isFinishing()) {
            return;
        }

        tipDialog = new CityPickDialog(this).build()
                .setCityTitle(selectedCity)
                .setTitle(title)
                .setContent(content)
                .setConfirmButton("我知道了", this::onTipConfirmed)
                .show();
        // Not cancelable, so the confirm button, which also finishes the activity, is the only way
        // out.
        tipDialog.setCancelable(false);
    }

    @Override
    public void initView() {
        ViewActionbar mViewActionbar = findViewById(R.id.mViewActionbar);
        mViewActionbar.setStatusBarMode(getWindow());
        mViewActionbar.setTitle("选择城市");

        cityListView = findViewById(R.id.list_all_city);

        searchButton = findViewById(R.id.tv_search_city);            //搜索按钮
        searchButton.setOnClickListener(this);                    //设置点击响应

        searchEdit = findViewById(R.id.et_search_city);            //搜索输入框

        searchEdit.clearFocus();

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Only an emptied box is handled here; typing text does not filter, which happens
                // only on the search button or keyboard action.
                String input = s.toString();
                if (TextUtils.isEmpty(input)) {


                    // The size check skips a reset when the adapter already shows the full list;
                    // the null check covers text changes before the adapter is created further
                    // down.
                    if (cityAdapter != null && cityAdapter.getList().size() < cities.size()) {
                        cityAdapter.setData(cities);
                    }
                }
            }
        });

        searchEdit.setOnEditorActionListener(this::onSearchEditorAction);


        TextView letterOverlay = (TextView) findViewById(R.id.tv_letter_overlay);

        letterBar = (SideLetterBar) findViewById(R.id.side_letter_bar);
        letterBar.setOverlay(letterOverlay);
        letterBar.setOnLetterChangedListener(this::scrollToLetter);

        cityAdapter = new CityListAdapter(this);
        cityListView.setAdapter(cityAdapter);
    }

    @Override
    public void onClick(View view) {
        // The search button is the only view given this listener, so every click runs the filter.
        Tracker.onClick(view);
        // 搜索
        filterCities();
        GravityEngineAutoTrackHelper.trackViewOnClick(view, "");
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        setContentView(R.layout.activity_city_list);
        super.onCreate(savedInstanceState);

        CrashSceneTag.setSceneTag(this, 244266);
        // loadCities dereferences cityAdapter, which only initView creates, so initView must have
        // run by this point.
        loadCities();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    protected void loadCities() {

        // The name and number are saved under the two MMKV keys before any network call, so the
        // choice is kept even if the count queries fail.
        CityListAdapter.OnCityClickListener clickListener = new CityListAdapter.OnCityClickListener() {
            @Override
            public void onCityClick(CityDto dto) {
                selectedCity = dto.getCityName();
                MmkvProvider.getMmkv().encode("key_sp_user_city", selectedCity);
                MmkvProvider.getMmkv().encode("key_sp_user_city_id", dto.getCityNo());

                loadQuestionCounts(dto.getCityNo());
            }
        };

        cityAdapter.setOnCityClickListener(clickListener);

        ApiClient.getInstance().getPopularList(new ApiCallback() {
            @Override
            public void onStart() {
                CallbackHelper.handleStart(this);
            }

            @Override
            public void onError(int errCode, String info) {
                CallbackHelper.handleError(this, errCode, info);
            }

            @Override
            public void onSuccess(String result) {
                // A null parse leaves the previous list in place; a non-null one replaces cities
                // and resets the adapter, discarding any search results on screen.
                List<CityDto> parsed = JsonUtils.fromJsonList(result, CityDto.class);
                if (parsed != null) {
                    cities = parsed;
                    cityAdapter.setData(cities);
                }
            }

            @Override
            public void onError(String error) {
                // The list stays as it was; only this error path shows a toast.
                ToastUtils2.showShort("请求异常");
            }
        });
    }



}
