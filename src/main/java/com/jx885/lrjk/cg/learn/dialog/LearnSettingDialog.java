/*
 * Presents a bottom sheet of learning settings. Each control reads its starting state from
 * LearnPreferences and writes changes straight back. The controls are three switches, a font-size
 * group, three theme buttons and eight options for removing wrong answers. All views are bound and
 * set up in initSettingViews from the constructor, before the sheet is shown. Font-size and theme
 * choices are saved only once a matching listener is set, and that listener is then told to
 * refresh. The switches and removal options save with no callback. Constructor flags hide the auto
 * rows and show or hide the removal section.
 */
package com.jx885.lrjk.cg.learn.dialog;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import app.track.CrashSceneTag;
import app.storage.AppInfo;

import cn.gravity.android.aop.GravityEngineAutoTrackHelper;

import com.bytedance.applog.tracker.Tracker;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.jx885.lrjk.R;
import com.jx885.module.learn.storage.LearnPreferences;

public class LearnSettingDialog extends BottomSheetDialog {

    /**
     * The eight removal options are kept as fields so removeClickListener can uncheck them all and
     * compare the clicked view against each one.
     */
    private RadioButton removeAutoRadio;
    private RadioButton remove2Radio;
    private RadioButton remove3Radio;
    private RadioButton remove4Radio;
    private RadioButton remove5Radio;
    private RadioButton remove6Radio;
    private RadioButton remove7Radio;

    private RadioButton removeHandRadio;

    /**
     * Optional. While it is null, font-size clicks are only tracked and nothing is saved.
     */
    private LearnSettingDialog.FontSizeChangeListener fontSizeListener;

    /**
     * Optional. While it is null, theme clicks are only tracked, and neither the icons nor the
     * preference change.
     */
    private LearnSettingDialog.ThemeChangeListener themeChangeListener;

    /**
     * The buttons take the clicks. The icon views mark the current theme, one visible at a time.
     */
    private TextView themeNormalButton;
    private TextView themeEyeButton;
    private TextView themeNightButton;
    private View themeNormalIcon;
    private View themeEyeIcon;
    private View themeNightIcon;

    /**
     * hideAutoOptions removes the auto-next and push-on-error rows, and isShowDelete controls the
     * removal section. Views are bound first, so a hidden switch still holds its saved state.
     */
    public LearnSettingDialog(@NonNull Context context, boolean hideAutoOptions, boolean isShowDelete) {
        super(context);
        setContentView(R.layout.dialog_learn_setting);
        CrashSceneTag.setSceneTag(context, 244368);

        // On KitKat and later, the status bar is made translucent for this window.
        if (AppInfo.isSdkAtLeast(Build.VERSION_CODES.KITKAT)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        initSettingViews();

        if (hideAutoOptions) {
            findViewById(R.id.layout_auto_next).setVisibility(View.GONE);
            findViewById(R.id.layout_auto_push_if_err).setVisibility(View.GONE);
        }

        findViewById(R.id.layout_error_setting).setVisibility(isShowDelete ? View.VISIBLE : View.GONE);
    }

    private void initSettingViews() {
        // Each switch is set from its saved value before its listener is attached, so restoring
        // the state neither writes it back nor fires tracking.
        SwitchCompat autoNextSwitch = (SwitchCompat) findViewById(R.id.learn_setting_auto_next);
        if (autoNextSwitch != null) {
            autoNextSwitch.setChecked(LearnPreferences.isAutoNext());
            autoNextSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Tracker.onCheckedChanged(buttonView, isChecked);
                    LearnPreferences.setAutoNext(isChecked);
                    GravityEngineAutoTrackHelper.trackViewOnClick(buttonView, "");
                }
            });
        }

        // Same pattern, for voice playback.
        SwitchCompat muteSwitch = (SwitchCompat) findViewById(R.id.learn_rightVoiceSwitch);
        if (muteSwitch != null) {
            muteSwitch.setChecked(LearnPreferences.isPlayVoice());
            muteSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Tracker.onCheckedChanged(buttonView, isChecked);
                    LearnPreferences.setPlayVoice(isChecked);
                    GravityEngineAutoTrackHelper.trackViewOnClick(buttonView, "");
                }
            });
        }

        // Same pattern, for pushing audio after a wrong answer.
        SwitchCompat autoPushAudioIfErrorSwitch = (SwitchCompat) findViewById(R.id.learn_setting_auto_push_if_err);
        if (autoPushAudioIfErrorSwitch != null) {
            autoPushAudioIfErrorSwitch.setChecked(LearnPreferences.isAnswerErrPushAudio());
            autoPushAudioIfErrorSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Tracker.onCheckedChanged(buttonView, isChecked);
                    LearnPreferences.setAnswerErrPushAudio(isChecked);
                    GravityEngineAutoTrackHelper.trackViewOnClick(buttonView, "");
                }
            });
        }

        RadioGroup fontSizeSetting = (RadioGroup) findViewById(R.id.learn_setting_fontsize);
        // Stored sizes map -1 to small, 1 to big and 2 to extra big. Zero and any other value
        // select normal. The group has no listener yet, so restoring the selection does not save
        // or notify.
        int fontSize = LearnPreferences.getFontSize();
        if (fontSize == -1)
            ((RadioButton) findViewById(R.id.learn_setting_fontsize_small)).setChecked(true);
        else if (fontSize == 1)
            ((RadioButton) findViewById(R.id.learn_setting_fontsize_big)).setChecked(true);
        else if (fontSize == 2)
            ((RadioButton) findViewById(R.id.learn_setting_fontsize_big_extra)).setChecked(true);
        else ((RadioButton) findViewById(R.id.learn_setting_fontsize_normal)).setChecked(true);

        if (fontSizeSetting != null) {
            fontSizeSetting.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    Tracker.onCheckedChanged(group, checkedId);
                    // With no font listener the checked button changes on screen, but the
                    // preference keeps its old value.
                    if (fontSizeListener == null) {
                        GravityEngineAutoTrackHelper.trackRadioGroup(group, checkedId, "");
                        return;
                    }
                    // Each option writes its value (small -1, normal 0, big 1, extra big 2) and
                    // then notifies, so the listener sees the new preference when it runs.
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

        themeNormalButton = (TextView) findViewById(R.id.learn_setting_theme_btn_normal);
        themeEyeButton = (TextView) findViewById(R.id.learn_setting_theme_btn_eye);
        themeNightButton = (TextView) findViewById(R.id.learn_setting_theme_btn_night);
        themeNormalIcon = findViewById(R.id.learn_setting_theme_btn_normal_ic);
        themeEyeIcon = findViewById(R.id.learn_setting_theme_btn_eye_ic);
        themeNightIcon = findViewById(R.id.learn_setting_theme_btn_night_ic);

        themeNormalButton.setOnClickListener(themeClickListener);
        themeEyeButton.setOnClickListener(themeClickListener);
        themeNightButton.setOnClickListener(themeClickListener);

        // Marks the saved theme before any click. Values other than 0, 1 and 2 leave the icons as
        // inflated.
        updateThemeIcons(LearnPreferences.getLearnTheme());

        removeAutoRadio = (RadioButton) findViewById(R.id.rb_delete_auto);
        remove2Radio = (RadioButton) findViewById(R.id.rb_delete_2);
        remove3Radio = (RadioButton) findViewById(R.id.rb_delete_3);
        remove4Radio = (RadioButton) findViewById(R.id.rb_delete_4);
        remove5Radio = (RadioButton) findViewById(R.id.rb_delete_5);
        remove6Radio = (RadioButton) findViewById(R.id.rb_delete_6);
        remove7Radio = (RadioButton) findViewById(R.id.rb_delete_7);
        removeHandRadio = (RadioButton) findViewById(R.id.rb_delete_hand);

        // All eight options share one handler, which enforces single selection itself.
        removeAutoRadio.setOnClickListener(removeClickListener);
        remove2Radio.setOnClickListener(removeClickListener);
        remove3Radio.setOnClickListener(removeClickListener);
        remove4Radio.setOnClickListener(removeClickListener);
        remove5Radio.setOnClickListener(removeClickListener);
        remove6Radio.setOnClickListener(removeClickListener);
        remove7Radio.setOnClickListener(removeClickListener);
        removeHandRadio.setOnClickListener(removeClickListener);

        // -1 stands for removing wrong answers by hand
        int removeErrorNumber = LearnPreferences.getRemoveErrorNumber();
        // Stored values 1 through 7 and -1 each check one option. Any other value leaves all eight
        // unchecked.
        if(removeErrorNumber == -1){
            removeHandRadio.setChecked(true);
        }else if(removeErrorNumber == 1){
            removeAutoRadio.setChecked(true);
        }else if(removeErrorNumber == 2){
            remove2Radio.setChecked(true);
        }else if(removeErrorNumber == 3){
            remove3Radio.setChecked(true);
        }else if(removeErrorNumber == 4){
            remove4Radio.setChecked(true);
        }else if(removeErrorNumber == 5){
            remove5Radio.setChecked(true);
        }else if(removeErrorNumber == 6){
            remove6Radio.setChecked(true);
        }else if(removeErrorNumber == 7){
            remove7Radio.setChecked(true);
        }
    }

    /**
     * Shows exactly one icon for themes 0 (normal), 1 (eye) and 2 (night). Any other value changes
     * nothing.
     */
    private void updateThemeIcons(int themeStyle) {
        if (themeStyle == 0) {
            themeNormalIcon.setVisibility(View.VISIBLE);
            themeEyeIcon.setVisibility(View.GONE);
            themeNightIcon.setVisibility(View.GONE);
        } else if (themeStyle == 1) {
            themeNormalIcon.setVisibility(View.GONE);
            themeEyeIcon.setVisibility(View.VISIBLE);
            themeNightIcon.setVisibility(View.GONE);
        } else if (themeStyle == 2) {
            themeNormalIcon.setVisibility(View.GONE);
            themeEyeIcon.setVisibility(View.GONE);
            themeNightIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Can be set after the sheet is shown, since the group handler reads this field on each
     * change.
     */
    public void setFontSizeChangeListener(LearnSettingDialog.FontSizeChangeListener fontSizeListener) {
        this.fontSizeListener = fontSizeListener;
    }

    /**
     * Can also be set after showing, since themeClickListener reads the field on each click.
     */
    public void setThemeChangeListener(LearnSettingDialog.ThemeChangeListener listener) {
        this.themeChangeListener = listener;
    }

    /**
     * Updates the icons and saves the theme before notifying, so the listener reads the new value.
     * A click from any other view reaches only the tracking call.
     */
    private final View.OnClickListener themeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Tracker.onClick(v);
            if (themeChangeListener == null) {
                GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
                return;
            }
            if (v == themeNormalButton) {
                updateThemeIcons(0);
                LearnPreferences.setLearnTheme(0);
                themeChangeListener.onThemeChanged();
            } else if (v == themeEyeButton) {
                updateThemeIcons(1);
                LearnPreferences.setLearnTheme(1);
                themeChangeListener.onThemeChanged();
            } else if (v == themeNightButton) {
                updateThemeIcons(2);
                LearnPreferences.setLearnTheme(2);
                themeChangeListener.onThemeChanged();
            }
            GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
        }
    };

    /**
     * Unchecks all eight options, then checks the clicked one, so exactly one stays checked
     * without relying on a RadioGroup. Auto saves 1, the numbered options save 2 to 7, and hand
     * saves -1. Unlike the font and theme handlers, this one saves even with no listener set.
     */
    private final View.OnClickListener removeClickListener = v -> {
        Tracker.onClick(v);
        removeAutoRadio.setChecked(false);
        remove2Radio.setChecked(false);
        remove3Radio.setChecked(false);
        remove4Radio.setChecked(false);
        remove5Radio.setChecked(false);
        remove6Radio.setChecked(false);
        remove7Radio.setChecked(false);
        removeHandRadio.setChecked(false);
        if (v == removeAutoRadio) {
            removeAutoRadio.setChecked(true);
            LearnPreferences.setRemoveErrorNumber(1);
        }else if (v == remove2Radio) {
            remove2Radio.setChecked(true);
            LearnPreferences.setRemoveErrorNumber(2);
        }else if (v == remove3Radio) {
            remove3Radio.setChecked(true);
            LearnPreferences.setRemoveErrorNumber(3);
        }else if (v == remove4Radio) {
            remove4Radio.setChecked(true);
            LearnPreferences.setRemoveErrorNumber(4);
        }else if (v == remove5Radio) {
            remove5Radio.setChecked(true);
            LearnPreferences.setRemoveErrorNumber(5);
        }else if (v == remove6Radio) {
            remove6Radio.setChecked(true);
            LearnPreferences.setRemoveErrorNumber(6);
        }else if (v == remove7Radio) {
            remove7Radio.setChecked(true);
            LearnPreferences.setRemoveErrorNumber(7);
        }else if (v == removeHandRadio) {
            removeHandRadio.setChecked(true);
            LearnPreferences.setRemoveErrorNumber(-1);
        }
        GravityEngineAutoTrackHelper.trackViewOnClick(v, "");
    };

    /**
     * Called right after the font-size preference has been saved.
     */
    public interface FontSizeChangeListener {
        void onFontSizeChanged();
    }

    /**
     * Called right after the theme preference has been saved.
     */
    public interface ThemeChangeListener {
        void onThemeChanged();
    }
}
