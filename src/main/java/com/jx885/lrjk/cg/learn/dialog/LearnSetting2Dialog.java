/*
 * Shows a bottom popup of learning settings: three check boxes, a font-size slider and radio
 * group, three theme buttons and eight error-removal radio buttons. Each value is read from
 * LearnPreferences when the popup is created and written back as soon as the user changes it.
 * onCreate binds every view through initSettingViews, then hides sections according to the two
 * constructor flags. Font-size and theme changes are saved first and then announced through
 * FontSizeListener and ThemeListener, which the caller sets. While the matching listener is null,
 * those choices are neither saved nor announced.
 */
package com.jx885.lrjk.cg.learn.dialog;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.lrjk.R;
import com.jx885.module.learn.storage.LearnPreferences;
import com.jx885.module.learn.view.FontResizeView;
import com.lxj.xpopup.core.BottomPopupView;

public class LearnSetting2Dialog extends BottomPopupView {

    /**
     * Both flags are set by the constructor and read only in onCreate, so changing them after
     * onCreate has run has no effect.
     */
    boolean showErrorSetting = false;
    boolean hideAutoNext = false;

    /**
     * Both listeners are read when an event fires, not when the views are bound, so the setters
     * may be called before or after the popup is shown.
     */
    private FontSizeListener fontSizeListener;
    private ThemeListener themeListener;
    private TextView themeNormalText, themeEyeText, themeNightText;
    private View themeNormalIcon, themeEyeIcon, themeNightIcon;
    private RadioButton autoDeleteRadio, deleteTwoRadio, deleteThreeRadio, deleteFourRadio,
            deleteFiveRadio, deleteSixRadio, deleteSevenRadio ,deleteHandRadio;

    /**
     * If hideAutoNext is true, the auto-next and auto-push rows are hidden; the error-removal
     * section is visible only when showErrorSetting is true.
     */
    public LearnSetting2Dialog(@NonNull Context context, boolean hideAutoNext, boolean showErrorSetting) {
        super(context);
        this.showErrorSetting = showErrorSetting;
        this.hideAutoNext = hideAutoNext;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_learn_setting2;
    }

    private void initSettingViews() {
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                dismiss();
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
            }
        });
        CheckBox autoNext = (CheckBox) findViewById(R.id.learn_setting_auto_next);
        // The checked state is restored before the listener is attached, so restoring it does not
        // fire onCheckedChanged and rewrite the preference; the other two check boxes follow the
        // same order. A missing view is skipped.
        if (autoNext != null) {
            autoNext.setChecked(LearnPreferences.isAutoNext());
            autoNext.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Tracker.onCheckedChanged(buttonView, isChecked);
                    LearnPreferences.setAutoNext(isChecked);
                    GravityEngineAutoTrackHelper.trackViewOnClick(buttonView, "");
                }
            });
        }

        //开启声音
        CheckBox rightVoiceSwitch = (CheckBox) findViewById(R.id.learn_rightVoiceSwitch);
        if (rightVoiceSwitch != null) {
            rightVoiceSwitch.setChecked(LearnPreferences.isPlayVoice());
            rightVoiceSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Tracker.onCheckedChanged(buttonView, isChecked);
                    LearnPreferences.setPlayVoice(isChecked);
                    GravityEngineAutoTrackHelper.trackViewOnClick(buttonView, "");
                }
            });
        }

        //做错题后自动播放解析音频
        CheckBox autoPushIfErr = (CheckBox) findViewById(R.id.learn_setting_auto_push_if_err);
        if (autoPushIfErr != null) {
            autoPushIfErr.setChecked(LearnPreferences.isAnswerErrPushAudio());
            autoPushIfErr.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Tracker.onCheckedChanged(buttonView, isChecked);
                    LearnPreferences.setAnswerErrPushAudio(isChecked);
                    GravityEngineAutoTrackHelper.trackViewOnClick(buttonView, "");
                }
            });
        }

        // This view is not null-checked, so the layout must contain font_resize_view. Stored codes
        // -1, 0, 1 and 2 map to slider grades 1 to 4; any other code leaves the slider's grade as
        // it was.
        FontResizeView fontResizeView=findViewById(R.id.font_resize_view);
        int fontSize = LearnPreferences.getFontSize();
        if (fontSize == -1) {
            fontResizeView.setSliderGrade(1);
        } else if (fontSize == 0) {
            fontResizeView.setSliderGrade(2);
        } else if (fontSize == 1) {
            fontResizeView.setSliderGrade(3);
        } else if (fontSize == 2) {
            fontResizeView.setSliderGrade(4);
        }
        // Maps the reported size back to a stored code: 15 gives -1, 18 gives 0, 21 gives 1 and 25
        // gives 2. Any other size stores nothing and fires no callback.
        fontResizeView.setOnFontChangeListener(new FontResizeView.OnFontChangeListener() {
            @Override
            public void onFontChange(float fontSize) {
                if (fontSizeListener == null) {
                    return;
                }
                // 15 and 25 are compared as exact floats, while 18 and 21 are compared after
                // truncation to int; for example, 18.6 becomes 18 and stores 0, but 25.4 matches
                // nothing.
                if(fontSize==15){
                    LearnPreferences.setFontSize(-1);
                    fontSizeListener.onFontSizeChanged();
                }else{
                    int size=(int)fontSize;
                    if(size==18){
                        LearnPreferences.setFontSize(0);
                        fontSizeListener.onFontSizeChanged();
                    }else if(size==21){
                        LearnPreferences.setFontSize(1);
                        fontSizeListener.onFontSizeChanged();
                    }else if(fontSize==25){
                        LearnPreferences.setFontSize(2);
                        fontSizeListener.onFontSizeChanged();
                    }


                }
            }
        });

        //字体大小
        RadioGroup group = (RadioGroup) findViewById(R.id.learn_setting_fontsize);
        // The last branch covers 0 and any unknown code, so normal is checked whenever the code is
        // not -1, 1 or 2, whereas the slider is left alone in that case. The button is checked
        // before the group listener is attached, so restoring it is not saved again.
        int fontsize = LearnPreferences.getFontSize();
        if (fontsize == -1) {
            RadioButton small = findViewById(R.id.learn_setting_fontsize_small);
            small.setChecked(true);
        } else if (fontsize == 1) {
            RadioButton big = findViewById(R.id.learn_setting_fontsize_big);
            big.setChecked(true);
        } else if (fontsize == 2) {
            RadioButton bigextra = findViewById(R.id.learn_setting_fontsize_big_extra);
            bigextra.setChecked(true);
        } else {
            RadioButton normal = findViewById(R.id.learn_setting_fontsize_normal);
            normal.setChecked(true);
        }
        if (group != null) {
            group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    Tracker.onCheckedChanged(group, checkedId);
                    // With no font listener set, the choice is only tracked, not saved.
                    if (fontSizeListener == null) {
                        GravityEngineAutoTrackHelper.trackRadioGroup(group, checkedId, "");
                        return;
                    }
                    if (checkedId == R.id.learn_setting_fontsize_small) {
                        LearnPreferences.setFontSize(-1);
                        fontSizeListener.onFontSizeChanged();
                    } else if (checkedId == R.id.learn_setting_fontsize_normal) {
                        LearnPreferences.setFontSize(0);
                        fontSizeListener.onFontSizeChanged();
                    } else if (checkedId == R.id.learn_setting_fontsize_big) {
                        LearnPreferences.setFontSize(1);
                        fontSizeListener.onFontSizeChanged();
                    } else if (checkedId == R.id.learn_setting_fontsize_big_extra) {
                        LearnPreferences.setFontSize(2);
                        fontSizeListener.onFontSizeChanged();
                    }
                    GravityEngineAutoTrackHelper.trackRadioGroup(group, checkedId, "");
                }
            });
        }

        //主题色
        themeNormalText = (TextView) findViewById(R.id.learn_setting_theme_btn_normal);
        themeEyeText = (TextView) findViewById(R.id.learn_setting_theme_btn_eye);
        themeNightText = (TextView) findViewById(R.id.learn_setting_theme_btn_night);
        themeNormalIcon = findViewById(R.id.learn_setting_theme_btn_normal_ic);
        themeEyeIcon = findViewById(R.id.learn_setting_theme_btn_eye_ic);
        themeNightIcon = findViewById(R.id.learn_setting_theme_btn_night_ic);

        themeNormalText.setOnClickListener(themeClickListener);
        themeEyeText.setOnClickListener(themeClickListener);
        themeNightText.setOnClickListener(themeClickListener);

        // This must run after the six theme views are bound, because setThemeBtnShow uses the icon
        // fields.
        setThemeBtnShow(LearnPreferences.getLearnTheme());

        //错题删除
        autoDeleteRadio = (RadioButton) findViewById(R.id.rb_delete_auto);
        deleteTwoRadio = (RadioButton) findViewById(R.id.rb_delete_2);
        deleteThreeRadio = (RadioButton) findViewById(R.id.rb_delete_3);
        deleteFourRadio = (RadioButton) findViewById(R.id.rb_delete_4);
        deleteFiveRadio = (RadioButton) findViewById(R.id.rb_delete_5);
        deleteSixRadio = (RadioButton) findViewById(R.id.rb_delete_6);
        deleteSevenRadio = (RadioButton) findViewById(R.id.rb_delete_7);
        deleteHandRadio = (RadioButton) findViewById(R.id.rb_delete_hand);

        autoDeleteRadio.setOnClickListener(deleteClickListener);
        deleteTwoRadio.setOnClickListener(deleteClickListener);
        deleteThreeRadio.setOnClickListener(deleteClickListener);
        deleteFourRadio.setOnClickListener(deleteClickListener);
        deleteFiveRadio.setOnClickListener(deleteClickListener);
        deleteSixRadio.setOnClickListener(deleteClickListener);
        deleteSevenRadio.setOnClickListener(deleteClickListener);
        deleteHandRadio.setOnClickListener(deleteClickListener);

        // These are the same codes the click handler writes: -1 for deleteHandRadio and 1 to 7 for
        // the others. Any other stored value leaves all eight unchecked.
        final int number = LearnPreferences.getRemoveErrorNumber();
        if (number == -1) {
            deleteHandRadio.setChecked(true);
        } else if (number == 1) {
            autoDeleteRadio.setChecked(true);
        } else if (number == 2) {
            deleteTwoRadio.setChecked(true);
        } else if (number == 3) {
            deleteThreeRadio.setChecked(true);
        } else if (number == 4) {
            deleteFourRadio.setChecked(true);
        } else if (number == 5) {
            deleteFiveRadio.setChecked(true);
        } else if (number == 6) {
            deleteSixRadio.setChecked(true);
        } else if (number == 7) {
            deleteSevenRadio.setChecked(true);
        }
    }

    /**
     * Shows exactly one icon for themes 0, 1 or 2; any other value leaves the three icons as they
     * were.
     */
    private void setThemeBtnShow(int learnTheme) {
        if (learnTheme == 0) {
            themeNormalIcon.setVisibility(View.VISIBLE);
            themeEyeIcon.setVisibility(View.GONE);
            themeNightIcon.setVisibility(View.GONE);
        } else if (learnTheme == 1) {
            themeNormalIcon.setVisibility(View.GONE);
            themeEyeIcon.setVisibility(View.VISIBLE);
            themeNightIcon.setVisibility(View.GONE);
        } else if (learnTheme == 2) {
            themeNormalIcon.setVisibility(View.GONE);
            themeEyeIcon.setVisibility(View.GONE);
            themeNightIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Icons and the stored theme are updated before onThemeChanged is called, so the listener can
     * read the new value from LearnPreferences. Without a listener the click changes nothing but
     * is still tracked.
     */
    private final View.OnClickListener themeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Tracker.onClick(v);
            if (themeListener == null) {
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                return;
            }
            if (v == themeNormalText) {
                setThemeBtnShow(0);
                LearnPreferences.setLearnTheme(0);
                themeListener.onThemeChanged();
            } else if (v == themeEyeText) {
                setThemeBtnShow(1);
                LearnPreferences.setLearnTheme(1);
                themeListener.onThemeChanged();
            } else if (v == themeNightText) {
                setThemeBtnShow(2);
                LearnPreferences.setLearnTheme(2);
                themeListener.onThemeChanged();
            }
            GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
        }
    };

    /**
     * Unchecks all eight and then checks the clicked one, so at most one stays checked. The code
     * is saved at once; for example, deleteSevenRadio saves 7 and deleteHandRadio saves -1.
     */
    private final View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Tracker.onClick(v);
            autoDeleteRadio.setChecked(false);
            deleteTwoRadio.setChecked(false);
            deleteThreeRadio.setChecked(false);
            deleteFourRadio.setChecked(false);
            deleteFiveRadio.setChecked(false);
            deleteSixRadio.setChecked(false);
            deleteSevenRadio.setChecked(false);
            deleteHandRadio.setChecked(false);

            if (v == autoDeleteRadio) {
                autoDeleteRadio.setChecked(true);
                LearnPreferences.setRemoveErrorNumber(1);
            } else if (v == deleteTwoRadio) {
                deleteTwoRadio.setChecked(true);
                LearnPreferences.setRemoveErrorNumber(2);
            } else if (v == deleteThreeRadio) {
                deleteThreeRadio.setChecked(true);
                LearnPreferences.setRemoveErrorNumber(3);
            } else if (v == deleteFourRadio) {
                deleteFourRadio.setChecked(true);
                LearnPreferences.setRemoveErrorNumber(4);
            } else if (v == deleteFiveRadio) {
                deleteFiveRadio.setChecked(true);
                LearnPreferences.setRemoveErrorNumber(5);
            } else if (v == deleteSixRadio) {
                deleteSixRadio.setChecked(true);
                LearnPreferences.setRemoveErrorNumber(6);
            } else if (v == deleteSevenRadio) {
                deleteSevenRadio.setChecked(true);
                LearnPreferences.setRemoveErrorNumber(7);
            } else if (v == deleteHandRadio){
                deleteHandRadio.setChecked(true);
                LearnPreferences.setRemoveErrorNumber(-1);
            }
            GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
        }
    };

    @Override
    protected void onCreate() {
        super.onCreate();
        initSettingViews();
        // These lookups run after initSettingViews, and their results are used without a null
        // check, so the layout must contain both rows.
        if (hideAutoNext) {
            findViewById(R.id.layout_auto_next).setVisibility(View.GONE);
            findViewById(R.id.layout_auto_push_if_err).setVisibility(View.GONE);
        }
        // The error-removal radios are still bound and restored when this section is hidden.
        findViewById(R.id.layout_error_setting).setVisibility(showErrorSetting ? View.VISIBLE : View.GONE);
    }


    public interface FontSizeListener {
        void onFontSizeChanged();
    }

    /**
     * The listener may be replaced at any time; the next font event uses whichever listener is set
     * then.
     */
    public void setOnFontSizeListener(FontSizeListener fontSizeListener) {
        this.fontSizeListener = fontSizeListener;
    }

    public interface ThemeListener {
        void onThemeChanged();
    }

    public void setOnThemeListener(ThemeListener themeListener) {
        this.themeListener = themeListener;
    }

}
